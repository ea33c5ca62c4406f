/*
 * Renders the settings screen from ISettings items: name, more and exit delegates are registered
 * with the inherited delegate manager, and a divider is the fallback. On each bind the adapter
 * tests the row against those three delegates and, when one matches, sets a click handler. The
 * handler reports the click-time position to the listener given to setClickListener, and getItem
 * and getItemAt read the same list with bounds checks.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.decoration.base.adapter.delegate.ListDelegationAdapter;
import com.dortavel.decoration.user.entity.ISettings;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

import java.util.List;

/**
 * 设置界面 适配器
 */
public class SettingsAdapter extends ListDelegationAdapter<List<ISettings>> {
    private OnRecyclerItemClickListener clickListener;
    private SettingsNameDelegate nameDelegate;
    private SettingsMoreDelegate moreDelegate;
    private SettingsExitDelegate exitDelegate;

    /**
     * The same list object given to setData, kept so that binding and getItemAt can look up items
     * by position.
     */
    private List<ISettings> items;

    public void setClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SettingsAdapter(Context context, List<ISettings> items) {
        nameDelegate = new SettingsNameDelegate(context);
        moreDelegate = new SettingsMoreDelegate(context);
        exitDelegate = new SettingsExitDelegate(context);

        // The three typed delegates are registered in this order, and the divider is added
        // afterwards as fallback.
        delegatesManager.addDelegate(nameDelegate);
        delegatesManager.addDelegate(moreDelegate);
        delegatesManager.addDelegate(exitDelegate);

        DividerDelegate divider = new DividerDelegate<>(context);
        delegatesManager.setFallbackDelegate(divider);

        this.items = items;
        setData(items);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation only delegates; click handling is attached per bind in onBindViewHolder.
        RecyclerView.ViewHolder holder = delegatesManager.onCreateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ISettings item = items.get(position);
        // The protected type checks are reachable because the delegates share this package. Rows
        // matching any of the three get a handler, so only divider rows stay unclickable. position
        // must be within items or get throws.
        if (moreDelegate.isMoreItem(item, items, position) || exitDelegate.isExitItem(item, items, position) || nameDelegate.isForViewType(items, position))
        {
            //如果是更多，退出，就点击监听
            attachClickListener(holder);
        }
        // The listener is set first, then the inherited manager binds the row's content.
        super.onBindViewHolder(holder, position, payloads);
    }

    protected void attachClickListener(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clicks do nothing while no listener has been set.
                if (clickListener != null) {
                    // The position comes from holder.getAdapterPosition() at click time, not from the position
                    // captured at bind time.
                    int position = holder.getAdapterPosition();
                    clickListener.onItemClick(v, holder, position);
                }
            }
        });
    }

    public ISettings getItem(int position) {
        return getItemAt(false, position);
    }

    /**
     * With next true it steps back one item, for example pos 1 gives index 0 and pos 0 gives null;
     * with next false it returns the item at pos while pos is below size.
     */
    public ISettings getItemAt(boolean next, int pos) {
        if (items != null) {
            int size = items.size();
            if (next) {
                if (pos > 0 && size > pos - 1) {
                    return items.get(pos - 1);
                }
            } else {
                if (size > pos) {
                    return items.get(pos);
                }
            }
        }
        // Also the result when items is null.
        return null;
    }
}
