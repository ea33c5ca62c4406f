/*
 * Group detail holder with status, text fields, founder id, logo and collect flag.
 */
package com.dortavel.decoration.entity;

public class GroupInfoEntity {

	public int status;
	public String intro;// 介绍
	public String founder;// 创建人
	public String typeName;
	public String title;// 标题
	public int founderId;// 创建人ID
	public String logo;
	public int groupId;
	public boolean isCollect;
}
