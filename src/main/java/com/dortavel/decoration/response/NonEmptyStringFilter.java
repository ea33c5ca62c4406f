/*
 * Predicate that passes only non-null strings with at least one character; whitespace-only strings
 * pass.
 */
package com.dortavel.decoration.response;

import io.reactivex.functions.Predicate;

public class NonEmptyStringFilter implements Predicate<String> {
    @Override
    public boolean test(String s) throws Exception {
        return s != null && !s.isEmpty();
    }
}
