/*
 * Shows a conversation's received text messages as rows with a time, the sender's avatar and
 * rendered text. Text messages get type 1 and a ViewHolder; every other message type gets type 0
 * and an empty View. The adapter keeps the message list instance passed in, a user profile set
 * from outside through setUserInfo, and one EmojiTextParser shared by all rows. ViewHolder.bind
 * formats the time, loads the avatar when a profile is set, turns line breaks into break tags and
 * lets the parser build the styled text.
 */
package com.dortavel.decoration.chat.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.decoration.R;
import com.dortavel.nimim.common.util.TimeFormatter;
import com.dortavel.nimim.common.util.span.EmojiTextParser;
import com.dortavel.nimim.common.util.span.rule.EmojiTextRule;
import com.dortavel.nimim.common.util.span.rule.LinkTextRule;
import com.dortavel.nimim.common.util.span.rule.ScaledTextRule;

import java.util.ArrayList;

public class WenPushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    /**
     * The empty initial list is replaced by the constructor argument, which is kept as the same
     * instance, so the caller's later changes are read from here.
     */
    private ArrayList<IMMessage> messages = new ArrayList<>();
    /**
     * Null until setUserInfo is called; while null, rows start no avatar load.
     */
    private NimUserInfo userInfo = null;
    private EmojiTextParser renderer;


    public WenPushAdapter(Context context, ArrayList<IMMessage> messages) {
        inflater = LayoutInflater.from(context);
        this.messages = messages;

        // Rules are added in order: text scaled to 0.75 in normal style, links, then emoji; the
        // built parser is reused on every bind.
        renderer = new EmojiTextParser.Builder(context)
                .addRule(new ScaledTextRule(0.75f, Typeface.NORMAL))
                .addRule(new LinkTextRule())
                .addRule(new EmojiTextRule())
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View view = inflater.inflate(R.layout.listitem_whisper_text_receiver, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            // Type 0, meaning any non-text message, gets an empty row.
            default:
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows are not ViewHolder instances and are left unbound.
        if (holder instanceof ViewHolder)
            ((ViewHolder) holder).bind(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = messages.get(position);
        // Example: a text message returns 1; a picture or any other type returns 0.
        return message.getMsgType() == MsgTypeEnum.text ? 1 : 0;
    }

    /**
     * Does not notify the adapter, so rows bound before the call show the new avatar only when
     * they are bound again.
     */
    public void setUserInfo(NimUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_whisper_receivertime)
        TextView tvWhisperReceivertime;
        @BindView(R.id.imgv_whisper_header)
        ImageView imgvWhisperHeader;
        @BindView(R.id.tv_whisper_text)
        TextView tvWhisperText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(IMMessage message, int position) {
            // Stores the adapter position on the row view as its tag.
            itemView.setTag(position);
            String time = TimeFormatter.format(message.getTime(), false);
            tvWhisperReceivertime.setText(time);

            // With no profile set, no image request is made for this row.
            if (userInfo != null) {
                Glide.with(itemView.getContext())
                        .load(userInfo.getAvatar())
                        .placeholder(R.drawable.ic_user_default_head)
                        .into(imgvWhisperHeader);
            }

            String text = message.getContent();
            // CRLF is replaced first so it becomes one tag instead of two: "a\r\nb" becomes "a<br
            // />b", not "a<br /><br />b"; lone \n and \r are then handled in turn.
            text = text.replace("\r\n", "<br />");
            text = text.replace("\n", "<br />");
            text = text.replace("\r", "<br />");

            // Link movement lets the spans added by LinkTextRule respond to taps.
            tvWhisperText.setMovementMethod(LinkMovementMethod.getInstance());

            SpannableStringBuilder ssb = renderer.parse(text);
            tvWhisperText.setText(ssb);
        }
    }
}
