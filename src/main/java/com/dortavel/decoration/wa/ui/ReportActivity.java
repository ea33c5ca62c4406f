/*
 * Collects a report against one comment or post: the user ticks any of seven fixed reasons, may
 * type free text and a floor number, and sends it through WaApi.proven. Each checkbox's change
 * listener writes its label into a matching slot of the reasons array, and tapping a row toggles
 * that row's checkbox. On send, the click listener joins the slots and the free text, checks the
 * floor and the length, and then submitReport posts the report. commentId and type come from the
 * Intent that start builds, and initData must run before any send.
 */
package com.dortavel.decoration.wa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.WaApi;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.utils.Navigator;

/**
 * 举报界面
 *
 */
public class ReportActivity extends BaseCommonActivity {
    /**
     * Header views; submitView is the header's action text, turned into the send button in
     * initData.
     */
    private View backView;
    private TextView titleView;
    private TextView submitView;

    /**
     * Each checkbox owns one fixed index of reasons, from illegalCheck at 0 to pictureCheck at 6,
     * and only checkedListener writes those slots.
     */
    private CheckBox illegalCheck;
    private CheckBox pornographicCheck;
    private CheckBox attackCheck;
    private CheckBox adCheck;
    private CheckBox repeatCheck;
    private CheckBox headCheck;
    private CheckBox pictureCheck;

    /**
     * Row containers whose clicks toggle the matching checkbox, so the whole row acts as the tap
     * target.
     */
    private LinearLayout illegalLayout;
    private LinearLayout pornographicLayout;
    private LinearLayout attackLayout;
    private LinearLayout adLayout;
    private LinearLayout repeatLayout;
    private LinearLayout headLayout;
    private LinearLayout pictureLayout;

    private EditText floorEdit;
    private EditText otherEdit;

    /**
     * Seven slots in checkbox order, each either "" or the trimmed checkbox label plus ";"; the
     * send handler joins them in index order.
     */
    private String[] reasons;

    private int commentId;// 回复编号
    /**
     * Sent with the report; when commentId is 0 it also picks which not-found message is shown,
     * using values 0 to 3.
     */
    private int type = 0;// 评论类型
    /**
     * Sent with the report; it is only assigned when the floor field is non-blank on send, so a
     * blank field does not reset it.
     */
    private int floor = 0;// 楼层

    /**
     * Puts the target under the "CommentId" and "Type" keys, which initData reads back with a
     * default of 0.
     */
    public static void start(Activity activity, int commentId, int type) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("CommentId", commentId);
        intent.putExtra("Type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // initView must run first because initData sets text and visibility on views that initView
        // looks up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 绑定控件与监听
     */
    private void initView() {
        backView = findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        submitView = (TextView) findViewById(R.id.tv_action);

        illegalCheck = (CheckBox) findViewById(R.id.cb_report_illegal);
        pornographicCheck = (CheckBox) findViewById(R.id.cb_report_pornographic);
        attackCheck = (CheckBox) findViewById(R.id.cb_report_attack);
        adCheck = (CheckBox) findViewById(R.id.cb_report_ad);
        repeatCheck = (CheckBox) findViewById(R.id.cb_report_repeat);
        headCheck = (CheckBox) findViewById(R.id.cb_report_head);
        pictureCheck = (CheckBox) findViewById(R.id.cb_report_picture);

        illegalLayout = (LinearLayout) findViewById(R.id.llyt_report_illegal);
        pornographicLayout = (LinearLayout) findViewById(R.id.llyt_report_pornographic);
        attackLayout = (LinearLayout) findViewById(R.id.llyt_report_attack);
        adLayout = (LinearLayout) findViewById(R.id.llyt_report_ad);
        repeatLayout = (LinearLayout) findViewById(R.id.llyt_report_repeat);
        headLayout = (LinearLayout) findViewById(R.id.llyt_report_head);
        pictureLayout = (LinearLayout) findViewById(R.id.llyt_report_picture);

        floorEdit = (EditText) findViewById(R.id.et_report_floor);
        otherEdit = (EditText) findViewById(R.id.et_other);

        submitView.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);

        illegalLayout.setOnClickListener(clickListener);
        pornographicLayout.setOnClickListener(clickListener);
        attackLayout.setOnClickListener(clickListener);
        adLayout.setOnClickListener(clickListener);
        repeatLayout.setOnClickListener(clickListener);
        headLayout.setOnClickListener(clickListener);
        pictureLayout.setOnClickListener(clickListener);

        illegalCheck.setOnCheckedChangeListener(checkedListener);
        pornographicCheck.setOnCheckedChangeListener(checkedListener);
        attackCheck.setOnCheckedChangeListener(checkedListener);
        adCheck.setOnCheckedChangeListener(checkedListener);
        repeatCheck.setOnCheckedChangeListener(checkedListener);
        headCheck.setOnCheckedChangeListener(checkedListener);
        pictureCheck.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without extras, commentId stays 0, so a send only shows a not-found message and never
        // reaches the server.
        if (getIntent().getExtras() != null) {
            commentId = getIntent().getIntExtra("CommentId", 0);
            type = getIntent().getIntExtra("Type", 0);
        }

        submitView.setVisibility(View.VISIBLE);
        submitView.setText("发送");
        titleView.setText("不良信息举报");

        // Every slot starts as "" because Java string concatenation would append the text "null"
        // for an unset element.
        reasons = new String[7];
        reasons[0] = "";
        reasons[1] = "";
        reasons[2] = "";
        reasons[3] = "";
        reasons[4] = "";
        reasons[5] = "";
        reasons[6] = "";
    }

