/*
 * Binds the views of a MySendActivity layout into the activity's fields through ButterKnife, and
 * clears them again. The constructor looks up each id in the source view and casts it to the
 * field's type. Taps on the back icon and on the topic and comment rows are routed to the
 * activity's onViewClicked. Those three views are also kept here so that unbind can detach their
 * listeners. unbind nulls every bound field, the listeners and then the target, so it can run only
 * once per binding.
 */
package com.dortavel.decoration.chat.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class MySendActivity_ViewBinding<T extends MySendActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener. Fields without a click handler need no such
   * reference.
   */
  private View viewIvBack;

  private View viewLlytTopic;

  private View viewLlytComment;

  public MySendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops repeated taps that arrive before the previous click has been
    // handled, then passes the view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    // Bound as a plain View, so no cast or type check is made.
    target.viewIndictorTopic = Utils.findRequiredView(source, R.id.view_indictor_topic, "field 'viewIndictorTopic'");
    view = Utils.findRequiredView(source, R.id.llyt_topic, "field 'llytTopic' and method 'onViewClicked'");
    target.llytTopic = Utils.castView(view, R.id.llyt_topic, "field 'llytTopic'", LinearLayout.class);
    viewLlytTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.viewIndictorComment = Utils.findRequiredView(source, R.id.view_indictor_comment, "field 'viewIndictorComment'");
    view = Utils.findRequiredView(source, R.id.llyt_comment, "field 'llytComment' and method 'onViewClicked'");
    target.llytComment = Utils.castView(view, R.id.llyt_comment, "field 'llytComment'", LinearLayout.class);
    viewLlytComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.tvTopic = null;
    target.viewIndictorTopic = null;
    target.llytTopic = null;
    target.tvComment = null;
    target.viewIndictorComment = null;
    target.llytComment = null;
    target.vpContent = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlytTopic.setOnClickListener(null);
    viewLlytTopic = null;
    viewLlytComment.setOnClickListener(null);
    viewLlytComment = null;

    this.target = null;
  }
}
