/*
 * Lists group-buys through WaListFragment with mixed row types, so its items are plain Objects.
 * parse puts today's hot item ahead of the first page's group-buys, and onItemClick checks each
 * item's class to choose the screen to open. The current user's id, or 0 when signed out, goes
 * along to the group-buy details.
 */
package com.dortavel.decoration.wa.fragment;

import com.dortavel.decoration.api.TuanApi;
import com.dortavel.decoration.api.entity.DailyBreakListEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.TuanListEntity;
import com.dortavel.decoration.api.entity.TuanListResponse;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wa.adapter.WaTuanAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 哇窝团: the group-buys (Tuan/GetList), today's hot group-buy first on the first page.
 */
public class WaTuanFragment extends WaListFragment<Object> {

    public static WaTuanFragment newInstance() {
        return new WaTuanFragment();
    }

    @Override
    protected BaseRecyclerAdapter<Object> createAdapter() {
        return new WaTuanAdapter();
    }

    @Override
    protected void request(int start, ApiCallback callback) {
        TuanApi.getTuanList(start, callback);
    }

    @Override
    protected List<Object> parse(String json) {
        JsonResponseEntity<TuanListResponse, Object> entity = GsonProvider.getGson().fromJson(json,
                new TypeToken<JsonResponseEntity<TuanListResponse, Object>>() {}.getType());
        // Here a missing List also counts as no data, so the addAll below never receives null.
        if (entity.Data == null || entity.Data.List == null) {
            return null;
        }
        pageSize = entity.Data.PageSize;
        List<Object> rows = new ArrayList<>();
        // The hot item joins only the first page and only with a positive DataId. The hot row
        // counts in showPage's size check: 19 group-buys plus the hot row make 20 rows, which with
        // pageSize 20 keeps load-more on.
        if (pageIndex == 0 && entity.Data.TodayDailyBreak != null && entity.Data.TodayDailyBreak.DataId > 0) {
            rows.add(entity.Data.TodayDailyBreak);
        }
        rows.addAll(entity.Data.List);
        return rows;
    }

    @Override
    protected void onItemClick(Object item) {
        // A signed-out user passes 0 as the user id.
        int userId = UserSession.getCurrentUser() == null ? 0 : UserSession.getCurrentUser().getUserId();
        if (item instanceof TuanListEntity) {
            Navigator.openTuanDetails(getActivity(), ((TuanListEntity) item).Id, userId);
        } else if (item instanceof DailyBreakListEntity) {
            DailyBreakListEntity hot = (DailyBreakListEntity) item;
            // A hot item of the buy type opens the group-buy details with DataId as the group-buy
            // id; any other type treats DataId as an article id.
            if (hot.Type == DailyBreakListEntity.HOT_TYPE_BUY) {
                Navigator.openTuanDetails(getActivity(), hot.DataId, userId);
            } else {
                Navigator.openWaDetailsByArticle(getActivity(), hot.DataId);
            }
        }
    }
}
