package com.dortavel.decoration.wo.fragment;

import com.dortavel.decoration.wo.entity.WoTagViewEntity;

import java.util.List;

/**
 * A Wo page that filters its list by tags chosen on WoFilterActivity.
 */
public interface FilterableFragment {

    /** Applies the chosen tags and reloads when they changed. */
    void setFilterTags(List<WoTagViewEntity> tags);

    /** The tags the page filters by now. */
    List<WoTagViewEntity> getFilterTags();
}
