/*
 * Polls the server every 30 seconds for the newest message in one conversation, identified by the
 * "talkId" extra. It rebroadcasts that message inside the app as "action_get_newest_message". A
 * start command sets talkId and schedules the first poll 30 seconds later, and each poll
 * reschedules itself while talkId is non-zero. onDestroy removes every pending poll.
 */
package com.dortavel.decoration.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dortavel.decoration.entity.TalkEntity;
import com.dortavel.decoration.fetcher.MessageFetcherV2;

import java.util.List;

public class TalkService extends Service {

	private int talkId;
	private MessageFetcherV2 messageFetcher;

	// 每30秒拉取一次最新消息
	private Runnable runnable = new Runnable() {
		public void run() {
			Log.i("更新聊天消息的服务", "拉取最新消息");
			// A talkId of 0 ends the chain: nothing is fetched or reposted.
			if (talkId != 0) {
				messageFetcher.getPrivateMessageDetailList(talkId, 0, 1, getPrivateMessageDetailListener);
				// Reposting from inside run is what makes the poll repeat.
				mHandler.postDelayed(runnable, 30000);
			}
		}

	};

	/**
	 * Declared after the runnable but used only when run executes, after construction.
	 */
	private Handler mHandler = new Handler();

	private MessageFetcherV2.OnGetPrivateMessageDetailListener getPrivateMessageDetailListener = new MessageFetcherV2.OnGetPrivateMessageDetailListener() {
		public void onSuccess(List<TalkEntity> talkList) {
			if (talkList != null && !talkList.isEmpty()) {
				// Only the first entry of the result is broadcast.
				TalkEntity talkEntity = talkList.get(0);
				Intent intent = new Intent("action_get_newest_message");
				intent.putExtra("userface", talkEntity.senderUserface);
				intent.putExtra("content", talkEntity.content);
				intent.putExtra("sendDate", talkEntity.sendDate);
				intent.putExtra("senderName", talkEntity.senderName);
				intent.putExtra("senderId", talkEntity.senderId);
				intent.putExtra("messageId", talkEntity.messageId);
				// Carries talkId so receivers can check which conversation the message belongs to.
				intent.putExtra("talkId", talkId);
				// Sent through LocalBroadcastManager, so only receivers of this app's process get it.
				intent.setPackage(getPackageName());
				LocalBroadcastManager.getInstance(TalkService.this).sendBroadcast(intent);
			}
		}

		public void onFailed() {

		}
	};

	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		messageFetcher = new MessageFetcherV2(getBaseContext());
	}

	@Override
	public void onDestroy() {
		Log.i("更新聊天消息的服务", "聊天服务关闭了");
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("更新聊天消息的服务", "聊天服务启动啦");
		// A null intent leaves talkId at 0, so the scheduled run does nothing and stops.
		talkId = intent != null ? intent.getIntExtra("talkId", 0) : 0;
		// Each start posts its own delayed run; removeCallbacks in onDestroy clears every pending
		// post of this runnable.
		mHandler.postDelayed(runnable, 30000);
		return super.onStartCommand(intent, flags, startId);
	}

}
