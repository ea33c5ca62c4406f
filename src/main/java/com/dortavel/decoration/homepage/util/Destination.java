/*
 * Defines a parcelable action that an Activity can run, with two stateless implementations: one
 * does nothing, and the other opens home through Navigator. Neither implementation writes anything
 * to its Parcel, so each CREATOR builds a fresh instance from the empty Parcel data.
 */
package com.dortavel.decoration.homepage.util;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.dortavel.decoration.utils.Navigator;

public interface Destination extends Parcelable {

    void launch(Activity activity);

    /**
     * launch is a no-op, so running this destination leaves the activity as it is.
     */
    class EmptyDestination implements Destination {
        @Override
        public void launch(Activity activity) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * There are no fields, so nothing is written, and the Parcel constructor reads nothing.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public EmptyDestination() {
        }

        protected EmptyDestination(Parcel in) {
        }

        public static final Parcelable.Creator<EmptyDestination> CREATOR = new Parcelable.Creator<EmptyDestination>() {
            @Override
            public EmptyDestination createFromParcel(Parcel source) {
                return new EmptyDestination(source);
            }

            @Override
            public EmptyDestination[] newArray(int size) {
                return new EmptyDestination[size];
            }
        };
    }

    /**
     * Stateless like EmptyDestination; only the launch behaviour differs.
     */
    class ActivityDestination implements Destination {
        @Override
        public void launch(Activity activity) {
            // Delegates to Navigator.openHome with the given activity.
            Navigator.openHome(activity);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public ActivityDestination() {
        }

        /**
         * Reads nothing, matching the empty writeToParcel.
         */
        protected ActivityDestination(Parcel in) {
        }

        public static final Parcelable.Creator<ActivityDestination> CREATOR = new Parcelable.Creator<ActivityDestination>() {
            @Override
            public ActivityDestination createFromParcel(Parcel source) {
                return new ActivityDestination(source);
            }

            @Override
            public ActivityDestination[] newArray(int size) {
                return new ActivityDestination[size];
            }
        };
    }

}
