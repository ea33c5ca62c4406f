/*
 * Chat screen for one conversation, whose talkId and name come from the launching intent. It first
 * loads the newest 30 messages, reverses their order and scrolls to the last row. Each pull-down
 * asks for 30 more starting at the loaded count and puts them at the top. Both kinds of result go
 * through one listener, and isGetNewestMessage decides whether a result replaces the list or is
 * prepended. A sent message triggers a fresh newest-page load. A started TalkService sends local
 * broadcasts, and the receiver appends those messages unless their messageId is already shown or
 * they belong to another talk. The emoticon panel and the soft keyboard are switched in turn by
 * the input controls.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.decoration.adapter.TalkAdapter;
import com.dortavel.decoration.domain.EmoticonItem;
import com.dortavel.decoration.entity.TalkEntity;
import com.dortavel.decoration.fetcher.MessageFetcherV2;
import com.dortavel.decoration.service.TalkService;
import com.dortavel.decoration.ui.FaceChooseRelativeLayout;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.EmoticonUtil;
import com.dortavel.decoration.util.NetHelper;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天 只支持两个用户之间的聊天
 * 
 */
public class TalkActivity extends Activity implements View.OnClickListener {

	/**
	 * The activity itself, used as the Context inside the anonymous listeners.
	 */
	private TalkActivity mContex = this;

	private TextView back_home_btn;

	private TextView top_title;

	private PullToRefreshListView plv_talks;

	// 对话相关
	private TalkAdapter adapter; // 对话adapter

	private MessageFetcherV2 messageFetcher;

	private int talkId; // 对话Id

	/**
	 * Stays 0 for the first request in initData; each pull-down then sets it to the number of
	 * loaded messages.
	 */
	private int start;// 分页的起点

	private String talkName; // 对话Name

	// 输入框
	private EditText tv_comment_repalay; // 评论输入框
	private TextView tv_face; // 添加表情
	private Button btn_send_replay; // 发送评论
	private FaceChooseRelativeLayout ll_facechoose;
	private InputMethodManager imm;
	private boolean isKeyOpen;
	/**
	 * True while the emoticon panel is shown, so the back key closes the panel before it closes
	 * the screen.
	 */
	private boolean isFaceOpen;

	private String content;

