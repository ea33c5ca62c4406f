/*
 * Renders a voice-message row inside the common message frame and drives playback through the
 * player from AudioPlayer.getInstance. bindContent runs three steps in order. First it applies the
 * side-specific layout, then it sets the status indicators (alert, progress, unread dot, and a
 * download when the attachment is untouched). Last it wires the player: it sizes the bubble from
 * the clip length and attaches this row's listener only if the player is already on this message.
 * A click either checks storage permission for an incoming clip not yet downloaded or starts
 * playback with this row's listener. The listener, duration labels and frame animation are the
 * state shared by click, bind and recycle.
 */
package com.dortavel.nimim.chat.message;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.audio.AudioPlayer;
import com.dortavel.nimim.chat.audio.PlaybackTask;
import com.dortavel.nimim.chat.audio.PlayerCallbacks;
import com.dortavel.nimim.common.util.DensityUtil;
import com.dortavel.nimim.common.util.TimeFormatter;
import com.dortavel.nimim.login.ImAccountManager;

public class AudioMessageItem extends BaseMessageItem {

    /**
     * Clip length in seconds up to which the bubble width follows the arctangent curve in
     * calculateBubbleWidth; longer clips get the maximum width.
     */
    public static int MAX_SHORT_SECONDS = 60;
    private TextView leftDurationView;
    private TextView rightDurationView;
    private View audioContainer;
    private View unreadIndicator;
    private AudioPlayer audioPlayer;
    private ImageView playingAnimationView;

