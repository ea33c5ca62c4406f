/*
 * Holds status, message and applyNo from an enrollment request.
 */
package com.dortavel.decoration.entity;

public class EnrollmentResultEntity {

	public int status;
	public String msg;
	public int applyNo;
}
