/*
 * Shows a list of group posts in a RecyclerView, choosing one of two holder classes for each row
 * from the entity's ActionType. getItemViewType maps ActionType 0 to view type 1 and any other
 * value to 2. createItemViewHolder turns 2 into a LinkDynamicViewHolder and any other value into
 * an ImageDynamicViewHolder, both built on the same inflated layout. Every holder reports user
 * actions to the one shared viewHolderListener, which forwards them to whichever
 * DynamicActionListener is set when the action happens.
 */
package com.dortavel.decoration.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.decoration.R;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;
import com.dortavel.decoration.team.viewholder.DynamicViewHolder;
import com.dortavel.decoration.team.viewholder.ImageDynamicViewHolder;
import com.dortavel.decoration.team.viewholder.LinkDynamicViewHolder;

import java.util.List;

public class GroupDynamicAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<JsonGroupDynamicEntity> entities;
    /**
     * Passed unchanged to every holder the adapter builds; the adapter does not read it anywhere
     * else.
     */
    private boolean compact;

    /**
     * May stay null; each forwarding method checks for null and then drops the event.
     */
    private DynamicActionListener actionListener;

    public GroupDynamicAdapter(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * appear on the next bind. Passing null gives zero rows.
     */
    public void setEntities(List<JsonGroupDynamicEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Both holder kinds inflate R.layout.listitem_group_dynamic; only the holder class differs.
     * Example: view type 2 gives a LinkDynamicViewHolder, while 1 or any unexpected value falls to
     * the default and gives an ImageDynamicViewHolder.
     */
    public DynamicViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.listitem_group_dynamic, parent, false);

        DynamicViewHolder holder = null;
        switch (viewType) {
            case 2:
                holder = new LinkDynamicViewHolder(view, compact);
                break;
            default:
                holder = new ImageDynamicViewHolder(view, compact);
                break;
        }

        // Holders never hold the outer listener themselves, so a listener set later with
        // setActionListener still reaches holders that already exist.
        holder.setListener(viewHolderListener);

        return holder;
    }

    public void bindViewHolder(DynamicViewHolder holder, int position) {
        JsonGroupDynamicEntity entity = entities.get(position);
        // A null slot in the list leaves the holder showing whatever it last bound.
        if (entity != null) {
            holder.bind(entity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DynamicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before setEntities is
        // called.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {

        int viewType = 1;

        // RecyclerView only asks for positions below getItemCount, which is 0 while entities is
        // null, so the list is non-null here.
        JsonGroupDynamicEntity entity = entities.get(position);
        // A null entity keeps the default 1, which createItemViewHolder turns into the image
        // holder.
        if (entity == null) return viewType;

        // action type 0 uses view type 1, every other action type uses view type 2
        switch (entity.ActionType) {
            case 0:
                viewType = 1;
                break;
            default:
                viewType = 2;
                break;
        }

        return viewType;
    }

    public void setActionListener(DynamicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * One bridge object shared by all holders; each method passes its arguments through unchanged.
     */
    private DynamicViewHolder.DynamicActionListener viewHolderListener = new DynamicViewHolder.DynamicActionListener() {
        @Override
        public void onPraise(int dynamicId, boolean isPraised) {
            if (actionListener != null) {
                actionListener.onPraise(dynamicId, isPraised);
            }
        }

        @Override
        public void onResend(int baseId) {
            if (actionListener != null) {
                actionListener.onResend(baseId);
            }
        }

        @Override
        public void onDelete(int dynamicId) {
            if (actionListener != null) {
                actionListener.onDelete(dynamicId);
            }
        }

        @Override
        public void onItemLongPress(int baseId) {
            if (actionListener != null) {
                actionListener.onItemLongPress(baseId);
            }
        }

        @Override
        public void onDeleteLocal(int baseId) {
            if (actionListener != null) {
                actionListener.onDeleteLocal(baseId);
            }
        }
    };

    /**
     * The ids are the ones reported by the holder: dynamicId for server posts, baseId for local
     * posts.
     */
    public interface DynamicActionListener {
        void onPraise(int dynamicId, boolean isPraised);

        void onResend(int baseId);

        void onDelete(int dynamicId);

        void onItemLongPress(int baseId);

        void onDeleteLocal(int baseId);

    }
}
