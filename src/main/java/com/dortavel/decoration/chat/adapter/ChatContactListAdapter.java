/*
 * Feeds a RecyclerView from one flat contact list that mixes header entries (isTitle) with person
 * entries, and draws each kind with its own layout. setContacts supplies the list, and
 * notifyDataSetChanged makes the view call getItemCount, getItemViewType and onBindViewHolder
 * again. Selection mode, the selected list and the click listener are adapter state that every
 * bound row reads, and clicks reach OnContactClickListener together with the current mode.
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
import com.dortavel.decoration.chat.entity.ChatContactEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only these two values come out of getItemViewType, so onCreateViewHolder's switch covers
     * every type it can receive.
     */
    private final int itemType = 0;
    private final int titleType = 1;
    private Context context;
    private List<ChatContactEntity> contacts;
    private ChatContactListAdapter.OnContactClickListener listener;
    private List<ChatContactEntity> selectedContacts = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        return contacts.get(position).isTitle ? titleType : itemType;
    }

    public void setOnItemClickListener(ChatContactListAdapter.OnContactClickListener listener) {
        this.listener = listener;
    }

    public List<ChatContactEntity> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * Adds to selectedContacts and rebinds all rows; the list does no duplicate check, so adding
     * the same contact twice stores it twice.
     */
    public void selectContact(ChatContactEntity contact) {
        selectedContacts.add(contact);
        notifyDataSetChanged();
    }
    public void deselectContact(ChatContactEntity contact) {
        selectedContacts.remove(contact);
        notifyDataSetChanged();
    }
    /**
     * Stays 0 until setSelectMode is called; rows show the selection icon only when it equals 2.
     */
    private int selectMode;

    public void setSelectMode(int mode) {
        this.selectMode = mode;
    }

    public void setContacts(List<ChatContactEntity> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public ChatContactListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View inflate = null;
        switch (viewType) {
            case itemType:
                // The row is inflated with a null parent, so it gets no layout params from the
                // RecyclerView and they are set on the next line.
                inflate = LayoutInflater.from(context).inflate(R.layout.listitem_chatfriend, null);
                inflate.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                vh = new ChatContactListAdapter.ViewHolder(inflate);
                break;
            case titleType:
                inflate = LayoutInflater.from(context).inflate(R.layout.listitem_chatfriend_title, null);
                inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                vh = new ChatContactListAdapter.ViewHolderTitle(inflate);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same entity drives both branches; for a header, its UserName is the text shown as
        // the letter.
        final ChatContactEntity contact = contacts.get(position);
        if (holder instanceof ChatContactListAdapter.ViewHolderTitle) {
            ((ChatContactListAdapter.ViewHolderTitle) holder).tvLetter.setText(contact.UserName);
        }else if(holder instanceof ChatContactListAdapter.ViewHolder){
            ChatContactListAdapter.ViewHolder vh = (ChatContactListAdapter.ViewHolder)holder;
            vh.ivHeader.setCornerRadius(15);
            Glide.with(context).load(contact.UserFace).placeholder(R.drawable.ic_user_default_head).into( vh.ivHeader);
            vh.tvName.setText(contact.UserName);

            // Visibility is set on every bind because holders are recycled between rows.
            vh.ivSelect.setVisibility(selectMode == 2 ? View.VISIBLE : View.GONE);
            // Contacts with IsJoinGroup get a disabled selection icon; other contacts take the
            // selected state from the entity's own isSelected flag, not from selectedContacts.
            if(contact.IsJoinGroup){
                vh.ivSelect.setEnabled(false);
            }else{
                vh.ivSelect.setEnabled(true);
                vh.ivSelect.setSelected(contact.isSelected);
            }
            vh.viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener and selectMode are read when the click happens, so a listener set
                    // after binding still fires, with the mode current at that moment.
                    if(listener != null)
                        listener.onContactClick(contact,selectMode);
                }
            });
            vh.viewRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true only when a listener exists leaves the long press unconsumed
                    // when no one handles it.
                    if(listener != null){
                        listener.onContactLongClick(contact,selectMode);
                        return true;
                    }else{
                        return false;
                    }
                }
            });
            // Hides the divider under the last person before a header. If position 3 is followed
            // by a header at 4, the line is GONE; the final row has no next row and keeps it
            // VISIBLE.
            vh.viewLine.setVisibility(position+1 < getItemCount() && contacts.get(position+1).isTitle ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as 0 rows, which stops the other callbacks from
        // reading contacts before setContacts.
        return contacts != null && !contacts.isEmpty() ?  contacts.size() : 0;
    }

    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_letter)
        TextView tvLetter;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.view_root)
        RelativeLayout viewRoot;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks receive the clicked entity and the adapter's selectMode as it is at click
     * time.
     */
    public interface OnContactClickListener {
        void onContactClick(ChatContactEntity contact, int mode);
        void onContactLongClick(ChatContactEntity contact, int mode);
    }
}
