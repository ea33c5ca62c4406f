/*
 * Places a chat tip image in a FrameLayout at a position fixed when the tip is built, and carries
 * that position through a Parcel. writeToParcel writes the two offsets, and the private Parcel
 * constructor that CREATOR calls reads them back in the same order.
 */
package com.dortavel.decoration.homepage.tip;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.decoration.R;

public class ChatTip implements Tip {

    /**
     * Pixel values used directly as layout margins; leftOffset is the x point that the image is
     * shifted left from.
     */
    private final int leftOffset, topMargin;

    public ChatTip(int leftOffset, int topMargin) {
        this.leftOffset = leftOffset;
        this.topMargin = topMargin;
    }

    /**
     * Left empty because addTo needs nothing prepared beforehand.
     */
    @Override public void attach(Context targetContext) {

    }

    @Override public void addTo(FrameLayout container) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(R.drawable.ic_tip_chat);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.topMargin = topMargin;
        // The left margin is leftOffset minus the value DensityUtil.dpToPx returns for 208dp; if
        // that value is 624 and leftOffset is 900, leftMargin is 276, and a smaller leftOffset
        // gives a negative margin.
        params.leftMargin = leftOffset - DensityUtil.dpToPx(imageView.getContext(), 208.0f);
        container.addView(imageView, params);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.leftOffset);
        dest.writeInt(this.topMargin);
    }

    /**
     * Must read the fields in the same order that writeToParcel wrote them.
     */
    private ChatTip(Parcel in) {
        this.leftOffset = in.readInt();
        this.topMargin = in.readInt();
    }

    public static final Parcelable.Creator<ChatTip> CREATOR = new Parcelable.Creator<ChatTip>() {
        @Override
        public ChatTip createFromParcel(Parcel source) {
            return new ChatTip(source);
        }

        @Override
        public ChatTip[] newArray(int size) {
            return new ChatTip[size];
        }
    };
}
