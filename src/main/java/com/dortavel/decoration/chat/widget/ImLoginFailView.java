/*
 * A view that shows an IM login failure message. Tapping the message retries the login: it starts
 * ImLoginService with the current user's IM account and token as intent extras. Only a Context
 * constructor exists, so the view is created in code rather than inflated from XML.
 */
package com.dortavel.decoration.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.nimim.login.ImAccountManager;
import com.dortavel.nimim.login.ImLoginService;

public class ImLoginFailView extends LinearLayout {

    private Context context;
    private TextView failText;

    public ImLoginFailView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // The inflater comes from the application context. inflate(..., this) attaches the
        // layout's views as children of this LinearLayout.
        LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.view_im_login_fail, this);
        // Set once in the constructor. setText and setEnableClick depend on it being non-null.
        failText = (TextView) findViewById(R.id.tv_fail);
        failText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重试登录
                User user = UserSession.getCurrentUser();

                // With no current user, the tap does nothing.
                if (user != null) {
                    ImAccountManager.getInstance().setAccount("");
                    String account = user.getIMAccount();
                    String token = user.getIMToken();

                    // The service is started through the manager's context, not this view's. The
                    // account goes under the "UserName" extra and the token under "Password".
                    Intent intent = new Intent(ImAccountManager.getInstance().getContext(), ImLoginService.class);
                    intent.putExtra("UserName", account);
                    intent.putExtra("Password", token);
                    ImAccountManager.getInstance().getContext().startService(intent);
                }
            }
        });
    }

    public void setText(String text) {
        failText.setText(text);
    }

    /**
     * Passing false stops taps from reaching the retry listener. setOnClickListener had made the
     * text clickable.
     */
    public void setEnableClick(boolean enable) {
        failText.setClickable(enable);
    }
}
