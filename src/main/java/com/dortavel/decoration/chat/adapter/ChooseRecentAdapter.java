/*
 * Shows recent IM sessions, one-to-one and team, in a RecyclerView and lets the caller keep a set
 * of selected sessions through toggleSelection. onBindViewHolder sets the selection mark and click
 * handler, then loadContactInfo resolves a display name and avatar from a local cache or an async
 * query, and bindUserInfo or bindTeamInfo writes them to the row. Every resolved name is also
 * stored in contactNames, which callers can read. Each row is tagged with its contact, so an async
 * result that arrives after the holder was reused updates only the name map and not the views.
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
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.nimim.data.UserInfoManager;
import com.dortavel.nimim.data.TeamManager;
import com.dortavel.nimim.login.ImAccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChooseRecentAdapter extends RecyclerView.Adapter<ChooseRecentAdapter.ViewHolder> {

    /**
     * Null until setContacts is called; getItemCount then reports zero rows.
     */
    private List<RecentContact> contacts;
    /**
     * Membership is tested with contains and remove, so it follows RecentContact equality;
     * getSelectedContacts hands out this same list.
     */
    private List<RecentContact> selectedContacts = new ArrayList<>();
    /**
     * Compared with 2 to decide whether the selection mark shows, and passed back unchanged to the
     * click listener.
     */
    private int mode;
    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * Filled row by row as names resolve, so it holds entries only for contacts whose rows have
     * been bound since the last setContacts.
     */
    private HashMap<RecentContact, String> contactNames = new HashMap<>();
    public ChooseRecentAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Returns the live map, so later binds keep adding to what the caller holds.
     */
    public HashMap<RecentContact, String> getContactNames() {
        return contactNames;
    }

    public List<RecentContact> getSelectedContacts() {
        return selectedContacts;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Adds the contact when absent and removes it when present, so two calls with the same contact
     * leave the selection as it was; a full refresh then redraws every mark.
     */
    public void toggleSelection(RecentContact contact) {
        if (!selectedContacts.contains(contact)) {
            selectedContacts.add(contact);
        } else {
            selectedContacts.remove(contact);
        }
        notifyDataSetChanged();
    }

    /**
     * The name map is emptied because its keys belong to the previous list; rows bound for the new
     * list fill it again.
     */
    public void setContacts(List<RecentContact> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
        contactNames.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so the next lines set
        // width to match parent (-1) and height to wrap content (-2) explicitly.
        View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_chatfriend, null);
        RelativeLayout.LayoutParams view_param=new RelativeLayout.LayoutParams(-1,-2);
        itemView.setLayoutParams(view_param);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecentContact contact = contacts.get(position);

        // Set on every bind because a reused holder still carries the previous contact's selected
        // state.
        holder.ivSelect.setSelected(selectedContacts.contains(contact));
        // the selection mark is only shown in mode 2
        holder.ivSelect.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        // The listener field is read when the click happens, so a listener set after binding still
        // receives it.
        holder.viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(contact, mode);
                }
            }
        });
        holder.ivHeader.setCornerRadius(15.0F);
        loadContactInfo(contact, holder);
    }

    private void loadContactInfo(final RecentContact contact, final ViewHolder holder) {
        // The tag must be written before any lookup so the bind methods can compare it with the
        // contact when a callback returns.
        holder.itemView.setTag(contact);
        // Only P2P and Team sessions get a name and avatar here; other session types leave the
        // row's text and image as they were.
        if (contact.getSessionType() == SessionTypeEnum.P2P) {
            holder.ivTeamTip.setVisibility(View.GONE);
            // Cache first; on a miss the fetch runs async, and failure or exception still binds
            // with null so the row falls back to the contact id and default avatar.
            NimUserInfo nimUserInfo = ImAccountManager.getInstance().getUserInfo(contact.getContactId());
            if (nimUserInfo != null) {
                bindUserInfo(contact, nimUserInfo, holder);
            } else {
                UserInfoManager.getInstance().fetchUserInfo(contact.getContactId(), new RequestCallback<NimUserInfo>() {
                    @Override
                    public void onSuccess(NimUserInfo param) {
                        bindUserInfo(contact, param, holder);
                    }

                    @Override
                    public void onFailed(int code) {
                        bindUserInfo(contact, null, holder);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        bindUserInfo(contact, null, holder);
                    }
                });
            }
        } else if (contact.getSessionType() == SessionTypeEnum.Team) {
            holder.ivTeamTip.setVisibility(View.VISIBLE);
            //加载Team信息
            Team team = TeamManager.getInstance().getTeam(contact.getContactId());
            if (team != null) {
                bindTeamInfo(contact, team, holder);
            } else {
                // Same pattern for teams: a cache miss queries the team service and binds null on
                // failure.
                NIMClient.getService(TeamService.class).queryTeam(contact.getContactId())
                        .setCallback(new RequestCallback<Team>() {
                            @Override
                            public void onSuccess(Team param) {
                                bindTeamInfo(contact, param, holder);
                            }

                            @Override
                            public void onFailed(int code) {
                                bindTeamInfo(contact, null, holder);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                bindTeamInfo(contact, null, holder);
                            }
                        });
            }
        }
    }

    /**
     * Name defaults to the contact id and avatar to an empty string; a non-null user replaces
     * both. The map is updated before the tag check so names are kept even for rows that were
     * reused meanwhile.
     */
    private void bindUserInfo(RecentContact contact, NimUserInfo user, ViewHolder holder) {
        String name = contact.getContactId();
        String header = "";
        if (user != null) {
            name = user.getName();
            header = user.getAvatar();
        }
        contactNames.put(contact, name);
        // Identity comparison: a different contact on the tag means the holder now shows another
        // row, so its views are left alone.
        if (holder.itemView.getTag() != contact) {
            return;
        }
        holder.tvName.setText(name);
        // The default head image shows while the avatar loads.
        Glide.with(context).load(header).placeholder(R.drawable.ic_user_default_head).into(holder.ivHeader);
    }

    /**
     * A team with a null name keeps the contact id. The avatar comes from the "GroupImage" key of
     * the JSON in the team's server extension; for example "{}" makes getString throw, the catch
     * swallows it, and the avatar stays empty, as it does for invalid JSON.
     */
    private void bindTeamInfo(RecentContact contact, Team team, ViewHolder holder) {
        String name = contact.getContactId();
        String header = "";
        if (team != null) {
            if (team.getName() != null) {
                name = team.getName();
            }
            String extServer = team.getExtServer();
            header = "";
            if (!StringUtils.isEmpty(extServer)) {
                try {
                    JSONObject jsonObject = new JSONObject(extServer);
                    header = jsonObject.getString("GroupImage");
                } catch (Exception ex) {
                }
            }
        }
        contactNames.put(contact, name);
        // Same reuse check as for users.
        if (holder.itemView.getTag() != contact) {
            return;
        }
        holder.tvName.setText(name);
        Glide.with(context).load(header).placeholder(R.drawable.ic_user_default_head).into(holder.ivHeader);
    }

    @Override
    public int getItemCount() {
        // Both a null and an empty list give zero rows.
        return contacts != null && !contacts.isEmpty() ? contacts.size() : 0;
    }

    /**
     * Receives the clicked contact together with the adapter's mode.
     */
    public interface ItemClickListener {
        void onItemClick(RecentContact contact, int mode);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor using the ids in the annotations.
     */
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

}
