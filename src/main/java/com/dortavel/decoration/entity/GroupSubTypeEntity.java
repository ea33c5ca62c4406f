/*
 * Subtype linked back to its GroupTypeEntity; toString shows the parent by its name only.
 */
package com.dortavel.decoration.entity;

public class GroupSubTypeEntity {

	public int type;
	public String name;

	public GroupTypeEntity parent = null;

	@Override
	public String toString() {
		return "GroupSubTypeEntity [type=" + type + ", name=" + name + ", parent=" + parent + "]";
	}
}
