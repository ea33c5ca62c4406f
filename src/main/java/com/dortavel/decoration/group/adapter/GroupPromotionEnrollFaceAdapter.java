/*
 * Lists the avatars of enrolled users in a RecyclerView, one tile per entry of the list given to
 * setMembers. Each bind loads the avatar through Glide with a default-head placeholder and hides
 * the role label. A tap on any tile calls onFaceClick on the listener set through setListener,
 * without saying which member was tapped.
 */
package com.dortavel.decoration.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.group.entity.EncrollUserListBean;

import java.util.List;

/**
 * <p/>
 * 功能：报名用户头像列表
 */
public class GroupPromotionEnrollFaceAdapter extends RecyclerView.Adapter<GroupPromotionEnrollFaceAdapter.ViewHolder> {

    private Context context;
    private List<EncrollUserListBean> members;
    private OnFaceClickListener listener;

    public void setListener(OnFaceClickListener listener) {
        this.listener = listener;
    }

    public void setMembers(List<EncrollUserListBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public GroupPromotionEnrollFaceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lisitem_group_member_face, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EncrollUserListBean member = members.get(position);
        holder.ivUserFace.setCornerRadius(20.0F);
        Glide.with(context).load(member.UserFace).placeholder(R.drawable.ic_user_default_head).into(holder.ivUserFace);
        // The role label is hidden on every bind, so recycled tiles never show it.
        holder.tvUserRole.setVisibility(View.GONE);
        // The listener is read at click time, so setListener may be called after rows are bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFaceClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before setMembers, gives zero tiles rather than an exception.
        return members == null || members.isEmpty() ? 0 : members.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_user_face)
        RoundedImageView ivUserFace;
        @BindView(R.id.tv_user_role)
        TextView tvUserRole;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callers receive no member or position, only the fact that some face was tapped.
     */
    public interface OnFaceClickListener {
        void onFaceClick();
    }
}