    /**
     * Listener handed to the player for this row; it updates both duration labels and the frame
     * animation, and setupAudioPlayer and recycle remove it from the player only when it is the
     * one currently registered.
     */
    private PlayerCallbacks.PlaybackListener playbackListener = new PlayerCallbacks.PlaybackListener() {

        @Override
        public void onProgress(PlaybackTask task, long position) {
            // Progress past the clip length is ignored, so the label never shows more than the
            // clip's duration.
            if (position <= task.getDuration()) {
                setDurationText(position);
            }
        }

        @Override
        public void onStart(PlaybackTask task) {
            startPlayingAnimation();
        }

        @Override
        public void onEnd(PlaybackTask task) {
            // Puts the full length back on the label once playback ends, e.g. a 12-second clip
            // shows 12" again.
            setDurationText(task.getDuration());
            stopPlayingAnimation();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_audio;
    }

    @Override
    protected int getLeftBgRes() {
        return 0;
    }

    @Override
    protected int getRightBgRes() {
        return 0;
    }

    @Override
    protected void findViews() {
        leftDurationView = (TextView) findView(R.id.tv_audio_duration_left);
        rightDurationView = (TextView) findView(R.id.tv_audio_duration_right);
        audioContainer = findView(R.id.flyt_audio_container);
        unreadIndicator = findView(R.id.imgv_audio_unread_indicator);
        playingAnimationView = (ImageView) findView(R.id.imgv_audio_playing_animation);
        audioPlayer = AudioPlayer.getInstance(context);
    }

    @Override
    protected void bindContent() {
        updateAudioLayout();
        updateAudioStatus();
        setupAudioPlayer();
    }

    @Override
    protected void onContentClick() {
        if (audioPlayer != null) {
            // An incoming clip whose attachment is not yet transferred cannot be played; the click
            // only reports a missing storage permission and otherwise does nothing.
            if (message.getDirect() == MsgDirectionEnum.In
                    && message.getAttachStatus() != AttachStatusEnum.transferred) {
                if (!PermissionRequester.hasPermission(ImAccountManager.getInstance().getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ToastUtil.show(ImAccountManager.getInstance().getContext(),"没有该权限，请到设置-应用-权限中开启权限");
                }
            } else {
                // The unread dot is hidden locally right away; the message status itself is not
                // changed here.
                if (message.getStatus() != MsgStatusEnum.read) {
                    unreadIndicator.setVisibility(View.GONE);
                }
                // This row's listener goes with the request so start, progress and end events
                // reach these labels and this animation.
                audioPlayer.startPlay(500L, message, playbackListener);
                audioPlayer.setPlayNext(true, adapter, message);
            }
        }
    }

    private void updateAudioLayout() {
        // Incoming rows use the left-hand label, gravity, background, padding and animation
        // drawable, outgoing rows the mirrored right-hand ones; both branches set the same
        // properties, so editing one means mirroring the other.
        if (isIncoming()) {
            rightDurationView.setVisibility(View.GONE);
            leftDurationView.setVisibility(View.VISIBLE);

            // 动画
            setGravity(playingAnimationView, Gravity.LEFT | Gravity.CENTER_VERTICAL);

            // 时长
            ((LinearLayout.LayoutParams) leftDurationView.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

            // 背景
            audioContainer.setBackgroundResource(R.drawable.nim_bg_listitem_chat_left);
            // Padding is wider on the tail side: 15dp on the left here, and 15dp on the right in
            // the outgoing branch.
            audioContainer.setPadding(DensityUtil.dip2px(15.0F), DensityUtil.dip2px(8.0F), DensityUtil.dip2px(10.0F), DensityUtil.dip2px(8.0F));

            // 动画播放资源
            playingAnimationView.setBackgroundResource(R.drawable.ic_audio_animation_left);

        } else {
            leftDurationView.setVisibility(View.GONE);
            rightDurationView.setVisibility(View.VISIBLE);

            // 动画
            setGravity(playingAnimationView, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            // 时长
            ((LinearLayout.LayoutParams) rightDurationView.getLayoutParams()).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

            // 未读指示
            unreadIndicator.setVisibility(View.GONE);

            // 背景
            audioContainer.setBackgroundResource(R.drawable.nim_bg_listitem_chat_right);
            audioContainer.setPadding(DensityUtil.dip2px(10.0F), DensityUtil.dip2px(8.0F), DensityUtil.dip2px(15.0F), DensityUtil.dip2px(8.0F));

            // 动画播放资源
            playingAnimationView.setBackgroundResource(R.drawable.ic_audio_animation_right);
        }
    }

    /**
     * 未读红点、语音下载进度状态
     */
    private void updateAudioStatus() {
        // The cast relies on this row being bound only to audio messages, which is how
        // MessageItemFactory maps AudioAttachment.
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        MsgStatusEnum status = message.getStatus();
        AttachStatusEnum attStatus = message.getAttachStatus();
        String path = attachment.getPath();
        // The alert is only touched when no local file exists; with a local path it keeps the
        // state updateStatusIcon gave it earlier in bindData.
        if (TextUtils.isEmpty(path)) {
            if (attStatus == AttachStatusEnum.fail || status == MsgStatusEnum.fail) {
                alertView.setVisibility(View.VISIBLE);
            } else {
                alertView.setVisibility(View.GONE);
            }
        }

        // Overrides the progress bar set by updateStatusIcon so it also shows while the attachment
        // is downloading.
        if (status == MsgStatusEnum.sending || attStatus == AttachStatusEnum.transferring) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }


        // The unread dot appears only for an incoming clip that has been downloaded and not yet
        // read.
        if (isIncoming() && attStatus == AttachStatusEnum.transferred && status != MsgStatusEnum.read) {
            unreadIndicator.setVisibility(View.VISIBLE);
        } else {
            unreadIndicator.setVisibility(View.GONE);
        }
        // check if need download
        if (AttachStatusEnum.def == attStatus) {
            // def means no transfer has been attempted, so binding the row starts the download.
            downloadAttachment();

        }
    }

    private void setupAudioPlayer() {
        AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
        long duration = audioAttachment.getDuration();
        // show size
        setBubbleWidth(duration);
        // When the player is on another message, this row's listener is removed only if it is the
        // one registered, so another row's listener keeps receiving progress; the label then shows
        // the full length.
        if (!isPlayingMessage(audioPlayer, message)) {
            if (audioPlayer.getPlaybackListener() != null && audioPlayer.getPlaybackListener().equals(playbackListener)) {
                audioPlayer.setPlaybackListener(null);
            }
            setDurationText(duration);
            stopPlayingAnimation();
        } else {
            // A row bound to the message now playing re-attaches its listener and restarts the
            // animation so it picks up progress again.
            audioPlayer.setPlaybackListener(playbackListener);
            startPlayingAnimation();
        }
    }

    public static int getMaxBubbleWidth() {
        // With a 1080-pixel screen width this is 648.
        return (int) (0.6 * DensityUtil.screenWidth);
    }

    public static int getMinBubbleWidth() {
        // With a 1080-pixel screen width this is (int) 202.5 = 202.
        return (int) (0.1875 * DensityUtil.screenWidth);
    }

    private void setBubbleWidth(long duration) {
        // The width depends on whole seconds as returned by TimeFormatter.toSeconds.
        long durationSec = TimeFormatter.toSeconds(duration);
        int width = calculateBubbleWidth(durationSec, MAX_SHORT_SECONDS);

        ViewGroup.LayoutParams layoutParams = audioContainer.getLayoutParams();
        layoutParams.width = width;
        audioContainer.setLayoutParams(layoutParams);
    }

    private int calculateBubbleWidth(long durationSec, int maxSec) {
        int bubbleWidth = getMinBubbleWidth();
        int maxBubbleWidth = getMaxBubbleWidth();

        // A zero or negative length gives the minimum width.
        if (durationSec <= 0) {
            bubbleWidth = getMinBubbleWidth();
        } else if (durationSec > 0 && durationSec <= maxSec) {
            // Width rises along arctan(seconds / 10) scaled into the min–max range; with min 202
            // and max 648, a 10 s clip gives 202 + 446 × 0.5 = 425, and a 60 s clip about 202 +
            // 446 × 0.895 = 601, so this branch never reaches the maximum.
            bubbleWidth = (int) ((maxBubbleWidth - getMinBubbleWidth()) * (2 / Math.PI) * Math.atan(durationSec / 10.0) + getMinBubbleWidth());
        } else {
            // Anything longer than maxSec jumps to the full maximum, e.g. 61 s gives 648 on that
            // screen.
            bubbleWidth = maxBubbleWidth;
        }

        // The final clamp keeps the width within [min, max] whichever branch ran.
        bubbleWidth = bubbleWidth >= getMinBubbleWidth() ? bubbleWidth : getMinBubbleWidth();
        bubbleWidth = bubbleWidth > getMaxBubbleWidth() ? getMaxBubbleWidth() : bubbleWidth;
        return bubbleWidth;
    }

    private void setDurationText(long duration) {
        long durationSec = TimeFormatter.toSeconds(duration);
        // Labels show the seconds followed by a double quote, e.g. 7 becomes 7"; a negative value
        // clears both. Both labels get the same text because only one is visible for a given
        // direction.
        if (durationSec >= 0) {
            rightDurationView.setText(durationSec + "\"");
            leftDurationView.setText(durationSec + "\"");
        } else {
            rightDurationView.setText("");
            leftDurationView.setText("");
        }
    }

    protected boolean isPlayingMessage(AudioPlayer player, IMMessage item) {
        // Identity is decided by isTheSame rather than by reference, so a different IMMessage
        // object for the same message still counts as playing.
        return player.getPlayingMessage() != null && player.getPlayingMessage().isTheSame(item);
    }

    private void startPlayingAnimation() {
        // Acts only when the background set in updateAudioLayout is an AnimationDrawable;
        // otherwise starting and stopping do nothing.
        if (playingAnimationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) playingAnimationView.getBackground();
            animationDrawable.start();
        }
    }

    private void stopPlayingAnimation() {
        if (playingAnimationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) playingAnimationView.getBackground();
            animationDrawable.stop();
            // After stopping, the drawable is left on frame index 2 rather than on whichever frame
            // it stopped at.
            animationDrawable.selectDrawable(2);
        }
    }

    @Override
    public void recycle() {
        super.recycle();

        // Same ownership check as in setupAudioPlayer: only this row's own listener is removed
        // from the player.
        if (audioPlayer.getPlaybackListener() != null && audioPlayer.getPlaybackListener().equals(playbackListener)) {
            audioPlayer.setPlaybackListener(null);
        }
    }
}
