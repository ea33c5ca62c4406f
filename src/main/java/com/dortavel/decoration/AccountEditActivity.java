/*
 * Screen for editing or deleting one bill whose fields arrive as intent extras. The Save button
 * validates the form in updateBill, writes the edited bill locally through BillFetcher, makes it
 * the default bill, and then uploads it with request 1404. The toolbar action opens a confirmation
 * dialog. Confirming marks the bill deleted locally and sends request 1405, and the local record
 * is removed only when the server replies with status 200. Both network callbacks finish the
 * activity whether the request succeeded, failed or threw.
 */
package com.dortavel.decoration;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.base.BActivity;
import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.fetcher.BillFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.DateUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.MessageTipDialog;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AccountEditActivity extends BActivity {
    private ImageView iv_return;
    private TextView  tv_action;
    private TextView  tv_title;

    private Button btn_save;
    private EditText edt_bill_budget;
    private EditText edt_bill_name;
    private TextView tv_bill_num;

    private MessageTipDialog deleteDialog;
    /**
     * Local bill store used for the edit, the delete mark, the final delete and the upload-status
     * flag.
     */
    private BillFetcher      bill = new BillFetcher();

    String billName = "";
    double budget;
    /**
     * Stays empty unless the extras supply an id, and updateBill refuses to save while it is
     * empty.
     */
    String billId = "";
    /**
     * Carried unchanged into the saved entity, so editing never alters the creation time.
     */
    long   createTime;
    /**
     * Read from the extras but not used when saving, because updateBill stamps the current time
     * instead.
     */
    long   lastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloseActivityClass.activityList.add(this);
        setContentView(R.layout.activity_account_edit);
        initUI();
        // initUI must run first, because initData writes into the views that initUI looks up.
        initData();
    }

    private void initUI() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);
        btn_save = (Button) findViewById(R.id.btn_save);

        edt_bill_budget = (EditText) findViewById(R.id.edt_bill_budget);
        edt_bill_name = (EditText) findViewById(R.id.edt_bill_name);
        tv_bill_num = (TextView) findViewById(R.id.tv_bill_num);

        iv_return.setOnClickListener(listener);
        tv_action.setOnClickListener(listener);
        btn_save.setOnClickListener(listener);

        tv_action.setTextColor(getResources().getColor(R.color.red));
        tv_action.setText("删除");
        tv_action.setVisibility(View.VISIBLE);

        edt_bill_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 10; for example, typing "Kitchen" shows "7/10".
                tv_bill_num.setText(edt_bill_name.getText().length() + "/10");
            }
        });

        deleteDialog = new MessageTipDialog(AccountEditActivity.this, R.style.notitle_dialog,
                "提示", "确定要删除账单吗？", "取消", "确定");
        deleteDialog.setOnSelectListener(new MessageTipDialog.OnSelectListener() {
            @Override
            public void ClickBtnLeft() {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
            }

            @Override
            public void ClickBtnRight() {
                // The delete only proceeds with a non-empty id, and the dialog is dismissed either
                // way.
                if (billId != null && !billId.equals("")) {
                    // The server delete is sent only when the local delete mark reports a positive
                    // count.
                    if (bill.updateDeleteBill(billId) > 0) {
                        uploadDeleteBill(billId);
                    }
                }

                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
            }
        });
    }

    private void initData() {
        tv_title.setText("账单编辑");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            billName = bundle.getString("billName");
            budget = bundle.getDouble("budget");
            billId = bundle.getString("billId");
            createTime = bundle.getLong("createTime");
            lastTime = bundle.getLong("lastTime");
            edt_bill_name.setText(billName);
            // The budget is shown cast to int, so 1500.75 appears as "1500".
            edt_bill_budget.setText(String.valueOf((int) budget));
        }
    }

    private void updateBill() {
        // The checks run in order and only the first failing one shows its message, so nothing is
        // saved until every check passes.
        if (LoginFetcher.getUserId() == 0) {
            UIHelper.makeText(this, "请登录");
        } else if (edt_bill_name.getText().toString().trim().equals("")) {
            UIHelper.makeText(this, "请输入账单名");
        } else if (edt_bill_budget.getText().toString().trim().equals("")) {
            UIHelper.makeText(this, "预算不能为空");
        } else if (Long.parseLong(edt_bill_budget.getText().toString().trim()) <= 0) {
            UIHelper.makeText(this, "预算必须大于0");
        } else if (billId.equals("")) {
            UIHelper.makeText(this, "账单错误");
        } else {
            final BillEntity entity = new BillEntity();
            entity.billId = billId;
            entity.userId = LoginFetcher.getUserId();
            // The name is saved untrimmed, although the emptiness check above used the trimmed
            // text.
            entity.billName = edt_bill_name.getText().toString();
            entity.budget = Long.parseLong(edt_bill_budget.getText().toString().trim());
            entity.createTime = createTime;
            entity.lastTime = System.currentTimeMillis();

            int result = bill.updateBill(entity);
            // Upload, default-bill marking and the app-wide default id all happen only after a
            // successful local update.
            if (result > 0) {
                UIHelper.makeText(AccountEditActivity.this, "修改成功");
                // The upload runs asynchronously, and its callback is what closes this screen.
                uploadBill(entity);
                bill.setDefaultbill(entity.billId, LoginFetcher.getUserId());
                DecorationApplication.defaultBillId = entity.billId;
            }
        }
    }

    private void uploadBill(final BillEntity entity) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("appBillId", entity.billId);
        params.put("billName", entity.billName);
        // The budget is sent as a long, and both timestamps are sent as strings formatted by
        // DateUtil.
        params.put("budget", (long) entity.budget);
        params.put("createTime", DateUtil.LongTimeToStr(entity.createTime));
        params.put("editTime", DateUtil.LongTimeToStr(entity.lastTime));

        ApiHelper.getData(this, 1404, params, new RequestListener() {
            @Override
            public void onException(BaseException e, int tag) {
                // On a network error the screen closes without marking the bill as uploaded.
                AccountEditActivity.this.finish();
            }

            @Override
            public void onComplete(String jo, int tag) {
                Log.v("AccountActivity-createBill", jo);
                Gson myGson = new Gson();
                Type jsonType = new TypeToken<JsonResponse<String>>() {
                }.getType();
                JsonResponse<String> jt = myGson.fromJson(jo, jsonType);
                // Only status 200 marks the bill uploaded; any other status shows the server's
                // message before closing.
                if (jt.status == 200) {
                    bill.updateUploadStatusBill(entity.billId);
                } else {
                    UIHelper.makeText(AccountEditActivity.this, jt.msg);
                }
                AccountEditActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onCache(String s, int i) {
            }
        });
    }

    private void uploadDeleteBill(final String appBillId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appBillId", appBillId);

        ApiHelper.getData(this, 1405, params, new RequestListener() {
            @Override
            public void onException(BaseException e, int tag) {
                AccountEditActivity.this.finish();
            }

            @Override
            public void onComplete(String jo, int tag) {
                Log.v("AccountActivity-createBill", jo);
                Gson myGson = new Gson();
                Type jsonType = new TypeToken<JsonResponse<String>>() {
                }.getType();
                JsonResponse<String> jt = myGson.fromJson(jo, jsonType);
                // The local record is deleted only on status 200; otherwise it keeps the state
                // that updateDeleteBill gave it.
                if (jt.status == 200) {
                    bill.deleteBill(appBillId);
                    UIHelper.makeText(AccountEditActivity.this, "删除成功");
                } else {
                    UIHelper.makeText(AccountEditActivity.this, "删除失败");
                }
                AccountEditActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onCache(String s, int i) {
            }
        });
    }

    /**
     * One listener is shared by the back icon, the delete action and the save button, and it
     * dispatches on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_return:
                    finish();
                    break;
                case R.id.tv_action:
                    deleteDialog.show();
                    break;
                case R.id.btn_save:
                    updateBill();
                    break;
            }
        }
    };
}
