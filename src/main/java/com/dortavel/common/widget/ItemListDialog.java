/*
 * A ListDialog variant whose own listener hears row taps after the base listener does, so a caller
 * can use either listener type or both.
 */
package com.dortavel.common.widget;

import android.content.Context;

/**
 * {@link ListDialog} with its own listener type.
 */
public class ItemListDialog extends ListDialog {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener itemListener;

    public ItemListDialog(Context context, String[] items, int theme) {
        super(context, items, theme);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    protected void onItemClicked(int position) {
        // Calling super first keeps the base listener working and fixes the order of the two
        // callbacks.
        super.onItemClicked(position);
        if (itemListener != null) itemListener.onItemClick(position);
    }
}