	private FaceChooseRelativeLayout.OnCorpusSelectedListener mListener = new FaceChooseRelativeLayout.OnCorpusSelectedListener() {

		@Override
		public void onCorpusSelected(EmoticonItem emoji) {
			try {
				Bitmap bitmap = EmoticonUtil.getImage(mContex,
						emoji.getUrl());
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
				// The emoticon image is drawn at a 24 dp square, whatever the bitmap's own size.
				int size = DensityUtil.dip2px(mContex, 24.0F);
				bitmapDrawable.setBounds(0, 0, size, size);
				ImageSpan imageSpan = new ImageSpan(bitmapDrawable);
				String temp_src = emoji.getEmoticon();
				temp_src = EmoticonUtil.expressionFormat(temp_src);
				SpannableString spannableString = new SpannableString(temp_src);
				// The image span covers the whole formatted emoticon text, so the field holds that
				// text but displays the picture.
				spannableString.setSpan(imageSpan, 0, temp_src.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_comment_repalay.append(spannableString);
				if (bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCorpusDeleted() {
			// Deletes a whole brace-wrapped token when the character before the cursor is "}". For
			// "hi{ab}" with the cursor at 6, lastChar is "}" and the brace is at 2, so delete(2,6)
			// leaves "hi". Otherwise only one character is removed, and nothing happens at cursor
			// 0.
			int selectionStart = tv_comment_repalay.getSelectionStart();
			String tip = tv_comment_repalay.getText().toString();
			if (selectionStart > 0) {
				String lastChar = tip.substring(selectionStart - 1, selectionStart);
				int braceStart = tip.lastIndexOf("{", selectionStart - 1);
				if ("}".equals(lastChar) && braceStart >= 0) {
					int end = selectionStart;
					tv_comment_repalay.getText().delete(braceStart, end);
					return;
				}
				tv_comment_repalay.getText().delete(selectionStart - 1,
						selectionStart);
			}
		}

	};

	/**
	 * 回调接口
	 */

	private PullToRefreshListView.ListViewListener mListViewListener = new PullToRefreshListView.ListViewListener() {
		@Override
		public void onRefresh() {// 下拉刷新，加载更多消息
			// Older messages start after those already held; with 30 loaded, the request starts at
			// 30.
			start = talkEntities == null ? 0 : talkEntities.size();
			messageFetcher.getPrivateMessageDetailList(talkId, start, 30,
					getPrivateMessageDetailListener);
		}

		@Override
		public void onLoadMore() {
		}
	};

	private List<TalkEntity> talkEntities = new ArrayList<TalkEntity>();

	/**
	 * Starts true so the first load replaces the list; the flag is set again after each send.
	 */
	private boolean isGetNewestMessage = true; // 是否此次请求是获取最新的Message的

	private MessageFetcherV2.OnGetNewestMessageListener newestMessageListener = new MessageFetcherV2.OnGetNewestMessageListener() {

	};

	private MessageFetcherV2.OnGetPrivateMessageDetailListener getPrivateMessageDetailListener = new MessageFetcherV2.OnGetPrivateMessageDetailListener() {

		@Override
		public void onSuccess(List<TalkEntity> result) {
			if (isGetNewestMessage) {
				// 获取最新对话
				isGetNewestMessage = false;
				if (null != result) {
					// The page is reversed before display, and the view then jumps to its last
					// row. A null result leaves the current list as it is.
					Collections.reverse(result);
					talkEntities = result;
					adapter.setList(talkEntities);
					plv_talks.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					plv_talks.setSelection(adapter.getCount() - 1);
					adapter.notifyDataSetInvalidated();
				}
			} else {
				// 历史信息
				plv_talks.stopRefresh();
				if (null != result && !result.isEmpty()) {
					Collections.reverse(result);
					// Older messages go at index 0. Transcript scrolling is turned off so the view
					// does not jump to the bottom. With 30 prepended, selecting row 29 keeps the
					// view at the join with the messages shown before.
					talkEntities.addAll(0, result);
					adapter.setList(talkEntities);
					plv_talks.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
					plv_talks.setSelection(result.size() - 1);
					adapter.notifyDataSetInvalidated();
				}
			}
		}

		@Override
		public void onFailed() {
			plv_talks.stopRefresh();
			// After a failure, later results are treated as history pages.
			isGetNewestMessage = false;
		}
	};

	private MessageFetcherV2.OnSendPrivateMessageListener sendPrivateMessageListener = new MessageFetcherV2.OnSendPrivateMessageListener() {

		@Override
		public void onSuccess() {
			tv_comment_repalay.setText(null);
			// Reloads from offset 0 in newest mode, which replaces the whole list, older pages
			// included, with the newest 30.
			isGetNewestMessage = true;
			messageFetcher.getPrivateMessageDetailList(talkId, 0, 30,
					getPrivateMessageDetailListener);
		}

		@Override
		public void onFailed(String result) {
			if (TextUtils.isEmpty(result)) {
				UIHelper.showToastShort(mContex, "发送失败");
			} else {
				UIHelper.showToastShort(mContex, result);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initUI();
		initData();

		// 注册监听新消息
		service = new Intent(mContex, TalkService.class);
		service.setAction("decoration_action_check_talk_message");
		// The service is told which talk to watch; onDestroy stops it with this same intent.
		service.putExtra("talkId", talkId);
		startService(service);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String userface = intent.getStringExtra("userface");
				String content = intent.getStringExtra("content");
				String sendDate = intent.getStringExtra("sendDate");
				String senderName = intent.getStringExtra("senderName");
				int messageId = intent.getIntExtra("messageId", 0);
				int senderId = intent.getIntExtra("senderId", 0);
				int retalkId = intent.getIntExtra("talkId", 0);
				// A messageId that is already listed is dropped, so a message the page load
				// already brought in is not shown twice.
				if (null != talkEntities) {
					for (TalkEntity entity : talkEntities) {
						if (entity.messageId == messageId) {
							return;
						}
					}
					// Appends only when something has already loaded and the broadcast is for this
					// talk; broadcasts that arrive before the first page are ignored.
					if (talkEntities.size() > 0 && retalkId == talkId) {
						TalkEntity entity = new TalkEntity();
						entity.content = content;
						entity.senderUserface = userface;
						entity.messageId = messageId;
						entity.senderName = senderName;
						entity.sendDate = sendDate;
						entity.senderId = senderId;
						talkEntities.add(entity);
						adapter.notifyDataSetChanged();
						plv_talks.setSelection(adapter.getCount() - 1);
						adapter.notifyDataSetInvalidated();
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter("action_get_newest_message");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	private Intent service;

	private BroadcastReceiver receiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopService(service);
		// 取消监听
		if (null != receiver) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}

	private void initUI() {
		// init title
		back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		top_title = (TextView) findViewById(R.id.top_title);
		back_home_btn.setOnClickListener(this);
		// init pullListView
		plv_talks = (PullToRefreshListView) findViewById(R.id.plv_talks);
		plv_talks.setPullRefreshEnable(true);
		// Only pull-down is used, and it loads history; pull-up loading stays off.
		plv_talks.setPullLoadEnable(false);
		plv_talks.setmListViewListener(mListViewListener);
		adapter = new TalkAdapter(mContex);
		plv_talks.setAdapter(adapter);
		plv_talks.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// init Comment repaly
		tv_comment_repalay = (EditText) findViewById(R.id.tv_comment_repalay);
		tv_face = (TextView) findViewById(R.id.tv_face);
		btn_send_replay = (Button) findViewById(R.id.btn_send_replay);
		ll_facechoose = (FaceChooseRelativeLayout) findViewById(R.id.ll_facechoose);
		ll_facechoose.setSelectedListener(mListener);
		tv_comment_repalay.setOnClickListener(this);
		tv_face.setOnClickListener(this);
		btn_send_replay.setOnClickListener(this);
	}

	private void initData() {
		messageFetcher = new MessageFetcherV2(mContex);
		// Defaults to 0 when the intent has no talkId.
		talkId = getIntent().getIntExtra("talkId", 0);
		talkName = getIntent().getStringExtra("talkName");
		top_title.setText(talkName);
		tv_comment_repalay.setHint("");
		// At this point start is still 0 and isGetNewestMessage is true, so this result takes the
		// newest-page path.
		messageFetcher.getPrivateMessageDetailList(talkId, start, 30,
				getPrivateMessageDetailListener);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isGone = false;
		// Back closes an open emoticon panel and consumes the event; otherwise the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFaceOpen) {
			ll_facechoose.hideFaceView();
			isFaceOpen = false;
			isGone = true;
		} else {
			isGone = super.onKeyDown(keyCode, event);
		}
		return isGone;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_home_btn:
			mContex.finish();
			break;
		case R.id.tv_comment_repalay:
			isFaceOpen = false;
			ll_facechoose.hideFaceView();
			showInput();
			break;
		case R.id.tv_face:
			// Toggles the panel and shows the keyboard whenever the panel is hidden, so the two
			// never show together.
			isFaceOpen = !isFaceOpen ? true : false;
			if (isFaceOpen) {
				hideInput();
				ll_facechoose.showFaceView();
			} else {
				ll_facechoose.hideFaceView();
				showInput();
			}
			break;
		case R.id.btn_send_replay:
			if (NetHelper.isNetworkConnected(mContex)) {
				content = tv_comment_repalay.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					UIHelper.showToastShort(mContex, "不能发送空的内容");
				} else {
					// Runs only when the network is up and the trimmed text is not empty; the text
					// is converted by dealCommentContent before it is sent.
					content = EmoticonUtil.dealCommentContent(content);
					messageFetcher.sendPrivateMessage(talkId, talkName,
							content, sendPrivateMessageListener);
				}
			} else {
				UIHelper.showToastShort(mContex,
						R.string.check_your_network_connection);
			}
			break;
		default:
			break;
		}
	}

	private void showInput() {
		isKeyOpen = true;
		// Toggles the soft keyboard only when the input method manager reports it is not active.
		if (!imm.isActive()) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void hideInput() {
		isKeyOpen = false;
		// Hides the keyboard through the input field's window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(tv_comment_repalay.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
