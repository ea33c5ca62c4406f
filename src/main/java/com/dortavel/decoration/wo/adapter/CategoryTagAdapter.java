/*
 * Fills a tag grid by registering a header delegate and a tag delegate on the shared base adapter.
 * getItems and setItems only pass through to the base adapter's getData and setData, so the rows
 * keep whatever order the caller gives them.
 */
package com.dortavel.decoration.wo.adapter;

import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wo.adapter.itemdelegate.WoFilterNormalItemDelegate;
import com.dortavel.decoration.wo.adapter.itemdelegate.WoTagHeaderDelegate;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;

import java.util.List;

/**
 * The filter screen's tag grid: group headers (Type 0) and the tags under them (Type 1).
 */
public class CategoryTagAdapter extends BaseRecyclerAdapter<WoTagViewEntity> {
    public CategoryTagAdapter() {
        super();
        addItemViewDelegate(new WoTagHeaderDelegate());
        addItemViewDelegate(new WoFilterNormalItemDelegate());
    }

    public List<WoTagViewEntity> getItems() {
        return getData();
    }

    public void setItems(List<WoTagViewEntity> items) {
        setData(items);
    }
}
