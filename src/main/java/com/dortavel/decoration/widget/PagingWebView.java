/*
 * Extends WebView to report when scrolling comes within a given distance of the content's bottom.
 * The check runs on every scroll change, so the listener fires again on each scroll step inside
 * that range.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class PagingWebView extends WebView {
    public OnBottomReachedListener mOnBottomReachedListener = null;
    private int mMinDistance = 0;

    public PagingWebView(Context context) {
        super(context);
    }

    public PagingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener bottomReachedListener, int allowedDifference) {
        mOnBottomReachedListener = bottomReachedListener;
        mMinDistance = allowedDifference;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Compares the remaining distance with the allowance, e.g. content 2000, height 800 and
        // scroll 1150 leave 50, which fires when the allowance is at least 50.
        if (mOnBottomReachedListener != null && getContentHeight() - (getHeight() + t) <= mMinDistance) {
            mOnBottomReachedListener.onBottomReached(this);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnBottomReachedListener {
        public void onBottomReached(View v);
    }
}
