package com.dortavel.nimim.chat.message;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.dortavel.nimim.R;
import com.dortavel.nimim.common.util.ImageLoader2;

/**
 * Row of a message with a picture: the local file when there is one, else the download address.
 */
public abstract class MediaMessageItem extends BaseMessageItem {
    protected ImageView thumbnailView;

    @Override
    protected void findViews() {
        thumbnailView = findView(R.id.imgv_thumbnail);
    }

    @Override
    protected void bindContent() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getPath();
        String source;
        if (!TextUtils.isEmpty(path)) {
            source = "file://" + getThumbPath(path);
        } else {
            source = attachment.getUrl();
        }
        if (!TextUtils.isEmpty(source)) {
            ImageLoader2.getInstance().load(context, source, thumbnailView).into();
        }
    }

    /**
     * The file to show for the local file at path.
     */
    protected abstract String getThumbPath(String path);
}
