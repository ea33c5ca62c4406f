/*
 * Describes an advert sent with the token response and converts it to and from JSON using the
 * shared Gson instance.
 */
package com.dortavel.decoration.api.entity;

import com.dortavel.decoration.utils.GsonProvider;

public class TokenAdEntity {
    public static final String AD_IMG_NAME = "_AD_IMG.jpg";
    public long BeginDate;
    public long EndDate;
    public String ImagePath;
    public int Remain;
    public String Url;
    public boolean IsSkip;

    public static String toJson(TokenAdEntity entity) {
        return GsonProvider.getGson().toJson(entity);
    }

    /**
     * Any parse exception is swallowed and null is returned instead, so callers must check the
     * result for null.
     */
    public static TokenAdEntity fromJson(String json) {
        TokenAdEntity entity = null;
        try {
            entity = GsonProvider.getGson().fromJson(json, TokenAdEntity.class);
        } catch (Exception e) {
        }
        return entity;
    }
}
