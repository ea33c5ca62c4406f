/*
 * Manages the keyword search data: hot keywords parsed from a JSON response, and the user's local
 * search history, which is read, deleted and cleared through SearchHistoryStore. Store work runs
 * on an io thread and its results come back on the Android main thread. A successful delete or
 * clear posts a sticky SearchHistoryChangedEvent but does not reload the history, so the shown
 * history is refreshed only when loadLocalHistory runs again. The hot keyword list and the last
 * accepted response text are kept between calls.
 */
package com.dortavel.decoration.search.repository;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dortavel.common.log.Logger2;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.dao.groupfile.SearchHistoryStore;
import com.dortavel.decoration.search.event.SearchHistoryChangedEvent;
import com.dortavel.decoration.search.entity.SearchHotKeyResponse;
import com.dortavel.decoration.search.entity.SearchKeyEntity;
import com.dortavel.decoration.user.upload.ResponseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class KeySearchPresenter implements KeySearchView {
    private KeySearchCallback view;
    /**
     * Hot keywords from the last accepted response; an empty list means no response has succeeded
     * yet.
     */
    private ArrayList<SearchKeyEntity> keywords = new ArrayList<>();
    /**
     * Set only when a response is accepted, so a failed response never blocks a later identical
     * one from being parsed.
     */
    private String lastResponse;

    public KeySearchPresenter(KeySearchCallback view) {
        this.view = view;
    }

    @Override
    public void handleResponse(String result, boolean isPaging) {
        // lastResponse holds the whole response text. An unchanged response with keywords already
        // loaded is ignored, so callbacks do not repeat.
        if (!TextUtils.isEmpty(lastResponse) && result.equals(lastResponse) && keywords.size() > 0) {
            Logger2.log("SearchHotKeyWordR", "not parseSearchData");
            return;
        }
        final Gson gson = new Gson();
        final Type returnType = new TypeToken<JsonResponseEntity<SearchHotKeyResponse, Object>>() {
        }.getType();
        final JsonResponseEntity<SearchHotKeyResponse, Object> respone = gson.fromJson(result, returnType);
        // A good response replaces all hot keywords rather than adding to them. A bad one shows an
        // error only while no keywords are loaded, so an earlier list stays on screen with no
        // error.
        if (ResponseUtils.hasData(respone) && ResponseUtils.isNotEmpty(respone.Data.List)) {
            keywords.clear();
            lastResponse = result;
            boolean hasMoreData = false;
            // Hot keywords arrive in one piece, so paging is always reported as finished.
            view.updatePaging(hasMoreData, isPaging);
            keywords.addAll(respone.Data.List);
            view.showHotKeys(keywords);
        } else if (keywords.size() == 0) {
            //第一次获取失败，显示错误信息
            view.showError(respone.Message);
        }
    }

    @Override
    public void loadLocalHistory(final int userId) {
        // Wraps the store query so that the map runs on the io scheduler chosen below, off the
        // main thread.
        Observable.just(userId).map((io.reactivex.functions.Function<Integer, ArrayList<SearchKeyEntity>>) integer -> {
            SearchHistoryStore history = new SearchHistoryStore();
            // Asks the store for this user's recent keys, passing 9 as the second argument.
            ArrayList<SearchKeyEntity> entities = history.listRecentKeys(integer, 9);
            Logger2.log("SearchHotKeyWordR", "--------ID:" + integer + "------size:" + entities.size());
            return entities;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<SearchKeyEntity>>() {
            // Results arrive on the main thread, so the callback may touch views.
            @Override
            public void onNext(ArrayList<SearchKeyEntity> searchKeyEntities) {
                onLocalHistory(searchKeyEntities);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            public void onLocalHistory(ArrayList<SearchKeyEntity> data) {
                Logger2.log("SearchHotKeyWordR", "queryLocalHistoryData:" + data.size());
                // An empty history is shown too, so a deleted last word goes from the screen.
                view.showLocalHistory(data);
            }

            @Override
            public void onError(Throwable e) {
                // A failed query is only logged: the callback is not told, and the shown history
                // stays as it was.
                Logger2.log("SearchHotKeyWordR", "queryLocalHistoryData:" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void deleteKeyword(int userId, final String keyword) {
        // Deletes the entry the store finds for this keyword for the given user.
        Observable.just(userId).map((io.reactivex.functions.Function<Integer, Boolean>) integer -> {
            SearchHistoryStore history = new SearchHistoryStore();
            // The store looks up the entry for this keyword, and the boolean returned by delete
            // becomes the value passed on.
            return history.delete(history.findByKeyword(integer, keyword));
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                onDeleteResult(aBoolean);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            public void onDeleteResult(Boolean result) {
                Logger2.log("SearchHotKeyWordR", "--------删除词:" + keyword + "---------成功？：" + result);
                // Only a true result posts the event. Sticky posting keeps the latest event for
                // subscribers that register later.
                if (result) {
                    SearchHistoryChangedEvent event = new SearchHistoryChangedEvent();
                    EventBus.getDefault().postSticky(event);
                }
            }

            // On error nothing is logged or posted.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void clearHistory(int userId) {
        // Every entry of the user goes to updateAll rather than delete. Success is announced
        // with the same event.
        Observable.just(userId).map((io.reactivex.functions.Function<Integer, Boolean>) integer -> {
            SearchHistoryStore history = new SearchHistoryStore();
            // The boolean returned by updateAll decides whether the change event is posted.
            return history.updateAll(history.listAll(integer));
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                onClearResult(aBoolean);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            public void onClearResult(Boolean result) {
                if (result) {
                    SearchHistoryChangedEvent event = new SearchHistoryChangedEvent();
                    EventBus.getDefault().postSticky(event);
                }
            }

            // A failed clear posts nothing, so listeners keep the old history.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
