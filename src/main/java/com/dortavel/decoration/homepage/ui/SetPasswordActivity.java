/*
 * Shows one of three password or phone fragments in a single container, picked from the signed-in
 * user. On create, the user from UserSession decides the first fragment. The screen closes at once
 * if no user is signed in. Otherwise a user with a phone goes straight to the password form, and a
 * user without one is first asked to bind a phone. When the bind fragment reports back through
 * dispatch, the same container is swapped to the plain password fragment. All swaps use replace,
 * so the container holds one fragment at a time.
 */
package com.dortavel.decoration.homepage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.homepage.fragment.BindPhoneFragment;
import com.dortavel.decoration.homepage.fragment.SetPasswordFragment;
import com.dortavel.decoration.homepage.fragment.SetPasswordFragmentWithPhone;
import com.dortavel.decoration.utils.UserSession;

public class SetPasswordActivity extends BaseCommonActivity {

    @BindView (R.id.iv_login_close)
    ImageView mIvLoginClose;

    @BindView (R.id.fl_container)
    FrameLayout mFlContainer;

    @BindView (R.id.gv_login_oauth_list)
    GridView mGvLoginOauthList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the login layout, which supplies the close icon, the container and the grid
        // that the bound fields expect.
        setContentView(R.layout.activity_login);
        // Binding must come before showFirstFragment, which assumes the layout views exist.
        ButterKnife.bind(this);
        showFirstFragment();
    }

    private void showFirstFragment() {
        //判断是否已经绑定过手机号
        User user = UserSession.getCurrentUser();
        // finish only marks the activity as finishing and does not return, so the else branch
        // keeps the fragment code off the null user.
        if (user == null) {
            finish();
        }
        else {
            // A non-empty phone skips the bind step. Null or "" counts as no phone, going by
            // StringUtils.isEmpty.
            if (!StringUtils.isEmpty(user.getPhone())) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, SetPasswordFragmentWithPhone.newInstance()).commit();

            }
            else {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, BindPhoneFragment.newInstance()).commit();
            }
        }
    }

    @OnClick ( {
            R.id.iv_login_close
    } )
    void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_login_close:
                finish();

                break;
        }
    }

    @Override
    public void dispatch(Object... objs) {
        super.dispatch(objs);
        // Only a single-argument call whose argument is a BindPhoneFragment moves on to the
        // password step. Any other call passes only through the base class.
        if (objs.length == 1 && objs[0] instanceof BindPhoneFragment) {
            SetPasswordFragment fragment = SetPasswordFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }
}
