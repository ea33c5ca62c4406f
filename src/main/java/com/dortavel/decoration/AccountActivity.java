/*
 * Shows spending for the current default bill as a pie chart or a bar view, and lets the user
 * switch bills, create one and upload a new bill to the server. onResume and the
 * "action_refresh_account" broadcast both run the same chain: setDefaultBillId picks the bill,
 * initData loads its expenditure slices and totals into the chart and summary views, and initUI
 * binds the remaining views and labels. The static DecorationApplication.defaultBillId carries the
 * chosen bill between these steps, popup clicks and createBill. One shared click listener
 * dispatches by view id for the main screen, both popups and the chart.
 */
package com.dortavel.decoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.SelectBillAdapter;
import com.dortavel.decoration.base.BActivity;
import com.dortavel.decoration.entity.AccountPieListEntity;
import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.fetcher.BillFetcher;
import com.dortavel.decoration.fetcher.ExpenditureFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.DateUtil;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.StringUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.HistoView;
import com.dortavel.decoration.widget.PieChartView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as a touch listener whose only job is to close the soft keyboard.
 */
public class AccountActivity extends BActivity implements View.OnTouchListener{
	
	private TextView tv_bill_name;
	private TextView tv_total_expenditure;
	private TextView tv_expenditure_num;
	private TextView tv_title;
	private TextView tv_action;
	private TextView tv_expenditure_amount;
	private TextView tv_big_typeName;
	private TextView tv_bill_num;
	private ImageView iv_return;
	private ImageView iv_selected;
	private ImageView iv_pie;
	private ImageView iv_bar;
	private Button btn_account;
	private Button btn_create;
	private Button btn_cancel;
	private LinearLayout llyt_expenditure;
	private LinearLayout llyt_expend_type;
	private LinearLayout llyt_new_bill;
	private LinearLayout llyt_cancel;
	private GridView gv_bill;
	private EditText edt_bill_name;
	private EditText edt_budget;
	private EditText edt_bill_budget;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the null check there covers a receiver
	 * that was never created.
	 */
	private BroadcastReceiver receiver;
	private PopupWindow addBillPopupWindow;
	private PopupWindow SelectBillPopupWindow;
	private View addBillView;
	private View SelectBillView;
	private SelectBillAdapter adapter;
	private HistoView hv_report;

	private PieChartView pieChartView;
	/**
	 * Backs the bill grid adapter; grid positions index straight into this list, so it is cleared
	 * and refilled before each new adapter is built.
	 */
	private ArrayList<BillEntity> billData=new ArrayList<BillEntity>();
	/**
	 * Sum of all slice amounts for the current bill, reset to 0 and rebuilt on every initData
	 * call.
	 */
	private float pieListTotal;
	private int pieListSize=0;
	/**
	 * Set by initUI; decides whether btn_account opens the expense screen or the create-bill
	 * popup.
	 */
	private boolean isExistBill=true;
	private List<AccountPieListEntity> pieList;

