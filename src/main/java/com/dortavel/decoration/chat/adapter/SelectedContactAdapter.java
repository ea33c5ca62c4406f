/*
 * RecyclerView adapter that shows the recent sessions picked so far as a row of 40 dp avatars.
 * setItems copies the given contacts into the adapter's own list. Each bind takes the team icon
 * for team sessions and the user avatar for all other sessions, using what TeamManager and
 * UserInfoManager hold locally. Glide loads the image with the default head drawable as its
 * placeholder.
 */
package com.dortavel.decoration.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.decoration.R;
import com.dortavel.nimim.data.TeamManager;
import com.dortavel.nimim.data.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of the sessions picked so far, in a row.
 */
public class SelectedContactAdapter extends RecyclerView.Adapter<SelectedContactAdapter.ViewHolder> {
    private final Context context;
    private final List<RecentContact> items = new ArrayList<>();

    public SelectedContactAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the caller's list rather than keeping it, so later changes to that list show only
     * after another setItems call; null clears the row.
     */
    public void setItems(List<RecentContact> contacts) {
        items.clear();
        if (contacts != null) {
            items.addAll(contacts);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Converts 40 dp to pixels by hand, truncating toward zero; for example, density 2.75
        // gives 110 px and a right margin of one eighth of that, 13 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = size / 8;
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecentContact contact = items.get(position);
        String url = null;
        // Team sessions use their contact id as the team id, and every other session type is
        // looked up as a single user; a record missing from the local cache leaves the url null.
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            Team team = TeamManager.getInstance().getTeam(contact.getContactId());
            url = team == null ? null : team.getIcon();
        } else {
            NimUserInfo user = UserInfoManager.getInstance().getUserInfo(contact.getContactId());
            url = user == null ? null : user.getAvatar();
        }
        Glide.with(context).load(url).placeholder(R.drawable.ic_user_default_head).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView view) {
            super(view);
        }
    }
}
