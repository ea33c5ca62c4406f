/*
 * Shows three message tabs over one shared ListView: the first two use MessageListAdapter, and the
 * third uses a plain text list of private conversations. showTab records currentTab, recolors the
 * tab labels and sends the matching MessageFetcherV2 request. Each reply checks currentTab before
 * touching the list, so a slow reply for a tab the user has already left is dropped. Private
 * conversations are kept in the talks field so that the click listener can map a row position back
 * to its conversation.
 */
package com.dortavel.decoration;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.decoration.adapter.MessageListAdapter;
import com.dortavel.decoration.entity.MessageEntity;
import com.dortavel.decoration.entity.PillowTalkEntity;
import com.dortavel.decoration.fetcher.MessageFetcherV2;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.UIHelper;

import java.util.List;

/**
 * 我的消息：关注动态(804)、装修吧动态(806)、悄悄话(801) 三个标签
 */
public class MessageActivityV2 extends BaseActivity {

	/**
	 * The order of these labels sets the index passed to showTab, and so which request each tab
	 * makes.
	 */
	private static final String[] TABS = { "关注动态", "装修吧动态", "悄悄话" };
	private static final int PAGE_SIZE = 20;

	private MessageFetcherV2 messageFetcher;
	private MessageListAdapter messageAdapter;
	private ListView listView;
	/**
	 * Sized from TABS, so each label gets exactly one view.
	 */
	private TextView[] tabViews = new TextView[TABS.length];
	private List<PillowTalkEntity> talks;
	private int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabs = new LinearLayout(this);
		// Vertical padding is converted from dp so that the tab height scales with screen density.
		int pad = DensityUtil.dip2px(this, 12);
		for (int i = 0; i < TABS.length; i++) {
			// A final copy of i is needed because the anonymous listener can capture only final
			// locals, and it gives each tab its own index.
			final int index = i;
			tabViews[i] = new TextView(this);
			tabViews[i].setText(TABS[i]);
			tabViews[i].setGravity(Gravity.CENTER);
			tabViews[i].setPadding(0, pad, 0, pad);
			tabViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			// A width of 0 with weight 1 gives all tabs equal widths.
			tabs.addView(tabViews[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(tabs);
		listView = new ListView(this);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		messageFetcher = new MessageFetcherV2(this);
		messageAdapter = new MessageListAdapter(this);
		// The fetcher and adapter must exist before this first showTab call.
		showTab(0);
	}

	private void showTab(int index) {
		currentTab = index;
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setTextColor(i == index ? Color.BLUE : Color.GRAY);
		}
		// Clears the conversation listener left by showTalks, so tapping rows in the other tabs
		// does not open conversations by a stale position.
		listView.setOnItemClickListener(null);
		switch (index) {
		case 0:
			listView.setAdapter(messageAdapter);
			messageFetcher.getFollowedUserActivitiList(0, PAGE_SIZE, new MessageFetcherV2.OnGetFollowListener() {
				@Override
				public void onSuccess(List<MessageEntity> messageEntities) {
					// Drops the reply if the user switched tabs while it was loading; otherwise
					// data for one tab could appear under another.
					if (currentTab == 0) {
						messageAdapter.setList(messageEntities);
					}
				}

				@Override
				public void onFailed() {
					// A failure only shows a toast, and the list keeps what it showed before.
					UIHelper.showToastShort(MessageActivityV2.this, R.string.check_your_network_connection);
				}
			});
			break;
		case 1:
			listView.setAdapter(messageAdapter);
			messageFetcher.getMyGroupActivityList(0, PAGE_SIZE, new MessageFetcherV2.OnGetMyGroupListener() {
				@Override
				public void onSuccess(List<MessageEntity> messageEntities) {
					if (currentTab == 1) {
						messageAdapter.setList(messageEntities);
					}
				}

				@Override
				public void onFailed() {
					UIHelper.showToastShort(MessageActivityV2.this, R.string.check_your_network_connection);
				}
			});
			break;
		// Any index other than 0 and 1 loads private messages; the adapter for this tab is
		// attached only when the reply reaches showTalks.
		default:
			messageFetcher.getPrivateMessageList(0, PAGE_SIZE, new MessageFetcherV2.OnGetPrivateMessageListener() {
				@Override
				public void onSuccess(List<PillowTalkEntity> pillowTalkEntities) {
					// TABS.length - 1 is 2, the index of the private message tab.
					if (currentTab == TABS.length - 1) {
						showTalks(pillowTalkEntities);
					}
				}

				@Override
				public void onFailed() {
					UIHelper.showToastShort(MessageActivityV2.this, R.string.check_your_network_connection);
				}
			});
			break;
		}
	}

	/** 悄悄话：对方名字、最后一句；点击进入对话 */
	private void showTalks(List<PillowTalkEntity> list) {
		// A null reply becomes an empty list, so the loop and the click listener can use talks
		// without null checks.
		talks = list != null ? list : new java.util.ArrayList<PillowTalkEntity>();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (PillowTalkEntity talk : talks) {
			// Example: name A, content hi and 3 unread give "A：hi（3）"; with 0 unread the count
			// part is left off.
			adapter.add(talk.talkName + "：" + talk.content + (talk.unReadCount > 0 ? "（" + talk.unReadCount + "）" : ""));
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions line up with talks because rows were added in the same order.
				PillowTalkEntity talk = talks.get(position);
				UIHelper.showTalkActivity(MessageActivityV2.this, talk.talkId, talk.talkName);
			}
		});
	}
}
