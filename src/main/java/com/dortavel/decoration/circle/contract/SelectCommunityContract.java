/*
 * Contract for picking a community: the Presenter reacts to keyword changes and location lookups,
 * View2 shows community lists, progress, messages and an empty state, and Model wraps Baidu
 * location, nearby and keyword searches and POI lookups. searchCommunities and searchPoi report
 * back through callbacks. The other Model methods return nothing.
 */
package com.dortavel.decoration.circle.contract;

import android.content.Context;

import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.circle.entity.SelectCommunityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：社区-选择小区
 */

public interface SelectCommunityContract {

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        /**
         * The append flag matches the one View2.showCommunitiesPage takes.
         */
        void search(boolean append, int totalCount);

        /**
         * 关键字变换
         */
        void onKeywordChanged(String keyword);

        /**
         * 显示空页面
         */
        void showEmptyState();

        /**
         * 定位并加载附近的小区
         */
        void loadNearby();

        /**
         * 同步搜索关键字
         */
        void syncKeyword();
    }

    interface View2 extends MvpView {

        /**
         * Model methods take a Context, so a presenter can take it from here.
         */
        Context getViewContext();

        /**
         * 请求获得的小区列表
         *
         * @param list
         */
        void showCommunities(ArrayList<SelectCommunityEntity> list);

        /**
         * 搜索结果列表
         *
         * @param list      小区列表
         * @param append    是否追加
         * @param hasNext
         */
        void showCommunitiesPage(ArrayList<SelectCommunityEntity> list, boolean append, boolean hasNext);

        /**
         * 追加小区数据
         *
         * @param list
         * @param hasNext
         */
        void appendCommunities(List<SelectCommunityEntity> list, boolean hasNext);

        /**
         * 显示提示信息
         */
        void showMessage(String message);

        /**
         * 获取搜索关键字
         *
         * @return
         */
        String getKeyword();

        /**
         * 显示进度条
         */
        void showProgress();

        /**
         * 隐藏进度条
         */
        void hideProgress();

        /**
         * 显示空页面
         */
        void showEmptyState();
    }

    /**
     * searchNearby takes latitude and longitude as strings, not numbers.
     */
    interface Model extends BaseModel {

        /**
         * 初始化定位(百度)
         */
        void initLocation(Context context);

        /**
         * 请求临近小区
         *
         * @param latitude
         * @param longitude
         */
        void searchNearby(Context context, String latitude, String longitude);

        /**
         * 搜索小区
         *
         * @param city
         * @param count
         * @param callback
         */
        void searchCommunities(Context context, String city, int count, LoadCallback callback);

        /**
         * 搜索位置(百度)
         *
         * @param callback
         */
        void searchPoi(PoiCallback callback);

        /**
         * 清除全部缓存
         */
        void clearCache();

        /**
         * Both results are Baidu map SDK types: a list of search results and the detail of a
         * single POI.
         */
        interface PoiCallback {
            void onPoiResult(PoiResult result);

            void onPoiDetail(PoiDetailResult detailResult);
        }

        /**
         * onLoaded's hasNext is the same flag View2.showCommunitiesPage and appendCommunities
         * take. onMessage carries text for View2.showMessage, and onError carries the failure.
         */
        interface LoadCallback {

            void onLoaded(ArrayList<SelectCommunityEntity> data, boolean hasNext);

            void onMessage(String message);

            void onError(Throwable t);
        }
    }
}
