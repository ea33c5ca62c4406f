// Stand-in for youth banner 1.x (com.youth.banner), written from the app's calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: index in the list given to setImages */
    void OnBannerClick(int position);
}
