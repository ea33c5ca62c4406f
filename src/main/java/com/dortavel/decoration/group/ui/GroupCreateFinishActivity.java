/*
 * Shows the screen that follows a successful group creation: it sets the layout, binds the views
 * and sets the title, and the back arrow only finishes the activity.
 */
package com.dortavel.decoration.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;

/**
 * 建群完成页：GroupEditInfoOrCreateActivity 建群成功后打开，返回即关闭
 */
public class GroupCreateFinishActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create_finish);
        // Binding has to come after setContentView; before it, tvTitle would still be null on the
        // next line.
        ButterKnife.bind(this);
        tvTitle.setText("建群成功");
    }

    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        finish();
    }
}
