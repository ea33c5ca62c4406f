/*
 * Plain serializable holder of a title and the URL returned by getUrl.
 */
package com.dortavel.decoration.media;

public class MediaItem implements Playable {

    public String title;
    public String url;

    @Override
    public String getUrl() {
        return url;
    }
}
