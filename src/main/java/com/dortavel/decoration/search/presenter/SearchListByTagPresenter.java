/*
 * Loads the subject list for a tag and hands it to TagContract.View. loadTagList sends the tag,
 * community, date-position and order-type values to CommunityApi.getTagSubjectList. One shared
 * callback field then parses the JSON with Gson into JsonResponseEntity<SearchListByTagIdEntity,
 * Object> and decides whether more pages exist. Both the request and every callback path return
 * early when the view or its context is null.
 */
package com.dortavel.decoration.search.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.CommunityApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.search.contract.TagContract;
import com.dortavel.decoration.search.entity.SearchListByTagIdEntity;
import com.dortavel.decoration.utils.Navigator;

/**
 * Describe：根据标签搜索列表presenter
 */

public class SearchListByTagPresenter extends BasePresenter<TagContract.View> implements TagContract.Presenter {

    /**
     * 类名
     */
    private final String TAG = "SearchListByTagPresenter";

    @Override
    public void loadTagList(int tagId, int communityId, int datePosition, int orderType) {
        // No request is sent without a view and a context.
        if (getView() == null || getView().getContext() == null) return;
        CommunityApi.getTagSubjectList(callback, communityId, datePosition, tagId, orderType);
    }

    /**
     * One callback instance is created with the presenter and reused for every loadTagList call.
     */
    private ApiCallback callback = new ApiCallback() {
        @Override
        public void onSuccess(Object o) {
            onSuccess((String) o);
        }

        public void onSuccess(String s) {
            Logger2.debug(TAG, s);
            // The response is logged even when the view is gone, but it is not parsed then.
            if (getView() == null || getView().getContext() == null) return;
            // The anonymous TypeToken subclass keeps the generic arguments, so Gson can build the
            // nested Data type.
            TypeToken<JsonResponseEntity<SearchListByTagIdEntity, Object>> typeToken = new TypeToken<JsonResponseEntity<SearchListByTagIdEntity, Object>>() {
            };
            JsonResponseEntity<SearchListByTagIdEntity, Object> data = new Gson().fromJson(s, typeToken.getType());
            // When Data is null, the view is not updated at all.
            if (data.Data != null) {
                boolean hasMore = false;
                // A full page means more may follow. For example, PageSize 10 with 10 items gives
                // true, and 7 items gives false. A null List leaves hasMore false.
                if (data.Data.List != null)
                    hasMore = data.Data.List.size() >= data.Data.PageSize;
                getView().showTagList(data.Data,hasMore);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Same guard as loadTagList, because the view may detach while the request is in
            // flight.
            if (getView() == null || getView().getContext() == null) return;
            NetworkUtils.isConnected(getView().getContext());
            // Shows the error's message text, which may be null, then switches the view to
            // showLoadError.
            Navigator.showMessage(getView().getContext(), throwable.getMessage());
            getView().showLoadError();
        }
    };
}
