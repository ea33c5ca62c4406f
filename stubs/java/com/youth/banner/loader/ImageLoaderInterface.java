// Stand-in for youth banner 1.x (com.youth.banner), written from the app's calls.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface extends Serializable {
    /** shows one entry of the list given to setImages in the page view */
    void displayImage(Context context, Object path, View imageView);

    View createImageView(Context context);
}
