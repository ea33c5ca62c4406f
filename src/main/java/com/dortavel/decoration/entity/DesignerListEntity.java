/*
 * Designer list row whose natural order compares keyWord text.
 */
package com.dortavel.decoration.entity;

public class DesignerListEntity implements Comparable {

	public String name;
	public String userface;
	public int isSelType;
	public String pinYin = "";
	public String pinYinHeads = "";
	public int articleCount;
	public String[] picList;
	public int userId;
	public String about = "";
	public String keyWord = "";

	/**
	 * Uses case-sensitive String.compareTo on keyWord, so the empty default sorts first; a
	 * non-DesignerListEntity argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		DesignerListEntity entity = (DesignerListEntity) another;
		return keyWord.compareTo(entity.keyWord);
	}
}
