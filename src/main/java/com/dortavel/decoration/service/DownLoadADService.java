/*
 * Downloads an image from the URL given in the "imageUrl" extra into a fixed file, loadimg.jpg, in
 * the ad save directory, using a new background thread for each start command. Before downloading,
 * the thread creates the directory if needed and deletes any earlier file. After the streams
 * close, it broadcasts "action_ad" and records the file path in the "dk_adv" store. An exception
 * in that sequence deletes the partial file instead.
 */
package com.dortavel.decoration.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dortavel.decoration.util.Constants;
import com.dortavel.decoration.util.DataKeeper;
import com.dortavel.decoration.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadADService extends Service {
	/**
	 * Set on the main thread by each start command and read by the download thread that the
	 * command starts.
	 */
	private String Url = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("DownLoadADService", "DownLoadADService onStartCommand start");
		if (intent != null) {
			Url = intent.getStringExtra("imageUrl");
			// A missing or empty extra skips the download, but the default start result is still
			// returned.
			if (Url == null || Url.equals("")) {

			} else {
				// Network and file work run here because onStartCommand is called on the main
				// thread.
				Thread UrlThread = new Thread() {
					public void run() {
						// 新建文件夹 /
						File dirFile = new File(Constants.getAdvSavePath());
						if (!dirFile.exists()) {
							dirFile.mkdirs();
						}
						// 删除原有文件
						File downImageFile = new File(Constants.getAdvSavePath() + "loadimg.jpg");
						// Removing the old image first means a failed download leaves no stale
						// file at the fixed path.
						if (downImageFile.exists()) {
							FileUtil.deleteFile(downImageFile, DownLoadADService.this);
						}
						// 开始下载
						try {
							URL url = new URL(Url);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							InputStream is = conn.getInputStream();
							FileOutputStream fos = new FileOutputStream(downImageFile);
							byte[] buf = new byte[4096];

							conn.connect();
							double count = 0;
							if (conn.getResponseCode() < 400) {
								while (count <= 100) {
									if (is != null) {
										int numRead = is.read(buf);
										// A read result of zero or less ends the copy.
										if (numRead <= 0) {
											break;
										} else {
											fos.write(buf, 0, numRead);
										}
									} else {
										break;
									}
								}
							}
							conn.disconnect();
							fos.close();
							is.close();
							// The broadcast comes after fos.close(), so receivers find a complete
							// file.
							Intent intent = new Intent();
							intent.setAction("action_ad");
							sendBroadcast(intent);
							Log.e("DownLoadADService", "DownLoadADService onStartCommand finish");

							// 保存文件 (文件路径)
							DataKeeper dkad = new DataKeeper(DownLoadADService.this.getApplicationContext(), "dk_adv");
							dkad.put("filePath", Constants.getAdvSavePath() + "loadimg.jpg");
						} catch (Exception e) {
							// Any failure after the old file was removed leaves no image at the
							// path.
							FileUtil.deleteFile(downImageFile, DownLoadADService.this);
							e.printStackTrace();
						}

					}
				};
				UrlThread.start();

			}

		}
		return super.onStartCommand(intent, flags, startId);
	}

}
