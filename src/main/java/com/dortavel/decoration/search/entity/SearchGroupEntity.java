/*
 * Reuses a group list item as a group search result through the SearchGroup marker.
 */
package com.dortavel.decoration.search.entity;

import com.dortavel.decoration.api.entity.GroupListItemEntity;

public class SearchGroupEntity extends GroupListItemEntity implements SearchGroup {
}
