/*
 * Binds EditGroupNicknameActivity's six view fields to its layout and sends taps on three of them
 * to the activity's single OnClick method. OnClick tells those views apart by id. The three
 * clickable views are kept here so unbind can remove their listeners after nulling the activity's
 * fields. A second unbind throws IllegalStateException.
 */
package com.dortavel.decoration.group.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class EditGroupNicknameActivity_ViewBinding<T extends EditGroupNicknameActivity> implements Unbinder {
    protected T target;
    private View tvActionView;
    private View imgbtnNicknameClearView;
    private View ivBackView;

    public EditGroupNicknameActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'OnClick'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        tvActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view p0 is passed through so OnClick can choose between save, clear
                // and back by its id.
                target.OnClick(p0);
            }
        });
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        view = Utils.findRequiredView(source, R.id.imgbtn_nickname_clear, "field 'imgbtnNicknameClear' and method 'OnClick'");
        target.imgbtnNicknameClear = Utils.castView(view, R.id.imgbtn_nickname_clear, "field 'imgbtnNicknameClear'", ImageButton.class);
        imgbtnNicknameClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // rlytPassword gets no listener, but the id must still exist in the layout, since
        // findRequiredViewAsType fails when it is missing.
        target.rlytPassword = Utils.findRequiredViewAsType(source, R.id.rlyt_password, "field 'rlytPassword'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.tvAction = null;
        target.etNickname = null;
        target.imgbtnNicknameClear = null;
        target.rlytPassword = null;
        target.ivBack = null;

        // Listeners are detached through the kept views because the activity's fields are already
        // null. This ends each listener's hold on target.
        tvActionView.setOnClickListener(null);
        tvActionView = null;
        imgbtnNicknameClearView.setOnClickListener(null);
        imgbtnNicknameClearView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        // With target null, any further unbind call hits the guard and throws.
        this.target = null;
    }
}
