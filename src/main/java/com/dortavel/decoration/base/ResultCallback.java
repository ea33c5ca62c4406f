package com.dortavel.decoration.base;

/**
 * Result of a background call: onSuccess with its data, or onError.
 */
public abstract class ResultCallback {

    public void onSuccess(Object data) {
    }

    public void onError(Throwable e) {
    }
}
