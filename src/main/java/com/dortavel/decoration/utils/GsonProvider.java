package com.dortavel.decoration.utils;

public final class GsonProvider {
    private static final com.a.a.g gson = new com.a.a.g();

    public static com.a.a.g getGson() {
        return gson;
    }
}
