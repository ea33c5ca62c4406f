/*
 * Lists the saved accounts from DataKeeperForUser, with a footer row that opens the login screen,
 * and switches the signed-in account when a row is tapped. Type 0 accounts log in with their
 * stored user name and DES-decrypted password; types 1, 2 and 4 log in with their stored openId
 * through oAuthsLogin. The tapped account's name, type, password and openId are held in the temp
 * fields because the shared RequestListener reads them when the response comes back. On status 200
 * the listener builds a UserItem, saves it with saveLoginUser and reloads the list.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.AccountsAdapter;
import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.entity.LoginEntity;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.util.DES;
import com.dortavel.decoration.util.DataKeeperForUser;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.List;

public class ChangeAccountsActivity extends Activity implements
		View.OnClickListener {
	private ChangeAccountsActivity mContext = this;
	private AccountsAdapter accountsAdapter;
	private TextView top_title;
	private TextView back_home_btn;
	private ListView lv_accounts;
	private List<UserItem> userList;
	private LoginFetcher loginFetcher;
	private String temPassword;
	private String temUserName;
	private String tempOpenId = "";
	private int temType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_accounts);
		initUI();
		initData();
	}

	private void initUI() {
		top_title = (TextView) findViewById(R.id.top_title);
		back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		top_title.setText("切换帐号");
		back_home_btn.setOnClickListener(this);
		lv_accounts = (ListView) findViewById(R.id.lv_accounts);
		View footerView = LayoutInflater.from(mContext).inflate(
				R.layout.view_change_accounts_footer, null);
		// The footer sits at position userList.size(), which onItemClick uses to tell it apart
		// from account rows.
		lv_accounts.addFooterView(footerView);
	}

	private void initData() {
		accountsAdapter = new AccountsAdapter(mContext);
		lv_accounts.setAdapter(accountsAdapter);
		lv_accounts.setOnItemClickListener(itemClickListener);
		loginFetcher = new LoginFetcher(mContext);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so accounts added through the login screen appear
		// on return.
		showUserList();
	}

	private void showUserList() {
		DataKeeperForUser dataKeeperForUser = new DataKeeperForUser(mContext);
		userList = dataKeeperForUser.getUserList();
		accountsAdapter.setList(userList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_home_btn:
			mContext.finish();
			break;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			// Any position past the last account is the footer; with 3 accounts the footer is
			// index 3, which is greater than 2.
			if (index > userList.size() - 1) {
				//点击footer
				UIHelper.actionEnterLogin(mContext);
			} else {
				//点击用户
				UserItem userItem = userList.get(index);
				int userType = userItem.userType;
				mContext.temType = userItem.userType;
				mContext.temUserName = userItem.userName;
				switch (userType) {
				case 0:
					//小盒子登录
					if (LoginFetcher.getUserId() != userItem.userId) {
						// 当前登录用户就不需要登录了
						try {
							mContext.temPassword = userItem.password;
							loginFetcher.loginFromNetwork(listener,
									userItem.userName,
									DES.decrypt(userItem.password, DES.DES_KEY));
						} catch (Exception e) {
							// If decryption or the request call throws, the trace is printed and
							// no login is attempted.
							e.printStackTrace();
						}
					}
					break;
				case 1:
				case 2:
				case 4:
					//open平台登录
					Log.i("切换帐号登录", "openId:" + userItem.openId);
					mContext.tempOpenId = userItem.openId;
					loginFetcher.oAuthsLogin(userItem.openId, userItem.userType,
							listener);
					break;
				}
			}
		}
	};

	private RequestListener listener = new RequestListener() {
		@Override
		public void onComplete(String jsonData, int taskType) {
			Gson gson = new Gson();
			Type type = new TypeToken<LoginEntity>() {
			}.getType();
			LoginEntity reEntity = gson.fromJson(jsonData, type);
			// Only status 200 counts as success; any other status shows the failure toast and
			// saves nothing.
			if (reEntity.status == 200) {
				UserItem userItem = new UserItem();
				userItem.userName = mContext.temUserName;
				userItem.userId = reEntity.userId;
				userItem.photoUrl = reEntity.userface;
				userItem.sessionId = reEntity.sessionId;
				userItem.currLogin = true;
				// For task 605 the saved item keeps the password as stored (still encrypted) and
				// type 0; for 608 it gets a blank password, the tapped type and openId, and the
				// user name from the response.
				if (taskType == 605) {
					// 小盒子帐号登录
					userItem.password = mContext.temPassword;
					userItem.userType = 0;
				} else if (taskType == 608) {
					// open登录
					userItem.password = "";
					userItem.userType = mContext.temType;
					userItem.openId = mContext.tempOpenId;
					userItem.userName = reEntity.userName;
				}

				loginFetcher.saveLoginUser(userItem);
				UIHelper.showToastShort(mContext, "登录成功");
				showUserList();
			} else {
				UIHelper.showToastShort(mContext, "登录失败");
			}

		}

		// Cancel, cache and exception callbacks do nothing, so a request that fails this way shows
		// no message.
		@Override
		public void onCancel() {
		}

		@Override
		public void onCache(String data, int taskType) {
		}

		@Override
		public void onException(BaseException e, int taskType) {
		}
	};

}
