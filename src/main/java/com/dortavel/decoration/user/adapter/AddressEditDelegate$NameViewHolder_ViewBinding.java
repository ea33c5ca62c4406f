/*
 * Binds NameViewHolder's title TextView and name EditText by id, and attaches a TextWatcher to the
 * edit field that forwards each afterTextChanged to the holder's afterTextChanged. The view and
 * the watcher are kept in fields because unbind needs that same watcher instance to detach it.
 * Without that, the field would keep calling into a holder whose views were cleared.
 */
package com.dortavel.decoration.user.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AddressEditDelegate$NameViewHolder_ViewBinding<T extends AddressEditDelegate.NameViewHolder>
        implements Unbinder {
    protected T target;

    private TextWatcher textWatcher;
    private View editView;

    public AddressEditDelegate$NameViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_iean_title, "field 'mTitleTv'", TextView.class);
        // The view is looked up as a plain View first, so one reference serves both the EditText
        // field and the listener registration.
        View view = Utils.findRequiredView(source, R.id.edt_iean_name, "field 'mNameEdt' and method 'afterTextChanged'");
        target.mNameEdt = Utils.castView(view, R.id.edt_iean_name, "field 'mNameEdt'", EditText.class);
        editView = view;
        textWatcher = new TextWatcher() {
            // Only afterTextChanged forwards to the holder; the other two callbacks do nothing.
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
                target.afterTextChanged(p1);
            }

        };
        ((TextView) view).addTextChangedListener(textWatcher);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mNameEdt = null;

        ((TextView) editView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        editView = null;

        this.target = null;
    }
}
