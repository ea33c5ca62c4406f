/*
 * Lets the user edit a personal signature, starting from the "SIGN" intent extra, and shows how
 * many characters remain under the signature_max_length resource. Saving sends the trimmed text to
 * the presenter, which answers through finishSaved or showError. finishSaved posts a NameBean on
 * the default EventBus and closes the screen. The remaining-count tip is shown while the soft
 * keyboard is up and hidden when it goes down, driven by the KeyboardHeightListener callbacks.
 */
package com.dortavel.decoration.user.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.bean.NameBean;
import com.dortavel.decoration.user.contract.ValueCheckContract;
import com.dortavel.decoration.user.presenter2.MePresenter2;
import com.dortavel.decoration.user.upload.KeyboardHeightListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：个性签名编辑
 *
 */
public class SignatureActivity extends BaseActivity implements ValueCheckContract.View2,
        KeyboardHeightListener.KeyboardChangeListener {
    @BindView(R.id.iv_itah_back)
    ImageView mBackTv;

    @BindView(R.id.tv_itah_title)
    TextView mTitleTv;

    @BindView(R.id.tv_itah_action)
    TextView mActionTv;

    @BindView(R.id.edt_ac_content)
    EditText mContentEdt;

    @BindView(R.id.tv_ac_tip)
    TextView mTipTv;

    /**
     * Must be set before any updateTipCount call; onCreate reads it before the text is filled in.
     */
    private int mMaxLength;

    @Override
    public Presenter createPresenter() {
        return createValueCheckPresenter();
    }

    @Override
    public MvpView createView() {
        return getView();
    }

    public ValueCheckContract.Presenter createValueCheckPresenter() {
        return new MePresenter2();
    }

    public ValueCheckContract.View2 getView() {
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_signature);

        ButterKnife.bind(this);
        // The listener is not kept in a field. onKeyboardChanged on this activity is called as the
        // keyboard shows or hides.
        new KeyboardHeightListener(this).setKeyboardChangeListener(this);

        mTitleTv.setText(R.string.title_edit_signature);
        mActionTv.setText(R.string.action_save);
        // Read before setText below, because setText fires the bound TextWatcher, which calls
        // updateTipCount with this value.
        mMaxLength = getResources().getInteger(R.integer.signature_max_length);
        String sign = getIntent().getStringExtra("SIGN");
        if (sign != null) {
            mContentEdt.setText(sign);
            // Puts the cursor after the prefilled text so typing continues at the end.
            mContentEdt.setSelection(sign.length());
            updateTipCount(sign.length());
        } else {
            updateTipCount(0);
        }
    }

    @OnClick(R.id.tv_itah_action)
    void onPostClick() {
        // Whitespace-only input counts as empty and is rejected with a toast. Only the trimmed
        // text is saved.
        String s = mContentEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(s)) {
            showLoading();
            ((ValueCheckContract.Presenter) getPresenter()).saveSignature(s);
        } else {
            ToastUtil.show(this, "请输入个性签名");
        }
    }

    @OnClick(R.id.iv_itah_back)
    void onBackClick() {
        finish();
    }

    @OnTextChanged(value = R.id.edt_ac_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence text, int start, int before, int count) {
        // Counts the full current length, so spaces count toward the limit even though saving
        // trims them.
        updateTipCount(text.length());
    }

    /**
     * Shows mMaxLength minus count. For example, with a limit of 30 and 12 characters typed, the
     * tip reads 18.
     */
    private void updateTipCount(int count) {
        // 以char为单位，一个中文字符也是一个char，所以计算剩余字符数时就不用考虑字符集问题
        String tip = getString(R.string.tip_edit_length, String.valueOf(mMaxLength - count));
        mTipTv.setText(tip);
    }

    @Override
    public void finishSaved(String msg) {
        hideLoading();
        // An empty message only skips the toast; the event is still posted and the screen still
        // closes.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(this,msg);
        }
        postSignatureEvent();
        finish();
    }

    private void postSignatureEvent() {
        NameBean entity = new NameBean();
        // Rereads the field and trims it, and when the result is empty the NameBean is posted with
        // no text set.
        String s = mContentEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(s)) {
            entity.setText(s);
        }
        EventBus.getDefault().post(entity);
    }

    @Override
    public void showError(String error) {
        // Hides the loading view shown by onPostClick or showProgress.
        ToastUtil.show(this, error);
        hideLoading();
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        mTipTv.setVisibility(visibility);
    }
}
