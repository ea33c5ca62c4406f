/*
 * Plain settings holder read by SwipeMenuListView when it builds each menu button. The title size
 * is applied in sp, and the width in pixels as the button's layout width.
 */
package com.minovel.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: title, icon, background and width.
 */
public class SwipeMenuItem {

	private Context mContext;
	private String title;
	private int titleSize;
	private int titleColor;
	private int icon;
	private Drawable background;
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public Drawable getIcon() {
		// Resource id 0 means no icon; otherwise the drawable is loaded anew from resources on
		// each call.
		return icon == 0 ? null : mContext.getResources().getDrawable(icon);
	}

	public void setIcon(int resId) {
		this.icon = resId;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * An unset width stays 0, which gives the button no room in the strip and adds nothing to the
	 * menu width.
	 */
	public void setWidth(int width) {
		this.width = width;
	}
}
