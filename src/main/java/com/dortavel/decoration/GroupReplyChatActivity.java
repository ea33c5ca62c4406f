/*
 * Sends a reply in a group chat thread, reusing GroupNewChatActivity's writing screen with its own
 * layout. pushData turns the edited text into filtered HTML with emoticon codes and uploads any
 * images still held as local files. It then swaps each local path in the content for its uploaded
 * URL and posts the reply through newComment. The reply button stays disabled during the send and
 * is re-enabled here only on the upload-failure paths.
 */
package com.dortavel.decoration;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;

import com.dortavel.decoration.fetcher.UploadImageFetcher;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.ParsingHtmlUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.ws.WSHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupReplyChatActivity extends GroupNewChatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_writetheme_layout);

        getDisplayMetrics();
        getIntents();

        initView();

        initData();
    }

    @Override
    public void pushData() {

        // Empty text shows a tip and sends nothing.
        if(edit_content != null && TextUtils.isEmpty(edit_content.getText().toString())){
            UIHelper.makeText(this,getString(R.string.group_tip_content_is_null));
        }else{

            // Disabled before any upload starts, so a second tap cannot send the reply twice.
            head_group_writetheme_reply.setClickable(false);
            Logger.v("### edit_content.getText().toString : "+ edit_content.getText().toString());
            Editable eb = edit_content.getEditableText();
            List<String> emoticonList = ParsingHtmlUtil.getEmoticonString(eb.toString());
            // Html.toHtml keeps the editor's spans as HTML; the emoticon strings found in the
            // plain text are passed along so they can be replaced before codes are substituted and
            // the HTML is filtered.
            String contentRe = ParsingHtmlUtil.replaceEmoticonFromHtml(Html.toHtml(eb),emoticonList);
            Logger.v("### contentRe : "+ contentRe);
            content = ParsingHtmlUtil.FilterHtml(ParsingHtmlUtil.convertEmoticonToCode(contentRe));
            // Rebuilt on every send, so paths from an earlier attempt are not uploaded again.
            if(!localPaths.isEmpty()) localPaths.clear();
            for (int i=0; i<localAccPaths.size(); i++)
            {
                String path = localAccPaths.get(i);
                if (!path.contains("http://"))
                {
                    localPaths.add(path);
                }
            }
            for (int i=0; i<importPaths.size(); i++)
            {
                String path = importPaths.get(i);
                if (!path.contains("http://"))
                {
                    localPaths.add(path);
                }
            }
            if (localPaths.size() != 0)
            {
                startProgressDialog("正在上传图片...");
                networkPaths.clear();
                UploadImageFetcher.uploadChatImage(mContext, localPaths, uploadImageListener);
            }
            else
            {
                uploadChatData();
            }
        }
    }

    private UploadImageFetcher.OnUploadImageListener uploadImageListener = new UploadImageFetcher.OnUploadImageListener()
    {

        @Override
        public void onUploadImage(ArrayList<String> imageUrl)
        {
            Logger.html("imageUrl:"+(imageUrl != null ? imageUrl.size() : 0));
            if (imageUrl != null)
            {
                try {
                    networkPaths = imageUrl;
                    Logger.html("已传完图片 --> networkpaths.size():"+networkPaths.size());
                    stopProgressDialog();
                    // URLs are paired with local paths by index, so they must come back in the
                    // order sent; a shorter URL list throws inside the try and lands in the catch.
                    for (int i=0; i<localPaths.size(); i++)
                    {
                        Logger.html("replaceImagePath num ："+(i+1));
                        if(content.contains(localPaths.get(i)))
                            replaceImagePath(localPaths.get(i), networkPaths.get(i));
                    }
                    uploadChatData();
                }catch (Exception e){
                    e.printStackTrace();
                    // The progress dialog was already closed above, so the catch only re-enables
                    // the button and asks the user to retry.
                    head_group_writetheme_reply.setClickable(true);
                    UIHelper.makeText(BaseActivity.mContext, "图片上传失败，请重试！");
                }
            }
        }

        @Override
        public void onUploadImageFail()
        {
            stopProgressDialog();
            head_group_writetheme_reply.setClickable(true);
            UIHelper.makeText(BaseActivity.mContext, "图片上传失败，请检查网络！");
        }
    };

    private void uploadChatData()
    {
        linkObj = getLinkObj();
        Logger.chat("回复内容　content　："+content);
        // Converted to UBB only at this last step, after the image paths in the filtered text have
        // been replaced.
        content = WSHelper.ubbConvertToUBBFormat(content);
        Logger.chat("# 回复内容　content　："+content);
        mGroupChatFetcher.newComment(chatId, content, groupTitle, newCommentListener);
    }
}
