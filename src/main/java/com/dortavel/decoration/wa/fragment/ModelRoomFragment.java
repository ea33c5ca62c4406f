/*
 * Plugs the model room list into WaListFragment. It sends the Wa list request for the given offset
 * and reads each answer's rows and page size. A tapped row opens its article when it has an
 * article id.
 */
package com.dortavel.decoration.wa.fragment;

import com.dortavel.decoration.api.WaApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.ModelRoomEntity;
import com.dortavel.decoration.api.entity.ModelRoomResponse;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wa.adapter.WaModelRoomAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 榜样房: the model room articles (Wa/GetWaList); a row opens the article.
 */
public class ModelRoomFragment extends WaListFragment<ModelRoomEntity> {

    public static ModelRoomFragment newInstance() {
        return new ModelRoomFragment();
    }

    @Override
    protected BaseRecyclerAdapter<ModelRoomEntity> createAdapter() {
        return new WaModelRoomAdapter();
    }

    @Override
    protected void request(int start, ApiCallback callback) {
        WaApi.getWaList(start, callback);
    }

    @Override
    protected List<ModelRoomEntity> parse(String json) {
        // The anonymous TypeToken subclass keeps the generic arguments, so Gson builds the nested
        // ModelRoomResponse instead of a plain map.
        JsonResponseEntity<ModelRoomResponse, Object> entity = GsonProvider.getGson().fromJson(json,
                new TypeToken<JsonResponseEntity<ModelRoomResponse, Object>>() {}.getType());
        // A null Data means the answer has no rows; WaListFragment then leaves the list as it is.
        if (entity.Data == null) {
            return null;
        }
        // pageSize sets both the next load-more offset and the point at which the list counts as
        // complete.
        pageSize = entity.Data.PageSize;
        return entity.Data.List;
    }

    @Override
    protected void onItemClick(ModelRoomEntity item) {
        // A row whose ArticleId is 0 or less does nothing when tapped.
        if (item.ArticleId > 0) {
            Navigator.openWaDetailsByArticle(getActivity(), item.ArticleId);
        }
    }
}
