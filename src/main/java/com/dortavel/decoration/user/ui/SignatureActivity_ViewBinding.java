/*
 * Binds SignatureActivity's five views from a source view, sends back and save clicks to
 * onBackClick and onPostClick through debouncing listeners, and forwards each text change in the
 * content field to onTextChanged. The clicked views and the TextWatcher are kept in fields so that
 * unbind can detach exactly those listeners before it nulls the activity's fields and target.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.dortavel.decoration.user.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SignatureActivity_ViewBinding<T extends SignatureActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View actionView;

  private View contentView;

  private TextWatcher contentTextWatcher;

  public SignatureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_itah_back, "field 'mBackTv' and method 'onBackClick'");
    target.mBackTv = Utils.castView(view, R.id.iv_itah_back, "field 'mBackTv'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_itah_title, "field 'mTitleTv'", TextView.class);
    // The action view gets the same treatment as the back view: it is cast into the field, kept
    // for unbind, and given a debouncing click listener.
    view = Utils.findRequiredView(source, R.id.tv_itah_action, "field 'mActionTv' and method 'onPostClick'");
    target.mActionTv = Utils.castView(view, R.id.tv_itah_action, "field 'mActionTv'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_ac_content, "field 'mContentEdt' and method 'onTextChanged'");
    target.mContentEdt = Utils.castView(view, R.id.edt_ac_content, "field 'mContentEdt'", EditText.class);
    contentView = view;
    // Only onTextChanged is forwarded, and the before and after callbacks do nothing. The watcher
    // is kept in a field because removal in unbind needs the same instance.
    contentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(contentTextWatcher);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_ac_tip, "field 'mTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackTv = null;
    target.mTitleTv = null;
    target.mActionTv = null;
    target.mContentEdt = null;
    target.mTipTv = null;

    // Listeners are detached through the saved views, since the activity's view fields were
    // already nulled just above.
    backView.setOnClickListener(null);
    backView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    ((TextView) contentView).removeTextChangedListener(contentTextWatcher);
    contentTextWatcher = null;
    contentView = null;

    this.target = null;
  }
}
