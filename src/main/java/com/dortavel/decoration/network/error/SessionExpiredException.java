package com.dortavel.decoration.network.error;

/**
 * Status 403: the login session is no longer valid.
 */
public class SessionExpiredException extends ApiException {
    public SessionExpiredException(int code, String message) {
        super(code, message);
    }
}
