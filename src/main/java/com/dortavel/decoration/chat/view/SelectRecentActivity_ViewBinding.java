/*
 * Connects SelectRecentActivity's annotated fields to views found under the given source view and
 * routes clicks to its handler methods, then undoes both in unbind. The constructor looks up each
 * required view by id and casts it to the field's type. For the four clickable views it also keeps
 * the view and installs a debouncing listener that calls onViewClicked or onShareClicked. unbind
 * clears the fields and listeners and nulls target, so a second unbind throws
 * IllegalStateException.
 */
package com.dortavel.decoration.chat.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.SideBar;

public class SelectRecentActivity_ViewBinding<T extends SelectRecentActivity> implements Unbinder {
    protected T target;

    /**
     * These are kept only so unbind can remove the click listeners it installed.
     */
    private View viewIvBack;
    private View viewLlytSearchClick;
    private View viewTvSearchCancel;
    private View viewBtnShare;

    public SelectRecentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout. The description string
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession,
        // so one tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handlers are found and cast in one call and need no stored
        // reference.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_search_click, "field 'llytSearchClick' and method 'onViewClicked'");
        target.llytSearchClick = Utils.castView(view, R.id.llyt_search_click, "field 'llytSearchClick'", LinearLayout.class);
        viewLlytSearchClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onViewClicked'");
        target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
        viewTvSearchCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llytSearchInput = Utils.findRequiredViewAsType(source, R.id.llyt_search_input, "field 'llytSearchInput'", LinearLayout.class);
        target.flytSearch = Utils.findRequiredViewAsType(source, R.id.flyt_search, "field 'flytSearch'", FrameLayout.class);
        target.lvMailListList = Utils.findRequiredViewAsType(source, R.id.lv_mail_list_list, "field 'lvMailListList'", XRecyclerView.class);
        target.rclvSelectedFriends = Utils.findRequiredViewAsType(source, R.id.rclv_selected_friends, "field 'rclvSelectedFriends'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onShareClicked'");
        target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
        viewBtnShare = view;
        // The share button calls onShareClicked without the view, matching that method's empty
        // parameter list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClicked();
            }
        });
        target.llytSelect = Utils.findRequiredViewAsType(source, R.id.llyt_select, "field 'llytSelect'", LinearLayout.class);
        target.sbList = Utils.findRequiredViewAsType(source, R.id.sb_list, "field 'sbList'", SideBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so this guard detects a second unbind call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.llytSearchClick = null;
        target.etSearch = null;
        target.tvSearchCancel = null;
        target.llytSearchInput = null;
        target.flytSearch = null;
        target.lvMailListList = null;
        target.rclvSelectedFriends = null;
        target.btnShare = null;
        target.llytSelect = null;
        target.sbList = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // keep it reachable.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLlytSearchClick.setOnClickListener(null);
        viewLlytSearchClick = null;
        viewTvSearchCancel.setOnClickListener(null);
        viewTvSearchCancel = null;
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;

        this.target = null;
    }
}
