/*
 * Connects a PromotionDetailsActivity instance to its inflated layout. The constructor finds each
 * required view by id under the given root, casts it to the declared widget type and stores it in
 * the matching field of the target. It also wires five of those views to the target's click
 * handlers. unbind reverses that work by nulling every target field and detaching the click
 * listeners, and it may run only once per binding. The constructor needs the layout to exist
 * already.
 */
package com.dortavel.decoration.group.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class PromotionDetailsActivity_ViewBinding<T extends PromotionDetailsActivity> implements Unbinder {
    /**
     * Held until unbind so that method can clear the target's fields; unbind then sets it to null,
     * which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Clickable views are kept here, apart from the target's fields, so unbind can still remove
     * their listeners after those fields have been nulled.
     */
    private View ivBackView;
    private View btnSignupView;
    private View btnCancleView;
    private View btnEditeView;
    private View llytEnrollmembersView;

    /**
     * Each lookup throws if source holds no view with that id or the view is not of the expected
     * class; the description string is the text used in that error, so a layout missing any of
     * these ids cannot bind.
     */
    public PromotionDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view: the uncast view is both kept for unbind and given its
        // listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // A debouncing listener ignores rapid repeat taps; back goes to the no-argument
        // onViewClicked, unlike the three buttons below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.ivPosters = Utils.findRequiredViewAsType(source, R.id.iv_posters, "field 'ivPosters'", ImageView.class);
        target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
        target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
        target.tvSignupStartTime = Utils.findRequiredViewAsType(source, R.id.tv_signup_start_time, "field 'tvSignupStartTime'", TextView.class);
        target.tvSignupEndTime = Utils.findRequiredViewAsType(source, R.id.tv_signup_end_time, "field 'tvSignupEndTime'", TextView.class);
        target.tvSignupCount = Utils.findRequiredViewAsType(source, R.id.tv_signup_count, "field 'tvSignupCount'", TextView.class);
        target.ivMoreMember = Utils.findRequiredViewAsType(source, R.id.iv_more_member, "field 'ivMoreMember'", ImageView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
        target.llytSignupinput = Utils.findRequiredViewAsType(source, R.id.llyt_signupinput, "field 'llytSignupinput'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_signup, "field 'btnSignup' and method 'onViewClicked'");
        target.btnSignup = Utils.castView(view, R.id.btn_signup, "field 'btnSignup'", Button.class);
        btnSignupView = view;
        // Passes the clicked view so the shared onViewClicked(View) handler can tell the sign-up,
        // cancel and edit buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onViewClicked'");
        target.btnCancle = Utils.castView(view, R.id.btn_cancle, "field 'btnCancle'", Button.class);
        btnCancleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_edite, "field 'btnEdite' and method 'onViewClicked'");
        target.btnEdite = Utils.castView(view, R.id.btn_edite, "field 'btnEdite'", Button.class);
        btnEditeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llytOwner = Utils.findRequiredViewAsType(source, R.id.llyt_owner, "field 'llytOwner'", LinearLayout.class);
        target.llytPics = Utils.findRequiredViewAsType(source, R.id.llyt_pics, "field 'llytPics'", LinearLayout.class);
        target.xrcvEnrollmembers = Utils.findRequiredViewAsType(source, R.id.xrcv_enrollmembers, "field 'xrcvEnrollmembers'", RecyclerView.class);
        // The container around the member list is clickable and calls onEnrollMembersClicked,
        // while the RecyclerView inside it only gets a field.
        view = Utils.findRequiredView(source, R.id.llyt_enrollmembers, "field 'llytEnrollmembers' and method 'onEnrollMembersClicked'");
        target.llytEnrollmembers = Utils.castView(view, R.id.llyt_enrollmembers, "field 'llytEnrollmembers'", LinearLayout.class);
        llytEnrollmembersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnrollMembersClicked();
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.scvContent = Utils.findRequiredViewAsType(source, R.id.scv_content, "field 'scvContent'", ScrollView.class);
    }

    @Override
    public void unbind() {
        // Copied into a local so the null check and all following writes use one reference.
        T target = this.target;
        // A second call fails here because the last step below sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.ivPosters = null;
        target.tvMark = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvAdress = null;
        target.tvFrom = null;
        target.tvDetails = null;
        target.tvSignupStartTime = null;
        target.tvSignupEndTime = null;
        target.tvSignupCount = null;
        target.ivMoreMember = null;
        target.etPhone = null;
        target.etCount = null;
        target.llytSignupinput = null;
        target.btnSignup = null;
        target.btnCancle = null;
        target.btnEdite = null;
        target.llytOwner = null;
        target.llytPics = null;
        target.xrcvEnrollmembers = null;
        target.llytEnrollmembers = null;
        target.loadingView = null;
        target.scvContent = null;

        // Clearing listeners drops the anonymous listeners' references to the target, so these
        // views no longer hold the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnSignupView.setOnClickListener(null);
        btnSignupView = null;
        btnCancleView.setOnClickListener(null);
        btnCancleView = null;
        btnEditeView.setOnClickListener(null);
        btnEditeView = null;
        llytEnrollmembersView.setOnClickListener(null);
        llytEnrollmembersView = null;

        // Marks the binding as cleared for the check at the top.
        this.target = null;
    }
}
