/*
 * Runs the search screen's tab host and saves search keywords to the per-user history store.
 * loadTabs builds one fragment per SearchTab value once and reuses the list afterwards.
 * saveKeyword writes the keyword on an RxJava io thread, then returns to the main thread to post a
 * sticky SearchHistoryChangedEvent, so history listeners can reload. The view check is repeated on
 * both threads because the view may detach while the write runs.
 */
package com.dortavel.decoration.search.presenter;

import android.support.v4.app.Fragment;

import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.dao.entity.SearchHistory;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.SearchHistoryStore;
import com.dortavel.decoration.search.contract.TabContract;
import com.dortavel.decoration.search.event.SearchHistoryChangedEvent;
import com.dortavel.decoration.search.common.SearchTab;
import com.dortavel.decoration.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SearchPresenter extends BasePresenter<TabContract.View> implements
        TabContract.Presenter {

    private ArrayList<Fragment> fragments;


    protected boolean isViewDetached() {
        // A view with no context counts as detached, the same as a null view.
        return (getView() == null || getView().getContext() == null);
    }

    /**
     * 获取用户
     *
     * @return userId
     */
    private int getCurrentUserId() {
        User user = UserSession.getCurrentUser();
        // 0 stands in when nobody is logged in, so anonymous history is kept under id 0.
        return (user != null) ? user.getUserId() : 0;
    }

    @Override
    public void saveKeyword(final String keyword) {

        // The store write happens off the main thread. The Boolean result is observed back on the
        // main thread.
        Observable.just(keyword)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        return saveSearchHistory(s);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // Posted only on a successful write while the view is attached. As a
                        // sticky event, it also reaches subscribers that register later.
                        if (!isViewDetached() && result) {
                            SearchHistoryChangedEvent sh = new SearchHistoryChangedEvent();
                            EventBus.getDefault().postSticky(sh);
                        }
                        // Logs the save outcome in every case, including when the event was
                        // skipped.
                        Logger2.debug("SearchPresenter","----保存是否成功："+result);
                    }
                });
    }

    /**
     * 保存搜索历史
     *
     * @return 保存状态
     */
    private boolean saveSearchHistory(String keyword) {
        // Called on the io thread. A view detached before the write starts skips the save and
        // reports false.
        if (isViewDetached()) {
            return false;
        }
        SearchHistoryStore historyStore = new SearchHistoryStore();
        // Looks up an existing entry for this user and keyword. Repeating a search then refreshes
        // that entry's time instead of adding a second one.
        SearchHistory searchHistory = historyStore.findByKeyword(getCurrentUserId(), keyword);
        if (searchHistory == null) {
            searchHistory = new SearchHistory();
            searchHistory.setUserId(getCurrentUserId());
        }
        searchHistory.setCreateTime(System.currentTimeMillis());
        searchHistory.setSearchWord(keyword);
        // The store's update result becomes the flag that decides whether the change event is
        // posted.
        return historyStore.update(searchHistory);
    }

    @Override
    public void loadTabs() {
        // Built only on the first call, in SearchTab declaration order. Later calls show the same
        // fragment instances again.
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (SearchTab tab : SearchTab.values()) {
               fragments.add( Fragment.instantiate(getView().getContext(),tab.getFragmentClassName()));
            }
        }
        getView().showFragments(fragments);
    }
}
