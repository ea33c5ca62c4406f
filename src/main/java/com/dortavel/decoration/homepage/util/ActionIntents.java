/*
 * Stores a Destination as a parcelable Intent extra under one fixed key and reads it back.
 */
package com.dortavel.decoration.homepage.util;

import android.content.Intent;

public final class ActionIntents {

    private static final String actionExtraKey = ActionIntents.class.getSimpleName() + "_action";

    public static Intent putDestination(Intent intent, Destination destination) {
        // A null destination leaves the intent untouched; both branches return the same intent
        // instance.
        return destination != null ? intent.putExtra(actionExtraKey, destination) : intent;
    }

    public static Destination getDestination(Intent intent) {
        // Returns null if no destination was put.
        return intent.getParcelableExtra(actionExtraKey);
    }

}
