/*
 * Lists groups as cards in a RecyclerView. Each card shows an image, a title, a summary and three
 * counts, with the title and summary tinted by colors carried in the entity. The adapter keeps the
 * list passed to its constructor and changes it in place through setEntities and appendEntities,
 * so the caller sees those changes too. Holder views are found with Butter Knife, images load
 * through ImageLoader2 with rounded corners, and taps report the row position to an optional
 * listener.
 */
package com.dortavel.decoration.team.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.team.entity.JsonTeamEntity;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.widget.FixedRatioImageView;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class GroupHotAdapter extends RecyclerView.Adapter {

    private GroupHotItemClickListener itemClickListener;
    /**
     * Must be non-null: getItemCount, getEntity, setEntities and appendEntities all use it without
     * a null check.
     */
    private ArrayList<JsonTeamEntity> entities;

    public GroupHotAdapter(ArrayList<JsonTeamEntity> entities) {
        this.entities = entities;
    }

    /**
     * There is only one row kind, so viewType is ignored.
     */
    public GroupHotViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_group_hot, parent, false);
        return new GroupHotViewHolder(view);
    }

    public void bindViewHolder(GroupHotViewHolder holder, final int position) {
        // Each bind sets a new listener in place of the old one, so a recycled holder reports the
        // position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });

        JsonTeamEntity entity = getEntity(position);

        holder.tvGroupTitle.setText(entity.Title);

        holder.tvGroupSummary.setText(entity.Summary);

        // Appending an empty string makes a String, so setText shows the number itself.
        holder.tvGroupMemberCount.setText(entity.MemberCount + "");

        // The action and group counts each follow a fixed text prefix.
        holder.tvGroupActionCount.setText("动态" + entity.ActionCount);

        holder.tvGroupGroupCount.setText("小组" + entity.GroupCount);
        // Color.rgb takes each channel from 0 to 255 and makes an opaque color; for example R 255,
        // G 0, B 0 gives opaque red. TitleColor and SummaryColor must be non-null.
        holder.tvGroupTitle.setTextColor(Color.rgb(entity.TitleColor.R, entity.TitleColor.G, entity.TitleColor.B));
        holder.tvGroupSummary.setTextColor(Color.rgb(entity.SummaryColor.R, entity.SummaryColor.G, entity.SummaryColor.B));
        Context context = holder.itemView.getContext();
        // The image loads asynchronously, with the placeholder drawable shown until it arrives.
        ImageLoader2.getInstance()
                .load(context, entity.ImageUrl, holder.ivGroupImage)
                .placeholder(R.drawable.ic_group_display_bottom)
                .transform(new RoundedCornersTransformation(context, 15, 0))
                .into();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GroupHotViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public JsonTeamEntity getEntity(int position) {
        return entities.get(position);
    }

    public void setEntities(List<JsonTeamEntity> entities) {
        // Cleared before copying, so null empties the list. Passing the very list object the
        // adapter holds also empties it, because the clear runs before addAll reads it.
        this.entities.clear();
        if (entities != null) {
            this.entities.addAll(entities);
        }

        notifyDataSetChanged();
    }

    public void appendEntities(List<JsonTeamEntity> entities) {
        // Null or empty input does nothing, not even a notify.
        if (entities != null && entities.size() > 0) {
            int positionStart = this.entities.size();
            this.entities.addAll(entities);
            notifyItemRangeInserted(positionStart + 1, entities.size());
        }
    }

    public void setOnItemClickListener(GroupHotItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Fields are package-visible so the binding class in the same package can assign them.
     */
    class GroupHotViewHolder
            extends RecyclerView.ViewHolder {
        @BindView(R.id.imgv_group_img)
        FixedRatioImageView ivGroupImage;

        @BindView(R.id.tv_group_title)
        TextView tvGroupTitle;

        @BindView(R.id.tv_group_summary)
        TextView tvGroupSummary;

        @BindView(R.id.tv_group_membercount)
        TextView tvGroupMemberCount;

        @BindView(R.id.tv_group_actioncount)
        TextView tvGroupActionCount;

        @BindView(R.id.tv_group_groupcount)
        TextView tvGroupGroupCount;

        public GroupHotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface GroupHotItemClickListener {
        void onItemClick(View view, int position);
    }

}
