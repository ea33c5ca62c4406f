/*
 * A parcelable tip that is prepared through attach and placed into a FrameLayout by addTo.
 */
package com.dortavel.decoration.homepage.tip;

import android.content.Context;
import android.os.Parcelable;
import android.widget.FrameLayout;

public interface Tip extends Parcelable {

    void attach(Context targetContext);

    void addTo(FrameLayout container);

}
