package com.dortavel.decoration.wo.adapter;

import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wo.adapter.itemdelegate.WoTagSelectedDelegate;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;

import java.util.List;

/**
 * The chosen tags in one row; a tap on a tag removes it.
 */
public class SelectedTagAdapter extends BaseRecyclerAdapter<WoTagViewEntity> {
    public SelectedTagAdapter() {
        super();
        addItemViewDelegate(new WoTagSelectedDelegate());
    }

    public List<WoTagViewEntity> getItems() {
        return getData();
    }

    public void setItems(List<WoTagViewEntity> items) {
        setData(items);
    }
}
