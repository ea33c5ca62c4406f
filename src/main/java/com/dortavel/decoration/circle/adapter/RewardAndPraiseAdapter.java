/*
 * Lists either reward givers or praise givers in a RecyclerView, chosen by the type passed in: 0
 * for rewards, 1 for praise. setDataWithCount puts a header entry, marked with UserId -1 and
 * carrying formatted count text, in front of the users. getItemViewType maps that marker to a tip
 * row (view type 0) and every other entry to a user row (view type 1). User rows load the avatar,
 * show the reward amount only in reward mode, and open the user's profile when tapped.
 */
package com.dortavel.decoration.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.entity.RewardAndPraiseEntity;
import com.dortavel.decoration.utils.Navigator;

import java.util.ArrayList;
import java.util.List;

public class RewardAndPraiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RewardAndPraiseEntity> entities = new ArrayList<>();
    /**
     * 0 selects reward mode and 1 selects praise mode. The mode picks the header string and
     * decides whether user rows show the count and icon.
     */
    private int type;

    public RewardAndPraiseAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0 or 1, and the switch handles both values.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0://显示多少人赞过，显示多少金币
                holder = new TipViewHolder(inflater.inflate(R.layout.listitem_reward_praise_tip, parent, false));
                break;
            case 1://赞、金币标签列表
                holder = new UserViewHolder(inflater.inflate(R.layout.listitem_reward_praise, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TipViewHolder) {//提示多少人赞过 显示多少金币
            ((TipViewHolder) holder).bind(position);
        } else if (holder instanceof UserViewHolder) {//赞、金币标签列表
            ((UserViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public List<RewardAndPraiseEntity> getEntities() {
        return entities;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the header entry built in setDataWithCount. For example, an entity created with
        // -1 is shown as a tip row, and one with UserId 42 is shown as a user row.
        return entities.get(position).UserId == -1 ? 0 : 1;
    }

    /**
     * Replaces the contents. The old entries are cleared; then, if a list is given, the header
     * with the count text is added first and the users after it. A null list leaves the adapter
     * empty with no header. A type other than 0 or 1 adds no header.
     */
    public void setDataWithCount(List<RewardAndPraiseEntity> entities, int count) {
        this.entities.clear();
        if (entities != null) {
            switch (type) {
                case 0://金币
                    // The count is formatted into the reward_count string and passed along with
                    // -1, which marks this entity as the header.
                    this.entities.add(new RewardAndPraiseEntity(String.format(context.getString(R.string.reward_count), count), -1));
                    break;
                case 1://赞
                    this.entities.add(new RewardAndPraiseEntity(String.format(context.getString(R.string.praise_count), count), -1));
                    break;
            }
            this.entities.addAll(entities);
        }
        notifyDataSetChanged();
    }


    /**
     * Adds entries to the end of the list. A list that CollectionUtils treats as empty changes
     * nothing.
     */
    public void appendData(List<RewardAndPraiseEntity> list) {
        if (!CollectionUtils.isEmpty(list)) {
            int count = entities.size();
            entities.addAll(list);
            notifyItemRangeInserted(count + 1, list.size());
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgv_header)
        RoundedImageView imgvHeader;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_count)
        TextView tvCount;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            final RewardAndPraiseEntity entity = entities.get(position);
            tvUsername.setText(entity.UserName);
            imgvHeader.setCornerRadius(6.0f);
            Glide.with(context)
                    .load(entity.UserFace)
                    .placeholder(R.drawable.ic_user_default_head)
                    .into(imgvHeader);
            // Only reward mode (type 0) shows the amount, prefixed with a plus sign, for example
            // "+20".
            if (type == 0) {
                tvCount.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.VISIBLE);
                tvCount.setText("+" + entity.RewardNumber);
            } else {
                tvCount.setVisibility(View.GONE);
                ivIcon.setVisibility(View.GONE);
            }
            // A new listener is set on each bind so that it captures this row's entity; the entity
            // is declared final so the listener can use it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openUserInfo(context, entity.UserId);
                }
            });
        }
    }

    class TipViewHolder extends RecyclerView.ViewHolder {

        TextView tvTip;

        public TipViewHolder(View itemView) {
            super(itemView);
            tvTip = (TextView) itemView.findViewById(R.id.tv_tip);
        }

        public void bind(int position) {
            RewardAndPraiseEntity entity = entities.get(position);
            // The header's display text is held in UserName.
            tvTip.setText(entity.UserName);
        }
    }
}
