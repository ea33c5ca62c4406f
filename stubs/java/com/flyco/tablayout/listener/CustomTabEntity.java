// Stand-in for FlycoTabLayout in its support-ViewPager form (com.flyco.tablayout), written from the app's calls.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** drawable resource, 0 for none */
    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
