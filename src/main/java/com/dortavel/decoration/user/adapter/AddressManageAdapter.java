/*
 * Shows the user's saved addresses, each IAddressManage item drawn by one AddressManageDelegate,
 * and removes an entry by list index while telling RecyclerView which rows changed.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;

import com.dortavel.decoration.base.adapter.delegate.ListDelegationAdapter;
import com.dortavel.decoration.user.entity.IAddressManage;

import java.util.List;

/**
 * 我的地址列表
 */
public class AddressManageAdapter extends ListDelegationAdapter<List<IAddressManage>> {
    private Context context;
    private List<IAddressManage> items;

    public AddressManageAdapter(Context context, List<IAddressManage> items) {
        this.context = context;

        delegatesManager.addDelegate(new AddressManageDelegate(context));

        this.items = items;
        setData(items);
    }

    /**
     * 删除
     */
    public void removeItem(int position) {
        // The notified row is one past the list index; for example, with 5 items, removing index 2
        // leaves size 4, notifies row 3 as removed, then rows 3 onward (count 4 - 3 = 1) as
        // changed.
        items.remove(position);
        notifyItemRemoved(position + 1);// 刷新被删除的地方
        if (position != items.size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position + 1, items.size() - (position + 1)); // 刷新被删除数据，以及其后面的数据
        }
    }
}
