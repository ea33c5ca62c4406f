/*
 * Lists teams in a RecyclerView, each row showing an image, a title, a summary, and member, action
 * and group counts. Rows are inflated from listitem_team_list_second, their views are found with
 * Butter Knife, and each tap reports the row position to an optional listener. The adapter holds
 * the list given to its constructor and changes it in place through setEntities and
 * appendEntities.
 */
package com.dortavel.decoration.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.team.entity.JsonTeamEntity;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class TeamListSecondAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Made once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    /**
     * Must be non-null: getItemCount, setEntities and appendEntities use it without a null check,
     * and it is shared with the constructor's caller.
     */
    private ArrayList<JsonTeamEntity> entities;
    private TeamListItemClickListener itemClickListener;

    public TeamListSecondAdapter(Context context, ArrayList<JsonTeamEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    public TeamListSecondViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_width and layout_height are not turned
        // into layout params, and RecyclerView supplies its default params instead.
        View view = inflater.inflate(R.layout.listitem_team_list_second, null);
        return new TeamListSecondViewHolder(view);
    }

    /**
     * Each bind sets a new click listener in place of the old one, so a recycled holder reports
     * the position it was last bound to.
     */
    public void bindViewHolder(TeamListSecondViewHolder holder, final int position) {
        //设置点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });

        JsonTeamEntity entity = entities.get(position);

        // The image loads asynchronously with rounded corners, and the default group picture shows
        // until it arrives.
        ImageLoader2.getInstance()
                .load(context, entity.ImageUrl, holder.imgv_team_img)
                .placeholder(R.drawable.ic_default_group_pic)
                .transform(new RoundedCornersTransformation(context, 15, 0))
                .into();

        holder.tv_team_title.setText(entity.Title);

        // Appending an empty string makes a String, so setText shows the count itself.
        holder.tv_team_member.setText(entity.MemberCount + "");

        // The action and group counts each follow a fixed text prefix.
        holder.tv_team_action.setText("动态" + entity.ActionCount);

        holder.tv_team_group.setText("小组" + entity.GroupCount);

        holder.tv_team_summary.setText(entity.Summary);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TeamListSecondViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setEntities(List<JsonTeamEntity> entities) {
        // Cleared before copying, so null empties the list. Passing the same list object the
        // adapter holds also empties it, because the clear happens before addAll reads it.
        this.entities.clear();
        if (entities != null) {
            this.entities.addAll(entities);
        }

        notifyDataSetChanged();
    }

    public void appendEntities(List<JsonTeamEntity> entities) {
        // Null or empty input changes nothing and sends no notification.
        if (entities != null && entities.size() > 0) {
            int positionStart = this.entities.size();
            this.entities.addAll(entities);
            notifyItemRangeInserted(positionStart + 1, entities.size());
        }
    }

    public void setOnItemClickListener(TeamListItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Fields are package-visible so the binding class in this package can assign them.
     */
    class TeamListSecondViewHolder
            extends RecyclerView.ViewHolder {
        @BindView(R.id.imgv_team_img)
        ImageView imgv_team_img;

        @BindView(R.id.tv_team_title)
        TextView tv_team_title;

        @BindView(R.id.tv_team_member)
        TextView tv_team_member;

        @BindView(R.id.tv_team_action)
        TextView tv_team_action;

        @BindView(R.id.tv_team_group)
        TextView tv_team_group;

        @BindView(R.id.tv_team_summary)
        TextView tv_team_summary;

        public TeamListSecondViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface TeamListItemClickListener {
        void onItemClick(View view, int position);
    }

}
