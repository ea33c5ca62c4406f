/*
 * Serializable contract for anything playable, exposing only the URL to play.
 */
package com.dortavel.decoration.media;

import java.io.Serializable;

public interface Playable extends Serializable {
    String getUrl();
}
