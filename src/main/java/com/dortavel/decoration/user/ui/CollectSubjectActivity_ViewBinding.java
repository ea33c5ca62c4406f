/*
 * Connects the ten view fields of CollectSubjectActivity to views found under source, and routes
 * clicks on the back button and both tab headers to onViewClicked. The clicked view is passed
 * through unchanged, so the activity tells the three apart by id. The three clickable views are
 * also kept in private fields so unbind can detach their listeners after clearing the activity's
 * fields. Each required lookup fails with an error naming the field or method when the id is
 * missing or the view has the wrong type.
 */
package com.dortavel.decoration.user.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class CollectSubjectActivity_ViewBinding<T extends CollectSubjectActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View topicView;

  private View galleryView;

  public CollectSubjectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view used both as a field and as a click source is found once, then cast; the description
    // names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v on lets the activity's switch pick the branch by v's id.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    // Indicator views are bound as plain View without a cast, since the activity only changes
    // their visibility.
    target.viewIndictorTopic = Utils.findRequiredView(source, R.id.view_indictor_topic, "field 'viewIndictorTopic'");
    view = Utils.findRequiredView(source, R.id.llyt_topic, "field 'llytTopic' and method 'onViewClicked'");
    target.llytTopic = Utils.castView(view, R.id.llyt_topic, "field 'llytTopic'", LinearLayout.class);
    topicView = view;
    // Same forwarding as the back button; the id of v selects the topic branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tv_gallery, "field 'tvGallery'", TextView.class);
    target.viewIndictorGallery = Utils.findRequiredView(source, R.id.view_indictor_gallery, "field 'viewIndictorGallery'");
    view = Utils.findRequiredView(source, R.id.llyt_gallery, "field 'llytGallery' and method 'onViewClicked'");
    target.llytGallery = Utils.castView(view, R.id.llyt_gallery, "field 'llytGallery'", LinearLayout.class);
    galleryView = view;
    // Same forwarding again; the id of v selects the gallery branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pager is bound last; the activity uses it only after binding has returned.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.tvTopic = null;
    target.viewIndictorTopic = null;
    target.llytTopic = null;
    target.tvGallery = null;
    target.viewIndictorGallery = null;
    target.llytGallery = null;
    target.vpContent = null;

    // Listeners are removed so the three views no longer reference the activity, then the stored
    // views are dropped.
    backView.setOnClickListener(null);
    backView = null;
    topicView.setOnClickListener(null);
    topicView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;

    // Clearing target is what makes a later unbind throw.
    this.target = null;
  }
}
