/*
 * Runs a two-step phone flow in one container: start passes a mode, and onCreate shows
 * ValidatePhoneFragment for mode 0 or BindPhoneFragment for mode 1. Fragments report back through
 * dispatch. A single argument that is a ValidatePhoneFragment moves on to BindPhoneFragment, while
 * any other single argument shows a success message and closes the screen. The close icon finishes
 * directly.
 */
package com.dortavel.decoration.homepage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.homepage.fragment.BindPhoneFragment;
import com.dortavel.decoration.homepage.fragment.ValidatePhoneFragment;
import com.dortavel.decoration.utils.Navigator;

public class BindPhoneActivity extends BaseCommonActivity
{
    @BindView(R.id.iv_login_close)
    ImageView       mIvLoginClose;
    @BindView(R.id.fl_container)
    FrameLayout     mFlContainer;

    private int     mode;

    public static void start(Activity context, int mode)
    {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Uses the activity_login layout, which must contain iv_login_close and fl_container for
        // binding to succeed.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        showFirstFragment();
    }

    private void showFirstFragment()
    {
        readModeFromIntent();
        // A missing "mode" extra counts as 0; any value other than 0 or 1 leaves the container
        // empty.
        if (mode == 0)
        {
            showValidatePhoneFragment();
        }
        else if (mode == 1)
        {
            showBindPhoneFragment();
        }
    }

    private void showValidatePhoneFragment()
    {
        String tag = ValidatePhoneFragment.class.getSimpleName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by its tag reuses an instance the FragmentManager restored after
        // recreation instead of building a new one.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment == null)
        {
            fragment = ValidatePhoneFragment.newInstance();
        }
        fragmentManager.beginTransaction()
            .replace(R.id.fl_container, fragment, tag)
            .commit();
    }

    private void showBindPhoneFragment()
    {
        String tag = BindPhoneFragment.class.getSimpleName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment == null)
        {
            // The tag passed to replace below is what lets the next lookup find this instance.
            fragment = BindPhoneFragment.newInstance();
        }
        fragmentManager.beginTransaction()
            .replace(R.id.fl_container, fragment, tag)
            .commit();
    }

    private void readModeFromIntent()
    {
        mode = getIntent().getIntExtra("mode", 0);
    }

    @OnClick(R.id.iv_login_close)
    void onClickView(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_login_close:
                finish();
                break;
        }
    }

    @Override
    public void dispatch(Object... args)
    {
        super.dispatch(args);

        // Calls with zero or several arguments get only the base handling.
        if (args.length == 1)
        {
            if (args[0] instanceof ValidatePhoneFragment)
            {
                showBindPhoneFragment();
            }
            else
            {
                // Reached for any single argument that is not a ValidatePhoneFragment, so the bind
                // step's report ends the whole flow.
                Navigator.showMessage(getApplicationContext(), "设置成功");
                finish();
            }
        }
    }
}
