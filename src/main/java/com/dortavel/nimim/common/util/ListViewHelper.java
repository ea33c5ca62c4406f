/*
 * Static ListView helpers: detecting the bottom, finding the tag of a visible row by adapter
 * position, and scrolling through a posted Runnable.
 */
package com.dortavel.nimim.common.util;

import android.annotation.TargetApi;
import android.widget.ListView;

public class ListViewHelper {
	
	public static boolean isAtBottom(ListView listView) {
		// Example: an adapter count of 20 with 1 footer counts as at the bottom once position 18
		// is visible.
		return listView != null && listView.getAdapter() != null
			&& listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1 - listView.getFooterViewsCount();
	}
	
	public static Object getViewTag(ListView listView, int position) {
		int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
		int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
		
		// Header rows are removed from the visible range first, so the child index is position
		// minus first.
		if(position >= first && position <= last) {
			return listView.getChildAt(position - first).getTag();
		} else {
			return null;
		}
	}
	
	public static void scrollToBottom(final ListView listView) {
		ListViewHelper.scrollToPosition(listView, listView.getAdapter().getCount()-1, 0, false);
	}
	
	@TargetApi(11)
	public static void scrollToPosition(final ListView listView, final int position, final int offset, final boolean smooth) {
		scrollTo(listView, position, offset, null, smooth);
	}
	
	@TargetApi(11)
	private static void scrollTo(final ListView listView, final int position, final int offset, final ScrollCallback callback, final boolean smooth) {
		// Posted so the scroll runs after pending layout. The callback fires as soon as the call
		// returns, before a smooth scroll finishes.
		listView.post(new Runnable() {
			@Override
			public void run() {
				if(smooth) {
					listView.smoothScrollToPositionFromTop(position, offset);
				} else {
					listView.setSelectionFromTop(position, offset);
				}
				if(callback != null) {
					callback.onFinished();
				}
			}
		});
	}

	public static interface ScrollCallback {
		public void onFinished();
	}
}
