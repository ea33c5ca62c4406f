/*
 * Hosts one chat session: onCreate reads the account and session type from the intent, shows the
 * account as a first title, calls initSession for subclasses and places a ChatPage in flyt_chat.
 * ChatPage carries the same two values in its arguments and copies them into the fields it
 * inherits from BaseChatFragment. When the page's onPanelReset runs, it starts ChatAtListActivity
 * for a result. A successful result is handed to the input panel as an @ mention.
 */
package com.dortavel.nimim.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.fragment.BaseChatFragment;
import com.dortavel.nimim.common.constant.IntentExtras;

/**
 * Chat screen of the IM library: a title bar over a chat page for the session given by the
 * extras ACCOUNT and SESSION_TYPE. In a team, "@" opens ChatAtListActivity.
 */
public class BaseChatActivity extends IMActivity {
    protected String account;
    protected SessionTypeEnum sessionType;
    protected TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_activity_chat);
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        account = getIntent().getStringExtra(IntentExtras.ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(IntentExtras.SESSION_TYPE);
        // A missing extra means a one-to-one chat.
        if (sessionType == null) {
            sessionType = SessionTypeEnum.P2P;
        }
        // Shows the raw account until initSession sets something else.
        titleView.setText(account);
        initSession();
        // After recreation the fragment manager restores the page by itself, so adding one here
        // would stack a second ChatPage.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flyt_chat, ChatPage.newInstance(account, sessionType)).commit();
        }
    }

    /**
     * Fills the title from the session; subclasses look up the name.
     */
    protected void initSession() {
    }

    public static class ChatPage extends BaseChatFragment {
        /**
         * Ties the result in onActivityResult back to the start in onPanelReset.
         */
        private static final int REQUEST_AT = 103;

        static ChatPage newInstance(String account, SessionTypeEnum sessionType) {
            ChatPage page = new ChatPage();
            Bundle args = new Bundle();
            args.putString(IntentExtras.ACCOUNT, account);
            args.putSerializable(IntentExtras.SESSION_TYPE, sessionType);
            page.setArguments(args);
            return page;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The values come from the arguments rather than from the constructor, so a page the
            // system rebuilds keeps its session.
            account = getArguments().getString(IntentExtras.ACCOUNT);
            sessionType = (SessionTypeEnum) getArguments().getSerializable(IntentExtras.SESSION_TYPE);
        }

        @Override
        public void onPanelReset() {
            Intent intent = new Intent(getActivity(), ChatAtListActivity.class);
            intent.putExtra("ACCOUNT", account);
            startActivityForResult(intent, REQUEST_AT);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled pick or missing data leaves the input as it is.
            if (requestCode == REQUEST_AT && resultCode == Activity.RESULT_OK && data != null) {
                inputPanel.setSendAtText(data.getStringExtra("USERID"), data.getStringExtra("USERNAME"), data.getStringExtra("SOURCETYPE"));
            }
        }
    }
}
