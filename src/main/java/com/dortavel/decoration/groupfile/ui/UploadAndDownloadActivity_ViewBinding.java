/*
 * Binds the upload/download screen's back button, tab bar, search icon, divider line and pager to
 * the activity's fields. Of these, only the back button gets a debounced click listener that calls
 * the activity's OnClick. unbind nulls the fields and detaches that listener, and it may run only
 * once.
 */
package com.dortavel.decoration.groupfile.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.dortavel.decoration.R;

public class UploadAndDownloadActivity_ViewBinding<T extends UploadAndDownloadActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the back button's listener; it holds the same view as
     * target.ivBack.
     */
    private View viewBack;

    public UploadAndDownloadActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // None of these four views has a listener, so they need no private copy.
        target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stlTab'", CommonTabLayout.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        // viewLine is kept as a plain View, so no cast or type check happens here.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // Thrown on a second unbind, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.stlTab = null;
        target.ivSearch = null;
        target.viewLine = null;
        target.vpList = null;

        // The listener captures target, so it is removed before the references are dropped.
        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
