/*
 * Shows the user's enrollment list in a pull-to-refresh list and opens an entry's details when it
 * is tapped. The list is requested through ApiHelper with task type 905, on creation and on every
 * pull-down. RequestListener parses both cached data (onCache) and the network body (onComplete)
 * with Gson into JsonResponse and fills the adapter on status 200. A successful network response
 * is also saved as cache slot 11 keyed by LoginFetcher.getUserId(). Network failures and 905
 * responses stop the refresh indicator.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.EnrollmentAdapter;
import com.dortavel.decoration.entity.EnrollmentEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.List;

public class EnrollmentActivity  extends Activity implements View.OnClickListener{
	private EnrollmentActivity mContext = this;
	/**
	 * The last parsed list; item taps index into it, so it must match what the adapter shows.
	 */
	private List<EnrollmentEntity> enrollmentEntities;
	private TextView back_home_btn, top_title;
	private PullToRefreshListView plv_enrollment;
	private EnrollmentAdapter adapter;
	private View err_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrollment);
		initUI();
		getEnrollmentList();
	}

	private void initUI() {
		back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		top_title = (TextView) findViewById(R.id.top_title);
		plv_enrollment = (PullToRefreshListView) findViewById(R.id.plv_enrollment);
		err_view = findViewById(R.id.err_view_id);
		TextView tv = (TextView) findViewById(R.id.err_info1);
		tv.setText("还没有报名哦,亲");

		// Load-more is off, and each pull-down re-requests the whole list.
		plv_enrollment.setPullLoadEnable(false);
		plv_enrollment.setPullRefreshEnable(true);
		plv_enrollment.setmListViewListener(mListViewListener);
		adapter = new EnrollmentAdapter(mContext);
		plv_enrollment.setAdapter(adapter);
		top_title.setText("报名");

		back_home_btn.setOnClickListener(this);
		plv_enrollment.setOnItemClickListener(itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are one ahead of enrollmentEntities, so position 1 maps to entry 0.
			EnrollmentEntity entity = enrollmentEntities.get(position-1);
			UIHelper.showActiveDetailsActivity(mContext, entity.id, true);
		}
	};

	PullToRefreshListView.ListViewListener mListViewListener = new PullToRefreshListView.ListViewListener() {

		public void onRefresh() {
			getEnrollmentList();
		}

		public void onLoadMore() {

		}

	};

	private void getEnrollmentList() {
		// Task type 905 routes the response to the matching case in onComplete; no parameters are
		// sent.
		ApiHelper.getData(mContext, 905, null, listener);
	}

	RequestListener listener = new RequestListener() {
		@Override
		public void onException(BaseException ex, int taskType) {
			UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
			plv_enrollment.stopRefresh();
		}

		@Override
		public void onComplete(String jsonString, int taskType) {
			Gson gson = new Gson();
			switch (taskType) {
				case 905:
					Log.i("报名信息", "jsonData:" + jsonString);
					// The anonymous TypeToken subclass keeps the generic type, so Gson builds
					// EnrollmentEntity objects inside the list.
					Type type = new TypeToken<JsonResponse<List<EnrollmentEntity>>>() {
					}.getType();
					JsonResponse<List<EnrollmentEntity>> jr = null;
					// A malformed body leaves jr null and falls through to the toast.
					try {
						jr = gson.fromJson(jsonString, type);
					} catch (JsonParseException e) {
						Log.w("报名信息", "unparsable response", e);
					}
					if (jr != null && jr.status == 200) {
						enrollmentEntities = jr.list;
						adapter.setList(enrollmentEntities);
						err_view.setVisibility(View.GONE);
						// err_view is hidden but registered as the empty view, so the list shows
						// it whenever the adapter has no rows.
						plv_enrollment.setEmptyView(err_view);
						// Only status-200 bodies are cached, stored in slot 11 under the current
						// user id.
						Utils.saveCache(mContext, 11, jsonString, "报名信息缓存", LoginFetcher.getUserId());
					} else {
						UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
					}
					// Runs after both branches, so the pull indicator stops on success and on a
					// bad response.
					plv_enrollment.stopRefresh();
					break;
			}
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onCache(String jsonData, int taskType) {
			Gson gson = new Gson();
			Type type = new TypeToken<JsonResponse<List<EnrollmentEntity>>>() {
			}.getType();
			// Cached data is applied only on status 200 and leaves the refresh indicator and
			// err_view unchanged.
			JsonResponse<List<EnrollmentEntity>> jr = gson.fromJson(jsonData, type);
			if (jr.status == 200) {
				enrollmentEntities = jr.list;
				adapter.setList(enrollmentEntities);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_home_btn:
				mContext.finish();
				break;
		}
	}
}
