/*
 * Connects GroupManagerActivity's view fields to the inflated layout and sends clicks on five
 * views to its OnClick method, and unbind reverses all of it. The constructor looks up each
 * required id in source and casts it to the field's type. For clickable views it also keeps the
 * view in a private field so unbind can detach the listener. unbind clears the activity's fields,
 * removes the listeners and nulls target, so a second call throws IllegalStateException.
 */
package com.dortavel.decoration.group.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupManagerActivity_ViewBinding<T extends GroupManagerActivity> implements Unbinder {
	protected T target;

	/**
	 * Held only so unbind can remove listeners without looking the views up again.
	 */
	private View backView;
	private View memberManagerView;
	private View messageSwitcherView;
	private View dissolveView;
	private View editInfoView;

	public GroupManagerActivity_ViewBinding(T target, View source) {
		this.target = target;

		View view;
		// The description string names both the field and the handler, and it is used in the error
		// when the id is absent.
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
		target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
		backView = view;
		// The debouncing listener drops a click that arrives before it resets, so quick double
		// taps reach OnClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		// The title only needs a field, so it is found and cast in one step with no listener.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.rlyt_group_member_manager, "field 'rlytGroupMemberManager' and method 'OnClick'");
		target.rlytGroupMemberManager = Utils.castView(view, R.id.rlyt_group_member_manager, "field 'rlytGroupMemberManager'", RelativeLayout.class);
		memberManagerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_message_switcher, "field 'ivMessageSwitcher' and method 'OnClick'");
		target.ivMessageSwitcher = Utils.castView(view, R.id.iv_message_switcher, "field 'ivMessageSwitcher'", ImageView.class);
		messageSwitcherView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_dissolve_group, "field 'tvDissolveGroup' and method 'OnClick'");
		target.tvDissolveGroup = Utils.castView(view, R.id.tv_dissolve_group, "field 'tvDissolveGroup'", TextView.class);
		dissolveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		// Like the title, the dissolve bar has no click handler and only fills its field.
		target.llytBottomDissolve = Utils.findRequiredViewAsType(source, R.id.llyt_bottom_dissolve, "field 'llytBottomDissolve'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.rlyt_group_edit_info, "field 'rlytGroupEditInfo' and method 'OnClick'");
		target.rlytGroupEditInfo = Utils.castView(view, R.id.rlyt_group_edit_info, "field 'rlytGroupEditInfo'", RelativeLayout.class);
		editInfoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		// Reading target into a local before the null check lets a repeated unbind fail loudly
		// instead of silently.
		T target = this.target;
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");
		target.ivBack = null;
		target.tvTitle = null;
		target.rlytGroupMemberManager = null;
		target.ivMessageSwitcher = null;
		target.tvDissolveGroup = null;
		target.llytBottomDissolve = null;
		target.rlytGroupEditInfo = null;

		// Removing each listener drops the view's reference to the anonymous class that holds
		// target.
		backView.setOnClickListener(null);
		backView = null;
		memberManagerView.setOnClickListener(null);
		memberManagerView = null;
		messageSwitcherView.setOnClickListener(null);
		messageSwitcherView = null;
		dissolveView.setOnClickListener(null);
		dissolveView = null;
		editInfoView.setOnClickListener(null);
		editInfoView = null;
		this.target = null;
	}
}
