/*
 * Shows the settings screen as a vertical list and turns user actions into presenter calls, and
 * the presenter answers through the SettingsContract.View methods. onCreate prepares the list and
 * passes the login flag to the presenter. The presenter then calls showSettings, which builds the
 * adapter and requests cache info, and it updates single rows through refreshItem. Clearing the
 * cache, clearing chat history and logging out each wait for a confirm dialog before the presenter
 * is asked to act. The activity listens on the default EventBus from onCreate to onDestroy, and a
 * notification-status event makes the next onResume reload the notification state once.
 */
package com.dortavel.decoration.user.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.adapter.SettingsAdapter;
import com.dortavel.decoration.user.contract.SettingsContract;
import com.dortavel.decoration.user.entity.ISettings;
import com.dortavel.decoration.user.entity.NotificationSwitchItem;
import com.dortavel.decoration.user.entity.UpdateEntity;
import com.dortavel.decoration.user.presenter2.SettingsPresenter;
import com.dortavel.decoration.user.ui.fragment.UpdateDialogFragment;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;
import com.dortavel.decoration.widget.CommonDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：设置
 *
 */
public class SettingsActivity extends BaseActivity implements SettingsContract.View, OnRecyclerItemClickListener {
    @BindView(R.id.iv_ith_back)
    ImageView mBackTv;
    @BindView(R.id.tv_ith_title)
    TextView mTitleTv;
    @BindView(R.id.rv_as_info)
    RecyclerView mInfoRv;

    /**
     * Stays null until the presenter first calls showSettings, which is why refreshItem checks it
     * before notifying a row.
     */
    private SettingsAdapter mSettingsAdapter;
    /**
     * Created the first time a newer version is reported, then reused for later update checks.
     */
    private UpdateDialogFragment mUpdateDialog;
    /**
     * Set by a notification-status event and cleared in onResume after the reload, so several
     * events before one resume lead to a single reload.
     */
    private boolean mNeedRefresh;
    @Override
    public Presenter createPresenter() {
        return createSettingsPresenter();
    }

    @Override
    public MvpView createView() {
        return getView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_settings);
        // The "isLogin" extra defaults to false when absent and is passed to the presenter's
        // setLoggedIn below.
        boolean isLogin = getIntent().getBooleanExtra("isLogin",false);
        // Binding must follow setContentView so the layout's views exist, because mTitleTv and
        // mInfoRv are used in the lines just below.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without this call onSettingsNotificationEvent never
        // receives anything.
        EventBus.getDefault().register(this);

