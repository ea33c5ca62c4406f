/*
 * Connects a FeedbackActivity to the views in its layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It also attaches click listeners and a text
 * watcher that forward events to the activity's handler methods. Each view that gets a listener,
 * and the watcher itself, is also kept here so that unbind can detach them and clear the
 * activity's view references. unbind may run once after construction; a second call throws.
 */
package com.dortavel.decoration.user.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
    /**
     * The activity receiving the bindings. unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    protected T target;

    /**
     * These views are kept only so unbind can detach their listeners. mTitleTv and mTipTv get no
     * listener, so they are not stored.
     */
    private View actionView;
    private View contentView;
    private TextWatcher contentWatcher;
    private View addImageView;
    private View deleteImageView;
    private View backView;

    public FeedbackActivity_ViewBinding(final T target, View view) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_itah_title, "field 'mTitleTv'", TextView.class);
        // The description string goes into the exception message thrown when the id is missing
        // from the layout or the view has the wrong type.
        View view1 = Utils.findRequiredView(view, R.id.tv_itah_action, "field 'mActionTv' and method 'onPostClick'");
        target.mActionTv = Utils.castView(view1, R.id.tv_itah_action, "field 'mActionTv'", TextView.class);
        actionView = view1;
        // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps triggers
        // onPostClick once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPostClick();
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.edt_af_content, "field 'mContentEdt' and method 'onTextChanged'");
        target.mContentEdt = Utils.castView(view2, R.id.edt_af_content, "field 'mContentEdt'", EditText.class);
        contentView = view2;
        // Only onTextChanged forwards to the activity. The before and after callbacks exist only
        // because TextWatcher requires them.
        contentWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view2).addTextChangedListener(contentWatcher);
        View view3 = Utils.findRequiredView(view, R.id.iv_af_add_img, "field 'mAddIv' and method 'onAddImageClick'");
        target.mAddIv = Utils.castView(view3, R.id.iv_af_add_img, "field 'mAddIv'", ImageView.class);
        addImageView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddImageClick();
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.iv_af_del_img, "field 'mDelIv' and method 'onDelImageClick'");
        target.mDelIv = Utils.castView(view4, R.id.iv_af_del_img, "field 'mDelIv'", ImageView.class);
        deleteImageView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDelImageClick();
            }
        });
        target.mTipTv = Utils.findRequiredViewAsType(view, R.id.tv_af_tip, "field 'mTipTv'", TextView.class);
        // The back button has a click handler but no field, so the view is found but never cast.
        View view5 = Utils.findRequiredView(view, R.id.iv_itah_back, "method 'onBackClick'");
        backView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here instead of dereferencing
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleTv = null;
        target.mActionTv = null;
        target.mContentEdt = null;
        target.mAddIv = null;
        target.mDelIv = null;
        target.mTipTv = null;

        // Removing the listeners drops the references the anonymous classes hold back to the
        // activity.
        actionView.setOnClickListener(null);
        actionView = null;
        ((TextView) contentView).removeTextChangedListener(contentWatcher);
        // The watcher is cleared only after removeTextChangedListener has used this same instance.
        // Nulling it first would leave the watcher attached.
        contentWatcher = null;
        contentView = null;
        addImageView.setOnClickListener(null);
        addImageView = null;
        deleteImageView.setOnClickListener(null);
        deleteImageView = null;
        backView.setOnClickListener(null);
        backView = null;

        // Marks the binding as spent, which the guard at the top of unbind relies on.
        this.target = null;
    }
}
