/*
 * Marker type for group search items; it declares no members.
 */
package com.dortavel.decoration.search.entity;

public interface SearchGroup {
}
