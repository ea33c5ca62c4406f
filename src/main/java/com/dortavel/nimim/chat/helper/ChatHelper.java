package com.dortavel.nimim.chat.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Where taps in the chat views lead; the app sets its own through ImAccountManager.setChatHelper.
 */
public class ChatHelper {

    public void onAvatarClick(Context context, IMMessage message) {
    }

    /**
     * A link found in a QR code.
     */
    public void onLinkClick(Context context, String url) {
    }

    /**
     * A link tapped in a message text.
     */
    public void onUrlClick(Context context, String url) {
    }

    public void openLink(Context context, String url) {
        onUrlClick(context, url);
    }

    /**
     * A web address opens as a link; any other content is shown as it is.
     */
    public void handleQrCode(Activity activity, String result) {
        if (result.startsWith("http://") || result.startsWith("https://")) {
            onLinkClick(activity, result);
        } else {
            Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
        }
    }
}