    /**
     * Dispatches by view identity: back closes the screen, send validates and submits, and each
     * row toggles its checkbox.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backView) {
                finish();
            } else if (v == submitView) {
                String content = "";
                // A commentId of 0 means there is no target, so only a message is shown; a type
                // outside 0 to 3 leaves the message empty.
                if (commentId == 0) {
                    String postTypeStr = "";
                    switch (type) {
                        case 0:
                            postTypeStr = "帖子不存在";
                            break;
                        case 1:
                            postTypeStr = "问问不存在";
                            break;
                        case 2:
                            postTypeStr = "回答不存在";
                            break;
                        case 3:
                            postTypeStr = "文章不存在";
                            break;
                        default:
                            break;
                    }
                    Navigator.showMessage(getApplicationContext(), postTypeStr);
                } else {
                    // For example, if illegalCheck and adCheck are ticked and the other field
                    // holds "spam", content becomes "<illegal label>;<ad label>;spam". The free
                    // text is appended with no separator.
                    for (String reason : reasons) {
                        content += reason;
                    }
                    if (!StringUtils.isEmpty(otherEdit.getText().toString().trim())) {
                        content += otherEdit.getText().toString().trim();
                    }
                    // "abc" fails parsing and "-3" fails the sign check, and each stops the send
                    // with a message. "12" sets floor to 12.
                    String floorStr = floorEdit.getText().toString().trim();
                    if (!StringUtils.isEmpty(floorStr)) {
                        try {
                            floor = Integer.parseInt(floorStr);
                        } catch (NumberFormatException e) {
                            Navigator.showMessage(getApplicationContext(), "楼层格式不正确");
                            return;
                        }
                        if (floor < 0) {
                            Navigator.showMessage(getApplicationContext(), "楼层不能小于0");
                            return;
                        }
                    }
                    // Content is judged after the floor check, so a bad floor is reported even
                    // when no reason is given. Content longer than 300 characters after trimming
                    // is rejected, so 300 passes and 301 does not.
                    if (StringUtils.isEmpty(content)) {
                        Navigator.showMessage(getApplicationContext(), "内容不能为空，请选择或填写理由");
                    } else if (content.trim().length() > 300) {
                        Navigator.showMessage(getApplicationContext(), "字数超过限制");
                    } else {
                        submitReport(content);
                    }
                }
            } else if (v == illegalLayout) {
                // setChecked fires checkedListener, so the reasons slot stays in step with a row
                // tap just as it does with a direct checkbox tap.
                illegalCheck.setChecked(!illegalCheck.isChecked());
            } else if (v == pornographicLayout) {
                pornographicCheck.setChecked(!pornographicCheck.isChecked());
            } else if (v == attackLayout) {
                attackCheck.setChecked(!attackCheck.isChecked());
            } else if (v == adLayout) {
                adCheck.setChecked(!adCheck.isChecked());
            } else if (v == repeatLayout) {
                repeatCheck.setChecked(!repeatCheck.isChecked());
            } else if (v == headLayout) {
                headCheck.setChecked(!headCheck.isChecked());
            } else if (v == pictureLayout) {
                pictureCheck.setChecked(!pictureCheck.isChecked());
            }
        }
    };

    /**
     * Rebuilds one slot on each check change: the trimmed label plus ";" when checked, or "" when
     * unchecked. Because of this, re-ticking never duplicates a reason.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == illegalCheck) {
                reasons[0] = isChecked ? buttonView.getText().toString().trim() + ";" : "";
            } else if (buttonView == pornographicCheck) {
                reasons[1] = isChecked ? buttonView.getText().toString().trim() + ";" : "";
            } else if (buttonView == attackCheck) {
                reasons[2] = isChecked ? buttonView.getText().toString().trim() + ";" : "";
            } else if (buttonView == adCheck) {
                reasons[3] = isChecked ? buttonView.getText().toString().trim() + ";" : "";
            } else if (buttonView == repeatCheck) {
                reasons[4] = isChecked ? buttonView.getText().toString().trim() + ";" : "";
            } else if (buttonView == headCheck) {
                reasons[5] = isChecked ? buttonView.getText().toString().trim() + ";" : "";
            } else if (buttonView == pictureCheck) {
                reasons[6] = isChecked ? buttonView.getText().toString().trim() + ";" : "";
            }
        }
    };

    /**
     * 提交
     */
    private void submitReport(String content) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(otherEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Called only after validation and after the soft keyboard has been hidden. It sends the
        // target id, type, the joined content and the current floor value.
        WaApi.proven(commentId, type, content, floor, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                // The success payload is cast to String, so the callback expects raw JSON text
                // here.
                handleResponse((String) o);
            }

            public void handleResponse(String json) {
                Gson gson = new Gson();
                // The reply is parsed into JsonResponseEntity and its Message is always shown. The
                // screen closes only when Status is 1, so on any other status the form stays
                // filled for another try.
                JsonResponseEntity responseEntity = gson.fromJson(json, new TypeToken<JsonResponseEntity>() {
                }.getType());
                Navigator.showMessage(getApplicationContext(), responseEntity.Message);
                if (responseEntity.Status == 1) {
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                // On failure the exception's message is shown, and the screen stays open with its
                // inputs intact.
                Navigator.showMessage(getApplicationContext(), ex.getMessage());
            }
        });
    }
}
