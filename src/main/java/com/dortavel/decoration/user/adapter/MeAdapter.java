/*
 * Builds the personal-centre list from IMe items, with a content delegate and a header delegate
 * sharing one LayoutInflater. Every holder gets a click handler when it is created, and that
 * handler reports the click-time position to clickListener.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.decoration.base.adapter.delegate.ListDelegationAdapter;
import com.dortavel.decoration.user.entity.IMe;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

import java.util.List;

public class MeAdapter extends ListDelegationAdapter<List<IMe>> {
    private Context context;
    /**
     * Held for the same list that setData receives; nothing in this class reads it.
     */
    private List<IMe> items;
    private OnRecyclerItemClickListener clickListener;

    public MeAdapter(Context context, List<IMe> items) {
        this.context = context;
        // One inflater is made here and passed to both delegates, so each does not build its own
        // from the context.
        LayoutInflater inflater = LayoutInflater.from(context);
        MeContentDelegate contentDelegate = new MeContentDelegate(inflater);
        MeHeaderDelegate mHeaderDelegate = new MeHeaderDelegate(context, inflater);

        // Both delegates go to the inherited delegate manager; registration order is the order in
        // which the manager knows them.
        delegatesManager.addDelegate(contentDelegate);
        delegatesManager.addDelegate(mHeaderDelegate);

        this.items = items;
        setData(items);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = delegatesManager.onCreateViewHolder(parent, viewType);
        // The listener is attached once per holder at creation and not on each bind; this works
        // because the position is read when the click happens, so recycling does not leave a stale
        // index.
        attachClickListener(holder);
        return holder;
    }

    protected void attachClickListener(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // While clickListener is null, which this class leaves as is, a click does
                // nothing.
                if (clickListener != null) {
                    // The position comes from holder.getAdapterPosition() at click time, not from the moment the
                    // holder was created.
                    int position = holder.getAdapterPosition();
                    clickListener.onItemClick(v, holder, position);
                }
            }
        });
    }


}
