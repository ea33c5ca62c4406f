/*
 * Runs the chat input bar. It switches the bottom bar between text, voice, emoji and extra-panel
 * modes, builds and sends text messages with team @-mentions, and records voice messages while a
 * button is held. A ChatController supplies the activity, session id and type, and a proxy that
 * sends messages, checks permissions and picks members. Button clicks, the edit box's touch, focus
 * and text events, and the record button's touch stream all feed small show/hide methods that
 * share visibility state. They also share one Handler whose delayed keyboard and emoticon
 * runnables are removed by the matching hide calls. Recorder events come back through the
 * IAudioRecordCallback methods, which check the recordStarted and touchHeld flags and start a
 * background timer thread for volume and countdown updates.
 */
package com.dortavel.nimim.chat.controller;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.nimim.R;
import com.dortavel.nimim.common.widget.ChatAudioRecordMicView;
import com.dortavel.nimim.common.widget.emoji.EmoticonClickListener;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.nimim.common.widget.emoji.EmojiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own recorder callback, so the AudioRecorder created on the first press reports back
 * into the onRecord methods below.
 */
public class MsgSendLayout implements IAudioRecordCallback {
    /**
     * Seconds elapsed in the current recording, as counted by the timer thread. It is static, so
     * one counter is shared by all instances, and each timer thread resets it to 0.
     */
    private static float recordSeconds = 0;
    private ChatController chatHost;// 顶层布局控制器

    private View rootView;// 根布局

    private LinearLayout addPanel;// 底部扩展栏
    private LinearLayout bottomBar;// 底部工具栏
    private LinearLayout prohibitBar;// 底部禁言工具栏
    private EditText inputText;// 文本输入框
    private ImageButton faceButton;// 表情按钮
    private ImageButton keyboardFaceButton;// 切换回键盘按钮
    private ImageButton addButton;// 切换到更多按钮选项
    private Button sendButton;// 发送按钮
    private Button voiceButton;// 录音按钮
    private ImageButton switchVoiceButton;// 切换语音或者显示语音按钮
    private ImageButton switchKeyboardButton;// 切换到键盘按钮
    private EmoticonPickerView emoticonPicker;// 表情控件
    private LinearLayout sendPostLayout;
    private RelativeLayout audioLayout;
    private ChatAudioRecordMicView micView; //语音录制音量
    private ImageView volumeImage;
    private ImageView cancelImage;
    private TextView voiceTip;
    private TextView voiceLastTime;
    private Handler handler;
    /**
     * Mention targets taken from the last sent team text, as "account|number" or plain "all";
     * cleared on every send.
     */
    public ArrayList<String> atUsers = new ArrayList<>();
    /**
     * Bitmap of the most recently inserted @ label.
     */
    Bitmap spanBitmap = null;
    private boolean recordStarted = false;   // 麦克风是否就绪
    protected AudioRecorder recorder;    // 语音录制
    private boolean cancelPending = false; // 本次触摸会话中，弹起时是否上滑取消
    private boolean touchHeld = false;        // 录音按钮是否处于按下状态
    private boolean isProhibited = false;   // 是否被禁言
    private long lastTimestamp = 0;
    private int inputState = 0;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be built on a
     * thread that has one (normally the UI thread) for the delayed runnables to run there. Field
     * initializers run before this body, so init() can register the listener fields.
     */
    public MsgSendLayout(ChatController ctl, final View v) {

        this.chatHost = ctl;
        this.rootView = v;
        this.handler = new Handler();
        init();
    }

    /**
     * 触摸点是否移出录音按钮区域（上滑取消录音）
     */
    private static boolean isTouchOutside(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Outside means left or right of the button on screen, or more than 40 px above its top;
        // the bottom edge is not checked. E.g. a button at screen (100, 800) with width 200: a
        // touch at raw (150, 750) is outside since 750 < 760, while (150, 770) is still inside.
        return event.getRawX() < location[0] || event.getRawX() > location[0] + v.getWidth() ||
                event.getRawY() < location[1] - 40;
    }

    /**
     * 初始化控制器
     */
    private void init() {
        // Views must be looked up before listeners are attached; the last call passes false, so it
        // only refreshes the send/add buttons and leaves the text alone.
        initLayout();
        initButtonListener();
        initEditText();
        initRecordButton();
        onClearMessageEditText(false);
    }

    public void onDestroy() {
        // If a recorder was ever created, it is ended with cancel set, so a recording in progress
        // is discarded instead of finished.
        hideInputMethod();
        if (recorder != null) {
            onCancelAudio(true);
        }
    }

