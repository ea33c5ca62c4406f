/*
 * Collects a name, phone number and property name to sign the user up for the activity whose id,
 * name and end date arrive as intent extras. Pressing the sign-up button reads and trims the three
 * fields into member strings. It stops with a toast at the first empty field, and otherwise sends
 * the fields with the id as task 902. The listener parses the reply: status 200 opens the result
 * screen with the returned apply number and the activity name, and any other status shows the
 * server's message. A request failure shows a network toast.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.entity.EnrollmentResultEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PromotionsDetailsSignActivity extends Activity implements View.OnClickListener {

    private PromotionsDetailsSignActivity mContext = this;
    private Button btn_sign_up;
    private EditText tv_name, tv_phone_number, tv_house_name;
    private TextView tv_date;
    private int id;
    private String date;
    private String name;
    /**
     * These stay empty until the first sign-up press; getData sends whatever onClick last stored
     * here, so onClick must fill them before calling it.
     */
    private String userName = "";
    private String projectName = "";
    private String phone = "";
    private CPList cpList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions_details_sign);
        initUI();
        initData();
    }

    private void initUI() {
        tv_name = (EditText)findViewById(R.id.tv_name);
        tv_phone_number = (EditText)findViewById(R.id.tv_phone_number);
        tv_house_name = (EditText)findViewById(R.id.tv_house_name);
        btn_sign_up = (Button)findViewById(R.id.btn_sign_up);
        tv_date = (TextView)findViewById(R.id.tv_date);
        TextView back_home_btn = (TextView)findViewById(R.id.back_home_btn);
        TextView top_title = (TextView)findViewById(R.id.top_title);
        top_title.setText("报名");

        back_home_btn.setOnClickListener(this);
        btn_sign_up.setOnClickListener(this);
    }

    private void initData() {
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        date = getIntent().getStringExtra("date");
        // The end date is shown exactly as received, with no parsing.
        tv_date.setText("报名截止日期: " + date);
        cpList = CPList.listWithName("Enrolled.Promotions");
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userName", userName);
        params.put("projectName", projectName);
        params.put("activeId", id);
        params.put("phone", phone);
        // The id goes out as activeId and is 0 if the extra was missing.
        ApiHelper.getData(mContext, 902, params, listener);
    }

    private RequestListener listener = new RequestListener() {

        @Override
        public void onComplete(String jsonData, int taskType) {
            Gson gson = new Gson();
            switch (taskType) {
            case 902:
                Log.i("报名结果", "jsonData:" + jsonData);
                Type type = new TypeToken<EnrollmentResultEntity>() {
                }.getType();
                EnrollmentResultEntity enrollmentResultEntity = gson.fromJson(jsonData, type);
                // On success, only the returned apply number and the name from the intent are
                // passed to the result screen.
                if (enrollmentResultEntity.status == 200) {
                    UIHelper.showEnrollmentResult(mContext, enrollmentResultEntity.applyNo, name);
                } else {
                    // Any status other than 200 shows the server's msg text as it is.
                    UIHelper.showToastShort(mContext, enrollmentResultEntity.msg);
                }
                break;
            }
        }

        @Override
        public void onException(BaseException exception, int taskType) {
            UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onCache(String cacheData, int taskType) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_home_btn:
            mContext.finish();
            break;
        case R.id.btn_sign_up:
            // Trimming first means input made only of spaces counts as empty below.
            userName = tv_name.getText().toString().trim();
            projectName = tv_house_name.getText().toString().trim();
            phone = tv_phone_number.getText().toString().trim();

            // Checks run in the order name, phone, property. Only the first empty field is
            // reported, and break skips the request.
            if (TextUtils.isEmpty(userName)) {
                UIHelper.showToastShort(mContext, "姓名不能为空");
                break;
            }
            if (TextUtils.isEmpty(phone)) {
                UIHelper.showToastShort(mContext, "电话不能为空");
                break;
            }
            if (TextUtils.isEmpty(projectName)) {
                UIHelper.showToastShort(mContext, "楼盘不能为空");
                break;
            }
            getData();
            break;
        default:
            break;
        }
    }
}
