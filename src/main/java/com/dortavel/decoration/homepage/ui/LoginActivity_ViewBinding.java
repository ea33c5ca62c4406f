/*
 * Wires a LoginActivity to its inflated layout. The constructor looks up the close icon and the
 * OAuth grid, stores them into the activity's fields, and attaches listeners that send clicks to
 * onClickView and item taps to onItemClickOnOauthList. Both views are also kept here so unbind can
 * detach those listeners and null the activity fields, after which the binding cannot be used
 * again.
 */
package com.dortavel.decoration.homepage.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    private View loginCloseView;
    private View oauthListView;

    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with this description in its message, when the id is absent
        // from the layout, so a renamed id fails at bind time rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.iv_login_close, "field 'mIvLoginClose' and method 'onClickView'");
        target.mIvLoginClose = Utils.castView(view, R.id.iv_login_close, "field 'mIvLoginClose'", ImageView.class);
        loginCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gv_login_oauth_list, "field 'mGvLoginOauthList' and method 'onItemClickOnOauthList'");
        target.mGvLoginOauthList = Utils.castView(view, R.id.gv_login_oauth_list, "field 'mGvLoginOauthList'", GridView.class);
        oauthListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the tapped position reaches the activity; the parent, item view and row id
                // are dropped.
                target.onItemClickOnOauthList(p2);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call stops here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvLoginClose = null;
        target.mGvLoginOauthList = null;

        loginCloseView.setOnClickListener(null);
        loginCloseView = null;
        ((AdapterView<?>) oauthListView).setOnItemClickListener(null);
        oauthListView = null;

        this.target = null;
    }
}
