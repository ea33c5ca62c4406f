/*
 * Hosts the phone-binding screen: after ButterKnife binds the views, initView sets the title and
 * reads the intent extras to build a BindPhoneFragment, which goes into the content frame and does
 * the binding work itself. The extra "flag" picks the mode: 1 passes the third-party openId,
 * platformId and unionId, and any other value passes a username and password. Closing through the
 * back arrow, or any other call to finish, then starts the Destination carried in the intent, if
 * there is one.
 */
package com.dortavel.decoration.homepage.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.homepage.util.ActionIntents;
import com.dortavel.decoration.homepage.util.Destination;
import com.dortavel.decoration.homepage.fragment.BindPhoneFragment;

public class AccountBindPhone extends BaseCommonActivity
{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView  tvTitle;
    @BindView(R.id.fyly_content)
    FrameLayout fylyContent;

    private AccountBindPhone selfRef = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind_phone);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    public void finish()
    {
        super.finish();
        // The Destination is read from this screen's own intent, so the caller decides where the
        // user goes next; with none attached the activity just closes.
        Destination destination = ActionIntents.getDestination(getIntent());
        if (destination != null)
            destination.launch(this);
    }

    private void initView()
    {
        tvTitle.setText("绑定手机");
        BindPhoneFragment bindPhoneFragment;
        // A missing "flag" extra reads as 0 and so takes the username/password branch.
        int flag = getIntent().getIntExtra("flag",0);
        if (flag == 1)//第三方登录
        {
            String openId = getIntent().getStringExtra("openId");
            // platformId falls back to 2 when the extra is absent; a missing openId or unionId
            // stays null and is passed on as is.
            int platformId = getIntent().getIntExtra("platformId", 2);
            String unionId = getIntent().getStringExtra("unionId");
            bindPhoneFragment = BindPhoneFragment.newInstance(BindPhoneFragment.BindType.OAUTH_BINDPHONE,
                    openId,
                    platformId,
                    unionId);
        }
        else
        {
            String username = getIntent().getStringExtra("username");
            String password = getIntent().getStringExtra("password");
            bindPhoneFragment = BindPhoneFragment.newInstance(BindPhoneFragment.BindType.ACCOUNT_BINDPHONE,
                    username,
                    password);
        }
        // replace swaps out whatever fragment is already in the frame, so each onCreate installs a
        // fresh fragment, including after recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fyly_content,bindPhoneFragment).commit();
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked()
    {
        // selfRef is this same activity, so this is a plain finish() and also triggers the
        // destination launch.
        selfRef.finish();
    }
}
