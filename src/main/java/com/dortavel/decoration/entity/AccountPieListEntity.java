/*
 * Plain holder pairing a type label and float amount with an id.
 */
package com.dortavel.decoration.entity;

public class AccountPieListEntity {
	public String type;
	public float amounts;
	public int id;
}
