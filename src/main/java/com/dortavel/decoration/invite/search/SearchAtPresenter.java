/*
 * Records and checks the user picked in an @-mention search. saveHistory moves the write to an io
 * thread, where saveSearchAtHistory updates or creates a SearchAtHistory row keyed by the session
 * user's id and the target's type, then logs the Boolean result back on the Android main thread.
 * pick rejects a target whose type equals the session user's id and otherwise hands it to the
 * view. When no user is logged in, the session user id falls back to 0.
 */
package com.dortavel.decoration.invite.search;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dortavel.common.utils.Logger2;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.dao.entity.SearchAtHistory;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.SearchAtHistoryStore;
import com.dortavel.decoration.invite.bean.InviteTarget;
import com.dortavel.decoration.invite.contract.InviteContract;
import com.dortavel.decoration.utils.UserSession;

public class SearchAtPresenter extends BasePresenter<InviteContract.InviteView>
        implements InviteContract.InvitePresenter {

    /**
     * This runs on the io thread before each write, so a save that starts after the view or its
     * context is gone returns false without touching the store.
     */
    protected boolean isViewUnavailable() {
        return getView() == null || getView().getContext() == null;
    }

    /**
     * Returns 0 when UserSession has no current user, so lookups and comparisons then use id 0.
     */
    private int getCurrentUserId(){
        User cUser = UserSession.getCurrentUser();
        int myUserId = 0;
        if (cUser != null)
            myUserId = cUser.getUserId();
        return myUserId;
    }


    @Override
    public void saveHistory(InviteTarget user) {
        // 在后台线程保存记录，结果回到主线程打印
        Observable.just(user).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<InviteTarget, Boolean>() {
                    @Override
                    public Boolean apply(InviteTarget iUser) throws Exception {
                        return saveSearchAtHistory(iUser);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Logger2.d("SearchAtPresenter","----保存是否成功："+aBoolean);
            }
        });
    }

    private Boolean saveSearchAtHistory(InviteTarget iUser) {
        if (isViewUnavailable()) return false;
        SearchAtHistoryStore atHistoryStore = new SearchAtHistoryStore();
        // The target's type is stored as the user id. When no row exists yet, a new one is built
        // with both ids and the name; an existing row keeps the name it already has.
        SearchAtHistory atHistory = atHistoryStore.findLatest(getCurrentUserId(), iUser.getType());
        if (atHistory == null) {
            atHistory = new SearchAtHistory();
            atHistory.setMyUserId(getCurrentUserId());
            atHistory.setUserId(iUser.getType());
            atHistory.setUserName(iUser.getName());
        }
        // The timestamp and the avatar are written on every save, new or existing, so a repeated
        // pick moves its time forward and takes the current avatar.
        atHistory.setCreateTime(System.currentTimeMillis());
        atHistory.setUserFace(iUser.getAvatar());

        return atHistoryStore.update(atHistory);
    }

    @Override
    public void pick(InviteTarget user) {
        // Example: with no session the id is 0, so a target whose type is 0 gets the self-mention
        // error instead of being accepted.
        if (getCurrentUserId() == user.getType())
            getView().showSelfAtError();
        else
            getView().acceptPick(user);
    }
}
