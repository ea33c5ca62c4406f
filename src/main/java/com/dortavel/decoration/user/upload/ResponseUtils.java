/*
 * Static helpers for raw server replies: parse a JSON string into an untyped JsonResponseEntity
 * with Gson, test for non-null Data, and test a list for content.
 */
package com.dortavel.decoration.user.upload;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.api.entity.JsonResponseEntity;

import java.lang.reflect.Type;
import java.util.List;

public class ResponseUtils {

    public static boolean hasData(JsonResponseEntity response) {
        return response.Data != null;
    }

    public static JsonResponseEntity parseResponse(String model) {
        // The raw type carries no type arguments, so Gson fills Data with generic maps or lists
        // instead of entity classes.
        Type type = new TypeToken<JsonResponseEntity>() {}.getType();
        return new Gson().fromJson(model, type);
    }

    public static boolean isNotEmpty(List data) {
        // A null list and an empty list both count as empty.
        return data != null && data.size() > 0;
    }
}
