/*
 * Connects CreatGroupPromotionActivity's view fields to the views in its layout and routes their
 * taps, acting as a ButterKnife Unbinder. The constructor looks up each required view under source
 * and stores it on the target. Seven of those views also get a debounced click listener that calls
 * a target method, and the same seven views are kept in private fields. unbind reverses all of
 * this: it nulls the target's view fields, removes the seven listeners through the kept
 * references, and drops the target, so the binding can be cleared only once.
 */
package com.dortavel.decoration.group.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.HeightBasedGridView;

public class CreatGroupPromotionActivity_ViewBinding<T extends CreatGroupPromotionActivity> implements Unbinder {
    protected T target;
    /**
     * These seven fields hold the clickable views so unbind can still reach them to detach their
     * listeners after the target's own fields have been nulled.
     */
    private View ivBackView;
    private View tvActionView;
    private View imgvPosterView;
    private View llytStartTimeView;
    private View llytEndTimeView;
    private View tvSignupStartTimeView;
    private View tvSignupEndTimeView;

    /**
     * source is the root searched for every id. Each lookup throws if the id is missing or the
     * view has the wrong class, and the quoted description names the field and method in that
     * error.
     */
    public CreatGroupPromotionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Lookup and cast are split here, unlike the plain lookups, because the untyped View is
        // needed both for the cast and for attaching the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind removes it. DebouncingOnClickListener ignores a further tap until the main thread
        // has run the re-enable step posted after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'submit'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        tvActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.edtActiveTitle = Utils.findRequiredViewAsType(source, R.id.edt_active_title, "field 'edtActiveTitle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.imgv_poster, "field 'imgvPoster' and method 'choosePromotionPic'");
        target.imgvPoster = Utils.castView(view, R.id.imgv_poster, "field 'imgvPoster'", ImageView.class);
        imgvPosterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choosePromotionPic();
            }
        });
        // tvStartTime is only displayed. Taps for the start time go to llytStartTime instead,
        // which calls selectPromotionStarTime.
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_start_time, "field 'llytStartTime' and method 'selectPromotionStarTime'");
        target.llytStartTime = Utils.castView(view, R.id.llyt_start_time, "field 'llytStartTime'", LinearLayout.class);
        llytStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPromotionStarTime();
            }
        });
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_end_time, "field 'llytEndTime' and method 'selectPromotionEndTime'");
        target.llytEndTime = Utils.castView(view, R.id.llyt_end_time, "field 'llytEndTime'", LinearLayout.class);
        llytEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPromotionEndTime();
            }
        });
        // For the signup times the text views themselves take the taps, unlike the promotion start
        // and end times, which use the LinearLayout rows.
        view = Utils.findRequiredView(source, R.id.tv_signup_start_time, "field 'tvSignupStartTime' and method 'selectPromotionSignupStarTime'");
        target.tvSignupStartTime = Utils.castView(view, R.id.tv_signup_start_time, "field 'tvSignupStartTime'", TextView.class);
        tvSignupStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPromotionSignupStarTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_signup_end_time, "field 'tvSignupEndTime' and method 'selectPromotionSignupEndTime'");
        target.tvSignupEndTime = Utils.castView(view, R.id.tv_signup_end_time, "field 'tvSignupEndTime'", TextView.class);
        tvSignupEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPromotionSignupEndTime();
            }
        });
        // The remaining seven views are bound without listeners. gvImages must be the app's
        // HeightBasedGridView in the layout, or the cast fails while the binding is built.
        target.edtSignupCount = Utils.findRequiredViewAsType(source, R.id.edt_signup_count, "field 'edtSignupCount'", EditText.class);
        target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
        target.edtDetails = Utils.findRequiredViewAsType(source, R.id.edt_details, "field 'edtDetails'", EditText.class);
        target.imgvAddPic = Utils.findRequiredViewAsType(source, R.id.imgv_add_pic, "field 'imgvAddPic'", ImageView.class);
        target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", HeightBasedGridView.class);
        target.tvNeedPhone = Utils.findRequiredViewAsType(source, R.id.tv_need_phone, "field 'tvNeedPhone'", TextView.class);
        target.cbNeedPhone = Utils.findRequiredViewAsType(source, R.id.cb_need_phone, "field 'cbNeedPhone'", CheckBox.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Copying target to a local and checking it makes a second unbind fail with
        // IllegalStateException instead of a NullPointerException further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's fields releases its references into the view tree.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.edtActiveTitle = null;
        target.imgvPoster = null;
        target.tvStartTime = null;
        target.llytStartTime = null;
        target.tvEndTime = null;
        target.llytEndTime = null;
        target.tvSignupStartTime = null;
        target.tvSignupEndTime = null;
        target.edtSignupCount = null;
        target.edtAddress = null;
        target.edtDetails = null;
        target.imgvAddPic = null;
        target.gvImages = null;
        target.tvNeedPhone = null;
        target.cbNeedPhone = null;

        // Listeners are removed through the kept views because the target's fields are already
        // null. Without this, the views would keep the anonymous listeners and, through them, the
        // target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvActionView.setOnClickListener(null);
        tvActionView = null;
        imgvPosterView.setOnClickListener(null);
        imgvPosterView = null;
        llytStartTimeView.setOnClickListener(null);
        llytStartTimeView = null;
        llytEndTimeView.setOnClickListener(null);
        llytEndTimeView = null;
        tvSignupStartTimeView.setOnClickListener(null);
        tvSignupStartTimeView = null;
        tvSignupEndTimeView.setOnClickListener(null);
        tvSignupEndTimeView = null;

        // Clearing target last is what lets the null check at the top reject a repeated unbind.
        this.target = null;
    }
}
