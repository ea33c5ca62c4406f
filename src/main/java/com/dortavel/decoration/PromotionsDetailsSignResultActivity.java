/*
 * Shows the outcome of a successful sign-up: the apply number and activity name passed in as
 * extras, with a back button that closes the screen.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PromotionsDetailsSignResultActivity extends Activity implements View.OnClickListener {

    private TextView tv_enroll_number;
    private TextView tv_promotion_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions_details_sign_result);
        initUI();
        initData();
    }

    private void initUI() {
        TextView back_home_btn = (TextView)findViewById(R.id.back_home_btn);
        TextView top_title = (TextView)findViewById(R.id.top_title);
        tv_enroll_number = (TextView)findViewById(R.id.tv_enroll_number);
        tv_promotion_name = (TextView)findViewById(R.id.tv_promotion_name);
        top_title.setText("报名成功");

        back_home_btn.setOnClickListener(this);
    }

    private void initData() {
        int applyNo = getIntent().getIntExtra("applyNo", 0);
        String name = getIntent().getStringExtra("name");
        // A missing applyNo extra shows as 0. The + "" turns the int into text, because setText
        // with an int would be read as a resource id.
        tv_enroll_number.setText(applyNo + "");
        tv_promotion_name.setText("您已报名参加" + name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_home_btn:
            finish();
            break;
        default:
            break;
        }
    }
}
