/*
 * Shows the logged-in user's bills in a plain ListView and opens the printable bill view for a
 * tapped row. The adapter is built once in onCreate and refilled on every onResume, so a bill
 * changed while another screen was open shows up on return.
 */
package com.dortavel.decoration;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortavel.decoration.adapter.AccountListAdapter;
import com.dortavel.decoration.fetcher.BillFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.util.UIHelper;

/**
 * 我的账单：本机保存的当前用户的账单列表，点击查看账单
 */
public class AccountPersonalActivity extends BaseActivity {

	private AccountListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);
		adapter = new AccountListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes the adapter directly because this list view has no
				// header rows.
				UIHelper.showAccountPrint(AccountPersonalActivity.this, adapter.getItem(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.setData(new BillFetcher().getAllBill(LoginFetcher.getUserId()));
	}
}
