/*
 * Shows FeedItem rows by registering six item delegates on the shared base adapter, one for each
 * row layout. The adapter holds no data logic of its own: rows arrive through the base adapter's
 * data methods, and each is drawn by the delegate that claims it. Supporting a new feed layout
 * means writing a delegate and registering it here.
 */
package com.dortavel.decoration.wo.adapter;

import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wo.adapter.itemdelegate.WoCircleTagDelegate;
import com.dortavel.decoration.wo.adapter.itemdelegate.WoNoPicItemDelegate;
import com.dortavel.decoration.wo.adapter.itemdelegate.WoOnePicItemDelegate;
import com.dortavel.decoration.wo.adapter.itemdelegate.WoThreePicItemDelegate;
import com.dortavel.decoration.wo.adapter.itemdelegate.WoTitleDelegate;
import com.dortavel.decoration.wo.adapter.itemdelegate.WoWidePicItemDelegate;

/**
 * The Wo feed: a row's icon type picks its delegate (-3 circle tag, -2 title, 0 no picture, 1 one
 * picture, 2 wide picture, 3 three pictures).
 */
public class WoAdapter extends BaseRecyclerAdapter<FeedItem> {
    /**
     * All six delegates are registered at construction, before any data is set.
     */
    public WoAdapter() {
        super();
        addItemViewDelegate(new WoCircleTagDelegate());
        addItemViewDelegate(new WoTitleDelegate());
        addItemViewDelegate(new WoNoPicItemDelegate());
        addItemViewDelegate(new WoOnePicItemDelegate());
        addItemViewDelegate(new WoWidePicItemDelegate());
        addItemViewDelegate(new WoThreePicItemDelegate());
    }
}
