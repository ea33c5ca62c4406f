/*
 * Stops any animation on a view, then shows it or sets it to GONE, and does nothing for a null
 * view.
 */
package com.minovel.swipemenulistview;

import android.view.View;

public class SwipeAnimUtil {
	public static void clearControlAnim(View animView, boolean showFlg) {
		if (animView == null)
			return;
		animView.clearAnimation();
		if (showFlg)
			animView.setVisibility(View.VISIBLE);
		else
			animView.setVisibility(View.GONE);
	}
}
