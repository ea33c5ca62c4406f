/*
 * Lets a holder hand out its items as an ArrayList of one element type.
 */
package com.dortavel.decoration.search.common;

import java.util.ArrayList;

public interface ItemListSource<T> {
    ArrayList<T> getItems();
}
