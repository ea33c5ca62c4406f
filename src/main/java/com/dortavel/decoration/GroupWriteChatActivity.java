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

public class GroupWriteChatActivity extends GroupNewChatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_writetheme_layout);

        getDisplayMetrics();

        getIntents();

        initView();
        initData();
    }

    /**
     * 图片上传监听
     */
    private UploadImageFetcher.OnUploadImageListener uploadImageListener = new UploadImageFetcher.OnUploadImageListener() {
        @Override
        public void onUploadImage(ArrayList<String> imageUrl) {
            Logger.html("imageUrl:" + imageUrl);
            if (imageUrl != null) {
                networkPaths = imageUrl;
                Logger.html("已传完图片 --> networkpaths.size():" + networkPaths.size());
                stopProgressDialog();
                // Returned URLs are matched to localPaths by index, so the i-th URL replaces the
                // i-th local path wherever the content still contains it.
                for (int i = 0; i < localPaths.size(); i++) {
                    Logger.html("replaceImagePath num ：" + (i + 1));
                    if (content.contains(localPaths.get(i))) {
                        replaceImagePath(localPaths.get(i), networkPaths.get(i));
                    }
                }
                uploadChatData();
            }
        }

        @Override
        public void onUploadImageFail() {
            stopProgressDialog();
            // Re-enables the send button that pushData disabled, so the user can try again; the
            // success path leaves it disabled.
            head_group_writetheme_reply.setClickable(true);
            UIHelper.makeText(mContext, "图片上传失败，请检查网络！");
        }
    };

    /**
     * Push data
     */
    @Override
    public void pushData() {
        // A title is required only when type is 0 (a new topic); edits keep no title.
        if (type == 0) {
            title = chat_writetheme_title.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                UIHelper.makeText(this, getString(R.string.group_tip_title_is_null));
                return;
            }
        }

        if (edit_content != null && TextUtils.isEmpty(edit_content.getText().toString())){
            UIHelper.makeText(this, getString(R.string.group_tip_content_is_null));
            return;
        }
        head_group_writetheme_reply.setClickable(false);//防止重复点击

        Logger.v("### edit_content.getText().toString : " + edit_content.getText().toString());
        Editable eb = edit_content.getEditableText();
        List<String> emoticonList = ParsingHtmlUtil.getEmoticonString(eb.toString());
        String contentRe = ParsingHtmlUtil.replaceEmoticonFromHtml(Html.toHtml(eb),emoticonList);

        Logger.v("### contentRe : " + contentRe);
        content = ParsingHtmlUtil.FilterHtml(ParsingHtmlUtil.convertEmoticonToCode(contentRe));
        // localPaths is rebuilt on every push, so a retry after a failed upload does not queue
        // paths twice.
        if (!localPaths.isEmpty()) {
            localPaths.clear();
        }
        for (int i = 0; i < localAccPaths.size(); i++) {
            String path = localAccPaths.get(i);
            if (!path.contains("http://")) {
                localPaths.add(path);
            }
        }
        for (int i = 0; i < importPaths.size(); i++) {
            String path = importPaths.get(i);
            if (!path.contains("http://")) {
                localPaths.add(path);
            }
        }
        if (localPaths.size() != 0) {
            startProgressDialog("正在上传图片...");
            // Cleared so the listener's index match uses only this upload's URLs.
            networkPaths.clear();
            UploadImageFetcher.uploadChatImage(mContext, localPaths, uploadImageListener);
        } else {
            uploadChatData();
        }
    }

    private void uploadChatData() {
        linkObj = getLinkObj();
        Logger.chat("发言内容 content　： " + content);
        // The content is converted to UBB format just before it is sent.
        content = WSHelper.ubbConvertToUBBFormat(content);
        Logger.chat("# 发言内容 content　： " + content);
        // Type 0 creates a topic in groupId with its title; any other type edits chatId without a
        // title.
        if (type == 0) {
            mGroupChatFetcher.newChat(groupId, title, content, linkObj, groupTitle, mOnWriteChatListener);
        } else {
            mGroupChatFetcher.editChat(chatId, content, linkObj, mOnWriteChatListener);
        }
    }
}
