/*
 * Renders a group-file message from a FileAttachment2 as a bubble with a file icon or thumbnail
 * and the file name, and opens the group's file download list on tap. bindContent positions the
 * bubble by direction and then chooses the icon. onContentClick needs the user's team membership
 * and a GroupId stored in the team's server extension JSON before it can navigate.
 */
package com.dortavel.decoration.chat.holder;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.FileAttachment2;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.chat.message.BaseMessageItem;

import org.json.JSONObject;

/**
 * 文件消息
 */
public class FileMessageViewHolder extends BaseMessageItem {
    private LinearLayout containerLayout;
    private ImageView fileIcon;
    private TextView fileNameView;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_file;
    }

    @Override
    protected int getRightBgRes() {
        return 0;
    }

    @Override
    protected int getLeftBgRes() {
        return 0;
    }

    @Override
    protected void findViews() {
        containerLayout = (LinearLayout) findView(R.id.llyt_file_container);
        fileIcon = (ImageView) findView(R.id.imgv_file);
        fileNameView = (TextView) findView(R.id.tv_file_name);
    }

    @Override
    protected void bindContent() {
        showTime();

        FileAttachment2 attachment = (FileAttachment2) message.getAttachment();

        // A thumbnail address takes priority over the type icon; the numeric file type chooses a
        // drawable only when the address is empty.
        if (StringUtils.isEmpty(attachment.getThumbUrl())) {
            //没有缩略图
            int fileType = attachment.getFileType();
            // Types 1 to 6 each map to their own icon, and 7 and 8 share the same generic icon.
            // Any other value, including 0 or a negative, falls back to ic_default_pic. For
            // example, a type of 4 shows nim_ic_pdf_file.
            if (fileType == 1)
                fileIcon.setImageResource(R.drawable.nim_ic_ppt_file);
            else if (fileType == 2)
                fileIcon.setImageResource(R.drawable.nim_ic_excel_file);
            else if (fileType == 3)
                fileIcon.setImageResource(R.drawable.nim_ic_word_file);
            else if (fileType == 4)
                fileIcon.setImageResource(R.drawable.nim_ic_pdf_file);
            else if (fileType == 5)
                fileIcon.setImageResource(R.drawable.nim_ic_jpg_file);
            else if (fileType == 6)
                fileIcon.setImageResource(R.drawable.nim_ic_mp4_file);
            else if (fileType == 7)
                fileIcon.setImageResource(R.drawable.nim_ic_undef_file);
            else if (fileType == 8)
                fileIcon.setImageResource(R.drawable.nim_ic_undef_file);
            else
                fileIcon.setImageResource(R.drawable.ic_default_pic);
        } else {
            ImageLoader2.getInstance().load(context, attachment.getThumbUrl(), fileIcon).placeholder(R.drawable.ic_default_pic).into();
        }
        fileNameView.setText(attachment.getFileName());
    }

    /**
     * Incoming bubbles go to the start with a 76 dp end margin, and outgoing ones to the end with
     * a 52 dp start margin. Both get a 5 dp bottom margin, and each branch resets gravity, margins
     * and background.
     */
    private void showTime() {
        if (isIncoming()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            int margin= DensityUtils.dp2px(containerLayout.getContext(),5);
            layoutParams.setMargins(0,0, DensityUtils.dp2px(containerLayout.getContext(), 76),margin);
            containerLayout.setBackgroundResource(R.drawable.nim_bg_listitem_chat_left);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.gravity = Gravity.END;
            int margin= DensityUtils.dp2px(containerLayout.getContext(),5);
            layoutParams.setMargins(DensityUtils.dp2px(containerLayout.getContext(), 52),0, 0,margin);
            containerLayout.setBackgroundResource(R.drawable.nim_bg_listitem_custom_chat_rigth);
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        FileAttachment2 attachment = (FileAttachment2) message.getAttachment();
        Team team = com.netease.nimlib.sdk.NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
        // The tap does nothing unless this session id names a locally known team that the user
        // belongs to.
        if (team == null || !team.isMyTeam())
            return;
        String extensionStr = team.getExtServer();
        // The team's server extension must be JSON with an integer GroupId. For an extension like
        // {"GroupId": 12}, the download list opens for group 12 with the attachment's file id and
        // a final argument of 0. A missing or non-JSON extension throws, the exception is caught,
        // and the tap then does nothing.
        try {
            JSONObject jsonObject = new JSONObject(extensionStr);
            int groupId = jsonObject.getInt("GroupId");
            Navigator.openGroupFileDownloadList(containerLayout.getContext(), groupId, attachment.getFileId(), 0);
        } catch (Exception e) {

        }
    }
}
