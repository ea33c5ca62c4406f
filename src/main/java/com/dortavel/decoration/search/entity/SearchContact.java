/*
 * Marker type for contact search items; it declares no members.
 */
package com.dortavel.decoration.search.entity;

public interface SearchContact {
}
