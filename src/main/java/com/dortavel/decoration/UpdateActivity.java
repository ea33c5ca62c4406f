/*
 * Shows release notes passed in through the launching intent and, when the update button is
 * tapped, downloads the package from the given URL on a background thread into a "download" folder
 * under the external storage path. The worker reports through sendMsg, which posts codes to
 * downHandler: -1 shows an error toast, 0 reveals the progress text, 1 updates the percentage, and
 * 2 launches the installer through openFile. downFile, fileSize and downLoadFileSize are written
 * by the worker thread and read by the handler. When the "mustupdate" extra is true, the cancel
 * button, BACK and HOME each exit the whole client through CloseActivityClass.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.FileUtil;
import com.dortavel.decoration.util.StringUtil;
import com.dortavel.decoration.util.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateActivity extends BaseActivity {

	private Button btn_update_action;
	private Button btn_cancle_action;
	/**
	 * Content length reported by the server, set on the worker thread and used as the denominator
	 * of the progress percentage.
	 */
	private int fileSize;
	/**
	 * Running count of bytes written, reset to 0 before each read loop and read by the handler for
	 * the progress text.
	 */
	private int downLoadFileSize;
	private TextView tv_update_content;
	private TextView tv_prograssbar;
	private Thread thread;
	private String releaseNotes;
	private String trackViewUrl;
	/**
	 * Read from the "mustupdate" extra; when true the cancel button reads "退出" and cancel, BACK
	 * and HOME all exit the client.
	 */
	private boolean mustUpdate;
	/**
	 * Assigned on the worker thread before connecting, then read by handler case 2 to hand the
	 * finished file to the installer.
	 */
	private File downFile;

	@SuppressLint("HandlerLeak")
	private Handler downHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 过滤多余事件
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// Error: shows the text carried in msg.obj, or the download_failure string when
				// none was sent, as happens when an exception has a null message.
				case -1: {
					String error = msg.obj != null ? msg.obj.toString() : getText(R.string.download_failure).toString();
					UIHelper.makeText(UpdateActivity.this, error);
					break;
				}
				// No break here, so code 0 falls through to case 1: the progress text is made
				// visible and then gets its first percentage.
				case 0:
					tv_prograssbar.setVisibility(View.VISIBLE);
				case 1:
					// Integer percent, e.g. 1048576 of 4194304 bytes gives 104857600 / 4194304 =
					// 25; the next line caps it at 100 if more bytes arrive than the reported
					// length.
					int result = (downLoadFileSize * 100) / fileSize;
					tv_prograssbar.setText("正在下载安装包..." + (result > 100 ? 100 : result) + "%");
					break;
				case 2:
					openFile(downFile);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Starts a new worker thread that saves httpUrl to download/dongdong.apk; the click listener
	 * calls this only when no earlier download thread is alive.
	 */
	private void downLoadFile(final String httpUrl) {
		thread = new Thread() {
			@Override
			public void run() {
				String ALBUM_PATH = FileUtil.getExternalStoragePath();
				if (ALBUM_PATH != null) {
					ALBUM_PATH = ALBUM_PATH + "/download";
					FileUtil.isExistsDirFile(ALBUM_PATH);
					String fileName = "dongdong.apk";
					downFile = new File(ALBUM_PATH + "/" + fileName);
					HttpURLConnection conn = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						URL url = new URL(httpUrl);
						conn = (HttpURLConnection) url.openConnection();
						is = conn.getInputStream();
						fos = new FileOutputStream(downFile);
						int numread;
						byte buf[] = new byte[4096];
						conn.connect();
						fileSize = conn.getContentLength();
						// ok gates the final install message: a content length below 1 posts an
						// error and keeps code 2 from being sent.
						boolean ok = fileSize >= 1 && is != null;
						if (ok) {
							sendMsg(0, "");
						} else {
							sendMsg(-1, "下载链接无效");
						}
						downLoadFileSize = 0;
						double current = 0;
						// A status below 400 counts as success; otherwise ok is cleared so the
						// installer is not launched.
						if (conn.getResponseCode() < 400) {
							while (current <= 100) {
								if (is == null) {
									break;
								}
								numread = is.read(buf);
								// read returns -1 at end of stream, which ends the copy.
								if (numread <= 0) {
									break;
								} else {
									fos.write(buf, 0, numread);
									downLoadFileSize = downLoadFileSize + numread;
									// The handler reads the downLoadFileSize field for its text,
									// not this payload.
									sendMsg(1, downLoadFileSize);
								}
							}
						} else {
							ok = false;
							sendMsg(-1, getText(R.string.download_failure).toString());
						}
						// Streams are closed before code 2 is posted so the installer gets the
						// complete file.
						conn.disconnect();
						fos.close();
						is.close();
						if (ok) {
							sendMsg(2, null);
						}
					} catch (Exception e) {
						// Any exception, such as a malformed URL or an I/O error, is posted as
						// code -1 with its message.
						sendMsg(-1, e.getMessage());
					} finally {
						// Each close is guarded on its own so a failure in one still lets the
						// others run, on both the normal and the exception path.
						try {
							if (fos != null) {
								fos.close();
							}
						} catch (IOException ignored) {
						}
						try {
							if (is != null) {
								is.close();
							}
						} catch (IOException ignored) {
						}
						if (conn != null) {
							conn.disconnect();
						}
					}
				} else {
					sendMsg(-1, getText(R.string.nosdcard_error));
				}
			}
		};
		thread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		initUI();
	}

	private void initUI() {
		tv_update_content = (TextView) findViewById(R.id.tv_update_content);
		tv_prograssbar = (TextView) findViewById(R.id.tv_prograssbar);
		if (getIntent() != null) {
			Intent intent = getIntent();
			releaseNotes = intent.getStringExtra("releaseNotes");
			trackViewUrl = intent.getStringExtra("trackViewUrl");
			mustUpdate = intent.getBooleanExtra("mustupdate", false); // 是否强制更新 TRUE: 强
																		// FALSE: 不强制
			tv_update_content.setText("更新提示：\n" + releaseNotes);
		}

		btn_update_action = (Button) findViewById(R.id.btn_update_action);
		btn_update_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL must be non-empty and no download may be running, so repeated taps do
				// not start parallel downloads.
				if (trackViewUrl instanceof String && !StringUtil.isEmpty(trackViewUrl)
						&& (thread == null || !thread.isAlive())) {
					downLoadFile(trackViewUrl);
				}
			}
		});

		btn_cancle_action = (Button) findViewById(R.id.btn_cancle_action);
		if (mustUpdate) {
			btn_cancle_action.setText("退出");
		}
		btn_cancle_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity is finished first; in forced mode a toast is shown and the whole
				// client exits as well.
				UpdateActivity.this.finish();
				if (mustUpdate) {
					UIHelper.makeText(UpdateActivity.this, "强制退出");
					CloseActivityClass.exitClient(UpdateActivity.this);
				}
			}
		});
	}

	private void openFile(File file) {
		if (file instanceof File) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity(intent);
		}

	}

	/**
	 * Wraps a code and payload into a Message posted to downHandler, so UI updates run on the
	 * thread that owns the handler rather than on the download thread.
	 */
	private void sendMsg(int flag, Object obj) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = obj;
		downHandler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is always passed on to super afterwards, so outside forced mode BACK keeps its
		// default behaviour.
		switch(keyCode){
	          case KeyEvent.KEYCODE_HOME:
	        	  if (mustUpdate) {
						UIHelper.makeText(UpdateActivity.this, "强制退出");
						CloseActivityClass.exitClient(UpdateActivity.this);
					}
	        	  break;
	           case KeyEvent.KEYCODE_BACK:
	        	   if (mustUpdate) {
						UIHelper.makeText(UpdateActivity.this, "强制退出");
						CloseActivityClass.exitClient(UpdateActivity.this);
					}
	           break;
	          default:
	           break;
	         }
		return super.onKeyDown(keyCode, event);
	}
}
