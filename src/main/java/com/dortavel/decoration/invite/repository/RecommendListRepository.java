/*
 * Parses raw JSON recommendation responses into the list given to the callback, placing a locally
 * stored recent-invite section ahead of paged server results. loadRecent reads up to three entries
 * from InviteHistoryStore on an io thread and rebuilds recentRecommends on the main thread before
 * calling onDataReady. Each first load or refresh in handleResponse copies that section into
 * recommends, then appends server pages behind one header and tracks their count in offset.
 */
package com.dortavel.decoration.invite.repository;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.google.gson.Gson;
import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.dao.groupfile.InviteHistoryStore;
import com.dortavel.decoration.invite.entity.SearchHeaderEntity;
import com.dortavel.decoration.invite.entity.SearchRcmd;
import com.dortavel.decoration.invite.entity.SearchRcmdEntity;
import com.dortavel.decoration.invite.entity.SearchRcmdRespone;
import com.dortavel.decoration.invite.entity.SearchTipEntity;
import com.dortavel.decoration.user.upload.ResponseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps the recent section (a header plus entries, or a tip row) ahead of the server items. If the
 * first handleResponse comes before loadRecent has finished, the first page has no recent
 * section.
 */
public class RecommendListRepository implements RecommendListView {
    /**
     * Single list instance handed to showRecommends; pages are appended to it in place and it is
     * never replaced.
     */
    private ArrayList<SearchRcmd> recommends = new ArrayList<>();
    /**
     * Header plus recent entries, or header plus one tip row when none exist; stays empty until
     * onRecentLoaded has run.
     */
    private ArrayList<SearchRcmd> recentRecommends = new ArrayList<>();
    /**
     * Counts server items since the last reset; its zero check is what adds the server header once
     * per refresh.
     */
    private int offset;
    /**
     * Set from the last recent read; lets an empty server page fall back to showing just the
     * recent section.
     */
    private boolean hasRecent;

    private Callback callback;

    public RecommendListRepository(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(String response, boolean loadMore) {
        Type type = new com.google.gson.reflect.TypeToken<JsonResponseEntity<SearchRcmdRespone, Object>>() {
        }.getType();
        JsonResponseEntity<SearchRcmdRespone, Object> listJsonResponseEntity
                = new Gson().fromJson(response, type);
        if (ResponseUtils.hasData(listJsonResponseEntity)) {
            // 返回条数等于每页条数时认为还有更多
            boolean hasMore = listJsonResponseEntity.Data.List.size() == listJsonResponseEntity.Data.PageSize;
            // Paging state is reported before any list change, including for empty pages.
            callback.setLoadState(hasMore,loadMore);
            if (!loadMore) {//首次加载或者刷新
                // Refresh discards earlier server pages but re-inserts the recent section at the
                // top and restarts counting.
                recommends.clear();
                recommends.addAll(recentRecommends);
                offset = 0;
            }
            if (ResponseUtils.isNotEmpty(listJsonResponseEntity.Data.List)) {
                if (offset == 0) {
                    addHeader("聊友", recommends);
                }
                // Example: offset 0 and a page of 15 give header plus 15 rows and offset 15; a
                // loadMore page of 15 then makes offset 30 with no new header.
                offset += listJsonResponseEntity.Data.List.size();
                recommends.addAll(listJsonResponseEntity.Data.List);
                callback.showRecommends(recommends);
                Logger2.log("SearchRcmdRepository", "size:" + listJsonResponseEntity.Data.List.size() + "------list:" + recommends.size()
                        + "----hasMore:" + hasMore);
            } else {
                // With recent entries present, an empty page shows the existing list rather than
                // the server message.
                if(hasRecent){
                    callback.showRecommends(recommends);
                }else{
                    callback.showError(listJsonResponseEntity.Message);
                }

            }
        } else {
            // Responses without data always end in showError, whatever loadMore is.
            callback.showError(listJsonResponseEntity.Message);
        }
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void loadRecent(int userId) {
        // 在后台线程读取最近邀请回答的人，在主线程回调
        Observable.just(userId).map(new io.reactivex.functions.Function<Integer, ArrayList<SearchRcmdEntity>>() {
            @Override
            public ArrayList<SearchRcmdEntity> apply(Integer integer) throws Exception {
                // At most three recent invitees for this user id.
                return new InviteHistoryStore().listRecommendations(integer, 3);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<SearchRcmdEntity>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable subscription) {

            }

            @Override
            public void onNext(ArrayList<SearchRcmdEntity> searchContactEntities) {
                Logger2.log("SearchRcmdRepository", "onNext:" + searchContactEntities.size());
                onRecentLoaded(searchContactEntities);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.log("SearchRcmdRepository", "E:" + e.getMessage());
                // An error falls back to an empty result, so the section still gets its header and
                // tip row and the callback is notified.
                onRecentLoaded(new ArrayList<SearchRcmdEntity>());
            }
        });
    }

    private void onRecentLoaded(ArrayList<SearchRcmdEntity> searchContactEntities) {
        recentRecommends.clear();
        addHeader("最近邀请回答的人", recentRecommends);
        hasRecent = searchContactEntities.size() > 0;
        if (hasRecent) {
            recentRecommends.addAll(searchContactEntities);
            for (int i = 0; i < searchContactEntities.size(); i++) {
                Logger2.log("SearchRcmdRepository", "queryRecentlyAttentionData:" + searchContactEntities.size() + "-----name:" + searchContactEntities.get(i).UserName);
            }
        } else {//没有最近邀请回答的人时显示提示
            recentRecommends.add(new SearchTipEntity());
        }
        // callback may be null here, so the ready signal is guarded.
        if (callback != null) {
            callback.onDataReady();
        }
    }

    private void addHeader(String title, ArrayList<SearchRcmd> list) {
        SearchHeaderEntity head = new SearchHeaderEntity();
        head.setTitle(title);
        list.add(head);
    }
}
