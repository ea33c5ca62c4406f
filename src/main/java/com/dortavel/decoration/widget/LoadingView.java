/*
 * Fills a placeholder area with one of several states: a progress indicator, or an image with a
 * message and an optional action button. Callers either call the show methods directly or pick a
 * preset through setMode. The button runs the temporary login action when one is set, and the
 * caller's listener otherwise. The loading state and every message state drop the login action, so
 * it is active only after showNotLogin, which sets it after its message.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.utils.Navigator;

public class LoadingView extends LinearLayout {

    private ImageView pictureView;
    private View loadingProgress;
    private TextView contentText;
    private Button emptyButton;
    private ClickListener clickListener;
    private ClickListener loginListener;
    /**
     * Kept for inflating the layout and for opening the login screen from the not-login state.
     */
    private Context context;

    public enum LoadingMode {
        MODE_NET_ERROR,
        MODE_NO_DATA,
        MODE_LOAD_ERROR,
        MODE_LOADING,
        MODE_NOT_LOGIN,
        MODE_TUAN_FRIEND_NO_DATA,
        MODE_TUAN_PARTICIPATION_NO_DATA,
    }

    public interface ClickListener {
        void onClick();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this view as its parent, so its views become children and
        // the findViewById calls below resolve.
        inflater.inflate(R.layout.view_loading, this);

        this.pictureView = (ImageView) findViewById(R.id.imgv_pic);
        this.loadingProgress = findViewById(R.id.pb_loading);
        this.contentText = (TextView) findViewById(R.id.tv_content);
        this.emptyButton = (Button) findViewById(R.id.bt_empty);
        // Clicks go through loginListener or clickListener so the action can be swapped later;
        // nothing happens while both are null.
        emptyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickListener listener = loginListener != null ? loginListener : clickListener;
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    /**
     * Only the text changes; the text view keeps whatever visibility the last state gave it.
     */
    public void setNoticeText(String noticeText) {
        if (this.contentText != null)
            this.contentText.setText(noticeText);
    }

    // 显示加载中效果
    public void showLoading() {
        // The button is hidden here and again through showRetryButton, which also resets its label
        // to the retry text.
        this.contentText.setVisibility(GONE);
        this.pictureView.setVisibility(GONE);
        this.loadingProgress.setVisibility(VISIBLE);
        this.emptyButton.setVisibility(GONE);
        this.loginListener = null;

        showRetryButton(false);
    }

    // 显示未登录
    public void showNotLogin() {
        showMessage("您还没有登录", R.drawable.ic_exception_not_login);
        // This call must follow showMessage, which hides the button and clears loginListener.
        setRetryButton(true, "登录");
        // This listener applies only while the view stays in this state; the caller's listener is
        // kept.
        loginListener = new ClickListener() {
            @Override
            public void onClick() {
                Navigator.openLoginDefault(context);
            }
        };
    }

    // 显示网路异常
    public void showNetError() {
        showMessage("网络好像出了点问题", R.drawable.ic_exception_net);
    }

    // 显示服务器异常
    public void showError(String message) {
        showMessage(message, R.drawable.ic_exception_400);
    }

    public void showNoData(String message) {
        showMessage(message, R.drawable.ic_tuan_no_data);
    }

    // 显示异常，自定义文字和图片
    public void showMessage(String message, @DrawableRes int drawableResId) {
        // Each message state starts with the button hidden and the login action cleared. Callers
        // that want the button show it afterwards, as showLoadError and setMode do.
        this.contentText.setVisibility(VISIBLE);
        this.contentText.setText("" + message);
        this.pictureView.setImageResource(drawableResId);
        this.pictureView.setVisibility(VISIBLE);
        this.loadingProgress.setVisibility(GONE);
        this.emptyButton.setVisibility(GONE);
        this.loginListener = null;
    }

    public void showRetryButton(boolean visible) {
        setRetryButton(visible, "重新加载");
    }

    public void setRetryButton(boolean visible, String retryContent) {
        this.emptyButton.setText(retryContent);
        this.emptyButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Clearing loginListener makes the new listener take effect at once, even while the not-login
     * state is shown.
     */
    public void setOnBtnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        this.loginListener = null;
    }

    /**
     * When showReload is false, the button stays hidden by showMessage, though its label is still
     * set.
     */
    public void showLoadError(String message, boolean showReload) {
        showMessage(message, R.drawable.ic_load_error);
        setRetryButton(showReload, "重新加载");
    }

    public void setMode(LoadingMode mode) {
        // MODE_NO_DATA and the two MODE_TUAN modes keep the button hidden. The error modes show it
        // with the retry label, and MODE_NOT_LOGIN shows it with the login label. A null mode
        // throws NullPointerException at the switch.
        switch (mode) {
            // 网络异常
            case MODE_NET_ERROR:
                showNetError();
                setRetryButton(true, "重新加载");
                break;
            // 无数据
            case MODE_NO_DATA:
                showMessage("这里空空如也", R.drawable.ic_no_data);
                break;
            // 加载失败
            case MODE_LOAD_ERROR:
                showMessage("页面找不到或者已被删除", R.drawable.ic_load_error);
                setRetryButton(true, "重新加载");
                break;
            case MODE_LOADING:
                showLoading();
                break;
            case MODE_NOT_LOGIN:
                showNotLogin();
                break;
            case MODE_TUAN_FRIEND_NO_DATA:
                showNoData("快去邀请好友参与吧");
                break;
            case MODE_TUAN_PARTICIPATION_NO_DATA:
                showNoData("还没有用户参与此活动");
                break;
        }
    }


}
