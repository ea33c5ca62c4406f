/*
 * Handles picking a user to invite to answer a question, saving the pick to history and sending
 * the invite. saveHistory runs saveInviteHistory on an io thread and logs its Boolean result on
 * the main thread; the save updates or creates an InviteHistory row keyed by the session user's id
 * and the item's status. pick refuses an item whose status equals the session user's id.
 * inviteToQuestion sends the item's status as a string to the invite API. It then shows the server
 * message or a failure state, but only while the view and its context are still present.
 */
package com.dortavel.decoration.invite.search;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.utils.Logger2;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.decoration.api.QuestionApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.dao.entity.InviteHistory;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.InviteHistoryStore;
import com.dortavel.decoration.invite.bean.InviteDetail;
import com.dortavel.decoration.invite.contract.InviteListContract;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.UserSession;

import java.lang.reflect.Type;

public class SearchInvitePresenter extends BasePresenter<InviteListContract.InviteListView>
        implements InviteListContract.InviteListPresenter {

    /**
     * Used on the io thread before saving and in the API callbacks, because the view may be gone
     * by the time either one runs.
     */
    protected boolean isViewUnavailable() {
        return getView() == null || getView().getContext() == null;
    }

    private int getCurrentUserId(){
        User cUser = UserSession.getCurrentUser();
        int myUserId = 0;
        if (cUser != null)
            myUserId = cUser.getUserId();
        return myUserId;
    }

    @Override
    public void saveHistory(InviteDetail item) {
        // 在后台线程保存记录，结果回到主线程打印
        Observable.just(item).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<InviteDetail, Boolean>() {
                    @Override
                    public Boolean apply(InviteDetail iItem) throws Exception {
                        return saveInviteHistory(iItem);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Logger2.d("SearchInvitePresenter","----保存是否成功："+aBoolean);
            }
        });
    }

    private Boolean saveInviteHistory(InviteDetail item) {
        if (isViewUnavailable()) return false;
        InviteHistoryStore inviteHistoryStore = new InviteHistoryStore();
        // The item's status serves as the target user id and its title as the name; both are
        // written only when no earlier row exists.
        InviteHistory inviteHistory = inviteHistoryStore.findLatest(getCurrentUserId(), item.getStatus());
        if (inviteHistory == null) {
            inviteHistory = new InviteHistory();
            inviteHistory.setMyUserId(getCurrentUserId());
            inviteHistory.setUserId(item.getStatus());
            inviteHistory.setUserName(item.getTitle());
        }
        // The time, the specially flag taken from isSelected and the face taken from getContent
        // are written on every save, whether the row is new or was found.
        inviteHistory.setCreateTime(System.currentTimeMillis());
        inviteHistory.setIsSpecially(item.isSelected());
        inviteHistory.setUserFace(item.getContent());
        return inviteHistoryStore.update(inviteHistory);
    }

    @Override
    public void pick(InviteDetail item) {
        // With no session the id falls back to 0, so an item whose status is 0 is treated as the
        // user themself.
        if (getCurrentUserId() == item.getStatus())
            getView().showSelfInviteError();
        else
            getView().acceptPick(item);
    }

    @Override
    public void inviteToQuestion(int questionId, InviteDetail item) {
        QuestionApi.inviteUserAnswerQuestion(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {

                if (!isViewUnavailable()) {
                    // The body is read as a JsonResponseEntity and only its Message is shown,
                    // whatever outcome it reports.
                    Type type = new TypeToken<JsonResponseEntity>() {
                    }.getType();
                    JsonResponseEntity resp = new Gson().fromJson(response, type);
                    getView().showMessage(resp.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewUnavailable()) {
                    // An offline failure only hides the inviting tip; a failure with a network
                    // available shows the invite-failed state.
                    if (!NetworkUtils.isNetworkAvailable(getView().getContext())) {
                        getView().hideInvitingTip();
                    } else {
                        getView().showInviteFailed();
                    }
                }
            }
        }, questionId, String.valueOf(item.getStatus()));
    }


}