    public void onPause() {
        // Releases the emoji picker and detaches the text watcher from the input box.
        emoticonPicker.release();
        focusListener = null;
        touchListener = null;
        inputText.removeTextChangedListener(textWatcher);
        textWatcher = null;
    }

    /**
     * 隐藏菜单
     */
    public boolean closeAll(boolean immediately) {
        // The result reflects the picker's visibility before hiding, because the hide itself is
        // posted; with immediately false it waits one double-tap timeout.
        boolean isVisible = emoticonPicker != null && emoticonPicker.getVisibility() ==
                View.VISIBLE;
        hideInputMethodDelay(immediately);
        return isVisible;
    }

    /**
     * 初始化编辑区域
     */
    private void initLayout() {
        addPanel = (LinearLayout) rootView.findViewById(R.id.llyt_add);
        bottomBar = ((LinearLayout) rootView.findViewById(R.id.llyt_bottom_bar));
        prohibitBar = ((LinearLayout) rootView.findViewById(R.id.llyt_bottom_prohibit_bar));
        inputText = (EditText) rootView.findViewById(R.id.et_chat_content);
        faceButton = (ImageButton) rootView.findViewById(R.id.imgbtn_face);
        keyboardFaceButton = (ImageButton) rootView.findViewById(R.id
                .imgbtn_switch_keybroad_face);
        addButton = (ImageButton) rootView.findViewById(R.id.imgbtn_add);
        sendButton = (Button) rootView.findViewById(R.id.bt_send);
        voiceButton = (Button) rootView.findViewById(R.id.bt_voice);
        switchVoiceButton = (ImageButton) rootView.findViewById(R.id.imgbtn_switch_voice);
        switchKeyboardButton = (ImageButton) rootView.findViewById(R.id.imgbtn_switch_keybroad);
        sendPostLayout = ((LinearLayout) rootView.findViewById(R.id.llyt_send_post));
        audioLayout = (RelativeLayout) rootView.findViewById(R.id.rlyt_audio);
        micView = (ChatAudioRecordMicView) rootView.findViewById(R.id.arm_volume);
        volumeImage = (ImageView) rootView.findViewById(R.id.imgv_volume);
        cancelImage = (ImageView) rootView.findViewById(R.id.imgv_rec_cancel);
        voiceTip = (TextView) rootView.findViewById(R.id.tv_voice_tip);
        voiceLastTime = (TextView) rootView.findViewById(R.id.tv_voice_lasttime);
        emoticonPicker = (EmoticonPickerView) rootView.findViewById(R.id.fv_face);
        // Stickers are turned off in the picker; a sticker selection would still go to the proxy.
        emoticonPicker.setWithSticker(false);
        emoticonPicker.setEmoticonListener(new EmoticonClickListener() {
            @Override
            public void onEmojiSelected(String key) {
                // The key "/DEL" acts as backspace; any other key is inserted as an emoji at the
                // cursor.
                if (key.equals("/DEL")) {
                    EmojiUtils.deleteEmoji(inputText);
                } else {
                    EmojiUtils.insertEmoji(chatHost.activity.getApplicationContext(), inputText, key, 1);
                }
            }

            @Override
            public void onStickerSelected(String path, String from, String name) {
                chatHost.proxy.sendSticker(path, name);
            }
        });
    }

    /**
     * 初始化各个控制按钮
     */
    private void initButtonListener() {
        switchVoiceButton.setOnClickListener(clickListener);
        switchKeyboardButton.setOnClickListener(clickListener);
        keyboardFaceButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        faceButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
    }

