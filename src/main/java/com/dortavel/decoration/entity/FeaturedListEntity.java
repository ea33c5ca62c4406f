/*
 * Public-field holder for a featured list row; contentType starts at -1 rather than 0, so an
 * unassigned row can be told apart.
 */
package com.dortavel.decoration.entity;

import java.util.List;

public class FeaturedListEntity {

	public int id;
	public List<String> picList;
	public String linkObj;
	public String date;
	public String userName;
	public int userId;
	public String userFace;
	public String summary;
	public int contentType = -1;
	public int houseType;
	public String title;
	public int recommendCount;
	public int commentCount;
	public boolean isTop;
	public int groupId;
	public boolean isRecommend;
}
