/*
 * Marker type for items in circle search results; it declares no members.
 */
package com.dortavel.decoration.search.entity;

public interface SearchCircle {
}
