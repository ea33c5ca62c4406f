/*
 * Advert image and link with a jump flag, showTime and time strings.
 */
package com.dortavel.decoration.entity;

public class AdvLoadEntity {
	
	public String imageUrl;
	public String linkUrl;
	public boolean isCanJump;
	public int showTime;
	public String beginTime;
	public String endTime;
}
