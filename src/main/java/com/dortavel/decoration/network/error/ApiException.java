package com.dortavel.decoration.network.error;

/**
 * A reply whose envelope Status is not 1: the status code and the server's Message.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
