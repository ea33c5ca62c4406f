package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.decoration.base.adapter.delegate.ListDelegationAdapter;
import com.dortavel.decoration.user.entity.IAddressEdit;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

import java.util.List;

public class AddressAdapter extends ListDelegationAdapter<List<IAddressEdit>> {
    private OnRecyclerItemClickListener clickListener;
    private AddressEditDelegate editDelegate;
    private AddressMoreDelegate moreDelegate;
    private AddressDelDelegate deleteDelegate;

    private List<IAddressEdit> items;

    public void setClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AddressAdapter(Context context, List<IAddressEdit> items) {
        // The edit delegate gets the same list instance that this adapter keeps and indexes.
        editDelegate = new AddressEditDelegate(context, items);
        moreDelegate = new AddressMoreDelegate(context);
        deleteDelegate = new AddressDelDelegate(context);

        delegatesManager.addDelegate(editDelegate);
        delegatesManager.addDelegate(moreDelegate);
        delegatesManager.addDelegate(deleteDelegate);

        DividerDelegate divider = new DividerDelegate<>(context);
        // Rows that none of the three delegates claim are drawn as the divider.
        delegatesManager.setFallbackDelegate(divider);

        this.items = items;
        setData(items);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = delegatesManager.onCreateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        IAddressEdit item = items.get(position);
        // Only more and delete rows get a listener; a fresh one replaces the old one on each bind.
        if (moreDelegate.isAddressMoreItem(item, items, position) || deleteDelegate.matchesDelItem(item, items, position))
        {
            //如果是更多，和删除，就点击监听
            attachClickListener(holder);
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    protected void attachClickListener(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (clickListener != null) {
                    // The position comes from holder.getAdapterPosition() when the row is clicked, not from the
                    // position captured at bind time.
                    int position = holder.getAdapterPosition();
                    clickListener.onItemClick(v, holder, position);
                }
            }
        });
    }

    /**
     * With previous true it returns the item before pos; for example, pos 3 with at least 3 items
     * gives index 2, and pos 0 gives null. With previous false it returns the item at pos while pos
     * is below size. It returns null when items is null.
     */
    public IAddressEdit getItemAt(boolean previous, int pos) {
        if (items != null) {
            int size = items.size();
            if (previous) {
                if (pos > 0 && size > pos - 1) {
                    return items.get(pos - 1);
                }
            } else {
                if (size > pos) {
                    return items.get(pos);
                }
            }
        }
        return null;
    }
}
