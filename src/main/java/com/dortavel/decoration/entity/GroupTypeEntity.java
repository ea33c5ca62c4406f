/*
 * Group type owning its subtypes; toString returns just the name.
 */
package com.dortavel.decoration.entity;

import java.util.ArrayList;

public class GroupTypeEntity {

	public int type;
	public String name;

	/**
	 * Starts empty, so subtypes can be added without a null check.
	 */
	public ArrayList<GroupSubTypeEntity> subType = new ArrayList<GroupSubTypeEntity>();

	@Override
	public String toString() {
		return name;
	}
}
