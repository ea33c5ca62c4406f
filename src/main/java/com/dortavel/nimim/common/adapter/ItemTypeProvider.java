package com.dortavel.nimim.common.adapter;

/**
 * Row classes of an ItemAdapter.
 */
public interface ItemTypeProvider {
    /**
     * The BaseListItem class of the row at position.
     */
    Class<?> getItemClass(int position);

    int getTypeCount();

    boolean isEnabled(int position);
}
