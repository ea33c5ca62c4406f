/*
 * Deprecated screen that hosts two apply-step fragments in a VerticalViewPager. Swiping is set
 * off, so pages change through setCurrentPage. The back icon closes the activity. The action
 * view's text is cleared, and its clicks are bound but handled by no case.
 */
package com.dortavel.decoration.wa.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.wa.fragment.ModelRoomApplyPage1Fragment;
import com.dortavel.decoration.wa.fragment.ModelRoomApplyPage2Fragment;
import com.dortavel.decoration.widget.VerticalViewPager;

import java.util.ArrayList;

@Deprecated
public class ModelRoomApplyActivity extends BaseCommonActivity {
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_action)
	TextView tvAction;
	@BindView(R.id.vp_model_room_apply)
	VerticalViewPager vpModelRoomApply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.activity_model_room_apply);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		tvTitle.setText("报名榜样房");
		// Empty text leaves the action view with nothing visible to tap.
		tvAction.setText("");
		ModelRoomApplyPage1Fragment modelRoomApplyPage1Fragment = new ModelRoomApplyPage1Fragment();
		ModelRoomApplyPage2Fragment modelRoomApplyPage2Fragment = new ModelRoomApplyPage2Fragment();
		final ArrayList<Fragment> fragmentList = new ArrayList<>();
		fragmentList.add(modelRoomApplyPage1Fragment);
		fragmentList.add(modelRoomApplyPage2Fragment);
		FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
		vpModelRoomApply.setAdapter(fragmentAdapter);
		// Swipe control is set off here, and setCurrentPage below switches pages.
		vpModelRoomApply.setScrollble(false);
	}

	@OnClick({R.id.iv_back, R.id.tv_action})
	public void onClick(View view) {
		// Only iv_back has a case, so a tv_action click falls through and does nothing.
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}

	/**
	 * Index 0 is the first-step fragment and 1 is the second, following the order in fragmentList.
	 */
	public void setCurrentPage(int page) {
		vpModelRoomApply.setCurrentItem(page);
	}
}
