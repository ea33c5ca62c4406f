/*
 * Holds one TokenEntity in a public field that callers may read or reassign directly.
 */
package com.dortavel.decoration.homepage.model;

import com.dortavel.decoration.api.entity.TokenEntity;

public class TokenHolder {
    public TokenEntity token;

    public TokenHolder(TokenEntity token) {
        this.token = token;
    }
}
