/*
 * Binds ModelRoomApplyPage2Fragment's seven text fields, submit button and page-one area by id,
 * and routes clicks on the page-one area and submit button to its OnClick. unbind clears all nine
 * fields and removes both listeners.
 */
package com.dortavel.decoration.wa.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class ModelRoomApplyPage2Fragment_ViewBinding<T extends ModelRoomApplyPage2Fragment> implements Unbinder {
  protected T target;

  private View viewTvSubmit;

  private View viewLlytPage1;

  public ModelRoomApplyPage2Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are found, cast and also kept in their own fields so unbind can remove their
    // listeners.
    view = Utils.findRequiredView(source, R.id.llyt_page1, "field 'llytPage1' and method 'OnClick'");
    target.llytPage1 = Utils.castView(view, R.id.llyt_page1, "field 'llytPage1'", LinearLayout.class);
    viewLlytPage1 = view;
    // A debouncing listener ignores taps arriving in quick succession, so a rapid double tap does
    // not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Each lookup throws if the id is missing from the layout or is of another view type, so
    // layout changes must keep these ids and types.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etProject = Utils.findRequiredViewAsType(source, R.id.et_project, "field 'etProject'", EditText.class);
    target.etArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'etArea'", EditText.class);
    target.etBudget = Utils.findRequiredViewAsType(source, R.id.et_budget, "field 'etBudget'", EditText.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'OnClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.etWeixin = Utils.findRequiredViewAsType(source, R.id.et_weixin, "field 'etWeixin'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llytPage1 = null;
    target.etUserName = null;
    target.etMobile = null;
    target.etProject = null;
    target.etArea = null;
    target.etBudget = null;
    target.etMessage = null;
    target.tvSubmit = null;
    target.etWeixin = null;

    // Listeners are removed so the views no longer reach the fragment through the click handlers.
    viewLlytPage1.setOnClickListener(null);
    viewLlytPage1 = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;

    this.target = null;
  }
}
