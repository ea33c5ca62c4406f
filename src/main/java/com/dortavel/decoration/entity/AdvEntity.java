/*
 * Public-field holder for an advert: image, link, link type, group id.
 */
package com.dortavel.decoration.entity;

public class AdvEntity {

	public int GroupId;
	public String imageUrl;
	public String linkUrl;
	public boolean isCase;
	public String UserFace;
	public int linkType;
}
