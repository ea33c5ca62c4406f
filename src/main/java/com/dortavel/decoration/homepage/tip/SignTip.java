/*
 * Adds a sign tip image near the top end edge of a FrameLayout, vertically centred on a banner
 * whose top offset and height are given at construction. All four ints are written to a Parcel and
 * read back in the same order by the private constructor that CREATOR calls.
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

public class SignTip implements Tip {

    private int leftOffset;
    private int topOffset;
    private int rightMargin;
    private int bannerHeight;

    public SignTip(int leftOffset, int topOffset, int rightMargin, int bannerHeight) {
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        this.rightMargin = rightMargin;
        this.bannerHeight = bannerHeight;
    }

    @Override public void attach(Context targetContext) {

    }

    @Override public void addTo(FrameLayout container) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(R.drawable.ic_tip_sign);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.END;
        // The new view has not been laid out yet, so its height is taken as the value
        // DensityUtil.dpToPx gives for 56.3dp.
        int height = DensityUtil.dpToPx(container.getContext(), 56.3f);
        // Shifts the image up by half the height difference so that it centres on the banner; with
        // topOffset 300, height 169 and bannerHeight 150, integer division gives 19 / 2 = 9, so
        // the margin is 291. A banner taller than the image increases the margin instead.
        params.topMargin = topOffset - (height - bannerHeight) / 2;
        // With END gravity, this margin is measured from the container's end edge.
        params.rightMargin = rightMargin;
        container.addView(imageView, params);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the order read in the Parcel constructor below.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.leftOffset);
        dest.writeInt(this.topOffset);
        dest.writeInt(this.rightMargin);
        dest.writeInt(this.bannerHeight);
    }

    private SignTip(Parcel in) {
        this.leftOffset = in.readInt();
        this.topOffset = in.readInt();
        this.rightMargin = in.readInt();
        this.bannerHeight = in.readInt();
    }

    public static final Parcelable.Creator<SignTip> CREATOR = new Parcelable.Creator<SignTip>() {
        @Override
        public SignTip createFromParcel(Parcel source) {
            return new SignTip(source);
        }

        @Override
        public SignTip[] newArray(int size) {
            return new SignTip[size];
        }
    };
}
