/*
 * Recycler adapter listing Baidu map search results (PoiInfo points of interest), with one
 * delegate, GroupSearchPositionItem, drawing each result row.
 */
package com.dortavel.decoration.group.adapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.group.adapter.itemdelegate.GroupSearchPositionItem;

/**
 * Description: 搜索位置列表 Adapter
 */
public class GroupSearchPositionAdapter extends BaseRecyclerAdapter<PoiInfo> {

    public GroupSearchPositionAdapter() {
        addItemViewDelegate(new GroupSearchPositionItem());
    }
}
