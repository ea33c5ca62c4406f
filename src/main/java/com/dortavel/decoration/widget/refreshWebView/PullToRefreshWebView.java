package com.dortavel.decoration.widget.refreshWebView;

import android.content.Context;
import android.util.AttributeSet;

/** A {@link MyWebView} with pull-to-refresh at its top and bottom. */
public class PullToRefreshWebView extends Refreshable<MyWebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new MyWebView(context);
    }

    /** Labels of the top end: the header's pull label and release label. */
    public void setHeaderLabels(String pullLabel, String releaseLabel) {
        setPullDownLabels(pullLabel, releaseLabel);
    }

    /** Labels of the bottom end: the footer's pull label and release label. */
    public void setFooterLabels(String pullLabel, String releaseLabel) {
        setPullUpLabels(pullLabel, releaseLabel);
    }
}