        mTitleTv.setText(R.string.title_settings);
        if (mSettingsAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // The list only gets its layout manager here; its adapter is attached later in
            // showSettings.
            mInfoRv.setLayoutManager(linearLayoutManager);
            ((SettingsContract.Presenter) getPresenter()).setLoggedIn(isLogin);
        }


    }

    /**
     * Every getPresenter() result in this class is cast to SettingsContract.Presenter, so the
     * object returned here must implement that contract.
     */
    public SettingsContract.Presenter createSettingsPresenter() {
        return new SettingsPresenter();
    }

    public SettingsContract.View getView() {
        return this;
    }

    @OnClick(R.id.iv_ith_back)
    void onBackClick() {
        finish();
    }

    @Override
    public void showSettings(ArrayList<ISettings> entities) {
        // Each call builds a new adapter, so a hint refreshed earlier through refreshItem is
        // lost until it is reported again.
        mSettingsAdapter = new SettingsAdapter(this, entities);
        mSettingsAdapter.setClickListener(this);
        mInfoRv.setAdapter(mSettingsAdapter);

        ((SettingsContract.Presenter) getPresenter()).loadCacheInfo();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // The position comes from the adapter's own click callback, so it indexes the adapter's
        // current list, and a null item is ignored.
        ISettings entity = mSettingsAdapter.getItem(position);
        if (entity != null) {
            ((SettingsContract.Presenter) getPresenter()).onItemClick(entity);
        }
    }

    @Override
    public void confirmClearCache() {
        // Cancel only closes the dialog, while confirm asks the presenter to clear the cache and
        // then closes it.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText(getString(R.string.tip_clear_cache))
                .setLeftText(getString(R.string.action_cancel))
                .setRightText(getString(R.string.action_confirm))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SettingsContract.Presenter) getPresenter()).clearCache();
                        dialog.dismiss();
                    }
                })
                .show();

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void confirmLogout() {
        // 显示退出登录dialog
        showLogoutDialog();
    }

    /**
     * The confirm button closes the dialog before asking the presenter to logout.
     */
    public void showLogoutDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText(getString(R.string.tip_exit_login))
                .setLeftText(getString(R.string.action_cancel))
                .setRightText(getString(R.string.action_confirm))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The loading view shown here is hidden again by whichever of
                        // finishLogout, showLogoutFailed or onLogoutError the presenter calls.
                        showLoading();
                        ((SettingsContract.Presenter) getPresenter()).logout();
                    }
                })
                .show();
    }

    @Override
    public void refreshItem(int position) {
        // -1 means no row to refresh. A position reported before showSettings has built the
        // adapter is dropped, not kept for later.
        if (mSettingsAdapter != null && position != -1) {
            mSettingsAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void finishLogout(String toast) {
        // The refresh event is posted before finish, so subscribers hear about the logout while
        // this screen is still open. Clearing all cookies means pages loaded in a WebView
        // afterwards no longer send the earlier cookies.
        postRefreshEvent();
        hideLoading();
        ToastUtil.show(this, toast);
        clearCookies(this);
        finish();
    }

    /**
     * 清空cookies
     */
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.removeAllCookie();// Removes all cookies from the CookieManager.
        CookieSyncManager.getInstance().sync(); // Asks the CookieSyncManager to create a sync event soon.
    }

    @Override
    public void showLogoutFailed() {
        hideLoading();
        ToastUtil.show(this, "退出登录失败，请重试");
    }

    @Override
    public void onLogoutError() {
        hideLoading();
    }

    private void postRefreshEvent() {
        // No field is set on the bean, so only its type carries the signal to subscribers.
        com.dortavel.decoration.user.bean.ConstantsBean bean = new com.dortavel.decoration.user.bean.ConstantsBean();
        EventBus.getDefault().post(bean);
    }

    @Override
    public void confirmClearHistory() {
        // Confirming clears the local NIM message database first and then calls clearNimCache on the
        // presenter.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText(getString(R.string.tip_clear_history))
                .setLeftText(getString(R.string.action_cancel))
                .setRightText(getString(R.string.action_confirm))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 清空本地消息
                        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
                        ((SettingsContract.Presenter) getPresenter()).clearNimCache();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload is put off until the screen is visible again. For example, two status events
        // while another screen is on top still lead to just one loadNotificationState call.
        if (mNeedRefresh) {
            ((SettingsContract.Presenter) getPresenter()).loadNotificationState();
            mNeedRefresh = false;
        }
    }

    @Override
    public void startUpdateCheck() {
        // The loading view stays up until showUpdate, onUpdateCheckError or
        // onUpdateCheckNetworkError hides it.
        showLoading();
        ((SettingsContract.Presenter) getPresenter()).checkUpdate();
    }

    /**
     * Runs on the main thread, and any item other than NOTIFICATION_STATUS is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsNotificationEvent(NotificationSwitchItem item) {
        if (item == NotificationSwitchItem.NOTIFICATION_STATUS) {
            mNeedRefresh = true;
        }
    }

    @Override
    public void showUpdate(UpdateEntity updateResponse) {
        hideLoading();
        try {
            // Compares the server's AppVersionCode with the installed versionCode. With 12 from
            // the server and 11 installed, the dialog opens; with an equal or lower code, the
            // latest-version toast is shown instead.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (updateResponse.AppVersionCode > info.versionCode) {
                showUpdateDialog(updateResponse);
            } else {
                ToastUtil.show(SettingsActivity.this, R.string.tip_latest_apk_version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the stack trace is printed and neither the
            // dialog nor the toast appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateCheckError(String error) {
        hideLoading();
    }

    @Override
    public void onUpdateCheckNetworkError() {
        hideLoading();
    }

    private void showUpdateDialog(UpdateEntity response) {
        // One dialog fragment is created lazily and shared by all update checks.
        if (mUpdateDialog == null) {
            mUpdateDialog = new UpdateDialogFragment();
        }

        // The isAdded check keeps the same fragment from being shown twice while it is already on
        // screen, and a null response shows nothing.
        if (!mUpdateDialog.isAdded() && response != null) {
            mUpdateDialog.setUpdateEntity(response);
            mUpdateDialog.show(getSupportFragmentManager(), "");
        }
    }
}
