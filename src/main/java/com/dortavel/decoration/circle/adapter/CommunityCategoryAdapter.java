/*
 * Lists community entries through the shared base adapter with a single category delegate, and
 * passes the constructor flag straight to that delegate.
 */
package com.dortavel.decoration.circle.adapter;

import com.dortavel.decoration.api.entity.CommunityListEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.circle.adapter.itemdelegate.CommunityCategoryDelegate;

public class CommunityCategoryAdapter extends BaseRecyclerAdapter<CommunityListEntity> {

    public CommunityCategoryAdapter(boolean showArrow) {
        addItemViewDelegate(new CommunityCategoryDelegate(showArrow));
    }
}
