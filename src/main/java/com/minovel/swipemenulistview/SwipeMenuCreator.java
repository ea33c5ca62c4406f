package com.minovel.swipemenulistview;

/**
 * Interface definition for a callback to be invoked to create a menu for each
 * ListView item.
 *
 */
public interface SwipeMenuCreator {

	/**
	 * Create Menu
	 *
	 * @param menu
	 */
	public void create(SwipeMenu menu);

}
