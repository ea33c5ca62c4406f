/*
 * Offers the user a choice. Cancel closes the screen. Bind opens the phone-binding screen and then
 * finishes this one, so it is no longer on the back stack.
 */
package com.dortavel.decoration.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.utils.Navigator;

public class AccountBindNavActivity extends BaseCommonActivity {

   @BindView(R.id.tv_cancel)
   TextView mTvCancel;
   @BindView(R.id.tv_bind)
   TextView mTvBind;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_account_bind_phone_nav);
      ButterKnife.bind(this);
   }

   @OnClick({ R.id.tv_cancel, R.id.tv_bind })
   void onClickView(View view) {
      // Both views share this handler and are told apart by id. Any other id does nothing.
      switch(view.getId()) {
         case R.id.tv_cancel:
            finish();
            break;
         case R.id.tv_bind:
            Navigator.openBindPhone(this);
            finish();
            break;
      }
   }
}
