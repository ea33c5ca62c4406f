/*
 * Shows the user's expenditures for the default bill in one of two modes: by month (type 0) or by
 * category (type 1). Each mode reads records and totals from ExpenditureFetcher and passes them to
 * ExpenditureListAdapter. onResume and the tab clicks pick the mode and call initDataTime or
 * initDataType, which also refresh the count and total labels. In month mode an edit toggle makes
 * the adapter show selection boxes, and the adapter reports selections through refresh(999). A
 * Handler then shows the delete bar, and a confirm dialog marks the records locally, reloads, asks
 * the server to delete them, and removes them locally only on a 200 status.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.ExpenditureListAdapter;
import com.dortavel.decoration.base.BActivity;
import com.dortavel.decoration.entity.ExpenditureEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.TypeEntity;
import com.dortavel.decoration.fetcher.ExpenditureFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.DateUtil;
import com.dortavel.decoration.util.StringUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.MessageTipDialog;
import com.dortavel.decoration.widget.SelectDateDialog;
import com.dortavel.decoration.widget.SelectTypeDialog;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description:预算支出列表
 */
public class AccountOutgoListActivity extends BActivity {

    /**
     * Used for every local read, mark and delete in this screen.
     */
    private ExpenditureFetcher expenditure = new ExpenditureFetcher();
    private ImageView iv_return;
    private TextView tv_title;
    private TextView tv_action;
    private ListView lv_expenditure;
    private ExpenditureListAdapter adapter;
    /**
     * Rows currently shown. Each load replaces this reference, hands it to the adapter through
     * setData, and item clicks index into whichever list was loaded last.
     */
    private ArrayList<ExpenditureEntity> mData = new ArrayList<ExpenditureEntity>();
    private TextView tv_total_count;
    private TextView tv_all;
    private TextView tv_year;
    private TextView tv_month;
    private TextView tv_month_txt;
    private TextView tv_total_expenditure;
    private TextView tv_for_time;
    private TextView tv_for_type;
    private RelativeLayout rlyt_for_time;
    private RelativeLayout rlyt_for_type;
    private ImageView imgv_fortime_indicator;
    private ImageView imgv_fortype_indicator;
    private RelativeLayout rlyt_search;
    /**
     * Bounds of the selected month in milliseconds, set in initDataTime from year and month and
     * used only by the month-mode queries.
     */
    private long beginTime;
    private long endTime;
    private LinearLayout llyt_del;
    private TextView tv_del_num;
    private Button btn_del;

