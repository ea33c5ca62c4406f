/*
 * Lists groups in a RecyclerView using the contact row layout, with a selection icon that reflects
 * membership in the adapter's own selectedGroups list. The mode fixed in the constructor decides
 * whether that icon shows. A row tap passes the group and the mode to OnGroupClickListener.
 * toggleGroupSelection moves a group in or out of the list and rebinds every row so the icons
 * follow.
 */
package com.dortavel.decoration.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.group.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class ChoosGroupAdapter extends RecyclerView.Adapter<ChoosGroupAdapter.ViewHolder> {
    private Context context;
    private List<GroupInfo> groups;
    private ChoosGroupAdapter.OnGroupClickListener listener;
    private List<GroupInfo> selectedGroups = new ArrayList<>();

    /**
     * Set only in the constructor; the icon is visible only when it equals 2.
     */
    private int selectMode;

    public ChoosGroupAdapter(Context context, int mode) {
        this.context = context;
        this.selectMode = mode;
    }

    /**
     * Returns the adapter's live list, so callers see later toggles, and any change they make
     * alters which icons show.
     */
    public List<GroupInfo> getSelectedGroups() {
        return selectedGroups;
    }

    public void setOnGroupClickListener(ChoosGroupAdapter.OnGroupClickListener listener) {
        this.listener = listener;
    }
    public void toggleGroupSelection(GroupInfo group){
        // Membership is tested with contains and remove, so it follows GroupInfo.equals. For
        // example, toggling A on an empty list gives [A], and toggling A again gives [].
        if(!selectedGroups.contains(group)){
            selectedGroups.add(group);
        }else{
            selectedGroups.remove(group);
        }
        notifyDataSetChanged();
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 rows, so onBindViewHolder never runs before setGroups.
        return groups != null && !groups.isEmpty() ?  groups.size() : 0;
    }

    /**
     * The second parameter is the view type; with only one row type it is ignored.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.listitem_chatfriend, null);
        inflate.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GroupInfo group = groups.get(position);
        // Selected state and visibility are set on every bind because recycled holders keep the
        // state of the previous row.
        holder.ivSelect.setSelected(selectedGroups.contains(group));
        holder.ivSelect.setVisibility(selectMode == 2 ? View.VISIBLE : View.GONE);
        holder.viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener and selectMode are read at click time, not when the row is bound.
                if(listener != null)
                    listener.onGroupClick(group,selectMode);
            }
        });
        holder.ivHeader.setCornerRadius(15);
        Glide.with(context).load(group.GroupImage).placeholder(R.drawable.ic_default_group).into( holder.ivHeader);
        holder.tvName.setText(group.GroupName);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.iv_header)
        RoundedImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.llyt_friend)
        LinearLayout llytFriend;
        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.iv_team_tip)
        ImageView ivTeamTip;
        @BindView(R.id.view_root)
        RelativeLayout viewRoot;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
 public interface OnGroupClickListener {
        void onGroupClick(GroupInfo group, int mode);
    }
}
