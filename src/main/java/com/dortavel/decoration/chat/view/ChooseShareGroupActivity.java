/*
 * Sends a shared item, received as a sticky EventBus event, to one or more chosen groups as team
 * chat messages. The subscription runs from onStart to onStop, and receiveShareEntity stores the
 * entity and removes the sticky event. When groups are chosen, an image is sent at once, while
 * other share types first show a ShareCardDialog whose send button sends them. Sending builds one
 * message per group that has a TribeId, then may open the last such group's chat if a user is
 * signed in, show a success message, and close the screen.
 */
package com.dortavel.decoration.chat.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.widget.BaseShareDialog;
import com.dortavel.decoration.chat.widget.ShareCardDialog;
import com.dortavel.decoration.group.entity.GroupInfo;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.im.CustomMessageConfigurer;
import com.dortavel.decoration.utils.im.MessageSender;
import com.dortavel.decoration.utils.im.ShareTipText;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseShareGroupActivity extends SelectGroupActivity {

    private BaseShareDialog<?> shareDialog;
    private IShareEntity shareEntity;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering hands any pending sticky IShareEntity straight to receiveShareEntity, so
        // shareEntity is filled if one was posted beforehand.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onGroupSelected(GroupInfo info) {
        // A single pick goes through the same path as a pick of several groups.
        onGroupsShared(Collections.singletonList(info));
    }

    @Override
    protected void onGroupsShared(final List<GroupInfo> groups) {
        super.onGroupsShared(groups);

        // Nothing happens without groups or before a share entity has arrived.
        if (CollectionUtils.isEmpty(groups) || shareEntity == null) {
            return;
        }

        if (shareEntity.getType() == ShareEntityType.TYPE_SHARE_IMAGE) {
            shareToGroups(groups);
        } else {
            // The dialog is built again for the current group list unless it is already showing.
            if (shareDialog == null || !shareDialog.isShowing()) {
                shareDialog = showGroups(groups);
            }

            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * The send button shares to the groups captured when the dialog was built, then dismisses it
     * and hides the loading state.
     */
    private BaseShareDialog<?> showGroups(final List<GroupInfo> groups) {
        String content = getContentText();
        final ShareCardDialog dialog = new ShareCardDialog(this);
        shareDialog = dialog;
        ((ShareCardDialog) dialog.setTitleText(shareEntity.getShareData().getTitle())
                .setImageUrl(shareEntity.getShareData().getImageUrl())
                .setContentText(content)
                .setPositiveButton("发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToGroups(groups);
                        dialog.dismiss();
                        hideLoading();
                    }
                })).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        return dialog;
    }

    private String getContentText() {
        String content;
        switch (shareEntity.getType()) {
            case ShareEntityType.TYPE_SHARE_USER:
                // User shares wrap the title in the share_card format string; every other type
                // shows the title unchanged.
                content = String.format(getString(R.string.share_card), shareEntity.getShareData().getTitle());
                break;
            default:
                content = shareEntity.getShareData().getTitle();
                break;
        }
        return content;
    }

    private void shareToGroups(final List<GroupInfo> groups) {
        int type = shareEntity.getType();
        // The tip text is chosen by share type and passed along with each message to
        // MessageSender.
        final String tip = ShareTipText.getTipText(type);
        if (type == ShareEntityType.TYPE_SHARE_IMAGE) {
            // The picture is sent as a file, so Glide downloads it first, and messages are built
            // only once the file is ready.
            Glide.with(this).load(shareEntity.getShareData().getImageUrl()).downloadOnly(new com.bumptech.glide.request.target.SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                    GroupInfo lastShared = null;
                    for (int i = 0; i < groups.size(); ++i) {
                        GroupInfo groupInfo = groups.get(i);
                        String sessionId = groupInfo.TribeId;
                        // Groups without a TribeId are skipped. The chat and the success message
                        // are for the last group that was sent to.
                        if (StringUtils.isEmpty(sessionId)) {
                            continue;
                        }

                        MessageSender.create(MessageBuilder.createImageMessage(sessionId, SessionTypeEnum.Team, resource),
                                tip, CustomMessageConfigurer.configurer).send();
                        lastShared = groupInfo;
                    }
                    if (lastShared != null) {
                        if (UserSession.getCurrentUser() != null) {
                            Navigator.openGroupChat(ChooseShareGroupActivity.this, lastShared.TribeId, lastShared.GroupName, lastShared.GroupId);
                        }
                        Navigator.showMessage(getApplicationContext(), "分享成功");
                    }
                    // Unlike the custom-message path, finish() runs here even when no group had a
                    // TribeId.
                    finish();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    hideLoading();
                    Navigator.showMessage(getApplicationContext(), e.getMessage());
                }
            });
        } else {
            // Other types send the entity's attachment as one custom message per group.
            MsgAttachment shareAttachment = shareEntity.getAttachment();
            GroupInfo lastShared = null;
            for (int i = 0; i < groups.size(); ++i) {
                GroupInfo groupInfo = groups.get(i);
                String sessionId = groupInfo.TribeId;

                if (StringUtils.isEmpty(sessionId)) {
                    continue;
                }
                MessageSender.create(MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team, shareAttachment),
                        tip,
                        CustomMessageConfigurer.configurer).send();
                lastShared = groupInfo;
            }

            // Success, opening the chat and finish() happen once, for the last group that was
            // sent to. If no group was sent to, the screen stays open.
            if (lastShared != null) {
                Navigator.showMessage(getApplicationContext(), "分享成功");
                if (UserSession.getCurrentUser() != null) {
                    Navigator.openGroupChat(ChooseShareGroupActivity.this, lastShared.TribeId, lastShared.GroupName, lastShared.GroupId);
                }
                finish();
            }
        }
    }

    /**
     * Removing the sticky event after taking it keeps it from being delivered again on a later
     * register.
     */
    @Subscribe(sticky = true)
    public void receiveShareEntity(IShareEntity share) {
        shareEntity = share;
        EventBus.getDefault().removeStickyEvent(share);
    }
}
