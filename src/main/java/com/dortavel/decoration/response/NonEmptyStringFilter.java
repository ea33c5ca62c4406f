package com.dortavel.decoration.response;

import a.a.d.g;

public class NonEmptyStringFilter implements g<String> {
    @Override
    public boolean a(String s) throws Exception {
        // Rejects both null and zero-length strings; whitespace-only strings pass.
        return s != null && !s.isEmpty();
    }
}