    /**
     * Selected date, with month 1-based (1 to 12). Day only seeds the date dialog and plays no
     * part in the query range.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Category filter, -1 by default. The "全部" entry added in the filter dialog also has typeValue
     * -1, but a pick stores the chosen row index rather than the typeValue.
     */
    private int searchType = -1;
    /**
     * Current mode: 0 lists by month and allows editing, 1 lists by category and hides the edit
     * action.
     */
    private int type = 0;
    private MessageTipDialog deleteDialog;
    /**
     * True while the month list is in edit mode with selection boxes shown.
     */
    private boolean isDelete;
    // 删除的数据
    private ArrayList<ExpenditureEntity> deleteList = new ArrayList<ExpenditureEntity>();
    /**
     * Message codes for handler: IS_SHOW_DELETE refreshes the delete bar from deleteList,
     * HIDE_DELETE hides it.
     */
    private final int HIDE_DELETE = 2;
    private final int IS_SHOW_DELETE = 1;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloseActivityClass.activityList.add(this);
        setContentView(R.layout.activity_outgo_list);
        // Only wires views here; data is first loaded in onResume, which always follows onCreate.
        initUI();
    }

    private void initUI() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);

        lv_expenditure = (ListView) findViewById(R.id.lv_expenditure);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_month_txt = (TextView) findViewById(R.id.tv_month_txt);
        tv_total_expenditure = (TextView) findViewById(R.id.tv_total_expenditure);
        tv_for_time = (TextView) findViewById(R.id.tv_for_time);
        tv_for_type = (TextView) findViewById(R.id.tv_for_type);
        rlyt_for_time = (RelativeLayout) findViewById(R.id.rlyt_for_time);
        rlyt_for_type = (RelativeLayout) findViewById(R.id.rlyt_for_type);
        rlyt_search = (RelativeLayout) findViewById(R.id.rlyt_search);
        imgv_fortime_indicator = (ImageView) findViewById(R.id.imgv_fortime_indicator);
        imgv_fortype_indicator = (ImageView) findViewById(R.id.imgv_fortype_indicator);
        llyt_del = (LinearLayout) findViewById(R.id.llyt_del);
        tv_del_num = (TextView) findViewById(R.id.tv_del_num);
        btn_del = (Button) findViewById(R.id.btn_del);

        tv_action.setOnClickListener(listener);
        iv_return.setOnClickListener(listener);
        rlyt_for_time.setOnClickListener(listener);
        rlyt_for_type.setOnClickListener(listener);
        rlyt_search.setOnClickListener(listener);
        btn_del.setOnClickListener(listener);

        tv_title.setText("我的支出");
        tv_action.setText("编 辑");
        tv_action.setVisibility(View.VISIBLE);

        deleteDialog = new MessageTipDialog(this, R.style.notitle_dialog, "删除支出", "您所选择的支出将会从我的支出中删除", "取消", "删除");
        deleteDialog.setOnSelectListener(new MessageTipDialog.OnSelectListener() {

            @Override
            public void ClickBtnLeft() {
                deleteDialog.dismiss();
            }

            @Override
            public void ClickBtnRight() {
                // The local step runs first. Each selected record is marked through
                // updateDeleteExpenditure, then the month list reloads with selection boxes still
                // shown and the bar hidden, so the screen updates without waiting for the network.
                if (deleteList != null && deleteList.size() > 0) {
                    for (int i = 0; i < deleteList.size(); i++) {
                        expenditure.updateDeleteExpenditure(deleteList.get(i).expenditureId);
                    }
                    initDataTime(true);
                    handler.sendEmptyMessage(HIDE_DELETE);
                    
                    //向服务器传递删除数据
                    deleteExpenditure(deleteList);
                }
                // Dismissed in every case, including when nothing is selected.
                deleteDialog.dismiss();
            }
        });

        adapter = new ExpenditureListAdapter(this, mData);
        lv_expenditure.setAdapter(adapter);

        // Starts on today's date. Calendar.MONTH is 0-based, so one is added to keep month in the
        // 1 to 12 range used everywhere else.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made in a detail screen show up; month
        // mode also leaves edit mode and hides the selection boxes.
        if (type == 0) {
            initDataTime(false);
            tv_action.setVisibility(View.VISIBLE);
            tv_action.setText("编 辑");
            isDelete = false;
        }
        else if (type == 1) {
            initDataType();
            tv_action.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the selected month: computes beginTime and endTime, switches the header and tab
     * indicator to month mode, sets the row click handler, and fills the list and totals.
     * isShowDelete tells the adapter whether to show selection boxes.
     */
    private void initDataTime(boolean isShowDelete) {
        tv_year.setText(String.valueOf(year) + "年");
        // Pads to two digits, e.g. 3 becomes "03" and 11 stays "11".
        tv_month.setText(String.valueOf(month).length() > 1 ? String.valueOf(month) : "0" + String.valueOf(month));

        // 下个月的第一天减一天，即本月最后一天
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Passing the 1-based month to the 0-based Calendar.MONTH selects the following month, and
        // setting day 1 then going back one day gives the last day of the chosen month. For month
        // 2 this is index 2 (March) day 1 minus a day, the last day of February, 28 or 29. For
        // month 12, lenient Calendar rolls index 12 into January of the next year and back to 31
        // December.
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -1);
        Date lastDate = cal.getTime();
        // The strings are not zero-padded; month 2 gives a begin string ending "-2-01" and an end
        // string ending "-2-28" or "-2-29", both converted by DateUtil.strDateToLongTime.
        beginTime = DateUtil.strDateToLongTime(year + "-" + month + "-01");
        // java.util.Date.getDate returns the day of the month, here the month's last day.
        endTime = DateUtil.strDateToLongTime(year + "-" + month + "-" + lastDate.getDate());

        tv_for_time.setTextColor(getResources().getColor(R.color.account_text_blue));
        tv_for_type.setTextColor(getResources().getColor(R.color.account_text_gray));
        imgv_fortime_indicator.setVisibility(View.VISIBLE);
        imgv_fortype_indicator.setVisibility(View.GONE);
        tv_all.setVisibility(View.GONE);
        tv_year.setVisibility(View.VISIBLE);
        tv_month.setVisibility(View.VISIBLE);
        tv_month_txt.setVisibility(View.VISIBLE);

        // The listener is replaced on each month load, and initDataType never sets one, so
        // category mode uses the one set earlier; it reads type at click time. In month mode a
        // click opens the record unless editing, in category mode it opens the list for that row's
        // big type.
        lv_expenditure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (type == 0) {
                    if (!isDelete) {
                        ExpenditureEntity entity = mData.get(position);
                        UIHelper.showAccountOutgoActivity(AccountOutgoListActivity.this, entity.id);
                    }
                }
                else if (type == 1) {
                    ExpenditureEntity entity = mData.get(position);
                    UIHelper.stopAccountOutgoTypeListActivity(AccountOutgoListActivity.this, entity.bigTypeName,
                            entity.bigTypeValue);
                }

            }
        });

        mData = expenditure.getExpenditureTime(DecorationApplication.defaultBillId, LoginFetcher.getUserId(),
                beginTime, endTime);
        // Mode 1 is the month layout; mode 2 is used for categories.
        adapter.setData(mData, 1, isShowDelete);

        ExpenditureEntity entity = expenditure.getTotalCountNumAndAmountsByTime(
                DecorationApplication.defaultBillId, LoginFetcher.getUserId(), beginTime, endTime);
        // The labels keep their old text if the fetcher returns null. A zero total is shown as
        // String.valueOf prints it ("0.0"), and any other total goes through
        // StringUtil.formatToTwo.
        if (entity != null) {
            tv_total_count.setText(String.valueOf(entity.countNum) + "笔");
            if (entity.totalAmounts == 0.0) {
                tv_total_expenditure.setText(String.valueOf(entity.totalAmounts));
            }
            else {
                tv_total_expenditure.setText(String.valueOf(StringUtil.formatToTwo(entity.totalAmounts)));
            }
        }
    }

    /**
     * Loads category mode: switches the header to the category label, then lists and totals by
     * searchType with selection boxes always off.
     */
    private void initDataType() {
        tv_for_time.setTextColor(getResources().getColor(R.color.account_text_gray));
        tv_for_type.setTextColor(getResources().getColor(R.color.account_text_blue));
        imgv_fortime_indicator.setVisibility(View.GONE);
        imgv_fortype_indicator.setVisibility(View.VISIBLE);
        tv_all.setVisibility(View.VISIBLE);
        tv_year.setVisibility(View.GONE);
        tv_month.setVisibility(View.GONE);
        tv_month_txt.setVisibility(View.GONE);

        // Empties the previous list object before the reference is replaced by the fetcher's
        // result.
        mData.clear();
        mData = expenditure.getExpenditureType(DecorationApplication.defaultBillId, LoginFetcher.getUserId(),
                searchType);
        adapter.setData(mData, 2, false);

        ExpenditureEntity entity = expenditure.getTotalCountNumAndAmountsByType(
                DecorationApplication.defaultBillId, LoginFetcher.getUserId(), searchType);
        if (entity != null) {
            tv_total_count.setText(String.valueOf(entity.countNum) + "笔");
            if (entity.totalAmounts == 0.0) {
                tv_total_expenditure.setText(String.valueOf(entity.totalAmounts));
            }
            else {
                tv_total_expenditure.setText(String.valueOf(StringUtil.formatToTwo(entity.totalAmounts)));
            }
        }
    }
    
    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        if (Integer.parseInt(param[0].toString()) == 999) {
            deleteList = adapter.getSelect();
            handler.sendEmptyMessage(IS_SHOW_DELETE);
        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper,
     * the main thread, where view changes are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_SHOW_DELETE:

                    // Shows the bar with the count when anything is selected. With zero selected
                    // the bar hides, and its count text is still set, to 0.
                    if (deleteList.size() > 0) {
                        llyt_del.setVisibility(View.VISIBLE);
                        tv_del_num.setText(String.format(getString(R.string.delete_num), deleteList.size()));
                    }
                    else {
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

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_return:// 返回
                    finish();
                    break;
                // Opens the filter that fits the mode: a date picker in month mode, a category
                // list in category mode.
                case R.id.rlyt_search:// 附加筛选条件
                    if (type == 0) {
                        SelectDateDialog dialog = new SelectDateDialog(AccountOutgoListActivity.this, true,
                                true, false);
                        dialog.setDate(year, month, day);
                        dialog.show();
                        dialog.setBirthdayListener(new SelectDateDialog.OnBirthListener() {
                            @Override
                            public void onClick(String year, String month, String day) {
                                // Parses the picked strings and reloads, keeping the current edit
                                // state so the selection boxes stay if editing.
                                AccountOutgoListActivity.this.year = Integer.parseInt(year);
                                AccountOutgoListActivity.this.month = Integer.parseInt(month);
                                AccountOutgoListActivity.this.day = Integer.parseInt(day);
                                initDataTime(isDelete);
                            }
                        });
                    }
                    else if (type == 1) {
                        // Copies the types from getType(0) and puts a "全部" entry with typeValue -1
                        // at index 0, so every real type moves down one index.
                        ArrayList<TypeEntity> list = new ArrayList<TypeEntity>();
                        list.addAll(expenditure.getType(0));
                        TypeEntity entity = new TypeEntity();
                        entity.typeValue = -1;
                        entity.typeName = "全部";
                        list.add(0, entity);
                        SelectTypeDialog dialog = new SelectTypeDialog(AccountOutgoListActivity.this, "选择类别", list,
                                searchType);
                        dialog.show();
                        dialog.setAddresskListener(new SelectTypeDialog.OnAddressCListener() {

                            @Override
                            public void onClick(String leftText, int leftIndex, String rightText, int rightIndex) {
                                // Stores the index of the picked row, so index 0 is the "全部" row.
                                searchType = leftIndex;
                                initDataType();
                                tv_all.setText(leftText);
                            }
                        });
                    }
                    break;
                case R.id.rlyt_for_time:// 按时间筛选
                    // Switching to month mode always leaves edit mode, so the action label becomes
                    // "编 辑".
                    type = 0;
                    isDelete = false;
                    initDataTime(isDelete);
                    tv_action.setVisibility(View.VISIBLE);
                    if (isDelete) {
                        tv_action.setText("取 消");
                    }
                    else {
                        tv_action.setText("编 辑");
                    }
                    break;
                case R.id.rlyt_for_type:// 按分类筛选
                    type = 1;
                    isDelete = false;
                    initDataType();
                    tv_action.setVisibility(View.GONE);
                    break;
                case R.id.tv_action:
                    // Toggles edit mode and redraws the current rows. Mode 1 is passed because the
                    // button is only visible in month mode.
                    if (isDelete) {
                        tv_action.setText("编 辑");
                        isDelete = false;
                        adapter.setData(mData, 1,isDelete);
                    }
                    else {
                        isDelete = true;
                        tv_action.setText("取 消");
                        adapter.setData(mData, 1, isDelete);
                    }
                    break;
                case R.id.btn_del:
                    // Only the dialog is shown here; deletion happens in its right-button handler.
                    deleteDialog.show();
                    break;
            }
        }
    };
    
    /**
     * Sends the selected ids to the server as request 1403 and removes the local records only
     * after a 200 status. The callback uses the same list that was marked earlier, captured as
     * final.
     */
    private void deleteExpenditure(final ArrayList<ExpenditureEntity> list){
        String appBillDetailIds = "";
        // Joins the ids with commas and no trailing comma: ids 5, 8 and 13 give "5,8,13", and an
        // empty list gives an empty string.
        for(int i = 0;i < list.size(); i++){
            if(i < list.size() -1){
                appBillDetailIds += (list.get(i).expenditureId + ",");
            }else {
                appBillDetailIds += list.get(i).expenditureId;
            }
        }
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("appBillDetailIds", appBillDetailIds);

        ApiHelper.getData(this, 1403, params, new RequestListener() {
            @Override
            public void onComplete(String jsonData, int httpcode) {
                Log.v("AccountActivity-createBill", jsonData);
                Gson myGson = new Gson();
                Type jsonType = new TypeToken<JsonResponse<String>>() {
                }.getType();
                // Parses the body into JsonResponse<String>; only status is read.
                JsonResponse<String> jt = myGson.fromJson(jsonData, jsonType);
                if (jt.status == 200) {
                    for(int i = 0; i < list.size(); i++){
                        expenditure.deleteExpenditure(list.get(i).expenditureId);
                    }
                } else {
                    // On a non-200 status or a request exception only a message is shown, and the
                    // records stay marked from the earlier updateDeleteExpenditure step.
                    UIHelper.makeText(AccountOutgoListActivity.this, "删除服务器数据失败");
                }
            }

            @Override
            public void onException(BaseException arg0, int arg1) {
                UIHelper.makeText(AccountOutgoListActivity.this, "删除服务器数据失败");
            }

            // Cancel and cache callbacks do nothing here.
            @Override
            public void onCancel() {

            }

            @Override
            public void onCache(String arg0, int arg1) {

            }
        });

    }

}
