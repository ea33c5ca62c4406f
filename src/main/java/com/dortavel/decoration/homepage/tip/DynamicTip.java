/*
 * Adds a dynamic tip image to a FrameLayout, centred horizontally and pushed down by a top margin
 * chosen at construction. The margin is the only state and is the one int carried through the
 * Parcel, so writeToParcel and the Parcel constructor used by CREATOR must stay in step.
 */
package com.dortavel.decoration.homepage.tip;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortavel.decoration.R;

public class DynamicTip implements Tip {

    private int topMargin;

    public DynamicTip(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override public void attach(Context targetContext) {

    }

    @Override public void addTo(FrameLayout container) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(R.drawable.ic_tip_dynamic);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Only the vertical position is set; horizontal centring keeps the image in the middle
        // whatever the container width is.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = topMargin;
        container.addView(imageView, params);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes a single int, and the Parcel constructor reads exactly one back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.topMargin);
    }

    private DynamicTip(Parcel in) {
        this.topMargin = in.readInt();
    }

    public static final Parcelable.Creator<DynamicTip> CREATOR = new Parcelable.Creator<DynamicTip>() {
        @Override
        public DynamicTip createFromParcel(Parcel source) {
            return new DynamicTip(source);
        }

        @Override
        public DynamicTip[] newArray(int size) {
            return new DynamicTip[size];
        }
    };
}
