/*
 * A picture row built on MediaMessageItem that opens the full image in ShowImgActivity when
 * tapped.
 */
package com.dortavel.nimim.chat.message;

import android.content.Intent;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.ui.ShowImgActivity;
import com.dortavel.nimim.common.constant.IntentExtras;

public class PictureMessageItem extends MediaMessageItem {

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_picture;
    }

    @Override
    protected void onContentClick() {
        // The cast relies on MessageItemFactory mapping ImageAttachment to this class.
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();

        Intent intent = new Intent();
        intent.setClass(thumbnailView.getContext(), ShowImgActivity.class);
        // The activity receives the remote URL, the message uuid and the session id and type.
        intent.putExtra("ImageUrl", attachment.getUrl());
        intent.putExtra("MessageId", message.getUuid());
        intent.putExtra(IntentExtras.SESSION_ID, message.getSessionId());
        intent.putExtra(IntentExtras.SESSION_TYPE, message.getSessionType());
        thumbnailView.getContext().startActivity(intent);
    }

    @Override
    protected String getThumbPath(String path) {
        // The path is used unchanged as the thumbnail path.
        return path;
    }
}
