package com.dortavel.decoration.network.error;

/**
 * Thrown by the response check for a Status other than 1 and 403.
 */
public class ApiException2 extends ApiException {
    public ApiException2(int code, String message) {
        super(code, message);
    }
}