    /**
     * 初始化编辑框
     */
    private void initEditText() {
        // The multi-line flag on a text class lets the box wrap and accept newlines.
        inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_FLAG_MULTI_LINE);
        inputText.setOnTouchListener(touchListener);
        inputText.setOnFocusChangeListener(focusListener);
        inputText.addTextChangedListener(textWatcher);
    }

    /**
     * In team sessions it switches to text mode with the keyboard scheduled, then inserts the
     * mention; other session types are ignored.
     */
    public void setSendAtText(String account, String name, String number) {
        if (chatHost.sessionType == SessionTypeEnum.Team) {
            onSwitchToKeyboard(true);
            insertAtSpan(name, account, number);
        }
    }

    /**
     * Same as setSendAtText but leaves the current input mode as it is.
     */
    public void setAtText(String name, String account, String number) {
        if (chatHost.sessionType == SessionTypeEnum.Team) {
            insertAtSpan(name, account, number);
        }
    }

    /**
     * 插入@标记：显示为"@名字"的图片，实际文本为[at:账号,名字,编号]
     */
    private void insertAtSpan(String name, String account, String number) {
        String showText = "@" + name + "\u2005";
        // The stored tag keeps account, escaped name and number in one bracketed form, so
        // getAtUsers and onSendTextMessage can parse it back with one regex.
        String realText = String.format("[at:%s,%s,%s]", account, StringUtils.escapeAtName(name), number);

        // The label is drawn by an off-screen TextView and snapshotted into a bitmap, so the
        // mention shows as a single image.
        TextView textView = new TextView(chatHost.activity);
        textView.setText(showText);
        textView.setTextColor(chatHost.activity.getResources().getColor(R.color.nim_text_edittext));
        textView.setTextSize(16);
        spanBitmap = BitmapUtils.fromView(textView);
        ImageSpan imageSpan = new ImageSpan(chatHost.activity, spanBitmap);
        SpannableString spannableString = new SpannableString(realText);
        // The span covers the whole tag, so the bracketed text is never shown and the cursor
        // treats it as one image.
        spannableString.setSpan(imageSpan, 0, realText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        inputText.getEditableText().insert(inputText.getSelectionStart(), spannableString);
    }

    private void getAtUsers(String text) {
        atUsers.clear();
        // Lazy groups take account and name up to the next commas, and the number must be digits.
        // For "hi [at:u1,Bob,3] [at:all,All,0]" the list becomes u1|3 then all; the "all" entry
        // drops its number.
        String regex = "\\[at:(.*?),(.*?),(\\d+)\\]";
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            String result = matcher.group(1);
            String number = matcher.group(3);
            if (result.equals("all")) {
                atUsers.add(result);
            } else {
                atUsers.add(result + "|" + number);
            }
        }
    }

    public void delAtSpan() {
        // Deletes the one character just before the cursor; the text watcher uses it to remove a
        // freshly typed @.
        int index = inputText.getSelectionStart();
        inputText.getText().delete(index - 1, index);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all six buttons, dispatching on view identity.
            if (v == sendButton) {
                onSendTextMessage();
            } else if (v == switchVoiceButton) {
                onSwitchVoiceLayout();
            } else if (v == switchKeyboardButton) {
                onSwitchToKeyboard(true);
            } else if (v == addButton) {
                if (addPanel.getVisibility() == View.GONE) {
                    addPanel.setVisibility(View.VISIBLE);
                    // onSwitchToKeyboard posts the delayed keyboard show, and hideInputMethod
                    // right after removes that callback. The net effect is text mode with the
                    // keyboard down and the panel left visible, since showKeyboard would have
                    // hidden it.
                    onSwitchToKeyboard(true);
                    hideInputMethod();
                    hideEmotionLayout();
                } else {
                    addPanel.setVisibility(View.GONE);
                }
            } else if (v == faceButton) {
                onSwitchEmotionLayout();
            } else if (v == keyboardFaceButton) {
                // Leaving emoji mode brings back the face button and shows the keyboard.
                keyboardFaceButton.setVisibility(View.GONE);
                faceButton.setVisibility(View.VISIBLE);
                onSwitchToKeyboard(true);
            }
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Every focus change clears the hint and re-evaluates send against add.
            inputText.setHint("");
            hideOrShowButton(inputText);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Reacts only when the inserted text is exactly one "@" in a team session: that @
                // is removed and the proxy is asked to pick a member. Pasting "@x" does not match,
                // because the inserted text is longer.
                if (count > 0 && s.toString().substring(start, start + count).equals("@") &&
                        chatHost.sessionType == SessionTypeEnum.Team) {
                    delAtSpan();
                    chatHost.proxy.selectAtMember();
                }
            } catch (Exception e) {
                // A failing substring or call is logged and swallowed, so typing is not
                // interrupted.
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the send button in step with the text after every edit.
            hideOrShowButton(inputText);
        }
    };

    private void onSendTextMessage() {
        String content = inputText.getText().toString();
        if (chatHost.sessionType == SessionTypeEnum.Team) {
            getAtUsers(content);
            content = content.replaceAll("\\[at:(.*?),(.*?),(\\d+)\\]", "@$2\u2005");
        }
        IMMessage message = MessageBuilder.createTextMessage(chatHost.sessionId,
                chatHost.sessionType, StringUtils.formatSendText(content));
        // The input is cleared only when the proxy reports the send succeeded, so the text stays
        // after a failed send.
        if (chatHost.proxy.sendMessage(message, "", false)) {
            onClearMessageEditText(true);
        }
    }

    private void onSwitchVoiceLayout() {
        // There are two gates. If the proxy reports recording is not allowed, the user is told to
        // enable it in settings. If the system permission is missing, it is requested and the
        // switch is dropped, so the user has to tap again after granting.
        if (!chatHost.proxy.isRecordPermissionAllowed()) {
            ToastUtil.show(chatHost.activity, "没有该权限，请到设置-应用-权限中开启权限");
            return;
        } else if (!PermissionRequester.hasPermission(chatHost.activity, Manifest.permission.RECORD_AUDIO)) {
            chatHost.proxy.requestRecordPermission();
            return;
        }
        // Voice mode hides the text box, keyboard, emoji picker and add panel, and swaps the voice
        // switch for a keyboard switch.
        inputText.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        addPanel.setVisibility(View.GONE);
        hideInputMethod();
        hideEmotionLayout();
        switchVoiceButton.setVisibility(View.GONE);
        switchKeyboardButton.setVisibility(View.VISIBLE);
        keyboardFaceButton.setVisibility(View.GONE);
        faceButton.setVisibility(View.VISIBLE);
    }

    private void onSwitchEmotionLayout() {
        // Any picker state other than GONE counts as shown, so the click hides it.
        if (emoticonPicker != null && emoticonPicker.getVisibility() != View.GONE) {
            hideEmotionLayout();
        } else {
            onShowEmotionLayout();
        }
    }

    public void hideEmotionLayout() {
        // Removing the pending show first keeps a delayed showEmoticonRunnable from reopening the
        // picker after it was hidden.
        handler.removeCallbacks(showEmoticonRunnable);
        if (emoticonPicker != null) {
            emoticonPicker.setVisibility(View.GONE);
        }
    }

    private void hideInputMethod() {
        // Cancels any delayed keyboard show so it cannot bring the keyboard back. Clearing focus
        // also makes hideOrShowButton fall back to the add button.
        handler.removeCallbacks(showKeyboardRunnable);
        InputMethodManager imm = (InputMethodManager) chatHost.activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        inputText.clearFocus();
    }

    private void onSwitchToKeyboard(boolean showKeyboard) {
        hideEmotionLayout();
        voiceButton.setVisibility(View.GONE);
        inputText.setVisibility(View.VISIBLE);
        // While prohibited, the voice and keyboard switches stay as setProhibited left them.
        if (!isProhibited) {
            switchKeyboardButton.setVisibility(View.GONE);
            switchVoiceButton.setVisibility(View.VISIBLE);
        }
        keyboardFaceButton.setVisibility(View.GONE);
        faceButton.setVisibility(View.VISIBLE);
        if (showKeyboard) {
            // The show runs 200 ms later; a hideInputMethod in between cancels it.
            handler.postDelayed(showKeyboardRunnable, 200);
        } else {
            hideInputMethod();
        }
    }

    /**
     * 切换为表情输入状态的按钮
     */
    private void showEmoticonButtons() {
        // Does nothing while prohibited.
        if (!isProhibited) {
            voiceButton.setVisibility(View.GONE);
            inputText.setVisibility(View.VISIBLE);
            keyboardFaceButton.setVisibility(View.VISIBLE);
            switchKeyboardButton.setVisibility(View.GONE);
            switchVoiceButton.setVisibility(View.VISIBLE);
            faceButton.setVisibility(View.GONE);
        }
    }


    private void onShowEmotionLayout() {
        hideInputMethod();
        showEmoticonButtons();
        addPanel.setVisibility(View.GONE);
        inputText.requestFocus();
        // The picker is shown now and again after 200 ms, after the keyboard hide above has taken
        // effect. hideEmotionLayout removes the delayed call if the user toggles it off first.
        handler.postDelayed(showEmoticonRunnable, 200);
        emoticonPicker.setVisibility(View.VISIBLE);
    }

    private Runnable showKeyboardRunnable = new Runnable() {

        @Override
        public void run() {
            // The cursor is moved to the end only when the bottom bar is not visible; otherwise it
            // stays where it is.
            boolean moveCursorToEnd = (bottomBar.getVisibility() == View.VISIBLE);
            showKeyboard(inputText, !moveCursorToEnd);
        }

    };

    private Runnable showEmoticonRunnable = new Runnable() {
        @Override
        public void run() {
            emoticonPicker.setVisibility(View.VISIBLE);
        }
    };

    private void showKeyboard(EditText text, boolean isMoveCursorToEnd) {
        // Opening the keyboard always closes the add panel, and the proxy is told afterwards.
        addPanel.setVisibility(View.GONE);
        // request focus
        text.requestFocus();
        if (isMoveCursorToEnd) {
            text.setSelection(text.getText().length());
        }

        InputMethodManager imm = (InputMethodManager) chatHost.activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(text, 0);
        chatHost.proxy.onKeyboardShown();
    }

    private void onClearMessageEditText(boolean test) {
        // With false only the buttons are refreshed; with true the text is cleared first, which
        // also fires the text watcher.
        if (test) {
            inputText.setText("");
        }

        hideOrShowButton(inputText);
    }

    private void hideOrShowButton(EditText editText) {
        // Send shows only for non-empty text while the box has focus; empty or unfocused text
        // shows add instead, so exactly one of the two is visible.
        if (!StringUtils.isEmpty(editText.getText().toString()) && editText
                .hasFocus()) {
            addButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created lazily once and then reused, so repeated calls post the same instance.
     */
    private Runnable hideInputRunnable;

    private void hideInputMethodDelay(boolean immediately) {
        if (hideInputRunnable == null) {
            hideInputRunnable = new Runnable() {
                @Override
                public void run() {
                    hideInputMethod();
                    hideEmotionLayout();
                    // Focus returns to the box after hiding, which runs the focus listener again.
                    inputText.requestFocus();
                }
            };
        }

        // With immediately false the hide waits the system double-tap timeout, otherwise it is
        // posted with no delay.
        long delayMillis = (immediately ? 0 : ViewConfiguration.getDoubleTapTimeout());
        handler.postDelayed(hideInputRunnable, delayMillis);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Any press on the text box switches to keyboard mode. Returning false lets the
                // EditText still handle the touch for focus and cursor placement.
                onSwitchToKeyboard(true);
            }
            return false;
        }
    };

    // 录音相关
    private void initRecordButton() {
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On press the button is marked held, the recorder is created if needed and
                    // recording starts; the recording UI waits for onRecordStart.
                    touchHeld = true;
                    onStartRecordAudio();
                    beginRecording();

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() ==
                        MotionEvent.ACTION_UP) {
                    touchHeld = false;
                    // Release or cancel ends the recording. Lifting outside the button, as
                    // isTouchOutside defines it, passes cancel true; lifting inside passes false.
                    onCancelAudio(isTouchOutside(v, event));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touchHeld = true;
                    // Each move re-checks whether lifting now would cancel, so the tip can change
                    // as the finger crosses the edge.
                    onTalkingAudio(isTouchOutside(v, event));
                }
                return false;
            }
        });
    }

    private void onStartRecordAudio() {
        if (recorder == null) {
            // Created once and reused, with AAC format and 60 passed in; the timer loop uses the
            // same 60-second bound.
            recorder = new AudioRecorder(chatHost.activity, RecordType.AAC, 60, this);
        }
    }

    private void beginRecording() {
        // Keeps the screen on while recording, and onCancelAudio clears the flag. recordStarted is
        // reset so that moves and failure toasts are ignored until the recorder reports a start.
        chatHost.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recordStarted = false;
        recorder.startRecord();
        cancelPending = false;
    }

    private void onCancelAudio(boolean cancel) {
        chatHost.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The cancel flag decides whether completeRecord discards the recording; the button and
        // overlay are then reset either way.
        recorder.completeRecord(cancel);
        //恢复原有语音按钮
        voiceButton.setText(R.string.record_audio);
        voiceButton.setBackgroundResource(R.drawable.bg_chat_voice_nor);
        onHideRecordingView();
    }

    private void onTalkingAudio(boolean pending) {
        // Ignores moves before the recording starts and moves that keep the same inside/outside
        // state, so the tip is rewritten only when the finger crosses the edge.
        if (!recordStarted || cancelPending == pending) {
            return;
        }
        cancelPending = pending;
        updateRecordingView(pending);
    }

    private void updateRecordingView(boolean cancel) {
        // Picks one of two tip strings by whether lifting the finger now would cancel.
        if (cancel) {
            voiceTip.setText(R.string.recording_cancel_tip);
        } else {
            voiceTip.setText(R.string.recording_cancel);
        }
    }

    private void onShowRecordingView() {
        audioLayout.setVisibility(View.VISIBLE);
        voiceTip.setVisibility(View.VISIBLE);
        // The countdown label stays hidden until the last ten seconds.
        voiceLastTime.setVisibility(View.GONE);
    }

    private void onHideRecordingView() {
        audioLayout.setVisibility(View.GONE);
    }

    /**
     * 语音录制事件回调
     */

    @Override
    public void onRecordReady() {

    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // The finger may already be lifted when the recorder becomes ready. In that case only the
        // flag is set, and no recording UI or timer is started.
        recordStarted = true;
        if (touchHeld) {
            //改变原有语音按钮
            voiceButton.setText(R.string.record_audio_end);
            voiceButton.setBackgroundResource(R.drawable.bg_chat_voice_nor);
            updateRecordingView(false);
            onShowRecordingView();
            // The timer runs on its own thread and stops once the recorder is no longer recording.
            new Thread(recordTimerRunnable).start();
        }
    }

    private Runnable recordTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls every 200 ms while recording and adds 0.2 s each tick. Between 50 and 60 s it
            // shows the remaining whole seconds: at 52.0 s time is 520, 520 % 10 == 0, so the
            // countdown shows 8. Each tick also passes the current max amplitude to the mic view.
            recordSeconds = 0;
            while (recorder != null && recorder.isRecording()) {
                if (recordSeconds <= 60) {
                    try {
                        Thread.sleep(200);
                        recordSeconds += 0.2;
                        // 最后10秒显示倒计时
                        if (recordSeconds < 60 && recordSeconds >= 50) {
                            int time = (int) (recordSeconds * 10);
                            if (time % 10 == 0) {
                                final int count_down = 60 - (time / 10);
                                showCountDown(count_down);
                            }
                        }
                        int value = recorder.getCurrentRecordMaxAmplitude();
                        updateVolume(value);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private void updateVolume(final int value) {
        // Both updates are posted to the UI thread because the timer thread calls them.
        chatHost.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger2.e("MsgSendLayout", "voiceValue:" + value);
                micView.setLevel(value);
            }
        });
    }

    private void showCountDown(final int count) {
        chatHost.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // can_say_time is used as a format string with the remaining seconds filled in.
                String lastTime = String.format(chatHost.activity.getApplicationContext().getString(R.string.can_say_time), count);
                voiceLastTime.setVisibility(View.VISIBLE);
                voiceTip.setVisibility(View.GONE);
                voiceLastTime.setText(lastTime);
            }
        });
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // Builds an audio message from the finished file and its length and hands it to the proxy;
        // the send result is not checked here.
        IMMessage message = MessageBuilder.createAudioMessage(
                chatHost.sessionId,
                chatHost.sessionType,
                audioFile,
                audioLength
        );
        chatHost.proxy.sendMessage(message, "", false);
    }

    // 录音失败时提示
    @Override
    public void onRecordFail() {
        // The toast shows only if the recorder had reported a start for this attempt.
        if (recordStarted) {
            Toast.makeText(chatHost.activity, R.string.recording_error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // At the limit the overlay is hidden and the recorder is told through handleEndRecord to
        // end the recording.
        onHideRecordingView();
        recorder.handleEndRecord(true, maxTime);

    }

    public boolean isRecording() {
        // False before the first press, since the recorder is created lazily.
        return recorder != null && recorder.isRecording();
    }

    /**
     * 显示禁言提示栏
     *
     * @param isProhibited 是否显示
     */
    public void showProhibitBar(boolean isProhibited) {
        // The parameter shadows the field, so this only swaps the normal bar and the prohibit bar
        // and leaves isProhibited unchanged.
        if (isProhibited) {
            bottomBar.setVisibility(View.GONE);
            prohibitBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            prohibitBar.setVisibility(View.GONE);
        }
    }

    /**
     * 禁言
     */
    public void setProhibited(boolean isProhibited) {
        // The stored flag stops onSwitchToKeyboard and showEmoticonButtons from showing those
        // controls again while prohibited.
        this.isProhibited = isProhibited;
        if (isProhibited) {
            setSwitchVoiceVisibility(View.GONE);
            setSendPostVisibility(View.GONE);
        } else {
            setSwitchVoiceVisibility(View.VISIBLE);
            setSendPostVisibility(View.VISIBLE);
        }
    }

    private void setSendPostVisibility(int visibility) {
        sendPostLayout.setVisibility(visibility);
    }

    /**
     * 设置切换语音按钮的可见性
     */
    public void setSwitchVoiceVisibility(int visibility) {
        switchVoiceButton.setVisibility(visibility);
    }
}
