/*
 * Records a voice note for a MultiMedia item while the record button is held, plays it back, and
 * stores the file path, the length in seconds and a text comment on the item. Recording and
 * playback share one Timer, TimerTask and Message slot. Ticks sent with what 1 count mlCount up
 * for the recording clock, ticks with what -1 count playCount down for playback, and the
 * main-thread handler formats both as hh:mm:ss. Playback starts only when the file at
 * recordSavePath exists. The save button persists the changes and leaves, while the back key
 * compares the item with values taken in onCreate and asks before discarding.
 */
package com.dortavel.decoration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.decoration.domain.MultiMedia;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioActivity extends BaseActivity implements View.OnTouchListener {
	private ImageButton recordBtn;
	private ImageView imageView;
	private TextView tvTime;
	private TextView playTime;
	private LinearLayout recordMarkLayout;
	private InputMethodManager mInputMethodManager;
	MediaRecorder mediaRecorder;
	/**
	 * True only while a recorder started by startRecord is running; stopRecording calls stop only
	 * in that case.
	 */
	boolean isRecording = false;
	/**
	 * These snapshots of the item, taken in onCreate, are what onKeyDown compares against to
	 * detect edits.
	 */
	String oldMarkText = "";
	MultiMedia mediaItem;
	long oldRecordTime = 0;
	/**
	 * Set by any record press or deletion, so the back key asks before leaving even when the
	 * values happen to match again.
	 */
	boolean isModify = false;
	/**
	 * Seconds of playback left, loaded from mlCount when play is pressed.
	 */
	private long playCount;
	private String oldRecordPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.dortavel.decoration.R.layout.activity_audio);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.audio_layout);
		layout.setOnTouchListener(this);

		Intent intent = getIntent();

		mediaItem = MultiMedia.mediaFromId(intent.getIntExtra(MultiMedia.class
				.getSimpleName(), 0));
		path = intent.getStringExtra("picpath");//path of the pic which need to show on
		// Each item has one fixed file, e.g. pkid 7 gives "<saveDir>/7.amr", so every new
		// recording replaces the previous one.
		recordSavePath = String.format("%s/%d.amr", mediaItem.getSaveDir(),
				mediaItem.pkid);

		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		init();

		oldRecordTime = mediaItem.audio_length;
		oldRecordPath = mediaItem.audio_file;
		oldMarkText = mediaItem.text_comment;

		// Created on the main thread, so messages sent from the Timer thread are handled there and
		// can update the views.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mlCount++;

					// Each tick adds one second; e.g. mlCount 3725 gives 1 hour, 62 % 60 = 2
					// minutes and 5 seconds, shown as "01:02:05". Hours are not wrapped.
					int recordTotal = (int) mlCount;
					int recordLastDigit = (int) (mlCount % 10);
					int recordMinutes = (recordTotal / 60) % 60;
					int recordSeconds = recordTotal % 60;
					int recordHours = 0;
					if (recordTotal >= 3600) {
						recordHours = recordTotal / 3600;
					}
					try {
						tvTime.setText(String.format("%1$02d:%2$02d:%3$02d",
								recordHours, recordMinutes, recordSeconds));
					} catch (Exception e) {
						// Fallback text used only if formatting throws.
						tvTime.setText(recordMinutes + ":" + recordSeconds + ":" + recordLastDigit);
						e.printStackTrace();
						Log.e("MyTimer onCreate", "Format string error.");
					}
					break;

				// Playback tick: counts playCount down from the recorded length and stops the
				// player when it reaches 0.
				case -1:
					if (playCount <= 0) {
						stopPlayer();

						playCount = 0;
						break;
					}

					 // e.g. playCount 3 shows 00:00:02, 00:00:01 and 00:00:00, and the fourth tick
					 // stops the player.
					 playCount--;

					int playTotal = (int) playCount;
					int playLastDigit = (int) (playCount % 10);
					int playMinutes = (playTotal / 60) % 60;
					int playSeconds = playTotal % 60;
					int playHours = 0;
					if (playTotal >= 3600) {
						playHours = playTotal / 3600;
					}
					try {
						playTime.setText(String.format("%1$02d:%2$02d:%3$02d",
								playHours, playMinutes, playSeconds));
					} catch (Exception e) {
						playTime.setText(playMinutes + ":" + playSeconds + ":" + playLastDigit);
						e.printStackTrace();
						Log.e("MyTimer onCreate", "Format string error.");
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		// startRecord releases this instance and builds a fresh one for each take.
		mediaRecorder = new MediaRecorder();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Tapping the background hides the keyboard; returning false lets the touch continue to
		// other handlers.
		mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return false;
	}

	private void init() {
		imageView = (ImageView) findViewById(R.id.audio_pic);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;

		// The picture is made square at the screen width and cropped to fill it.
		imageView.getLayoutParams().height = screenWidth;
		

		// decodeFile returns null when the file cannot be decoded, which leaves the image empty.
		Bitmap bitmap = BitmapFactory.decodeFile(mediaItem.photo_file,null);
		imageView.setImageBitmap(bitmap);
		recordMarkLayout = (LinearLayout) findViewById(R.id.record_mark);

		// Hidden until there is a recording to play.
		findViewById(R.id.play_tool).setVisibility(View.GONE);

		recordBtn = (ImageButton) findViewById(R.id.recordBtn);
		recordBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing starts a take and releasing stops it; returning false lets the button
				// keep its normal press handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					recordMarkLayout.setVisibility(View.VISIBLE);
					isModify = true;
					startRecord();
					// startRecord nulls the recorder when it fails, so this records whether
					// recording actually began.
					isRecording = mediaRecorder != null;

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					recordMarkLayout.setVisibility(View.GONE);

					stopRecording();
				}
				return false;
			}
		});
		tvTime = (TextView) this.findViewById(R.id.record_timer);
		playTime = (TextView) this.findViewById(R.id.paly_time);
		
		// The item counts as having audio unless its length is 0 and its file path is empty.
		// Otherwise the saved length goes back into mlCount, so playback and saving use it.
		if (mediaItem.audio_length == 0 && mediaItem.audio_file.equals(""))
		{
			recordMarkLayout.setVisibility(View.GONE);
		}
		else
		{
			mlCount = mediaItem.audio_length;
			recordMarkLayout.setVisibility(View.VISIBLE);
			tvTime.setText(mediaItem.timeString());

			findViewById(R.id.play_tool).setVisibility(View.VISIBLE);
			TextView playtime = (TextView) findViewById(R.id.paly_time);
			playtime.setText(tvTime.getText());
		}

		if (mediaItem.text_comment.length() > 0) {
			TextView commentTextView = (TextView) findViewById(R.id.record_edit_content);
			commentTextView.setText(mediaItem.text_comment);
			
			// The recording_pic view is shown only when a comment exists.
			findViewById(R.id.recording_pic).setVisibility(View.VISIBLE);
		}
		
		ViewGroup toolbar = (ViewGroup) findViewById(R.id.nav_toolbar);
		
		TextView rightBtn = (TextView)getLayoutInflater()
				.inflate(R.layout.navtools_basic_button, null);
		rightBtn.setText("保存");
		toolbar.addView(rightBtn);
	}

	/**
	 * Elapsed recording seconds, counted by the what 1 ticks.
	 */
	private long mlCount = 0;
	/**
	 * Tick delay and period in milliseconds, so each tick is one second.
	 */
	private long mlTimerUnit = 1000;
	/**
	 * Shared by recording and playback; a non-null timer or task prevents another from starting.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	private Handler handler = null;
	private String path = "";
	/**
	 * The last message sent; the first tick creates one with new, and later ticks take one from
	 * Message.obtain.
	 */
	private Message msg = null;

	private void startTimerTask() {
		// Does nothing while a timer exists; otherwise it resets the clock to zero and schedules
		// the first tick one second later.
		if (timer == null) {
			tvTime.setText("00:00:00");
			mlCount = 0;
			if (task == null) {
				task = new TimerTask() {
					public void run() {
						if (msg == null) {
							msg = new Message();
						} else {
							msg = Message.obtain();
						}

						msg.what = 1;
						handler.sendMessage(msg);
					}
				};
			}
			// A daemon Timer thread does not keep the process alive.
			timer = new Timer(true);
			timer.schedule(task, mlTimerUnit, mlTimerUnit);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The comment is copied into the item before comparing, so text that was typed but not
		// saved also counts as a change.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			TextView commentTextView = (TextView) this
					.findViewById(R.id.record_edit_content);
			mediaItem.text_comment = commentTextView.getText().toString();
			if (!oldMarkText.equals(mediaItem.text_comment)
					|| !oldRecordPath.equals(mediaItem.audio_file)
					|| oldRecordTime != mediaItem.audio_length) {
				isModify = true;
			}
			if (isModify) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("是否放弃当前内容？");

				builder.setTitle("提示");
				builder.setIcon(com.dortavel.decoration.R.drawable.ic_launcher);
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Puts the original comment back on the item and leaves without
								// saving.
								mediaItem.text_comment = oldMarkText;
								finish();
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			} else {
				finish();
			}
			// Back is consumed here without calling super, so the activity closes only through the
			// finish calls above.
			return false;

		}
		return super.onKeyDown(keyCode, event);
	}

	private String recordSavePath = null;

	/**
	 * Cancels the shared task and timer and drops pending ticks with the last used what. If no
	 * tick has run yet, msg is null, and the exception is caught after the timer has already been
	 * cancelled.
	 */
	private void stopTimerTask() {
		try {
			task.cancel();
			task = null;
			timer.cancel();
			timer.purge();
			timer = null;
			handler.removeMessages(msg.what);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The setup follows the MediaRecorder order: source, output format, encoder and output file,
	 * then prepare and start. Any exception releases and nulls the recorder.
	 */
	private void startRecord() {

		try {
			File file = new File(recordSavePath);
			if (file.exists()) {
				file.delete();
			}
			if (mediaRecorder != null) {
				mediaRecorder.release();
			}
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			mediaRecorder.setOutputFile(file.getAbsolutePath());

			mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					mediaRecorder.stop();
					mediaRecorder.release();
					isRecording = false;
				}
			});
			recordMarkLayout.setVisibility(View.VISIBLE);

			// The clock starts at the press, so its first tick falls one second later.
			startTimerTask();// 开启计时器

			mediaRecorder.prepare();
			mediaRecorder.start();

		} catch (Exception e) {
			e.printStackTrace();
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
	}

	private void stopRecording() {
		stopTimerTask();// 计时器停止

		if (isRecording) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		isRecording = false;

		 // A press shorter than one tick leaves mlCount at 0, so the play tools are not shown for
		 // it.
		 if (mlCount >0)
		 {
			 findViewById(R.id.play_tool).setVisibility(View.VISIBLE);
				TextView playtime = (TextView) findViewById(R.id.paly_time);
				playtime.setText(tvTime.getText());
		 }
	}

	MediaPlayer mPlayer;

	@Override
	protected void onDestroy() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deldect_audio_btn:
			deleteAlber();
			break;
			
		case R.id.paly_btn:
			// Playback counts down from the recorded length.
			playCount = mlCount;
			recordMarkLayout.setVisibility(View.VISIBLE);
			recordMarkLayout.setVisibility(View.GONE);
			startPlay();
			break;
		case R.id.navtools_rightbutton:			
			// Stores the take and the comment on the item, then leaves.
			saveRecord();

			AudioActivity.this.finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void saveRecord() {
		File file = new File(recordSavePath);

		// When the file exists, its path and length are stored and mlCount is reset; a missing
		// file leaves the item's audio fields as they were.
		if (file.exists() && mlCount >= 0) {
			mediaItem.audio_file = file.getAbsolutePath();
			mediaItem.audio_length = mlCount;
			mlCount = 0;
		} else {
			file.delete();
		}
		TextView commentTextView = (TextView) this
				.findViewById(R.id.record_edit_content);
		mediaItem.text_comment = commentTextView.getText().toString();

		mediaItem.saveObject();
	}

	public void playRecorder(String audioPath) {
		// An existing player is stopped and reset to idle so a new data source can be set; the
		// first play creates it.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.reset();
		} else {
			mPlayer = new MediaPlayer();
		}
		try {

			mPlayer.setDataSource(audioPath);

			mPlayer.prepare();
			mPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void startPlay() {
		try {

			File fileRc = new File(recordSavePath);
			// If no recording file exists, nothing plays and no countdown starts.
			if (fileRc.exists()) {
				startPlayTimerTask();
				playRecorder(recordSavePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startPlayTimerTask() // 开启定时器
	{
		// Runs only when no task exists, so it cannot start while the recording clock or an
		// earlier countdown is active.
		if (task == null) {
			task = new TimerTask() {
				public void run() {
					if (msg == null) {
						msg = new Message();
					} else {
						msg = Message.obtain();
					}

					msg.what = -1;
					handler.sendMessage(msg);
				}
			};

			timer = new Timer(true);
			timer.schedule(task, mlTimerUnit, mlTimerUnit);
		}
	}

	private void stopPlayer() {
		stopTimerTask();

		TextView playtime = (TextView) findViewById(R.id.paly_time);
		// Resets the play label to the recorded length shown on the recording clock.
		playtime.setText(tvTime.getText());

		if (mPlayer != null) {
			// The player is only stopped here; onDestroy releases it.
			mPlayer.stop();
		}
	}

	/**
	 * Saves the comment alone and leaves the audio fields untouched.
	 */
	public void saveModify() {
		TextView commentTextView = (TextView) this
				.findViewById(R.id.record_edit_content);
		mediaItem.text_comment = commentTextView.getText().toString();

		mediaItem.saveObject();
	}

	/**
	 * On confirm, stops playback, deletes the file, clears the audio fields and saves the item at
	 * once, then hides the play tools and the recording clock; cancel only closes the dialog.
	 */
	private void deleteAlber() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否放弃当前录音？");
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						stopPlayer();

						// 删除文件
						File file = new File(recordSavePath);
						if (file.exists()) {
							file.delete();
						}

						isModify = true;
						mediaItem.audio_file = null;
						mediaItem.audio_length = 0;
						mlCount = 0;
						
						mediaItem.saveObject();
						
						findViewById(R.id.play_tool).setVisibility(View.GONE);
						
						recordMarkLayout.setVisibility(View.GONE);;
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();

	}
}
