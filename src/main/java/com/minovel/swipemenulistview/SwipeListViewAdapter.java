/*
 * Abstract list adapter that adds per-position hooks a subclass must supply: a title array and
 * whether that position may be swiped.
 */
package com.minovel.swipemenulistview;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class SwipeListViewAdapter extends BaseAdapter {
	public abstract String[] getTitles(int position);
	public abstract boolean canSwipe(int position);
	
	protected int[] getVisibility(int position, int length) {
		// The length sets the array size, so a negative length throws NegativeArraySizeException.
		int[] visi = new int[length];
		for (int i : visi) {
			visi[i] = View.VISIBLE;
		}
		return visi;
	}
}
