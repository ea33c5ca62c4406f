/*
 * Shows a popup as wide as the screen, holding a grid of group types taken from the application's
 * group type list. Taps on grid items are handled by the fragment passed to the constructor. The
 * popup takes focus and reacts to touches outside its bounds.
 */
package com.dortavel.decoration.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dortavel.decoration.HomeActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.adapter.GroupTypeGridviewAdapter;
import com.dortavel.decoration.fragment.GroupFragment;

public class GrounpTypeWindow extends PopupWindow {

	private View view;
	private WineasyGridView typeGridView;

	private GroupTypeGridviewAdapter mGridViewAdapter;
	private GroupFragment mZhuangXiuFragment;

	/**
	 * The fragment must already be attached to an activity. getActivity() supplies the inflater,
	 * the adapter's context and the display width used below.
	 */
	public GrounpTypeWindow(GroupFragment context) {
		mZhuangXiuFragment = context;
		LayoutInflater inflater = (LayoutInflater) mZhuangXiuFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.grouptype_gridview, null);

		typeGridView = (WineasyGridView) view.findViewById(R.id.zhuangxiu_gridview_id);
		mGridViewAdapter = new GroupTypeGridviewAdapter(mZhuangXiuFragment.getActivity(), HomeActivity.mDecorationApplication.getNewGroupTypeList());
		typeGridView.setAdapter(mGridViewAdapter);
		typeGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// Item clicks go straight to the fragment, so choosing a type is handled there and not in
		// this window.
		typeGridView.setOnItemClickListener(mZhuangXiuFragment);
		mZhuangXiuFragment.getActivity().getWindowManager().getDefaultDisplay().getHeight();
		int w = mZhuangXiuFragment.getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(view);
		this.setWidth(w);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 0x0 is a fully transparent colour, so only the inflated layout is visible. A non-null
		// background is also what lets the popup respond to outside touches on older platform
		// versions.
		ColorDrawable dw = new ColorDrawable(0x0);
		this.setBackgroundDrawable(dw);

	}

}
