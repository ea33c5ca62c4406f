/*
 * Tells the user their session ended at the current time, logs them out as soon as the screen is
 * created, and lets them go home or to login. onCreate binds views before showMessageAndLogout
 * because that method writes into tvMessage. Every exit finishes the screen, and its destruction
 * posts a ConstantsBean on the default EventBus.
 */
package com.dortavel.decoration.homepage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.user.bean.ConstantsBean;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

public class KickOutActivity extends BaseCommonActivity {


    private KickOutActivity activity = this;

    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_relogin)
    Button btRelogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kick_out);
        ButterKnife.bind(this);
        showMessageAndLogout();
    }

    /**
     * Formats the current hour and minute, for example 14:05, into the confilct_tip string, then
     * ends the local session through UserSession.logout. The logout runs before the user has
     * pressed either button.
     */
    void showMessageAndLogout() {
        String time = DateUtils.formatNow("HH:mm");
        tvMessage.setText(getResources().getString(R.string.confilct_tip, time));
        UserSession.logout();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * After the default back handling, the screen also finishes and opens home with a fade, so
     * back leads to the home screen instead of only closing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        activity.finish();
        Navigator.openHome(activity);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Both buttons share this handler and are told apart by view id. Cancel goes home with a fade.
     * Relogin opens the default login screen and finishes without the custom transition.
     */
    @OnClick({R.id.bt_cancel, R.id.bt_relogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                Navigator.openHome(activity);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.bt_relogin:
                Navigator.openLoginDefault(activity);
                activity.finish();
                break;
        }
    }

    /**
     * The event is posted after super.onDestroy on every destruction path, including back and both
     * buttons.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new ConstantsBean());
    }
}
