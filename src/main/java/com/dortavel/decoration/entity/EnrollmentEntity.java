/*
 * Public-field holder for an enrollment: ids, subject and gather date.
 */
package com.dortavel.decoration.entity;

public class EnrollmentEntity {

	public int id;
	public int enrollmentId;
	public String subject;
	public String gatherDate;
}
