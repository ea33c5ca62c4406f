/*
 * Shows the users who signed up, one row each in a RecyclerView; setMembers swaps the list and
 * redraws. Each bound row loads the avatar with Glide, prints the join count with a 人 suffix, and
 * shows the name. Taps on a row or on its phone icon go, with that row's member, to the listener
 * registered through setOnMemberClickListener. With no listener, taps do nothing.
 */
package com.dortavel.decoration.group.adapter;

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
import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.entity.EncrollUserListBean;
import com.dortavel.decoration.utils.UserSession;

import java.util.List;

/**
 * <p/>
 * 功能：报名用户列表
 */
public class EnrollMembersAdapter extends RecyclerView.Adapter<EnrollMembersAdapter.ViewHolder> {

    private Context context;
    private List<EncrollUserListBean> members;
    private boolean showTel;
    /**
     * Fetched once when the adapter is built, and consulted only when showTel is true.
     */
    private final User currentUser;

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    private OnMemberClickListener listener;

    public EnrollMembersAdapter(Context context, boolean showTel) {
        this.context = context;
        this.showTel = showTel;
        this.currentUser = UserSession.getCurrentUser();
    }

    public void setMembers(List<EncrollUserListBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_enroll_members, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // member is final so the two click listeners below capture this row's entry; because rows
        // are recycled, each bind replaces the previous listeners.
        final EncrollUserListBean member = members.get(position);
        holder.ivHeader.setCornerRadius(20.0F);
        Glide.with(context).load(member.UserFace).placeholder(R.drawable.ic_user_default_head).into(holder.ivHeader);
        holder.tvCount.setText(member.JoinCount + "人");
        holder.tvName.setText(member.UserName);

        // The phone icon shows only when showTel is true and the member is not the current user;
        // with showTel false, short-circuiting skips the user check.
        holder.tvTel.setVisibility(!showTel || currentUser.getUserId() == member.UserId ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMemberClick(member);
            }
        });
        holder.tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMemberTelClick(member);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setMembers is called, or after it is given null, the list counts as empty.
        return members == null || members.isEmpty() ? 0 : members.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_header)
        RoundedImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_tel)
        ImageView tvTel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnMemberClickListener {
        void onMemberClick(EncrollUserListBean member);
        void onMemberTelClick(EncrollUserListBean member);
    }
}
