/*
 * Marker type shared by every row kind of a topic result list; it declares no members.
 */
package com.dortavel.decoration.search.entity;

public interface SearchTopic {
}
