/*
 * Detects the soft keyboard opening and closing from the height of the activity's content view on
 * each global layout pass. The first nonzero height becomes the keyboard-hidden baseline in
 * lastHeight, and maxHeight tracks the last height seen. A change from that height is reported to
 * the listener as shown or hidden, with the keyboard height.
 */
package com.dortavel.decoration.user.upload;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘变化
 */

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{
    private View contentView;
    private int maxHeight;
    private int lastHeight;//获取未弹出软键盘高度
    private KeyboardChangeListener listener;

    public void setKeyboardChangeListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    public KeyboardHeightListener(Activity activity) {
        if (activity != null) {
            contentView = findContentView(activity);
            // Without a content view no layout listener is registered, so no callbacks ever fire.
            if (contentView != null)
                registerLayoutListener();
        }
    }

    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private void registerLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int mCurrentHeight = contentView.getHeight();
        // Zero means the view is not laid out yet; skipping it keeps zero from becoming the
        // baseline.
        if (mCurrentHeight == 0) return;
        boolean hasChange = false;
        if (maxHeight == 0){
            maxHeight = mCurrentHeight;
            lastHeight = mCurrentHeight;
        }else{
            if (maxHeight != mCurrentHeight) {
                hasChange = true;
                maxHeight = mCurrentHeight;
            }
        }
        if (hasChange){
            // With a baseline of 1800, a layout at 1000 reports shown with height 800, and a
            // return to 1800 reports hidden with 0.
            boolean isShow = lastHeight != mCurrentHeight;
            int keyboardHeight = isShow ? lastHeight - mCurrentHeight : 0;
            // Changes that happen before setKeyboardChangeListener is called are dropped, not
            // queued.
            if (listener != null){
                listener.onKeyboardChanged(isShow, keyboardHeight);
            }
        }
    }

    public interface KeyboardChangeListener{
        void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }
}
