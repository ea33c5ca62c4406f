/*
 * Holds one Gson instance for the whole process and hands it out through a static getter.
 */
package com.dortavel.decoration.utils;

public final class GsonProvider {
    private static final com.google.gson.Gson gson = new com.google.gson.Gson();

    public static com.google.gson.Gson getGson() {
        return gson;
    }
}
