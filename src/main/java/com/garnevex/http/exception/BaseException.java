package com.garnevex.http.exception;

/**
 * A failed request of the old webapi transport: no answer, or an HTTP error status.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
