/*
 * Adds a long-press action sheet for images to a WebView: holding an image records its URL, shows
 * a sheet with save and cancel entries and starts a QR decode of the WebView. Decode and save
 * outcomes arrive as messages on resultHandler, which stores the QR text and, on success, inserts
 * a "识别二维码" entry into the sheet. Choosing save passes the URL and resultHandler to the caller's
 * StringHandlerCallback. Choosing the QR entry hands the decoded text, the URL and the pics given
 * through setPics to WeChatHelper.
 */
package com.dortavel.decoration.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.WeChatHelper;
import com.dortavel.decoration.wa.ui.StringHandlerCallback;
import com.dortavel.nimim.qrcode.QrCodeDecoder;
import com.dortavel.nimim.chat.dialog.ActionSheetDialog;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;

public class ImageLongClickHelper {
    private ArrayList<String> options = new ArrayList<>();
    private ActionSheetDialog actionDialog;
    private String qrResult;
    private String imageUrl = "";
    private Context context;

    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that
     * constructs the helper; 200 and 300 carry decode results, and 400 and 500 show the save
     * outcome.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    if (options != null && !options.isEmpty()) {
                        // Index 1 puts the entry between save and cancel.
                        options.add(1, "识别二维码");
                        actionDialog.refreshItems();
                    }
                    qrResult = (String) msg.obj;
                    break;
                case 300:
                    qrResult = msg.obj.toString();
                    break;
                case 400:
                    Navigator.showMessage(context, "保存成功！");
                    break;
                case 500:
                    Navigator.showMessage(context, "保存失败！");
                    break;
            }


        }
    };
    private ArrayList<CommentPic> pics;

    public void setPics(ArrayList<CommentPic> pics) {
        this.pics = pics;
    }

    public void attachTo(WebView mWebView, final StringHandlerCallback callback) {
        if (mWebView != null) {
            setupDialog(mWebView.getContext(), callback);
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    WebView.HitTestResult result = ((WebView) view).getHitTestResult();
                    if (null != result) {
                        int type = result.getType();
                        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            // getExtra gives the image URL for both image hit types.
                            imageUrl = result.getExtra();

                            // Drops a QR entry left from an earlier image before showing the
                            // sheet, so the entry comes back only if this image decodes.
                            if (options.contains("识别二维码")) {
                                options.remove("识别二维码");
                                actionDialog.refreshItems();
                            }
                            actionDialog.show();

                            QrCodeDecoder.decode(mWebView, new CodeUtils.AnalyzeCallback() {
                                @Override
                                public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                                    Message message = resultHandler.obtainMessage();
                                    message.what = 200;
                                    message.obj = result;
                                    resultHandler.sendMessage(message);
                                }

                                @Override
                                public void onAnalyzeFailed() {
                                    Message message = resultHandler.obtainMessage();
                                    message.what = 300;
                                    message.obj = "";
                                    resultHandler.sendMessage(message);
                                }
                            });
                        }
                    }
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
        }
    }

    private void setupDialog(Context context, final StringHandlerCallback callback) {
        // The application context is kept for the messages shown from resultHandler.
        this.context = context.getApplicationContext();
        options.add("保存图片");
        options.add("取消");
        actionDialog = new ActionSheetDialog(context, options, R.style.notitle_dialog);
        actionDialog.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                // Entries are matched by text because the QR entry shifts later entries; the QR
                // action needs a non-empty decoded result.
                if (!StringUtils.isEmpty(qrResult) && "识别二维码".equals(options.get(position))) {
                    WeChatHelper.copyWeChatAccount(context, pics, imageUrl, qrResult);

                } else if ("保存图片".equals(options.get(position))) {
                    // Save uses the URL with its "/m/" segment replaced by "/o/".
                    callback.handle(imageUrl.replace("/m/", "/o/"), resultHandler);
                }
            }
        });
    }
}
