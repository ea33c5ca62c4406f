/*
 * Receives untyped data; the base activity and fragment ignore it by default.
 */
package com.dortavel.decoration.base.view;

public interface DataReceiver {
    void dispatch(Object... data);
}
