package com.dortavel.decoration.base.adapter.delegate;

/**
 * A delegate that claims no position by itself: it draws the rows that a {@link DelegateManager}
 * hands to it as fallback or divider.
 */
public abstract class BaseDelegate<T> extends BaseListDelegate<T> {

    @Override
    protected boolean isForViewType(T items, int position) {
        return false;
    }
}
