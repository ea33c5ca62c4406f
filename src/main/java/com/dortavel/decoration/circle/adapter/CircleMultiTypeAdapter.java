/*
 * Shows a mixed list of plain objects in a RecyclerView by registering five item delegates with
 * the shared base adapter. It also answers the base adapter's click check: only rows built by the
 * normal-item and list-item delegates are clickable, and title, ad and subtitle rows are not.
 */
package com.dortavel.decoration.circle.adapter;

import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.circle.adapter.itemdelegate.CircleAdItemDelegate;
import com.dortavel.decoration.circle.adapter.itemdelegate.CircleListItemDelegate;
import com.dortavel.decoration.circle.adapter.itemdelegate.CircleNormalItemDelegate;
import com.dortavel.decoration.circle.adapter.itemdelegate.CircleSubtitleItemDelegate;
import com.dortavel.decoration.circle.adapter.itemdelegate.CircleTitleItemDelegate;

public class CircleMultiTypeAdapter extends BaseRecyclerAdapter<Object> {

    public CircleMultiTypeAdapter() {
        addItemViewDelegate(new CircleTitleItemDelegate());
        addItemViewDelegate(new CircleAdItemDelegate());
        addItemViewDelegate(new CircleNormalItemDelegate());
        addItemViewDelegate(new CircleListItemDelegate());
        addItemViewDelegate(new CircleSubtitleItemDelegate());
    }

    @Override
    protected boolean isClickEnabled(int viewType) {
        // The view type is mapped back to the delegate that made it, so the click rule depends on
        // the delegate class and not on any fixed type number.
        ItemDelegate itemDelegate = delegateManager.getItemViewDelegate(viewType);
        return itemDelegate instanceof CircleNormalItemDelegate
                || itemDelegate instanceof CircleListItemDelegate;
    }
}
