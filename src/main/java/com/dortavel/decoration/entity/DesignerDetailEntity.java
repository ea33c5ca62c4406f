/*
 * Designer profile holder: contact fields, follow and fan counts, face image, about text and
 * flags.
 */
package com.dortavel.decoration.entity;

public class DesignerDetailEntity {

	public String userName;
	public String phone;
	public String address;
	public int followCount;
	public int fansCount;
	public String userFace;
	public String about;
	public int status;
	public boolean isCollect;
	public boolean isFollow;
	public String validDate;
	public int userId;
}
