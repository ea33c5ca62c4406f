package com.dortavel.nimim.common.adapter;

import android.view.View;

/**
 * Told when a list drops a row view (AbsListView.RecyclerListener).
 */
public interface ViewRecycler {
    void recycleView(View spareView);
}
