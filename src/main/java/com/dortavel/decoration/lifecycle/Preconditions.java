/*
 * Throws NullPointerException with the given message on null; otherwise returns the argument.
 */
package com.dortavel.decoration.lifecycle;

final class Preconditions {
    static <T> T requireNonNull(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }
}
