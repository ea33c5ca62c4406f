/*
 * Single-method callback carrying a success flag together with the result data.
 */
package com.dortavel.nimim.data;

public interface DataCallback<T> {
    void onResult(boolean success, T data);
}
