/*
 * Flat enumeration list of EnumsValueEntity id and title pairs.
 */
package com.dortavel.decoration.entity;

import java.util.ArrayList;

public class EnumsJsonEntity {

	public ArrayList<EnumsValueEntity> items;
}
