/*
 * Backs a screen that shows one stored photo item, lets the user hold a button to record an AMR
 * voice note for it, play the note back, delete it, edit a text comment, save, or share the photo.
 * A touch on the voice button runs startVoice, which starts the recorder and a background timer
 * thread; releasing it runs stopVoice, which checks the length and posts a result to the
 * main-thread handler that swaps the record button for a voice bar. The recording state and
 * elapsed time sit in static volatile fields read by both threads. Saving writes the file path,
 * the truncated length and the comment into the MultiMedia item.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.decoration.domain.MultiMedia;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.util.AudioRecorder;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.FileUtil;
import com.dortavel.decoration.util.PermissionUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.MessageTipDialog;
import com.dortavel.decoration.widget.MessageTipDialog.OnSelectListener;
import com.dortavel.decoration.widget.VoicePopUpWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 录音界面
 */
@SuppressLint("NewApi")
public class CameraAudioActivity extends BaseActivity implements OnTouchListener {
    /**
     * Recording states kept in RECODE_STATE: not recorded, recording, recorded, and stopped by the
     * time limit. changePlayAudioBtn only tests for RECORD_NO (0), so every other state shows the
     * voice bar.
     */
    private static int RECORD_NO = 0;
    private static int RECORD_ING = 1;
    private static int RECODE_ED = 2;
    private static int RECODE_OUTTIME = 3;
    /**
     * The main thread and the timer thread both read and write this. It is volatile so the timer
     * loop sees a state change made on the main thread and stops. Because it is static, one value
     * is shared by every instance of the activity.
     */
    private static volatile int RECODE_STATE = 0;
    /**
     * Grows by 0.2 every 200 ms on the timer thread. It is read on the main thread for the
     * minimum-length check, the time label and saveRecord.
     */
    private static volatile float recodeTime = 0.0f; // 录音的时间
    /**
     * Last amplitude read from the recorder; it is fed to the popup and reset to 0 whenever the
     * recorder stops.
     */
    private static int voiceValue = 0;
    private static int MAX_TIME = 60; // 最长录制时间，单位秒，0为无时间限制
    /**
     * stopVoice rejects a recording whose elapsed time is below this many seconds. A release after
     * four 0.2 s ticks (about 0.8 s) is rejected.
     */
    private static int MIX_TIME = 1; // 最短录制时间，单位秒
    private Thread recordThread;
    private InputMethodManager mInputMethodManager;
    private Button btn_save;
    private Button btn_share;
    private RelativeLayout rlly_exit_voice_file; // 显示语音条
    private TextView tv_voice_time;
    private ImageView imgv_delete_voice;
    private ImageView imgv_voice_anim;
    private Button btn_voice;
    private AnimationDrawable voice_anim;
    private VoicePopUpWindow voice_pop;
    private AudioRecorder audioRecorder;

    /**
     * Receives VOICE_SUCCESS and VOICE_FAIL from stopVoice. On success it closes the popup and
     * shows the voice bar.
     */
    private Handler handler;

