/*
 * Holder for a linked object: ids, title, type, list text, face image and coordinates.
 */
package com.dortavel.decoration.entity;

public class GroupLinkObjEntity {

	public String accountBillId;
	public String title;
	public String type;
	public String list;
	public String userface;
	public double latitude;
	public double longitude;
	public int linkid;
}
