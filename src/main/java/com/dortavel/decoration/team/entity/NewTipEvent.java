/*
 * Event with two hide flags; the constructor takes the dynamic flag first, then the activity flag.
 */
package com.dortavel.decoration.team.entity;

public class NewTipEvent {

    public boolean hideNewDynamic;
    public boolean hideNewActivity;

    public NewTipEvent(boolean hideDynamic, boolean hideActivity) {
        this.hideNewActivity = hideActivity;
        this.hideNewDynamic = hideDynamic;
    }
}
