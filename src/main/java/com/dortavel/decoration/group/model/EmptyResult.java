/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.dortavel.decoration.group.model;

public class EmptyResult { }
