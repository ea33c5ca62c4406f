/*
 * Stops a view's running animation, then shows it or hides it; a null view is ignored.
 */
package com.dortavel.decoration.util;

import android.view.View;

/**
 * 动画工具类
 *
 */
public class AnimUtil {

    /**
     * 清空控件当前动画，并设置整个控件显示或是隐藏
     *
     * @param animView 被清理动画的控件
     * @param showFlg  额外设置view控件是否显示，true为显示，false为隐藏
     */
    public static void clearControlAnim(View animView, boolean showFlg) {
		if (animView != null) {
            animView.clearAnimation();
            if (showFlg)
                animView.setVisibility(View.VISIBLE);
            else
                animView.setVisibility(View.GONE);
		}
	}
}
