/*
 * Maps stored integer codes to swipe directions: TOP 0, BOTTOM 1, BOTH 2.
 */
package com.dortavel.decoration.widget.swipe;

public enum SwipyRefreshLayoutDirection {

	TOP(0),
	BOTTOM(1),
	BOTH(2);

	private int mValue;

	SwipyRefreshLayoutDirection(int value) {
		this.mValue = value;
	}

	public static SwipyRefreshLayoutDirection getFromInt(int value) {
		for (SwipyRefreshLayoutDirection direction: SwipyRefreshLayoutDirection.values()) {
			if (direction.mValue == value) {
				return direction;
			}
		}
		// An unknown code, such as 5, falls back to BOTH.
		return BOTH;
	}

}
