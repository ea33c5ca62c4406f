package com.dortavel.decoration.base.adapter.delegate;

/**
 * Delegate that matches every position of the data source.
 *
 * @param <T>
 */
public abstract class ObjectDelegate<T> extends BaseListDelegate<T> {

    @Override
    protected final boolean isForViewType(Object items, int position) {
        return true;
    }
}
