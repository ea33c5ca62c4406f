/*
 * Drives the personal-info list straight from RecyclerView.Adapter: its own DelegateManager picks
 * face, name or more delegates for each IMeInfo, with a divider delegate as fallback. Count, view
 * type, holder creation and binding are all forwarded to that manager with the same items list.
 * Each row that is not a MeInfoNameItem gets a click handler at bind time, and that handler sends
 * the click-time position to the listener from setClickListener.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.decoration.user.entity.IMeInfo;
import com.dortavel.decoration.user.entity.MeInfoNameItem;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

import java.util.List;

public class MeInfoAdapter extends RecyclerView.Adapter {
    private OnRecyclerItemClickListener clickListener;
    /**
     * Owned by this adapter instead of inherited, so every RecyclerView callback below passes
     * items to it explicitly.
     */
    private com.dortavel.decoration.base.adapter.delegate.DelegateManager<List<IMeInfo>> delegateManager;
    /**
     * Held by reference from the constructor; getItemCount, getItemViewType and binding all read
     * this same list.
     */
    private List<IMeInfo> items;
    private MeInfoFaceDelegate faceDelegate;
    private MeInfoNameDelegate nameDelegate;
    private MeInfoMoreDelegate moreDelegate;

    public void setClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public MeInfoAdapter(Context context, List<IMeInfo> items) {
        this.items = items;
        delegateManager = new com.dortavel.decoration.base.adapter.delegate.DelegateManager<>();
        faceDelegate = new MeInfoFaceDelegate(context);
        moreDelegate = new MeInfoMoreDelegate(context);
        nameDelegate = new MeInfoNameDelegate(context);

        // The divider is set as fallback before the three typed delegates are added.
        DividerDelegate divider = new DividerDelegate(context);
        delegateManager.setFallbackDelegate(divider);

        // Registration order is the order the manager knows the face, name and more delegates in.
        delegateManager.addDelegate(faceDelegate);
        delegateManager.addDelegate(nameDelegate);
        delegateManager.addDelegate(moreDelegate);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The manager looks at items and position to choose which delegate's view type this row
        // uses.
        return delegateManager.getItemViewType(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = delegateManager.onCreateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        IMeInfo item = items.get(position);
        // Name rows are left without a click handler; every other row, including divider rows,
        // gets one on each bind, which replaces any earlier handler on that view.
        if (!isNameItem(item)){
            //不是name 就点击监听
            attachClickListener(holder);
        }
        // The listener is attached before the delegate binds the row.
        delegateManager.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView itself calls the payload overload above, so this form is reached only by a
        // direct call and sets no click handler.
        delegateManager.onBindViewHolder(items, position, holder);
    }

    protected void attachClickListener(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clicks are ignored until setClickListener gives a non-null listener.
                if (clickListener != null) {
                    // The position comes from holder.getAdapterPosition() at click time, not from the position
                    // captured at bind time.
                    int position = holder.getAdapterPosition();
                    clickListener.onItemClick(v, holder, position);
                }
            }
        });
    }

    private boolean isNameItem(IMeInfo item) {
        // Also false for a null item, so a null entry would get a click handler.
        return item instanceof MeInfoNameItem;
    }

    public IMeInfo getItem(int position) {
        // Reads the item at position itself, not the one before it.
        return getItemAt(false, position);
    }

    /**
     * With next true it returns the item before pos, for example pos 3 in a list of 3 gives index
     * 2, and pos 0 gives null; with next false it returns the item at pos while pos is below size.
     */
    public IMeInfo getItemAt(boolean next, int pos) {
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
        // Reached when items is null or pos falls outside the checks above.
        return null;
    }
}
