package com.dortavel.library.entity;

import android.view.View;

/**
 * One breadcrumb of the folder navigation: its view (tagged with the path) and the list position
 * shown when it was left.
 */
public class NaviInfoEntity {
    private View view;
    private int position;

    public NaviInfoEntity(View view, int position) {
        this.view = view;
        this.position = position;
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }
}
