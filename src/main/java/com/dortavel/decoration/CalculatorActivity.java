/*
 * A building-material calculator with six tabs (paint, floor, wallpaper, wall tile, curtain, floor
 * tile) indexed 0 to 5. The index picks the form sections from CalculatorDataFetcher, the unit
 * label and the preference key. A typed value reaches the fetcher when its EditText loses focus,
 * and the calculate action does the same for the field still being edited before calcWithType
 * runs. The result is shown to one decimal place and saved under the tab's key, and
 * updateBackupResults shows the last saved result for the current tab.
 */
package com.dortavel.decoration;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.decoration.adapter.CalculatorListAdapter;
import com.dortavel.decoration.fetcher.CalculatorDataFetcher;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.SharedPreferencesUtil;

public class CalculatorActivity extends BaseActivity implements View.OnFocusChangeListener,
		View.OnTouchListener {
	private InputMethodManager mInputMethodManager;
	/**
	 * TAB_IDS, UINT_TYPE_STRINGS and TYPE_KEY_STRINGS are parallel arrays indexed by selectType;
	 * adding a tab means extending all three and the switch in onClick.
	 */
	static final int TAB_IDS[] = { R.id.tab_calc_paint, R.id.tab_calc_floor,
			R.id.tab_calc_wallpaper, R.id.tab_calc_walltile,
			R.id.tab_calc_curtain, R.id.tab_calc_floortile };
	static final String UINT_TYPE_STRINGS[] = { "升", "块", "卷", "块", "米", "块" };
	
	public static final String TYPE_KEY_STRINGS[] = {"TYPE_PAINT", "TYPE_FLOOR", "TYPE_WALLPAPER", "TYPE_WALLTILE", "TYPE_CURTAIN", "TYPE_FLOORTILE"};
	
	private int selectType = 0;

	ListView mListView;
	CalculatorListAdapter mListAdapter;
	CalculatorDataFetcher mListFetcher;
	View mResultView;
	/**
	 * Last EditText that gained or lost focus; actionCalcResult uses it to hide the keyboard and
	 * push that field's value.
	 */
	EditText mEditingText;
	
	private LinearLayout calcBackupResults = null;
	private TextView calcBackupResultsTv = null;
	private TextView calcBackupResultsUnit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CloseActivityClass.activityList.add(this);
		setContentView(R.layout.activity_calculator);
		
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		findViewById(TAB_IDS[selectType]).setSelected(true);

		// 动态生成ListView
		mListView = (ListView) getLayoutInflater().inflate(
				R.layout.list_project, null);
		mListView.setDividerHeight(0);
		// Touching the list hides the keyboard (see onTouch).
		mListView.setOnTouchListener(this);

		ViewGroup content = (ViewGroup) findViewById(R.id.content);
		content.addView(mListView);

		mListAdapter = new CalculatorListAdapter(this);
		mListView.setAdapter(mListAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					// getCurrentFocus() can return null, in which case the resulting exception is
					// caught and only printed.
					mInputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mListFetcher = new CalculatorDataFetcher(this);
		mListAdapter.setList(mListFetcher.sectionsOfTable(selectType));

		ViewGroup toolbar = (ViewGroup) findViewById(R.id.nav_toolbar);
		TextView rightBtn = (TextView) getLayoutInflater().inflate(
				R.layout.head_basic_navtools_basic_button, null);
		rightBtn.setText("计算");
		toolbar.addView(rightBtn);

		mResultView = findViewById(R.id.calc_result_panel);
		
		calcBackupResults = (LinearLayout) findViewById(R.id.calc_backup_results);
		calcBackupResultsTv = (TextView) findViewById(R.id.calc_backup_results_tv);
		calcBackupResultsUnit = (TextView) findViewById(R.id.calc_backup_results_unit);
		
		updateBackupResults();
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// Returning false leaves the touch unconsumed, so the list still scrolls and its rows
		// still get the touch.
		return false;

	}

	@Override
	public void onClick(View v) {

		// The whole switch sits inside this check, so tapping the tab that is already selected
		// does nothing. Buttons whose ids are not in TAB_IDS still pass through it.
		if (TAB_IDS[selectType] != v.getId()) // 如果点击的不是已选中的TAB
		{
			int newSelectType = 0;
			switch (v.getId()) {
			case R.id.tab_calc_paint:
				newSelectType = 0;
				break;
			case R.id.tab_calc_floor:
				newSelectType = 1;
				break;
			case R.id.tab_calc_wallpaper:
				newSelectType = 2;
				break;
			case R.id.tab_calc_walltile:
				newSelectType = 3;
				break;
			case R.id.tab_calc_curtain:
				newSelectType = 4;
				break;
			case R.id.tab_calc_floortile:
				newSelectType = 5;
				break;
			case R.id.nav_toolbar:
			case R.id.navtools_rightbutton:
				actionCalcResult();
				return;
			case R.id.calc_result_close:
				mResultView.setVisibility(View.GONE);
				return;
				
			case R.id.calc_backup_results_del:
				
				calcBackupResults.setVisibility(View.GONE);
				return;
			default:
				// Ids not handled here go to BaseActivity.
				super.onClick(v);
				return;
			}

			findViewById(TAB_IDS[selectType]).setSelected(false);

			if (selectType != newSelectType) {
				if (mResultView.getVisibility() == View.VISIBLE) {
					mResultView.setVisibility(View.GONE);
				}
			}
			selectType = newSelectType;
			v.setSelected(true);

			// Values entered on the previous tab are cleared before the new tab's sections are
			// loaded, so they don't enter the new calculation.
			mListFetcher.resetFormData();
			mListAdapter.setList(mListFetcher.sectionsOfTable(selectType));
			updateBackupResults();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editor = (EditText) v;

		if (hasFocus) {
			mEditingText = editor;
		} else {
			mEditingText = editor;

			// The tag holds the fetcher's parameter key; when the text is blank or not a number,
			// nothing is added for that key.
			if (v.getTag() != null) {
				String valueString = editor.getText().toString().trim();
				if (valueString != null && valueString.length() != 0) {
					String key = (String) v.getTag();
					try {
						float value = Float.parseFloat(valueString);
						mListFetcher.addCalcParam(key, value);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 计算结果
	 */
	private void actionCalcResult() {

		try {
			if(mEditingText != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditingText.getWindowToken(), 0);

				// Calling onFocusChange with false pushes the text of the field still being
				// edited, which has not lost focus yet, so its value counts in the result.
				onFocusChange(mEditingText, false);
			}

			float res = mListFetcher.calcWithType(selectType);
			TextView resultTextView = (TextView) mResultView
					.findViewById(R.id.calc_result_text);
			// Shown to one decimal place, e.g. 12.345 becomes "12.3".
			resultTextView.setText(String.format("%.1f", res));

			TextView textView4 = (TextView) mResultView
					.findViewById(R.id.textView4);

			LinearLayout selectTab = (LinearLayout) findViewById(TAB_IDS[selectType]);
			// The tab's first child is its label, which fills the placeholder in
			// last_calc_result_tips.
			TextView temp = (TextView) selectTab.getChildAt(0);
			textView4.setText(String.format(getString(R.string.last_calc_result_tips), temp.getText()));
			
			TextView unitTextView = (TextView) mResultView
					.findViewById(R.id.result_unit_textview);
			unitTextView.setText(UINT_TYPE_STRINGS[selectType]);
			
			mResultView.setVisibility(View.VISIBLE);	
			
			// The formatted text is saved rather than the raw float, so the stored result matches
			// what was shown.
			saveSharePreferences(TYPE_KEY_STRINGS[selectType], resultTextView.getText().toString());

		} catch (Exception e) {
			// Any failure is only printed; the result panel stays as it was.
			e.printStackTrace();
		}

	}
	
	private void saveSharePreferences(String key, String value) {
		SharedPreferencesUtil.saveString(this, key, value);
	}
	
	private String getSharePreferences(String key) {
		return SharedPreferencesUtil.getString(this, key);
	}
	
	/**
	 * 设置上次计算结果显示
	 */
	private void updateBackupResults() {
		// Reads the saved result for the current tab and shows it with that tab's unit, or hides
		// the row when nothing was saved.
		String backupResults = getSharePreferences(TYPE_KEY_STRINGS[selectType]);
		if(!TextUtils.isEmpty(backupResults)) {
			calcBackupResults.setVisibility(View.VISIBLE);
			calcBackupResultsTv.setText(backupResults);
			calcBackupResultsUnit.setText(UINT_TYPE_STRINGS[selectType]);
		}  else {
			calcBackupResults.setVisibility(View.GONE);
		}
	}
	
	
}
