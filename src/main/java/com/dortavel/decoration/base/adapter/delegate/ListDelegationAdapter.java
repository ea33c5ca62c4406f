package com.dortavel.decoration.base.adapter.delegate;

import java.util.List;

/**
 * A delegation adapter dealing list data.
 * This class define how many item the adapter's data source has.
 * All subclasses of {@link DelegationAdapter} should provide the {@link DelegationAdapter#getItemCount()}
 * method,but this class did it right.
 *
 * @param <T> Adapter data must be a list or subclass of List sadly,because the method(getItemCount)
 *            we define here.
 */
public class ListDelegationAdapter<T extends List<?>> extends DelegationAdapter<T> {

    @Override
    public int getItemCount() {
        // A null data source counts as empty, so the adapter can be attached before setData is
        // called.
        return data == null ? 0 : data.size();
    }
}
