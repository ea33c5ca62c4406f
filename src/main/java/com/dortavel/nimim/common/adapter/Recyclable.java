package com.dortavel.nimim.common.adapter;

/**
 * A row item that frees what it holds when its view is recycled.
 */
public interface Recyclable {
    void recycle();
}