    /**
     * Item being edited. It is loaded by the integer id passed in the intent and is written back
     * through saveObject.
     */
    MultiMedia mediaItem;
    private ImageView imageView;
    /**
     * The three old* fields snapshot the item's comment, audio path and length after initUI runs.
     * The back key compares against them to decide whether anything changed.
     */
    String oldMarkText = "";
    long oldRecordTime = 0;
    private String  oldRecordPath;
    boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloseActivityClass.activityList.add(this);
        setContentView(R.layout.activity_camera_audio);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.audio_layout);
        layout.setOnTouchListener(this);

        Intent intent = getIntent();
        // The extra is keyed by the MultiMedia simple class name and defaults to 0 when missing.
        mediaItem = MultiMedia.mediaFromId(intent.getIntExtra(MultiMedia.class.getSimpleName(), 0));
        // Recording always goes to one fixed file per item. For example, save dir "/d" and pkid 42
        // give "/d/42.amr", so recording again overwrites the same file.
        recordSavePath = String.format("%s/%d.amr", mediaItem.getSaveDir(), mediaItem.pkid);

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initUI();
        oldRecordTime = mediaItem.audio_length;
        oldRecordPath = mediaItem.audio_file;
        // 获取语音文案
        oldMarkText = mediaItem.text_comment;
    }

    /**
     * 初始化界面控件
     */
    private void initUI() {
        // Created on the main thread, so messages are handled there. stopVoice also runs on the
        // main thread, so the result is applied on a later loop pass.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case VOICE_SUCCESS:
                        if (voice_pop.isShow()) {
                            voice_pop.dismiss();
                        }
                        changePlayAudioBtn(RECODE_ED);
                        break;
                    case VOICE_FAIL:
                        break;
                }
            }
        };
        voice_pop = new VoicePopUpWindow(this);
        ViewGroup toolbar = (ViewGroup) findViewById(R.id.nav_toolbar2);
        // The share and save buttons are inflated from shared toolbar layouts. clickListener tells
        // them apart by the ids those layouts give them.
        btn_share = (Button) getLayoutInflater().inflate(R.layout.head_basic_navtools_export_btn, null);
        btn_share.setText("分享");
        toolbar.addView(btn_share);

        ViewGroup toolbar1 = (ViewGroup) findViewById(R.id.nav_toolbar);
        btn_save = (Button) getLayoutInflater().inflate(R.layout.head_basic_navtools_basic_button, null);
        btn_save.setText("保存");
        toolbar1.addView(btn_save);

        rlly_exit_voice_file = (RelativeLayout) findViewById(R.id.rlly_exit_voice_file);
        btn_voice = (Button) findViewById(R.id.btn_voice);
        tv_voice_time = (TextView) findViewById(R.id.tv_voice_time);
        imgv_delete_voice = (ImageView) findViewById(R.id.imgv_delete_voice);
        imgv_voice_anim = (ImageView) findViewById(R.id.imgv_voice_anim);
        // The background is set to the animation drawable first so getBackground can be cast to
        // AnimationDrawable, which playback starts and stops.
        imgv_voice_anim.setBackgroundResource(R.drawable.voice_anim_play);
        voice_anim = (AnimationDrawable) imgv_voice_anim.getBackground();

        btn_voice.setOnTouchListener(touchListener);
        imgv_delete_voice.setOnClickListener(clickListener);
        rlly_exit_voice_file.setOnClickListener(clickListener);
        btn_save.setOnClickListener(clickListener);
        btn_share.setOnClickListener(clickListener);

        imageView = (ImageView)findViewById(R.id.audio_pic);
        imageView.setScaleType(ScaleType.CENTER_CROP);

        // The photo view gets a height equal to the screen width, and CENTER_CROP fills the
        // square. A 1080 px wide screen gives a 1080 × 1080 area.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        imageView.getLayoutParams().height = screenWidth;

        Bitmap bitmap = BitmapFactory.decodeFile(mediaItem.photo_file, null);
        imageView.setImageBitmap(bitmap);

        // An item with no stored audio shows the record button. Otherwise recodeTime is primed
        // with the stored length so the label shows it and saveRecord keeps it unless a new
        // recording replaces it.
        if (mediaItem.audio_length == 0 && mediaItem.audio_file.equals("")) {
            changePlayAudioBtn(RECORD_NO);
        } else {
            recodeTime = (float)mediaItem.audio_length;
            tv_voice_time.setText((int) recodeTime + "”");
            changePlayAudioBtn(RECODE_ED);
        }

        if (mediaItem.text_comment.length() > 0){
            TextView commentTextView = (TextView) findViewById(R.id.record_edit_content);
            commentTextView.setText(mediaItem.text_comment);
        }
    }

    private MediaPlayer mediaPlayer = null;
    /**
     * Set to true by startVoice. stopVoice keeps the recording when it is true and deletes the
     * file as cancelled when it is false.
     */
    private boolean isSendRecord = false;
    private final int VOICE_SUCCESS = 1;
    private final int VOICE_FAIL = 2;
    private String recordSavePath = null;

    /**
     * Timer loop run on recordThread while RECODE_STATE stays RECORD_ING. Each 200 ms tick adds to
     * recodeTime and pushes the time and amplitude to the popup. At MAX_TIME it hands over to
     * imgHandle to stop the recorder.
     */
    private Runnable ImgThread = new Runnable() {

        // Built while the activity is constructed on the main thread, so the recorder is stopped
        // there and not on the timer thread.
        Handler imgHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:

                        // The state is checked again here because the user may have released the
                        // button after the message was sent. Switching to RECODE_OUTTIME tells
                        // stopVoice the recorder is already stopped.
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_OUTTIME;
                            try {
                                audioRecorder.stop();
                                voiceValue = 0;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (recodeTime < MIX_TIME) {
                                UIHelper.makeText(CameraAudioActivity.this, "录音时间太短！");

                                RECODE_STATE = RECORD_NO;
                            } else {
                                if (isSendRecord) {
                                    UIHelper.makeText(CameraAudioActivity.this, "语音最长不能超过1分钟,松开保存！");
                                } else {
                                    UIHelper.makeText(CameraAudioActivity.this, "语音最长不能超过1分钟！");
                                }
                            }
                        }
                        break;
                }
            }
        };

        @Override
        public void run() {
            // Each recording starts counting from zero. This also replaces a stored length that
            // initUI may have put in recodeTime.
            recodeTime = 0.0f;
            while (RECODE_STATE == RECORD_ING) {
                // Once 60 s is reached this branch does not sleep. It keeps sending message 0
                // until the handler moves the state off RECORD_ING, which ends the loop.
                if (recodeTime >= MAX_TIME && MAX_TIME != 0) {

                    imgHandle.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(200);
                        recodeTime += 0.2;
                        // The state is checked again after the sleep, so a stop during the sleep
                        // does not read amplitude from a stopped recorder.
                        if (RECODE_STATE == RECORD_ING) {
                            voiceValue = audioRecorder.getAmplitude();
                            voice_pop.setTime((int) recodeTime);
                            voice_pop.setVoice(voiceValue);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    };

    /**
     * True once a recording has been accepted. From then on the voice button plays audio instead
     * of recording, until deleteAlber clears it.
     */
    private boolean isHaveRecord = false;
    /**
     * Content of the accepted recording as returned by FileUtil.FileToString. An empty result
     * counts as a failed recording.
     */
    private String voice_string = "";

    /**
     * touch语音按钮
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent Event) {
            // Returning true for every action keeps this button as the gesture's target, so it
            // receives the ACTION_UP that ends the recording.
            switch (Event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isHaveRecord) {
                        // Recording starts only if the record-audio permission check passes.
                        // Otherwise only a toast is shown.
                        if (PermissionUtil.getIsHasRECORD_AUDIO(CameraAudioActivity.this, "com.dortavel.decoration")) {
                            voice_pop.initUI();
                            voice_pop.showAsDropDown(v);
                            startVoice();
                        } else {
                            UIHelper.makeText(CameraAudioActivity.this, "没有权限");
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isHaveRecord) {

                        if (voice_pop.isShow()) {
                            voice_pop.dismiss();
                        }
                        stopVoice();
                    } else {
                        // After a recording exists, a release toggles playback: it pauses a
                        // playing player, or else restarts playback from the beginning through
                        // VoicePlay.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            voice_anim.stop();
                        } else {
                            VoicePlay();
                        }
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    /**
     * The guard stops a second recorder from starting while one is running. The state is set
     * before start so the timer loop condition already holds. If start throws, the state is set
     * back and no thread is started.
     */
    void startVoice() {
        if (!isHaveRecord && RECODE_STATE != RECORD_ING) {
            isSendRecord = true;

            audioRecorder = new AudioRecorder(recordSavePath);
            RECODE_STATE = RECORD_ING;
            try {
                audioRecorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("ts", e.toString());
                RECODE_STATE = RECORD_NO;
                UIHelper.makeText(CameraAudioActivity.this, "语音录制失败！");
                return;
            }
            recordThread = new Thread(ImgThread);
            recordThread.start();
        }
    }

    /**
     * Finishes a recording in one of two ways. From RECORD_ING it stops the recorder and enforces
     * MIX_TIME. From RECODE_OUTTIME the recorder is already stopped, so only the file is checked.
     */
    void stopVoice() {
        if (!isHaveRecord) {
            if (RECODE_STATE == RECORD_ING) {

                RECODE_STATE = RECODE_ED;

                try {
                    if (audioRecorder != null) {
                        audioRecorder.stop();
                        voiceValue = 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A short recording returns to RECORD_NO, so the button stays in record mode. The
                // file is left on disk and is overwritten by the next recording.
                if (recodeTime < MIX_TIME) {
                    UIHelper.makeText(CameraAudioActivity.this, "录音时间太短！");
                    handler.sendEmptyMessage(VOICE_FAIL);
                    RECODE_STATE = RECORD_NO;
                } else {
                    if (isSendRecord) {
                        // The recording is accepted only if the file reads back as non-empty. On
                        // acceptance isHaveRecord is set and VOICE_SUCCESS switches the view to
                        // the voice bar.
                        String amrString = FileUtil.FileToString(audioRecorder.getRecordPath());
                        if (amrString == null || amrString.length() == 0) {
                            UIHelper.makeText(CameraAudioActivity.this, "语音录制失败！");
                            handler.sendEmptyMessage(VOICE_FAIL);
                        } else {
                            isHaveRecord = true;
                            voice_string = amrString;
                            handler.sendEmptyMessage(VOICE_SUCCESS);
                        }

                    } else {
                        UIHelper.makeText(CameraAudioActivity.this, "取消语音！");
                        FileUtil.deleteFile(audioRecorder.getRecordPath());
                        handler.sendEmptyMessage(VOICE_FAIL);
                    }
                }
            } else if (RECODE_STATE == RECODE_OUTTIME) {
                // Reaching here means imgHandle stopped the recorder at the time limit and the
                // user has now released the button.
                RECODE_STATE = RECODE_ED;
                if (isSendRecord) {
                    String amrString = FileUtil.FileToString(audioRecorder.getRecordPath());
                    if (amrString == null || amrString.length() == 0) {
                        UIHelper.makeText(CameraAudioActivity.this, "语音录制失败！");
                        handler.sendEmptyMessage(VOICE_FAIL);
                    } else {
                        isHaveRecord = true;
                        voice_string = amrString;
                        handler.sendEmptyMessage(VOICE_SUCCESS);
                    }
                } else {
                    UIHelper.makeText(CameraAudioActivity.this, "取消语音！");
                    FileUtil.deleteFile(audioRecorder.getRecordPath());
                    handler.sendEmptyMessage(VOICE_FAIL);
                }
            }
        }
    }

    /**
     * Always plays recordSavePath, the item's fixed recording file. Any earlier player is paused
     * and released first, so only one player exists at a time.
     */
    void VoicePlay() {
        String path = recordSavePath;

        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Routes playback through communication mode with the speakerphone on.
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);// 设置为通话模式
        am.setMicrophoneMute(false);// 取消麦克风静音
        am.setSpeakerphoneOn(true);// 打开扬声器播放音频
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            voice_anim.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        voice_anim.start();
        mediaPlayer = new MediaPlayer();
        try {
            File file = new File(path);

            if (file != null) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    // The stream can be closed right after setDataSource, because MediaPlayer
                    // keeps its own use of the descriptor.
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                // prepare is synchronous, so start can follow it at once. The completion listener
                // stops the animation and resets its frame.
                mediaPlayer.prepare();
                mediaPlayer.start();

                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        am.setMicrophoneMute(false);
                        am.setSpeakerphoneOn(true);
                        voice_anim.stop();
                        imgv_voice_anim.setBackgroundResource(R.drawable.voice_anim_play);

                    }
                });
            }

        } catch (Exception e) {
            // Any failure in opening, preparing or starting stops the animation and shows a toast;
            // the new player is kept in mediaPlayer.
            e.printStackTrace();
            voice_anim.stop();
            imgv_voice_anim.setBackgroundResource(R.drawable.voice_anim_play);
            UIHelper.makeText(CameraAudioActivity.this, "语音播放失败！");
        }

    }

    /**
     * Hides the soft keyboard when the background layout is touched. Returning false leaves the
     * event to normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }

    /**
     * 监听对用户的操作事件
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rlly_exit_voice_file:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        voice_anim.stop();
                        imgv_voice_anim.setBackgroundResource(R.drawable.voice_anim_play);
                    } else {
                        VoicePlay();
                    }
                    break;
                case R.id.imgv_delete_voice:
                    deleteAlber();
                    // Playback is stopped as soon as the delete dialog opens, before the user
                    // answers it.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        voice_anim.stop();
                    }
                    break;
                // Saves the recording and comment, then closes the screen.
                case R.id.navtools_rightbutton:
                    saveRecord();
                    finish();
                    break;

                case R.id.head_basic_navtools_export_btn:
                    Bitmap bmp = null;
                    BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
                    if (bmpDrawable != null) {
                        bmp = bmpDrawable.getBitmap();
                    }
                    // Sharing goes ahead only when the photo view currently holds a bitmap. The
                    // photo path and that bitmap go to the share dialog.
                    if (bmp != null) {
                        String titleString = "装修宝典-随手拍";
                        UIHelper.actionShareDialog(CameraAudioActivity.this, titleString, null, null, null,
                                mediaItem.photo_file, bmp, true);


                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TextView commentTextView = (TextView) findViewById(R.id.record_edit_content);
            mediaItem.text_comment = commentTextView.getText().toString();
            // Comment text, audio path and audio length are compared with the values when the
            // screen opened, and a new recording not yet saved counts as a change too. Any
            // difference brings up the confirm dialog instead of leaving directly.
            if (oldMarkText.equals(mediaItem.text_comment)
                    && (oldRecordPath.equals(mediaItem.audio_file))
                    && (oldRecordTime == mediaItem.audio_length) && !isHaveRecord) {
                isModify = false;
            } else {
                isModify = true;
            }
            // With changes pending, confirming restores only the in-memory comment and closes
            // without saving. The recording file and audio fields are left as they are. Neither
            // branch calls super, so the default back handling does not run.
            if (isModify) {
                final MessageTipDialog deleteDialog = new MessageTipDialog(CameraAudioActivity.this,
                        R.style.notitle_dialog, "提示", "是否放弃当前内容？", "取消", "确定");
                deleteDialog.setOnSelectListener(new OnSelectListener() {

                    @Override
                    public void ClickBtnRight() {
                        mediaItem.text_comment = oldMarkText;
                        finish();
                    }

                    @Override
                    public void ClickBtnLeft() {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                return false;
            } else {
                finish();
            }

            return false;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1000 shows the group list after a successful login started by
                // shareToGroupCheckUserLogin. Request 1001 re-checks login first.
                case 1000:
                    UIHelper.showShareGroup(this);
                    break;
                case 1001:
                    shareToGroupCheckUserLogin();
                    break;
                case 1002:
                {
                    try {

                        // Request 1002 wraps just this item's photo path in a one-element import
                        // list on the application. It opens the new-chat screen only if the
                        // application has a current group.
                        MultiMedia item = new MultiMedia();
                        item.photo_file = mediaItem.photo_file;
                        ArrayList<MultiMedia> mImportMultiMediaList = new ArrayList<MultiMedia>();
                        mImportMultiMediaList.add(item);
                        mDecorationApplication.setmImportMultiMediaList(mImportMultiMediaList);
                        if ( mDecorationApplication.getmGroupEntity() != null) {
                            UIHelper.actionJump2GroupNewChat(this, mDecorationApplication.getmGroupEntity().groupId,
                                    mDecorationApplication.getmGroupEntity().title, 0);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the group list directly when logged in. Otherwise it starts login with request code
     * 1000, whose result shows the list.
     */
    private void shareToGroupCheckUserLogin() {
        boolean isLogin = LoginFetcher.isLogin(); // 判断用户是否登陆
        if (isLogin) {
            UIHelper.showShareGroup(this); // 显示群组列表
        } else {
            UIHelper.actionEnterLogin(this, 1000);

        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped if it is still running when the screen is destroyed, and the player
        // is released.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            voice_anim.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Setting RECORD_NO ends the timer loop and leaves the static state reset for the next
        // instance.
        if (RECODE_STATE == RECORD_ING && audioRecorder != null) {
            RECODE_STATE = RECORD_NO;
            try {
                audioRecorder.stop();
                voiceValue = 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * A recording file on disk becomes the item's audio, with the length truncated to whole
     * seconds (7.6 s is stored as 7). recodeTime is then reset. The comment is always taken from
     * the text box, and the item is persisted.
     */
    private void saveRecord() {

        File file = new File(recordSavePath);
        if (file.exists() && recodeTime >= 0) {
            mediaItem.audio_file = file.getAbsolutePath();
            mediaItem.audio_length = (long) recodeTime;
            recodeTime = 0.0f;
        } else {
            file.delete();
        }
        TextView commentTextView = (TextView) findViewById(R.id.record_edit_content);
        mediaItem.text_comment = commentTextView.getText().toString();
        mediaItem.saveObject();

    }
    /**
     * Persists only the comment text and leaves the audio fields untouched.
     */
    public void saveModify() {
        TextView commentTextView = (TextView) findViewById(R.id.record_edit_content);
        mediaItem.text_comment = commentTextView.getText().toString();
        mediaItem.saveObject();

    }

    /**
     * The dialog puts "确定" on the left, so ClickBtnLeft is the confirm action and the right button
     * only dismisses.
     */
    private void deleteAlber() {
        final MessageTipDialog deleteDialog = new MessageTipDialog(CameraAudioActivity.this, R.style.notitle_dialog,
                "提示", "确定要放弃当前录音？", "确定", "取消");
        deleteDialog.setOnSelectListener(new OnSelectListener() {

            @Override
            public void ClickBtnRight() {
                deleteDialog.dismiss();
            }

            @Override
            public void ClickBtnLeft() {
                File file = new File(recordSavePath);
                if (file.exists()) {
                    file.delete();
                }
                isModify = true;
                // 清空录音数据
                voice_string = "";
                isHaveRecord = false;
                mediaItem.audio_file = "";
                mediaItem.audio_length = 0;
                recodeTime = 0.0f;
                // The delete is persisted at once, so it stays even if the user then backs out
                // without saving. isModify is set for the same reason.
                mediaItem.saveObject();
                changePlayAudioBtn(RECORD_NO);
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();

    }

    /**
     * 改变播放语音按钮的显示
     *
     * @param showID 0 显示录音按钮，其它值显示语音条
     */
    private void changePlayAudioBtn(int showID) {
        // Only 0 (RECORD_NO) shows the record button. Any other value shows the voice bar and
        // delete icon, with the label taken from the truncated recodeTime, so 12.8 shows as "12”".
        if (showID == 0) {
            rlly_exit_voice_file.setVisibility(View.GONE);
            btn_voice.setVisibility(View.VISIBLE);
            imgv_delete_voice.setVisibility(View.GONE);
        } else {
            rlly_exit_voice_file.setVisibility(View.VISIBLE);
            imgv_delete_voice.setVisibility(View.VISIBLE);
            btn_voice.setVisibility(View.GONE);
            tv_voice_time.setText((int) recodeTime + "”");
        }
    }
}
