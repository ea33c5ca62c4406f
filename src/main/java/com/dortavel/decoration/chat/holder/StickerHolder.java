/*
 * Displays a sticker message as a non-animated GIF. bindContent maps the attachment's content to a
 * face index through EmojiManager and builds a bundled asset path from the tag and that index. It
 * loads from the asset when the asset opens, and otherwise from a remote address built from the
 * same index.
 */
package com.dortavel.decoration.chat.holder;

import android.net.Uri;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.GifAttachment;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.widget.emoji.EmojiManager;

import java.io.InputStream;

public class StickerHolder extends BaseMessageItem {
    private ImageView stickerImage;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_sticker;
    }

    @Override
    protected void findViews() {
        stickerImage = (ImageView) findView(R.id.imgv_sticker);
    }

    @Override
    protected void bindContent() {
        GifAttachment linkMessage = (GifAttachment) message.getAttachment();
        int emojiId = EmojiManager.getInstance().getFaceIndex(linkMessage.getGifContent());
        String tag = linkMessage.getGifTag();
        // Example: tag "cat" with index 3 gives "sticker_gif/cat_gif/cat_gif_3.gif".
        String assetPath = "sticker_gif/" + tag + "_gif/" + tag + "_gif_" + emojiId + ".gif";

        // Prefer the bundled asset, fall back to the remote face image
        String gifUrl;
        // The asset stream is opened only to test that the file exists and is closed at once; a
        // missing asset throws and lands in the remote fallback.
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            if (inputStream != null)
                gifUrl = "file:///android_asset/" + assetPath;
            else
                gifUrl = "http://static.stickers.example/bbs/face/" + emojiId + ".gif";
            if (inputStream != null)
                inputStream.close();
        } catch (Exception ignored) {
            gifUrl = "http://static.stickers.example/bbs/face/" + emojiId + ".gif";
        }

        // The remote fallback is an http address and is loaded as a string, while the asset path
        // is loaded as a parsed Uri.
        if (URLUtil.isHttpUrl(gifUrl)) {
            ImageLoader2.getInstance().load(stickerImage.getContext(), gifUrl, stickerImage)
                    .noCrossFade().asGif().setAnimate(false).into();
        } else {
            ImageLoader2.getInstance().load(stickerImage.getContext(), Uri.parse(gifUrl), stickerImage)
                    .noCrossFade().asGif().setAnimate(false).into();
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
    }

    @Override
    protected int getLeftBgRes() {
        // Returns 0, so the base class supplies no bubble background around the sticker image.
        return 0;
    }

    @Override
    protected int getRightBgRes() {
        return 0;
    }
}
