/*
 * Collects feedback text and posts it under the key "content" as API task 103. A reply is parsed
 * as a ResponseEntity, and status 200 closes the screen. The server's msg is shown as a toast
 * whatever the status, and a request exception shows a network-check message instead. Empty input
 * is rejected before any request is made.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.entity.ResponseEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SettingFeedbackActivity extends Activity implements View.OnClickListener {
	
	private TextView back_home_btn;
	private EditText tv_feed;
	private TextView tv_send;
	private SettingFeedbackActivity mContext = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback);
		initUI();		
	}
	private void initUI() {
		back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("意见反馈");
		back_home_btn.setOnClickListener(this);
		tv_feed = (EditText)findViewById(R.id.tv_feed);
		tv_send = (TextView)findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_home_btn:
			mContext.finish();
			break;
		case R.id.tv_send:
			// Trimming makes whitespace-only input count as empty, so it is blocked by the check
			// below.
			String feed = tv_feed.getText().toString().trim();
			if (TextUtils.isEmpty(feed)) {
				UIHelper.showToastShort(mContext, "内容不能为空");
				return;
			}
			sendData(feed);
			break;
		default:
			break;
		}
	}
	
	private void sendData(String content){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		// The same listener handles every reply, and it does not check taskId, so any completion
		// is treated as the feedback result.
		ApiHelper.getData(mContext, 103, params, listener);
	}
	
	private RequestListener listener = new RequestListener() {		
		@Override
		public void onCancel() {			
		}
		
		@Override
		public void onCache(String cacheData, int taskId) {			
		}
		
		@Override
		public void onComplete(String jsonData, int taskId) {
			Gson  gson = new Gson();
			Type type = new TypeToken<ResponseEntity>() {}.getType();
			ResponseEntity re = gson.fromJson(jsonData, type);
			// On success the activity finishes, but the toast below still runs, so the server's
			// msg is shown for success and failure alike.
			if (re.status == 200) {
				// 显示成功，返回finish
				mContext.finish();
			}
			UIHelper.showToastShort(mContext, re.msg);
		}

		@Override
		public void onException(BaseException exception, int taskId) {
			UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
		}
	};

}
