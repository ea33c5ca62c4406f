/*
 * Lists the expenditures of one category, named and numbered by the launching Intent, for the
 * default bill and the current user, and lets the user select several and delete them. The list is
 * reloaded from ExpenditureFetcher on every resume. The edit toggle switches the adapter into
 * selection mode, and refresh with code 999 copies the adapter's selection and shows a delete bar
 * with a count. Confirming the dialog first updates each selected entry locally, reloads the list
 * and hides the bar, then sends the ids to the server; the final local delete runs only when the
 * server answers with status 200.
 */
package com.dortavel.decoration;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.ExpenditureListAdapter;
import com.dortavel.decoration.base.BActivity;
import com.dortavel.decoration.entity.ExpenditureEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.fetcher.ExpenditureFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.MessageTipDialog;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AccountOutgoTypeListActivity extends BActivity {
	private ImageView iv_return;
	private TextView tv_title, tv_action, tv_del_num;
	private ListView lv_expenditure;
	private LinearLayout llyt_del;
	private Button btn_del;
	private MessageTipDialog deleteDialog;
	private ExpenditureFetcher expenditure = new ExpenditureFetcher();
	/**
	 * Replaced with a new list by initData on each load and handed to the adapter through setData.
	 */
	private ArrayList<ExpenditureEntity> mData = new ArrayList<ExpenditureEntity>();
	/**
	 * Reassigned from the adapter's selection in refresh; read when the dialog is confirmed.
	 */
	private ArrayList<ExpenditureEntity> deleteList = new ArrayList<ExpenditureEntity>();
	private ExpenditureListAdapter adapter;
	/**
	 * True while in selection mode: item taps don't open details, and the flag is passed to the
	 * adapter on every setData.
	 */
	private boolean isDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);
		setContentView(R.layout.activity_outgo_type_list);
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here makes changes made on the detail screen appear when the user returns.
		initData();
	}

	private void initUI() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_action = (TextView) findViewById(R.id.tv_action);
		lv_expenditure = (ListView) findViewById(R.id.lv_expenditure);
		llyt_del = (LinearLayout) findViewById(R.id.llyt_del);
		tv_del_num = (TextView) findViewById(R.id.tv_del_num);
		btn_del = (Button) findViewById(R.id.btn_del);
		tv_action.setText("编 辑");

		tv_action.setVisibility(View.VISIBLE);
		iv_return.setOnClickListener(listener);
		btn_del.setOnClickListener(listener);
		tv_action.setOnClickListener(listener);

		adapter = new ExpenditureListAdapter(this, mData);
		lv_expenditure.setAdapter(adapter);

		deleteDialog = new MessageTipDialog(this, R.style.notitle_dialog, "删除支出", "您所选择的支出将会从我的支出中删除",
				"取消", "删除");
		deleteDialog.setOnSelectListener(new MessageTipDialog.OnSelectListener() {

			@Override
			public void ClickBtnLeft() {
				deleteDialog.dismiss();
			}

			@Override
			public void ClickBtnRight() {
				// An empty selection does nothing but close the dialog, so no request is sent.
				if (deleteList != null && deleteList.size() > 0) {
					for (int i = 0; i < deleteList.size(); i++) {
						expenditure
								.updateDeleteExpenditure(deleteList.get(i).expenditureId);
						
					}
					// The list is reloaded after the local updates, so it reflects them before the
					// server replies.
					initData();
					handler.sendEmptyMessage(HIDE_DELETE);
					// 联网删除服务器对应的支出
					deleteExpenditure(deleteList);
				}
				deleteDialog.dismiss();
			}
		});
		lv_expenditure.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isDelete) {
					ExpenditureEntity entity = mData.get(position);
					// Only entries with a positive id open the detail screen.
					if (entity.id > 0) {
						UIHelper.showAccountOutgoActivity(AccountOutgoTypeListActivity.this, entity.id);
					}
				}
			}
		});

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;

			case R.id.btn_del:
				deleteDialog.show();
				break;

			case R.id.tv_action:
				// Both branches redraw the same data and differ only in the mode flag and the
				// button label.
				if (isDelete) {
					tv_action.setText("编 辑");
					isDelete = false;
					adapter.setData(mData, 1, isDelete);
				} else {
					isDelete = true;
					tv_action.setText("取 消");
					adapter.setData(mData, 1, isDelete);
				}
				break;
			}
		}
	};

	private void initData() {
		String bigTypeName = getIntent().getStringExtra("bigTypeName");
		// A missing extra gives category 0.
		int bigTypeValue = getIntent().getIntExtra("bigTypeValue", 0);
		tv_title.setText(bigTypeName);
		// Clearing empties the old list object, which the adapter may still reference until
		// setData below.
		mData.clear();
		mData = expenditure.getExpenditureByBigType(
				DecorationApplication.defaultBillId, LoginFetcher.getUserId(),
				bigTypeValue);
		adapter.setData(mData, 3, isDelete);
	}

	private final int HIDE_DELETE = 2;
	private final int IS_SHOW_DELETE = 1;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IS_SHOW_DELETE:
				// Both branches set the count text, but the bar is visible only when at least one
				// item is selected; for example, 3 selected shows the bar with the count formatted
				// as 3.
				if (deleteList.size() > 0) {
					llyt_del.setVisibility(View.VISIBLE);
					tv_del_num.setText(String.format(getString(R.string.delete_num), deleteList.size()));
				} else {
					llyt_del.setVisibility(View.GONE);
					tv_del_num.setText(String.format(getString(R.string.delete_num), deleteList.size()));
				}
				break;
			case HIDE_DELETE:
				llyt_del.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// param[0] must hold an integer as text, or parseInt throws; only code 999 is acted on
		// here.
		int type = Integer.parseInt(param[0].toString());
		if (type == 999) {
			deleteList = adapter.getSelect();
			handler.sendEmptyMessage(IS_SHOW_DELETE);
		}
	}

	private void deleteExpenditure(final ArrayList<ExpenditureEntity> list) {
		String appBillDetailIds = "";
		// Joins ids with commas and no trailing comma; ids 5, 8 and 12 give "5,8,12".
		for (int i = 0; i < list.size(); i++) {
			if (i < list.size() - 1) {
				appBillDetailIds += list.get(i).expenditureId + ",";
			} else {
				appBillDetailIds += list.get(i).expenditureId;
			}
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appBillDetailIds", appBillDetailIds);
		// Sends the joined ids under the key appBillDetailIds with request code 1403.
		ApiHelper.getData(this, 1403, params, new RequestListener() {

			@Override
			public void onException(BaseException exception, int requestCode) {
				UIHelper.makeText(AccountOutgoTypeListActivity.this, "删除服务器数据失败");
			}

			@Override
			public void onComplete(String jsonData, int requestCode) {
				Log.v("AccountActivity-createBill", jsonData);
				Gson myGson = new Gson();
				Type jsonType = new TypeToken<JsonResponse<String>>() {
				}.getType();
				JsonResponse<String> jt = myGson.fromJson(jsonData, jsonType);
				// list is the reference passed at call time, so reassigning deleteList later does
				// not change which ids are deleted here.
				if (jt.status == 200) {
					for (int i = 0; i < list.size(); i++) {
						expenditure.deleteExpenditure(list.get(i).expenditureId);
					}
				} else {
					UIHelper.makeText(AccountOutgoTypeListActivity.this, "删除服务器数据失败");
				}
			}

			// Cancelled requests and cached responses leave local data as it is.
			@Override
			public void onCancel() {
			}

			@Override
			public void onCache(String cacheData, int requestCode) {
			}
		});
	}

}
