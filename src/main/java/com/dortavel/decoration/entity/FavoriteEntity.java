/*
 * Generic reply holder whose list field has the caller-chosen type T.
 */
package com.dortavel.decoration.entity;

public class FavoriteEntity<T> {

	public int collectType;
	public int status;
	public T list;
}
