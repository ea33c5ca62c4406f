/*
 * Shared MessageModifier to pass to MessageSender.create. Article attachments get a source icon
 * and the app name as source name. Every message gets a config with roaming off, a remote
 * extension with fixed showTime and sourceType values, and a push payload carrying its session
 * type's value.
 */
package com.dortavel.decoration.utils.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.chat.message.ArticleAttachment;

import java.util.HashMap;
import java.util.Map;

public final class CustomMessageConfigurer {
    /**
     * Holds no fields of its own, so the one instance can serve any number of senders.
     */
    public static final MessageSender.MessageModifier configurer = new MessageSender.MessageModifier() {
        @Override
        public void modify(IMMessage message) {
            MsgAttachment attachment = message.getAttachment();
            // Only ArticleAttachment gets the source fields. The app name is read through
            // DecorationApplicationLike.sInstance, which must be set by then.
            if (attachment instanceof ArticleAttachment) {
                ((ArticleAttachment) attachment)
                        .setSourceIconUrl("http://images.example/Content/images/icon.png");
                ((ArticleAttachment) attachment)
                        .setSourceName(DecorationApplicationLike
                                .sInstance
                                .getContext()
                                .getString(R.string.app_name));
            }
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableRoaming = false;
            message.setConfig(config);
            Map<String, Object> content = new HashMap<>();
            content.put("showTime", 0);
            content.put("sourceType", 4);
            message.setRemoteExtension(content);
            Map<String, Object> push = new HashMap<>();
            push.put("sessionType", message.getSessionType().getValue());
            message.setPushPayload(push);
        }
    };
}
