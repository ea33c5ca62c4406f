package com.dortavel.decoration.widget.refreshWebView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.Field;

/** A WebView that tells a listener when its content scrolls. */
public class MyWebView extends WebView {

    public interface OnCustomScrollChangeListener {
        void onCustomScrollChanged();
    }

    private OnCustomScrollChangeListener scrollChangeListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCustomScroolChangeListener(OnCustomScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) scrollChangeListener.onCustomScrollChanged();
    }

    /** Whether the content is scrolled to its very end. */
    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    /**
     * Points the old WebView's static config callback at the application's WindowManager, so it
     * holds no Activity (a known leak of old WebView versions). Where the system has no such
     * callback nothing happens.
     */
    public static void setConfigCallback(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (configCallback == null) return;
            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception ignored) {
            // this WebView has no such callback
        }
    }
}
