/*
 * Binds the nickname dialog's input, notice and confirm views into the fragment. Each finished
 * text edit goes to onAfterNickNameChanged, and debounced confirm clicks go to onClickConfirm. The
 * saved view and watcher are the exact instances attached, so unbind can remove them; unbind may
 * run only once.
 */
package com.dortavel.decoration.homepage.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class NickNameConfirmFragment_ViewBinding<T extends NickNameConfirmFragment> implements Unbinder {
    protected T target;
    private View nameInputView;
    private TextWatcher nameWatcher;
    private View confirmView;

    public NickNameConfirmFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws at bind time, naming the field and the method, if the id is missing or the view
        // is not an EditText.
        view = Utils.findRequiredView(source, R.id.et_nickname_input, "field 'mEtNicknameInput' and method 'onAfterNickNameChanged'");
        target.mEtNicknameInput = Utils.castView(view, R.id.et_nickname_input, "field 'mEtNicknameInput'", EditText.class);
        nameInputView = view;
        nameWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the edited buffer after every change; the other two callbacks stay empty.
                target.onAfterNickNameChanged(Utils.<CharSequence>castParam(s, "afterTextChanged", 0, "onAfterNickNameChanged", 0));
            }
        };
        ((TextView) view).addTextChangedListener(nameWatcher);
        // The notice view gets no listener, only the field.
        target.mTvNicknameNotice = Utils.findRequiredViewAsType(source, R.id.tv_nickname_notice, "field 'mTvNicknameNotice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_nickname_confirm, "field 'mTvNicknameConfirm' and method 'onClickConfirm'");
        target.mTvNicknameConfirm = Utils.castView(view, R.id.tv_nickname_confirm, "field 'mTvNicknameConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtNicknameInput = null;
        target.mTvNicknameNotice = null;
        target.mTvNicknameConfirm = null;

        ((TextView) nameInputView).removeTextChangedListener(nameWatcher);
        // Nulled only after removal, which needs the same watcher instance that was added.
        nameWatcher = null;
        nameInputView = null;
        // Detaching the click listener drops its reference to target.
        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
