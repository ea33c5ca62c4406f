/*
 * Lets the user pick chat contacts to receive a share item, which arrives as a sticky EventBus
 * event. It then either sends the share or, for group invites, calls the invite API. The share
 * entity is picked up once the activity registers in onStart. Chosen or loaded contacts go through
 * onContactsLoaded, which asks the server for each recipient's send status before anything is
 * sent. The status callback drops contacts whose result code is nonzero, then sends images right
 * after a download or shows a confirmation card for other types. Sending finishes the screen and
 * opens a one-to-one chat with the last contact sent to.
 */
package com.dortavel.decoration.chat.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.text.Joiner;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupUserApi;
import com.dortavel.decoration.api.MessageApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.MessageStatusEntity;
import com.dortavel.decoration.api.entity.MessageStatusUserEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.chat.entity.ChatContactEntity;
import com.dortavel.decoration.chat.widget.BaseShareDialog;
import com.dortavel.decoration.chat.widget.ShareCardDialog;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.lifecycle.ActivityEvent;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.im.CustomMessageConfigurer;
import com.dortavel.decoration.utils.im.MessageSender;
import com.dortavel.decoration.utils.im.ShareTipText;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseShareTargetActivity extends MailListActivity {

    /**
     * Set from the sticky event in receiveShareEntity; while it is null, contact callbacks clear
     * the contacts and do nothing else.
     */
    private IShareEntity shareEntity;

    /**
     * Recipients for the current share. The send-status callback removes contacts from this list
     * in place, so it must be a modifiable list.
     */
    private List<ChatContactEntity> contacts;

    /**
     * Rebuilt whenever it is not showing, so it uses the latest contact list.
     */
    private BaseShareDialog<?> shareDialog;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers any pending sticky share entity to receiveShareEntity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared send-status callback once the screen is gone.
        apiCallback.cancel();
    }

    @Override
    protected void startGroupSelect(Activity activity, int requestCode) {
        // Unregisters before posting so that this activity's own sticky subscriber does not
        // receive the entity and remove it. The group chooser opened next must still find it as a
        // sticky event.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().postSticky(shareEntity);
        Navigator.openChooseShareGroup(activity, requestCode);
        finish();
    }

    @Override
    protected void onContactChosen(ChatContactEntity contact) {
        // A single picked contact takes the same path as a loaded list.
        onContactsLoaded(Collections.singletonList(contact));
    }

    @Override
    protected void onContactsLoaded(List<ChatContactEntity> contacts) {
        // An empty input, or no share entity yet, leaves no recipients.
        if (CollectionUtils.isEmpty(contacts) || shareEntity == null) {
            this.contacts = null;
            return;
        }

        // Group invites go straight to the invite API. Other types copy the list first, because a
        // Collections.singletonList from onContactChosen cannot be modified and the status check
        // removes items from it.
        if (shareEntity.getType() == ShareEntityType.TYPE_GROUP_INVITE) {
            inviteToTeam(contacts);
        } else {
            this.contacts = new ArrayList<>(contacts);
            buildContactList(this.contacts);
        }
    }

    /**
     * 查询是否禁止聊天
     */
    private void buildContactList(List<ChatContactEntity> contacts) {
        // Builds a comma-separated id string: UserIds 12, 7 and 30 give "12,7,30", and the joiner
        // skips null ids.
        List<Integer> userIds = new ArrayList<>(contacts.size());
        for (ChatContactEntity entity : contacts) {
            userIds.add(entity.UserId);
        }

        String uids = Joiner.on(',').skipNulls().join(userIds);
        // The status callback reads this field, so it must point at this list before the request
        // goes out.
        this.contacts = contacts;
        MessageApi.getSendMessageStatus(uids, apiCallback);
    }

    /**
     * Handles the send-status reply for buildContactList and is cancelled in onDestroy.
     */
    private ApiCallback apiCallback = new ApiCallback() {

        private final Type type = new TypeToken<JsonResponseEntity<MessageStatusEntity, Object>>(){}.getType();

        @Override
        public void onNext(Object result) {
            onResponse((String) result);
        }

        @Override
        public void onStart() {
            super.onStart();
            hideLoading();
        }

        public void onResponse(String response) {
            JsonResponseEntity<MessageStatusEntity, Object> json = GsonProvider.getGson()
                    .fromJson(response, type);

            // A sender who is forbidden to chat ends the screen without sharing.
            if (json.Data.IsForbid) {// 已被禁聊
                Navigator.showMessage(getApplicationContext(), "您已被禁止聊天");
                finish();
            } else {
                // Each user with a nonzero ResultCode is removed from contacts by NeteaseId; i--
                // keeps the index on the element that slid into the removed slot. If the list
                // empties, the whole handler returns, so nothing is sent and no card shows.
                // Example: for contacts A, B and C, with B returning code 1, A and C remain.
                for (MessageStatusUserEntity user : json.Data.List) {
                    if (user.ResultCode != 0) {
                        for (int i = 0; i < contacts.size(); i++) {
                            if (TextUtils.equals(contacts.get(i).NeteaseId, user.NeteaseId)) {
                                contacts.remove(i--);
                            }

                            if (contacts.isEmpty()) {
                                return;
                            }
                        }
                    }
                }

                // Images are sent without a confirmation card; other types go through the card.
                if (shareEntity.getType() == ShareEntityType.TYPE_SHARE_IMAGE) {
                    shareToContacts(contacts);
                } else {
                    // A card that is already showing is kept. Otherwise a new one is built around
                    // the current contacts list.
                    if (shareDialog == null || !shareDialog.isShowing()) {
                        shareDialog = createShareDialog(contacts);
                    }

                    if (!shareDialog.isShowing()) {
                        showLoading();
                        shareDialog.show();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof ApiException) {
                Navigator.showMessage(getApplicationContext(), e.getMessage());
            } else {
                NetworkUtils.showNetworkError(getApplicationContext());
            }
            showLoading();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            showLoading();
        }
    };

    private void shareToContacts(final List<ChatContactEntity> contacts) {
        // The tip text is chosen by share type and passed with every message sent below.
        final int type = shareEntity.getType();
        final String tipText = ShareTipText.getTipText(type);

        if (type == ShareEntityType.TYPE_SHARE_IMAGE) {
            String url = shareEntity.getShareData().getImageUrl();
            // Image messages are built from a File, so the image is downloaded first and sending
            // starts only when the download finishes.
            com.bumptech.glide.Glide.with(this)
                    .load(url)
                    .downloadOnly(new com.bumptech.glide.request.target.SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File model, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                            showLoading();
                            sendImageMessages(model, contacts, tipText);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            hideLoading();
                            Navigator.showMessage(getApplicationContext(), e.getMessage());
                        }
                    });
        } else {
            // The share entity's single attachment goes into a separate P2P custom message for
            // each contact; contacts without a NeteaseId are skipped.
            MsgAttachment attachment = shareEntity.getAttachment();
            ChatContactEntity lastShared = null;

            for (int i = 0; i < contacts.size(); i++) {
                ChatContactEntity entity = contacts.get(i);
                String id = entity.NeteaseId;

                if (!StringUtils.isEmpty(id)) {
                    MessageSender.create(MessageBuilder.createCustomMessage(id, SessionTypeEnum.P2P, attachment),
                            tipText, CustomMessageConfigurer.configurer)
                            .send();
                    lastShared = entity;
                }
            }

            // Once sent, the success text shows, a chat opens with the last contact sent to and
            // the screen finishes.
            if (lastShared != null) {
                Navigator.showMessage(getApplicationContext(), "分享成功");
                Navigator.openSingleChat(this, lastShared.NeteaseId + "", lastShared.UserName);
                finish();
            }
        }
    }

    private void sendImageMessages(File file, List<ChatContactEntity> contacts,
                                   String tipText) {
        ChatContactEntity lastShared = null;
        // Same loop as the custom-message branch, but each message carries the downloaded file. If
        // no contact has a NeteaseId, nothing follows and the screen stays open.
        for (int i = 0; i < contacts.size(); i++) {
            ChatContactEntity entity = contacts.get(i);
            String id = entity.NeteaseId;

            if (!StringUtils.isEmpty(id)) {
                MessageSender.create(MessageBuilder.createImageMessage(id, SessionTypeEnum.P2P, file),
                        tipText, CustomMessageConfigurer.configurer)
                        .send();
                lastShared = entity;
            }
        }

        if (lastShared != null) {
            Navigator.showMessage(getApplicationContext(), "分享成功");
            Navigator.openSingleChat(this, lastShared.NeteaseId + "", lastShared.UserName);
            finish();
        }
    }

    /**
     * Confirmation card showing the share's title, image and text. Send shares to the contacts
     * captured here; Cancel only closes the card.
     */
    private BaseShareDialog<?> createShareDialog(final List<ChatContactEntity> contacts) {
        String contentText = getContentText();

        final ShareCardDialog dialog = new ShareCardDialog(this);

        dialog.setTitleText(shareEntity.getShareData().getTitle())
                .setImageUrl(shareEntity.getShareData().getImageUrl())
                .setContentText(contentText)
                .setPositiveButton("发送",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends before dismissing. For non-image types, sending also
                                // finishes the screen when any contact had a NeteaseId.
                                shareToContacts(contacts);
                                dialog.dismiss();
                                hideLoading();
                            }
                        })
                .setNegativeButton("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

        return dialog;
    }

    /**
     * For user-card shares, the body wraps the title in the share_card string; every other type
     * shows the bare title.
     */
    private String getContentText() {
        switch (shareEntity.getType()) {
            case ShareEntityType.TYPE_SHARE_USER:
                return String.format(getString(R.string.share_card), shareEntity.getShareData().getTitle());
            default:
                return shareEntity.getShareData().getTitle();
        }
    }

    /**
     * Sticky, so an entity posted before this activity registered is still delivered. Removing it
     * afterward keeps it from reaching later subscribers.
     */
    @Subscribe(sticky = true)
    public void receiveShareEntity(IShareEntity entity) {
        this.shareEntity = entity;
        EventBus.getDefault().removeStickyEvent(entity);
    }

    private void inviteToTeam(final List<ChatContactEntity> contacts) {
        // The invite carries the share's target id and title along with the chosen users' ids;
        // contacts are not status-checked on this path.
        List<Integer> ids = new ArrayList<>(contacts.size());
        for (ChatContactEntity entity : contacts) {
            ids.add(entity.UserId);
        }

        ShareDataEntity data = shareEntity.getShareData();
        GroupUserApi.inviteUser(data.getTargetId(), ids, data.getTitle(),
                this, ActivityEvent.DESTROY, new ApiCallback() {
                    @Override
                    public void onNext(Object result) {
                        onResponse((String) result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        hideLoading();
                    }

                    public void onResponse(String response) {
                        // Shows the Message text parsed from the raw response, whatever its
                        // outcome.
                        JsonResponseEntity json = GsonProvider.getGson().fromJson(response, JsonResponseEntity.class);
                        Navigator.showMessage(getApplication(), json.Message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ApiException) {
                            Navigator.showMessage(getApplicationContext(), e.getMessage());
                        } else {
                            NetworkUtils.showNetworkError(getApplicationContext());
                        }
                        // An error also finishes the screen, just as completion does, so both
                        // outcomes leave the picker.
                        showLoading();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Completion shows the success text and closes the screen.
                        Navigator.showMessage(getApplicationContext(), "邀请成功");
                        showLoading();
                        finish();
                    }
                });
    }
}
