/*
 * Parses raw JSON contact search responses into the list given to the callback, placing a locally
 * stored recent-mention section ahead of paged server results. loadRecent reads up to three
 * entries on an io thread, then rebuilds recentContacts on the main thread and calls onDataReady.
 * Each first load or refresh in handleResponse copies that section into contacts, then appends
 * server pages behind one header and counts them in offset, which getOffset exposes.
 */
package com.dortavel.decoration.invite.repository;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.google.gson.Gson;
import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.dao.groupfile.SearchAtHistoryStore;
import com.dortavel.decoration.invite.entity.SearchContactRespone;
import com.dortavel.decoration.invite.entity.SearchHeaderEntity;
import com.dortavel.decoration.invite.entity.SearchTipEntity;
import com.dortavel.decoration.search.entity.SearchContact;
import com.dortavel.decoration.search.entity.SearchContactEntity;
import com.dortavel.decoration.user.upload.ResponseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Builds one list: the recent section comes first (a header plus entries, or a tip row), then the
 * server items under their own header. If handleResponse runs before loadRecent has finished,
 * the first page has no recent section.
 */
public class ContactListRepository implements ContactListView {
    /**
     * The list passed to showContacts; the same instance is mutated and passed again on every
     * page, never replaced.
     */
    private ArrayList<SearchContact> contacts = new ArrayList<>();
    /**
     * Rebuilt by onRecentLoaded with a header first, then either the recent entries or one tip
     * row; empty until that first delivery.
     */
    private ArrayList<SearchContact> recentContacts = new ArrayList<>();
    /**
     * Server items appended since the last first load or refresh; while it is zero the server
     * header has not been added yet.
     */
    private int offset;
    /**
     * True only when the last recent read returned at least one entry; decides whether an empty
     * page still shows the list.
     */
    private boolean hasRecent;

    private Callback callback;

    public ContactListRepository(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(String response, boolean loadMore) {
        // The anonymous TypeToken subclass keeps the generic arguments at runtime so Gson can
        // build the nested response type.
        Type type = new com.google.gson.reflect.TypeToken<JsonResponseEntity<SearchContactRespone, Object>>() {
        }.getType();
        JsonResponseEntity<SearchContactRespone, Object> listJsonResponseEntity
                = new Gson().fromJson(response, type);
        if (ResponseUtils.hasData(listJsonResponseEntity)) {
            // 返回条数等于每页条数时认为还有更多
            boolean hasMore = listJsonResponseEntity.Data.List.size() == listJsonResponseEntity.Data.PageSize;
            callback.setLoadState(hasMore, loadMore);
            if (!loadMore) {//首次加载或者刷新
                // A first load or refresh starts over from the recent section, so stale pages are
                // dropped but recent entries stay on top.
                contacts.clear();
                contacts.addAll(recentContacts);
                offset = 0;
            }
            if (ResponseUtils.isNotEmpty(listJsonResponseEntity.Data.List)) {
                // Example: a refresh page of 20 adds the server header and 20 items, leaving
                // offset 20; the next page appends 20 more with no header and offset 40.
                if (offset == 0) {
                    addHeader("聊友", contacts);
                }
                offset += listJsonResponseEntity.Data.List.size();
                contacts.addAll(listJsonResponseEntity.Data.List);
                callback.showContacts(contacts);
                Logger2.log("SearchContactListRepository", "size:" + listJsonResponseEntity.Data.List.size() + "------list:" + contacts.size()
                        + "----hasMore:" + hasMore);
            } else {
                // An empty page still shows the list when recent entries exist, so the recent
                // section alone is displayed instead of an error.
                if(hasRecent){
                    callback.showContacts(contacts);
                }else{
                    callback.showError(listJsonResponseEntity.Message);
                }

            }
        } else {
            callback.showError(listJsonResponseEntity.Message);
        }
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void loadRecent(int userId) {
        // 在后台线程读取最近@的人，在主线程回调
        Observable.just(userId).map(new io.reactivex.functions.Function<Integer, ArrayList<SearchContactEntity>>() {
            @Override
            public ArrayList<SearchContactEntity> apply(Integer integer) throws Exception {
                // Reads at most three recent entries for the given user.
                return new SearchAtHistoryStore().listRecent(integer, 3);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<SearchContactEntity>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable subscription) {

            }

            @Override
            public void onNext(ArrayList<SearchContactEntity> searchContactEntities) {
                Logger2.log("SearchContactListRepository", "onNext:" + searchContactEntities.size());
                onRecentLoaded(searchContactEntities);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.log("SearchContactListRepository", "E:" + e.getMessage());
                // A failed read is treated as an empty result, so the tip row is shown and
                // onDataReady still fires.
                onRecentLoaded(new ArrayList<SearchContactEntity>());
            }
        });
    }

    /**
     * Runs on the main thread and rebuilds only recentContacts, so the shown list picks up the new
     * section at the next non-loadMore handleResponse.
     */
    private void onRecentLoaded(ArrayList<SearchContactEntity> searchContactEntities) {
        recentContacts.clear();
        addHeader("最近@的人", recentContacts);
        hasRecent = searchContactEntities.size() > 0;
        if (hasRecent) {
            recentContacts.addAll(searchContactEntities);
            for (int i = 0; i < searchContactEntities.size(); i++) {
                Logger2.log("SearchContactListRepository", "queryRecentlyAttentionData:" + searchContactEntities.size() + "-----name:" + searchContactEntities.get(i).UserName);
            }
        } else {//提示没有聊天记录
            recentContacts.add(new SearchTipEntity());
        }
        if (callback != null) {
            callback.onDataReady();
        }
    }

    private void addHeader(String title, ArrayList<SearchContact> list) {
        SearchHeaderEntity head = new SearchHeaderEntity();
        head.setTitle(title);
        list.add(head);
    }


}
