/*
 * Shows a modal dialog that asks for a nickname and filters the characters that can be typed. Its
 * confirm button is enabled only while InputValidator.isValidNickName accepts the input, and a tap
 * passes the trimmed text to an OnConfirmListener. ButterKnife binds the views in onCreateView and
 * unbinds them in onDestroyView, so the view fields can be null outside that span. showError
 * handles this by storing its message, which setupViews shows once the views exist. A dismiss
 * listener given to newInstance or the setter runs after the framework's own dismiss handling.
 */
package com.dortavel.decoration.homepage.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.utils.InputValidator;
import com.dortavel.decoration.utils.ViewActions;

import java.util.regex.Pattern;

public class NickNameConfirmFragment extends DialogFragment {
    public static final String TAG = NickNameConfirmFragment.class.getSimpleName();

    @BindView(R.id.et_nickname_input)
    EditText mEtNicknameInput;
    @BindView(R.id.tv_nickname_notice)
    TextView mTvNicknameNotice;
    @BindView(R.id.tv_nickname_confirm)
    TextView mTvNicknameConfirm;

    private Unbinder unbinder;
    private OnConfirmListener confirmListener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Last message passed to showError, kept so an error set before the view exists is shown later
     * by setupViews.
     */
    private String errorMessage;

    public static NickNameConfirmFragment newInstance() {
        // Calls the one-argument overload with no dismiss listener.
        return newInstance((DialogInterface.OnDismissListener) null);
    }

    public static NickNameConfirmFragment newInstance(DialogInterface.OnDismissListener dismissListener) {
        Bundle args = new Bundle();
        NickNameConfirmFragment fragment = new NickNameConfirmFragment();
        // The listener is kept in a field, not in the arguments Bundle, so a fragment rebuilt by
        // the framework from saved state starts without it.
        fragment.setOnDismissListener(dismissListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nickname_confirm, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings; the null check there
        // covers a destroy that happens without a created view.
        unbinder = ButterKnife.bind(this, view);

        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With no title and cancelling turned off for both back and outside touches, the dialog
        // closes only through an explicit dismiss.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // DialogFragment makes itself the dialog's dismiss listener, so the caller's one is called from here.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    private void setupViews() {
        // Confirm starts disabled; only onAfterNickNameChanged turns it on.
        setConfirmEnabled(false);
        // only characters matching the pattern are accepted
        mEtNicknameInput.setFilters(new InputFilter[]{new LoginFilter.UsernameFilterGeneric() {
            // letters, digits, underscore and Chinese characters
            final Pattern pattern = Pattern.compile("[\\w\\u4e00-\\u9fa5]");

            @Override
            public boolean isAllowed(char cs) {
                // Each character is tested on its own: 'a', '7', '_' and characters in the given
                // Han range pass, while a space or '-' is dropped from the typed or pasted text.
                return pattern.matcher(String.valueOf(cs)).matches();
            }
        }});
        // Replays a message that showError stored before the views were bound.
        showError(errorMessage);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void setConfirmEnabled(boolean enabled) {
        ButterKnife.apply(mTvNicknameConfirm, ViewActions.ENABLED, enabled);
    }

    public void showError(String error) {
        errorMessage = error;
        // Without the notice view the message is only stored; an empty message changes nothing on
        // screen.
        if (mTvNicknameNotice == null || StringUtils.isEmpty(errorMessage)) return;
        // An error also disables confirm, until the next edit runs the validator again.
        ButterKnife.apply(mTvNicknameConfirm, ViewActions.ENABLED, false);
        ButterKnife.apply(mTvNicknameNotice, ViewActions.VISIBLE);
        ButterKnife.apply(mTvNicknameNotice, ViewActions.TEXT, error);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_nickname_error);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
        // size first; without this it would have zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvNicknameNotice.setCompoundDrawables(drawable, null, null, null);
        mTvNicknameNotice.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15));
    }

    @OnTextChanged(value = R.id.et_nickname_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterNickNameChanged(CharSequence cs) {
        // Any edit hides the notice, so an error shows only until the text changes.
        ButterKnife.apply(mTvNicknameNotice, ViewActions.INVISIBLE);
        setConfirmEnabled(InputValidator.isValidNickName(cs));
    }

    @OnClick(R.id.tv_nickname_confirm)
    void onClickConfirm() {
        if (confirmListener != null) {
            // Trimmed before sending, so "  bob " arrives as "bob", although the validator saw the
            // untrimmed text.
            confirmListener.onConfirm(mEtNicknameInput.getText().toString().trim());
            // Disabled after reporting, so further taps do not resend the same name; the next edit
            // enables it again if the text is still valid. Nothing happens when no listener is
            // set.
            setConfirmEnabled(false);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(CharSequence nickName);
    }
}
