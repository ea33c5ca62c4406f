/*
 * Acts as the view half of an MVP pair: ActivityDetailPresenter holds the loading and sign-up
 * logic, and this screen only switches between the loading view and the WebView, sets the button
 * and shows a confirm dialog. onCreate wires the clicks and asks for the first refresh, and the
 * presenter then drives the screen through the view methods below. An EventBus subscription lets a
 * sign-in anywhere in the app make the presenter reload. Two kinds of progress are kept apart: the
 * in-page loading view for the page, and the base progress for the cancel request.
 */
package com.dortavel.decoration.wa.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.wa.contract.WaPresenterContract;
import com.dortavel.decoration.wa.presenter.ActivityDetailPresenter;
import com.dortavel.decoration.web.template.HtmlContentProcessor;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An activity's details (extra "activityId"): its page, and the button that signs up (through the
 * apply page in the browser) or cancels the sign-up.
 */
public class ActivityDetailActivity extends BaseActivity implements WaPresenterContract.ActivityView, View.OnClickListener {

    private LoadingView lvLoadView;
    private WebView wvDetail;
    private TextView tvApply;

    @Override
    public Presenter createPresenter() {
        // presenter() casts getPresenter() to ActivityPresenter, so the presenter created here
        // must implement that contract.
        return new ActivityDetailPresenter();
    }

    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private WaPresenterContract.ActivityPresenter presenter() {
        return (WaPresenterContract.ActivityPresenter) getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_activity_detail);
        lvLoadView = (LoadingView) findViewById(R.id.lv_load_view);
        wvDetail = (WebView) findViewById(R.id.wv_detail);
        tvApply = (TextView) findViewById(R.id.tv_apply);
        ((TextView) findViewById(R.id.tv_title)).setText("活动详情");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_action).setOnClickListener(this);
        tvApply.setOnClickListener(this);
        // The retry button runs the same refresh as the first load.
        lvLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                presenter().refresh();
            }
        });
        // Registered before the first refresh and unregistered in onDestroy, so sign-in events
        // reach this screen for its whole life.
        EventBus.getDefault().register(this);
        presenter().refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The sign-up state belongs to the user, so it is read again after a sign-in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogined(User user) {
        presenter().reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_action:
                presenter().share();
                break;
            case R.id.tv_apply:
                // The presenter decides between applying and cancelling; a cancel comes back to
                // confirmCancelApply before anything is sent.
                presenter().applyOrCancel();
                break;
        }
    }

    /** The page is loading. */
    @Override
    public void showLoading() {
        lvLoadView.setVisibility(View.VISIBLE);
        lvLoadView.setMode(LoadingView.LoadingMode.MODE_LOADING);
        wvDetail.setVisibility(View.GONE);
    }

    /** A cancel request starts: the progress dialog shows. */
    @Override
    public void showCancelProgress() {
        // Calls BaseActivity's showLoading, because this class overrides showLoading to drive the
        // in-page loading view instead.
        super.showLoading();
    }

    /** The cancel request ended. */
    @Override
    public void hideCancelProgress() {
        // Likewise calls BaseActivity's hideLoading, which leaves the in-page loading view
        // untouched.
        super.hideLoading();
    }

    /** The page answer came. */
    @Override
    public void showContent() {
        lvLoadView.setVisibility(View.GONE);
        wvDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        lvLoadView.setVisibility(View.VISIBLE);
        // The message replaces the page with an error and a retry button, which runs refresh
        // again.
        lvLoadView.showError(message);
        lvLoadView.showRetryButton(true);
        wvDetail.setVisibility(View.GONE);
    }

    /** A load failed for want of network. */
    @Override
    public void showNetworkError() {
        lvLoadView.setVisibility(View.VISIBLE);
        lvLoadView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
        lvLoadView.showRetryButton(true);
        wvDetail.setVisibility(View.GONE);
    }

    /** Shows the rendered page. */
    @Override
    public void showPage(String html, String historyUrl) {
        // The base URL points at the unpacked template folder with a trailing slash, so relative
        // css links in the html resolve to files there; historyUrl is the address the WebView
        // records for this page.
        wvDetail.loadDataWithBaseURL("file://" + HtmlContentProcessor.getCssDir(this).getPath() + "/", html, "text/html", "utf-8", historyUrl);
    }

    /** The button's state and text. */
    @Override
    public void setApplyButton(boolean enabled, String text) {
        // A disabled button keeps its text but ignores taps.
        tvApply.setEnabled(enabled);
        tvApply.setText(text);
    }

    /** The user asked to cancel the sign-up: confirm first. */
    @Override
    public void confirmCancelApply() {
        // The dialog is final so both listeners can dismiss it.
        final CommonDialog dialog = new CommonDialog(this);
        // Only the right button goes on to the cancel request; the left one just closes the
        // dialog.
        dialog.setContentText(getString(R.string.are_you_sure_cancel)).setLeftText(getString(R.string.action_cancel))
                .setRightText(getString(R.string.action_confirm)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                presenter().cancelApply();
            }
        }).show();
    }
}
