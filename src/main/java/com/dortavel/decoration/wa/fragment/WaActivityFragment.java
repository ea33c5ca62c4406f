/*
 * Lists activities page by page through WaListFragment. A row tap and the row's apply action both
 * end in onItemClick, which opens the activity's details. When the screen comes back with a list
 * already loaded, the list is fetched again from the first page.
 */
package com.dortavel.decoration.wa.fragment;

import com.dortavel.decoration.api.ActivityApi;
import com.dortavel.decoration.api.entity.ActivityEntity;
import com.dortavel.decoration.api.entity.ActivityResponse;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wa.adapter.WaActivityAdapter;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaActivityItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 哇活动: the activities (Activity/GetListActivity); a row opens its details, where the user signs
 * up or cancels.
 */
public class WaActivityFragment extends WaListFragment<ActivityEntity> {

    public static WaActivityFragment newInstance() {
        return new WaActivityFragment();
    }

    @Override
    protected BaseRecyclerAdapter<ActivityEntity> createAdapter() {
        // The apply listener reuses onItemClick, so applying from the list goes through the same
        // details screen as tapping the row.
        return new WaActivityAdapter(new WaActivityItem.OnActivityApplyListener() {
            @Override
            public void onApply(ActivityEntity entity) {
                onItemClick(entity);
            }
        });
    }

    @Override
    protected void request(int start, ApiCallback callback) {
        ActivityApi.getActivityList(start, callback);
    }

    @Override
    protected List<ActivityEntity> parse(String json) {
        JsonResponseEntity<ActivityResponse, Object> entity = GsonProvider.getGson().fromJson(json,
                new TypeToken<JsonResponseEntity<ActivityResponse, Object>>() {}.getType());
        if (entity.Data == null) {
            return null;
        }
        pageSize = entity.Data.PageSize;
        return entity.Data.List;
    }

    @Override
    protected void onItemClick(ActivityEntity item) {
        // Null items and ids of 0 or less are ignored.
        if (item != null && item.Id > 0) {
            Navigator.openActivityDetail(getActivity(), item.Id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sign-up or cancel made on the details screen shows when the list comes back.
        if (adapter != null && !items.isEmpty()) {
            reload();
        }
    }
}