	private ExpenditureFetcher expenditure=new ExpenditureFetcher();
	private BillFetcher bill=new BillFetcher();
	/**
	 * True while the pie chart is the visible view; initUI uses it to show the icon for the other
	 * view.
	 */
	private boolean isPie=true;
	/**
	 * Fixed keys "10" to "23" mapped to hex colours, handed to the pie chart as its slice palette.
	 */
	private HashMap<String, String> colorsMap = new HashMap<String, String>();
	/**
	 * Placeholder; onCreate replaces it with a value scaled to the screen width.
	 */
	private int radius=220;
	private int strokeWidth=0; //画笔宽度
	private String strokeColor="#000000";// 画笔颜色
	private float animSpeed = 20.0f;
	private int separateDistence = 0; //每个item之间（sweep）的间距
	private InputMethodManager mInputMethodManager;
	

	
	/**
	 * Hides the keyboard using the window token of whichever view has focus, then returns false so
	 * the touch is not consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touch continue to the view.
		mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared bill id so no stale id outlives this screen.
		DecorationApplication.defaultBillId="";
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Order matters: initData reads the id set here, and initUI attaches listeners to views
        // that initData looks up.
        setDefaultBillId();
		initData();
		initUI();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		CloseActivityClass.activityList.add(this);
		// 得到屏幕宽度
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		float ratio = wm.getDefaultDisplay().getWidth()/ (float)wm.getDefaultDisplay().getHeight();
		// Radius grows with screen width, e.g. width 1080 gives 1080/5.5 = 196.36, times 1.7 =
		// 333.8, cast to 333.
		radius = (int) ((wm.getDefaultDisplay().getWidth()/5.5)*1.7);
		
		Logger.acc("Account width : " + wm.getDefaultDisplay().getWidth());
		Logger.acc("Account height : " + wm.getDefaultDisplay().getHeight());
		Logger.acc("Account radius : " + radius);
		// 用于隐藏虚拟键盘
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		
		IntentFilter filter=new IntentFilter("action_refresh_account");
		receiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any sender of this action makes the screen reload the default bill and redraw,
				// the same way onResume does.
				if("action_refresh_account".equals(intent.getAction())){
					setDefaultBillId();
					initData();
					initUI();
				}
			}
		};
		registerReceiver(receiver, filter);
	}
	

	/**
	 * 初始化UI
	 */
	private void initUI(){
		// Runs on every resume and refresh, so all views are looked up and their listeners set
		// again each time.
		tv_bill_name=(TextView)findViewById(R.id.tv_bill_name);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_action=(TextView)findViewById(R.id.tv_action);
		iv_return=(ImageView)findViewById(R.id.iv_return);
		iv_selected=(ImageView)findViewById(R.id.iv_selected);
		btn_account=(Button)findViewById(R.id.btn_account);
		iv_pie=(ImageView)findViewById(R.id.iv_pie);
		iv_bar=(ImageView)findViewById(R.id.iv_bar);
		hv_report=(HistoView)findViewById(R.id.hv_report);
		llyt_expenditure=(LinearLayout)findViewById(R.id.llyt_expenditure);
		edt_budget=(EditText)findViewById(R.id.edt_budget);
		TextView tv_expend = (TextView) findViewById(R.id.tv_expend);
		
		llyt_expend_type=(LinearLayout)findViewById(R.id.llyt_expend_type);
		tv_big_typeName=(TextView)findViewById(R.id.tv_big_typeName);
		tv_expenditure_amount=(TextView)findViewById(R.id.tv_expenditure_amount);
		
		tv_title.setOnClickListener(listener);
		tv_action.setOnClickListener(listener);
		iv_return.setOnClickListener(listener);
		iv_selected.setOnClickListener(listener);
		btn_account.setOnClickListener(listener);
		iv_pie.setOnClickListener(listener);
		iv_bar.setOnClickListener(listener);
		hv_report.setOnClickListener(listener);
		llyt_expenditure.setOnClickListener(listener);
		// These two views are assigned in initData, not here, so initUI must run after initData.
		tv_total_expenditure.setOnClickListener(listener);
		tv_expenditure_num.setOnClickListener(listener);	
		// The icon shown is the one that switches to the other view: the bar icon while the pie is
		// showing, and the pie icon otherwise.
		if(!isPie){
			iv_pie.setVisibility(View.VISIBLE);
			iv_bar.setVisibility(View.GONE);
		}else{
			iv_pie.setVisibility(View.GONE);
			iv_bar.setVisibility(View.VISIBLE);
		}
		
		// The layout may not contain tv_expend, so the total is written only when the view exists.
		if(tv_expend != null){
			tv_expend.setText(StringUtil.formatToTwo(pieListTotal));
		}
	
		// An empty or unknown id yields no entity, which switches the screen to its "no bill"
		// labels and turns the main button into bill creation.
		BillEntity entity=bill.getBill(DecorationApplication.defaultBillId);
		if (entity!=null) {
			tv_title.setText(entity.billName);
			tv_bill_name.setText(entity.billName);
			// The budget is cast to int, so any fractional part is dropped from the field.
			edt_budget.setText(String.valueOf((int)entity.budget));
			isExistBill=true;
			btn_account.setText("记一笔");
		} else {
			tv_title.setText("暂无账单");
			tv_bill_name.setText("暂无账单");
			edt_budget.setText(String.valueOf(0));
			isExistBill=false;
			btn_account.setText("创建账单");
		}
		
		// With at least one slice, the first slice is selected and its type and amount fill the
		// detail panel; otherwise the panel is hidden but keeps its space.
		if(pieChartView.getItemsSizes()!=null&&pieChartView.getItemsSizes().length>0){
			llyt_expend_type.setVisibility(View.VISIBLE);
			pieChartView.setShowItem(0, true, true);
			updateCurrentBillData();// 更新当前账单数据
		}else{
			llyt_expend_type.setVisibility(View.INVISIBLE);
		}
		
		edt_budget.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
				
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		//饼图数据源
		colorsMap.put("10", "#ec267c");
		colorsMap.put("11", "#ff8f2d");
		colorsMap.put("12", "#508ca8");
		colorsMap.put("13", "#fcd091");
		colorsMap.put("14", "#b85596");
		colorsMap.put("15", "#a5cdd9");
		colorsMap.put("16", "#444184");
		colorsMap.put("17", "#a4e1dc");
		colorsMap.put("18", "#feeacf");
		colorsMap.put("19", "#e9b2f3");
		colorsMap.put("20", "#fcb2a5");
		colorsMap.put("21", "#a05da0");
		colorsMap.put("22", "#e54449");
		colorsMap.put("23", "#c7f4b9");
		pieListTotal=0;
		pieList = expenditure.getPieList(DecorationApplication.defaultBillId, LoginFetcher.getUserId());
		pieListSize=pieList.size();			
		float[] items=new float[pieListSize];
		
		for(int i=0;i<pieListSize;i++){
			items[i]=pieList.get(i).amounts;
			pieListTotal += items[i];
		}
		
		pieChartView=(PieChartView)findViewById(R.id.piechart);
		// Clears the chart's previous drawing before the new sizes are set, so a bill switch does
		// not keep old slices.
		pieChartView.clearRefreshView();
		pieChartView.setItemsSizes(items);
		pieChartView.setAnimEnabled(true);
		// The chart gets the total as an int, e.g. 350.5 becomes 350, while the text labels use
		// the exact float.
		pieChartView.setTotal((int)pieListTotal);
		pieChartView.setPieList(pieList);
		pieChartView.setItemsColors(colorsMap);
		pieChartView.setRotateSpeed(animSpeed);//设置旋转速度
		pieChartView.setRaduis(radius);//设置半径
		pieChartView.setStrokeWidth(strokeWidth);//设置画笔宽度
		pieChartView.setStrokeColor(strokeColor);//画笔颜色
		pieChartView.setRotateWhere(3);
		pieChartView.setSeparateDistence(separateDistence);//设置每个item之间的间距
		pieChartView.setOnClickListener(listener);

		Logger.acc("Account pieChartView pieChartView getItemsSizes : " + pieChartView.getItemsSizes().length);
		Logger.acc("Account pieChartView pieChartView getTotal : " + pieChartView.getTotal());
		Logger.acc("Account pieChartView pieChartView getId : " + pieChartView.getId());
		Logger.acc("Account pieChartView pieChartView getShowItem : " + pieChartView.getShowItem());
		
		pieChartView.invalidate();
		tv_expenditure_num=(TextView)findViewById(R.id.tv_expenditure_num);
		tv_total_expenditure=(TextView)findViewById(R.id.tv_total_expenditure);
		// Counts this bill's expenses and enlarges only the digits, e.g. 12 gives "12笔支出" with
		// characters 0 to 2 drawn at 60 px.
		int amountNum=expenditure.getAmount(DecorationApplication.defaultBillId, LoginFetcher.getUserId());
		SpannableString spanString = new SpannableString(String.format("%d笔支出",amountNum));
		AbsoluteSizeSpan span=new AbsoluteSizeSpan(60);
		spanString.setSpan(span, 0, String.valueOf(amountNum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv_expenditure_num.setText(spanString);
		tv_total_expenditure.setText("支出  "+StringUtil.formatToTwo(pieListTotal));
		
		// This local view shadows the field of the same name; outgo is always set, but budget only
		// when the bill exists, so a missing bill leaves the previous budget in place.
		HistoView hv_report=(HistoView)findViewById(R.id.hv_report);
		hv_report.setOutgo(pieListTotal);
		BillEntity entity=bill.getBill(DecorationApplication.defaultBillId);
		if (entity!=null) {
			hv_report.setBudget((int)entity.budget);
		}
		
	}
	
	/**
	 * 更新当前账单数据
	 */
	private void updateCurrentBillData(){
		// Clamps the chart's selected index to the last slice, e.g. 3 slices and index 5 give 2.
		// With no slices it becomes -1, pieList.get throws, the catch prints it and the labels
		// stay as they were.
		int showItem=pieChartView.getShowItem();
		int size = pieChartView.getItemsSizes().length;
		if(showItem >= size) {
			showItem = size - 1;
		}
		
		try{
			AccountPieListEntity item = pieList.get(showItem);
			// The label is the slice's type followed by "支出", and the amount is formatted to two
			// places with "元".
			String typeName = item.type + "支出";
			float amount = item.amounts;
			if(colorsMap != null && pieList != null && pieList.size() >= showItem){
			}
			tv_big_typeName.setText(typeName);
			tv_expenditure_amount.setText(StringUtil.formatToTwo(amount)+"元");
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Inflates a fresh add-bill popup on every call, so the edit fields and buttons always refer
	 * to the newest popup.
	 */
	private void showAddBill(View parent){
		LayoutInflater inflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addBillView=inflater.inflate(R.layout.view_add_account, null);
		edt_bill_name=(EditText)addBillView.findViewById(R.id.edt_bill_name);
		edt_bill_budget=(EditText)addBillView.findViewById(R.id.edt_bill_budget);
		tv_bill_num=(TextView)addBillView.findViewById(R.id.tv_bill_num);
		btn_create=(Button)addBillView.findViewById(R.id.btn_create);
		btn_cancel=(Button)addBillView.findViewById(R.id.btn_cancel);
		
		btn_create.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The 10-bill limit is checked against the stored bills each time create is
				// pressed, not only when the popup opens.
				if (bill.getAllBill(LoginFetcher.getUserId()).size()>=10) {
					UIHelper.makeText(AccountActivity.this, "最多创建10个账单");
				}else{
					createBill();
				}
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(addBillPopupWindow!=null){
					addBillPopupWindow.dismiss();
				}
			}
		});
		
		edt_bill_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current name length as a counter, e.g. 4 characters give "4/10".
				tv_bill_num.setText(edt_bill_name.getText().length()+"/10");
			}
		});
		
		// Focusable so its fields can take input; the background drawable together with
		// outside-touchable lets a tap outside close it.
		addBillPopupWindow = new PopupWindow(addBillView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		addBillPopupWindow.setFocusable(true);
		addBillPopupWindow.setOutsideTouchable(true);
		addBillPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Measuring with unspecified specs gives the popup's natural width before it is shown, so
		// it can be centred under the title. For example, a 600 px popup under a 200 px title
		// gives an offset of -300 + 100 = -200.
		addBillView.measure(0, 0);
		addBillView.getMeasuredWidth();
		int xPos = -addBillView.getMeasuredWidth() / 2 +  tv_title.getWidth() / 2;
		addBillPopupWindow.showAsDropDown(tv_title,xPos,15);
	}
	
	/**
	 * 弹出账单
	 */
	private void showSelectBill(View parent){
		LayoutInflater inflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SelectBillView=inflater.inflate(R.layout.view_select_account, null);
		llyt_new_bill=(LinearLayout)SelectBillView.findViewById(R.id.llyt_new_bill);
		llyt_cancel=(LinearLayout)SelectBillView.findViewById(R.id.llyt_cancel);
		gv_bill=(GridView)SelectBillView.findViewById(R.id.gv_bill);
		
		llyt_new_bill.setOnClickListener(listener);
		llyt_cancel.setOnClickListener(listener);
		
		SelectBillPopupWindow = new PopupWindow(SelectBillView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		SelectBillPopupWindow.setFocusable(true);
		SelectBillPopupWindow.setOutsideTouchable(true);
		SelectBillPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		SelectBillView.measure(0, 0);
		SelectBillView.getMeasuredWidth();
		int xPos = -SelectBillView.getMeasuredWidth() / 2 +  tv_title.getWidth() / 2;
		SelectBillPopupWindow.showAsDropDown(tv_title,xPos,15);
		
		setGridViewData();
	}
	
	/**
	 * 为gridview设置数据
	 */
	private void setGridViewData(){
		// Reloads all bills and lays them out in one row with one column per bill: width is bills
		// × 160 dp and each column is 150 dp. For example, 3 bills at density 2 give a 960 px grid
		// with 300 px columns and 15 px gaps.
		billData.clear();
		billData.addAll(bill.getAllBill(LoginFetcher.getUserId()));
		int size=billData.size();
		int length=150; 
		
		DisplayMetrics dm = new DisplayMetrics();
	  getWindowManager().getDefaultDisplay().getMetrics(dm);  
	  float density = dm.density;
	  int gridviewWidth = (int) (size * 160 * density);
	  int itemWidth = (int) (length * density);

	  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LayoutParams.MATCH_PARENT);
	  gv_bill.setLayoutParams(params);
	  gv_bill.setColumnWidth(itemWidth);
	  gv_bill.setHorizontalSpacing(15);
	  gv_bill.setStretchMode(GridView.NO_STRETCH);
	  gv_bill.setNumColumns(size);
	  // With no bills the grid is hidden and only the new and cancel actions remain.
	  if (billData.size()==0) {
		  gv_bill.setVisibility(View.GONE);
	}
		
		adapter=new SelectBillAdapter(this, billData);
		gv_bill.setAdapter(adapter);
		gv_bill.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				BillEntity entity=billData.get(position);
				UIHelper.showAccountEditActitiy(AccountActivity.this, entity);
				if(SelectBillPopupWindow!=null){
					SelectBillPopupWindow.dismiss();
				}	
				return true;
			}
		});
		
		gv_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setData(false);
				// Stores the chosen bill as the default, mirrors it into the shared id, then
				// reloads data before the UI, in the same order as onResume.
				bill.setDefaultbill(billData.get(position).billId,LoginFetcher.getUserId());
				DecorationApplication.defaultBillId = billData.get(position).billId;
				initData();
				initUI();
				if(SelectBillPopupWindow!=null){
					SelectBillPopupWindow.dismiss();
				}				
			}
		});
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			// The 10-bill limit is checked before opening the add popup; the picker closes only
			// when the add popup actually opens.
			case R.id.llyt_new_bill:
				if (bill.getAllBill(LoginFetcher.getUserId()).size()>=10) {
					UIHelper.makeText(AccountActivity.this, "最多创建10个账单");
				}else{
					showAddBill(tv_title);
					if(SelectBillPopupWindow!=null){
						SelectBillPopupWindow.dismiss();
					}
				}	
				break;
			case R.id.llyt_cancel:
				if(SelectBillPopupWindow!=null){
					SelectBillPopupWindow.dismiss();
				}
				break;
			// The title asks for login first, but iv_selected opens the picker without checking
			// login.
			case R.id.tv_title:
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(AccountActivity.this);
				}else{
					showSelectBill(tv_title);
				}
				break;
			case R.id.iv_selected:
				showSelectBill(tv_title);
				break;
			case R.id.tv_action:
				UIHelper.showAccountPersonal(AccountActivity.this);
				break;
			case R.id.iv_return:
				finish();
				break;
			// If logged in and a bill exists, this opens the expense screen with argument 0; if no
			// bill exists, it offers bill creation instead.
			case R.id.btn_account:
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(AccountActivity.this);
				}else{
					if(isExistBill){
						UIHelper.showAccountOutgoActivity(AccountActivity.this,0);
					}
					else{
						showAddBill(tv_title);
					}
				}
				break;
			// Switches which container is visible, then reruns initData so the chart and bar view
			// are rebuilt with current numbers.
			case R.id.iv_pie:
				isPie=true;
				iv_bar.setVisibility(View.VISIBLE);
				iv_pie.setVisibility(View.GONE);
				findViewById(R.id.chart_view).setVisibility(View.VISIBLE);
				findViewById(R.id.histo_view).setVisibility(View.INVISIBLE);
				initData();
				break;
			case R.id.iv_bar:
				isPie=false;
				iv_bar.setVisibility(View.GONE);
				iv_pie.setVisibility(View.VISIBLE);
				findViewById(R.id.chart_view).setVisibility(View.INVISIBLE);
				findViewById(R.id.histo_view).setVisibility(View.VISIBLE);
				hv_report.setVisibility(View.VISIBLE);
				initData();
				break;
			case R.id.tv_expenditure_num:
				UIHelper.showAccountOutgoListActivity(AccountActivity.this);
				break;
			case R.id.llyt_expenditure:
				UIHelper.showAccountOutgoListActivity(AccountActivity.this);
				break;
			case R.id.tv_total_expenditure:
				UIHelper.showAccountOutgoListActivity(AccountActivity.this);
				break;
			case R.id.hv_report:
				UIHelper.showAccountOutgoListActivity(AccountActivity.this);
				break;
			// Redraws the detail panel for whatever slice the chart currently reports as selected.
			case R.id.piechart:
				updateCurrentBillData();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Checks run in order and each failure shows one toast and stops: a user id of 0, an empty
	 * trimmed name, an empty budget, or a budget of 0 or less. A non-empty id from the fetcher
	 * counts as success; it is then uploaded, made the default, and the screen is rebuilt.
	 */
	private void createBill(){
		if(LoginFetcher.getUserId() == 0){
			UIHelper.makeText(this, "请登录");
			return;
		}
		if(edt_bill_name.getText().toString().trim().equals("")){
			UIHelper.makeText(this, "请输入账单名");
			return;
		}
		if(edt_bill_budget.getText().toString().trim().equals("")){
			UIHelper.makeText(this, "预算不能为空");
			return;
		}
		if(Long.parseLong(edt_bill_budget.getText().toString().trim()) <= 0){
			UIHelper.makeText(this, "预算必须大于0");
			return;
		}
		
		BillEntity entity=new BillEntity();
		entity.userId=LoginFetcher.getUserId();
		// The name is stored untrimmed, even though it was trimmed for the empty check.
		entity.billName=edt_bill_name.getText().toString();
		entity.createTime=System.currentTimeMillis();
		entity.lastTime=System.currentTimeMillis();
		entity.budget=Long.parseLong(edt_bill_budget.getText().toString().trim());
		
		String uuid=bill.createBill(entity);
		if(!uuid.equals("")){
			UIHelper.makeText(this, "创建成功");
			entity.billId = uuid;
			uploadBill(entity);
			if(addBillPopupWindow!=null){
				addBillPopupWindow.dismiss();
				}
			
			bill.setDefaultbill(uuid,LoginFetcher.getUserId());
			DecorationApplication.defaultBillId=uuid;
			initData();
			initUI();
		}
	}
	
	/**
	 * 设置默认账单id
	 */
	private void setDefaultBillId(){
		ArrayList<BillEntity> list = bill.getAllBill(LoginFetcher.getUserId());
		if(list != null && list.size() > 0){
			if(isExistDefaultBillId(list)){
				for(int i = 0; i < list.size(); i++){
					if(list.get(i).isDefault==1){
						DecorationApplication.defaultBillId = list.get(i).billId;
						break;
					}
				}
			}
			else{
				DecorationApplication.defaultBillId = list.get(0).billId;
				bill.setDefaultbill(DecorationApplication.defaultBillId, LoginFetcher.getUserId());
			}
		}
		else{
			DecorationApplication.defaultBillId = "";
		}
	}
	
	/**
	 * 是否存在默认的账单id
	 */
	private boolean isExistDefaultBillId(ArrayList<BillEntity> list){
		if(list != null && list.size() > 0){
			for(int i = 0; i < list.size(); i++){
				if(list.get(i).isDefault == 1){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Sends the new bill to request code 1404 with its local id, name, budget and formatted times.
	 * Status 200 marks the local bill as uploaded; any other status shows the server message.
	 * Exceptions and cancels do nothing, so the bill stays local and is not marked as uploaded.
	 */
	private void uploadBill(final BillEntity entity){
		HashMap<String,Object> params=new HashMap<String,Object>();
		params.put("appBillId", entity.billId);
		params.put("billName", entity.billName);
		// The budget is sent as a long, dropping any fraction.
		params.put("budget", (long)entity.budget);
		params.put("createTime", DateUtil.LongTimeToStr(entity.createTime));
		params.put("editTime", DateUtil.LongTimeToStr(entity.lastTime));
		ApiHelper.getData(AccountActivity.this, 1404, params, new RequestListener() {
			@Override
			public void onException(BaseException e, int arg1) {
				
			}
			
			@Override
			public void onComplete(String jsonData, int arg1) {
				Log.v("AccountActivity-createBill", jsonData);
				Gson myGson=new Gson();
				Type jsonType=new TypeToken<JsonResponse<String>>(){}.getType();
				JsonResponse<String> jt=myGson.fromJson(jsonData, jsonType);
				if(jt.status==200){
					bill.updateUploadStatusBill(entity.billId);
				}else{
					UIHelper.makeText(AccountActivity.this, jt.msg);
				}
			}
			
			@Override
			public void onCancel() {
				
			}
			
			@Override
			public void onCache(String jsonData, int arg1) {}
		});
	}
}
