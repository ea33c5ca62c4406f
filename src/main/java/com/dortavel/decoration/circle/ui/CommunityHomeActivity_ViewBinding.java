/*
 * Wires a CommunityHomeActivity to the views of its layout: the constructor finds each view by
 * resource id, casts it to the type of the matching activity field and stores it there. For ten
 * clickable views it also installs a listener that forwards the click to the activity's single
 * OnClick handler. Those clickable views are kept in private fields so unbind can later detach
 * their listeners. Construction needs the layout to exist already, and unbind may run only once;
 * afterwards the activity's view fields are null and this binder holds no references.
 */
package com.dortavel.decoration.circle.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

/**
 * T is bounded by CommunityHomeActivity so a subclass of the activity can reuse this binder;
 * fields are assigned through T directly, so they cannot be private in the activity.
 */
public class CommunityHomeActivity_ViewBinding<T extends CommunityHomeActivity> implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each view* field keeps the exact view that received a click listener, so unbind can remove
   * that listener after the matching activity field has been nulled.
   */
  private View viewRlytIntlligent;

  private View viewImgbtnBack;

  private View viewImgvSearch;

  private View viewImgvCollect;

  private View viewImgvShare;

  private View viewIvToTop;

  private View viewIvPost;

  private View viewRlytCommunityPost;

  private View viewRlytCommunityChat;

  /**
   * Has no matching activity field, so this reference is the only handle unbind has for clearing
   * its listener.
   */
  private View viewBtnBottomCollect;

  /**
   * source is the root searched for every id; the findRequired* and castView calls throw if an id
   * is missing or the view has another class, so a layout change that drops or retypes one of
   * these ids fails here at binding time rather than later.
   */
  public CommunityHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener.
    View view;
    // Views with no listener use findRequiredViewAsType, which finds and casts in one call.
    target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.tvPublic = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'tvPublic'", TextView.class);
    // Clickable views take two steps: find the raw View, then cast it for the field, keep it for
    // unbind and attach the listener. The description names both field and method so a failure
    // message says what depended on this id.
    view = Utils.findRequiredView(source, R.id.rlyt_intlligent, "field 'rlytIntlligent' and method 'OnClick'");
    target.rlytIntlligent = Utils.castView(view, R.id.rlyt_intlligent, "field 'rlytIntlligent'", RelativeLayout.class);
    viewRlytIntlligent = view;
    // Every listener calls the same target.OnClick, passing the clicked view as v.
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, so a quick double tap runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the captured final parameter target, which stays set even after this.target is
        // cleared; unbind removes the listener so it cannot call in afterwards.
        target.OnClick(v);
      }
    });
    target.rclyBottomItem = Utils.findRequiredViewAsType(source, R.id.rcly_bottom_item, "field 'rclyBottomItem'", RecyclerView.class);
    target.rlytBottom = Utils.findRequiredViewAsType(source, R.id.rlyt_bottom, "field 'rlytBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'OnClick'");
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageView.class);
    viewImgbtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_search, "field 'imgvSearch' and method 'OnClick'");
    target.imgvSearch = Utils.castView(view, R.id.imgv_search, "field 'imgvSearch'", ImageView.class);
    viewImgvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_collect, "field 'imgvCollect' and method 'OnClick'");
    target.imgvCollect = Utils.castView(view, R.id.imgv_collect, "field 'imgvCollect'", ImageView.class);
    viewImgvCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_share, "field 'imgvShare' and method 'OnClick'");
    target.imgvShare = Utils.castView(view, R.id.imgv_share, "field 'imgvShare'", ImageView.class);
    viewImgvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Non-clickable views are interleaved with clickable ones, but each assignment is independent,
    // so their order has no effect beyond which missing id is reported first.
    target.rllytBar = Utils.findRequiredViewAsType(source, R.id.rllyt_bar, "field 'rllytBar'", RelativeLayout.class);
    target.ablHeader = Utils.findRequiredViewAsType(source, R.id.abl_header, "field 'ablHeader'", AppBarLayout.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_to_top, "field 'ivToTop' and method 'OnClick'");
    target.ivToTop = Utils.castView(view, R.id.iv_to_top, "field 'ivToTop'", ImageView.class);
    viewIvToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_post, "field 'ivPost' and method 'OnClick'");
    target.ivPost = Utils.castView(view, R.id.iv_post, "field 'ivPost'", ImageView.class);
    viewIvPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rlytTop = Utils.findRequiredViewAsType(source, R.id.rlyt_top, "field 'rlytTop'", RelativeLayout.class);
    target.rlytBottomAa = Utils.findRequiredViewAsType(source, R.id.rlyt_bottom_aa, "field 'rlytBottomAa'", RelativeLayout.class);
    target.tvCommunityPost = Utils.findRequiredViewAsType(source, R.id.tv_community_post, "field 'tvCommunityPost'", TextView.class);
    target.imgvPostIndicator = Utils.findRequiredViewAsType(source, R.id.imgv_post_indicator, "field 'imgvPostIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_community_post, "field 'rlytCommunityPost' and method 'OnClick'");
    target.rlytCommunityPost = Utils.castView(view, R.id.rlyt_community_post, "field 'rlytCommunityPost'", RelativeLayout.class);
    viewRlytCommunityPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvCommunityChat = Utils.findRequiredViewAsType(source, R.id.tv_community_chat, "field 'tvCommunityChat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_community_chat, "field 'rlytCommunityChat' and method 'OnClick'");
    target.rlytCommunityChat = Utils.castView(view, R.id.rlyt_community_chat, "field 'rlytCommunityChat'", RelativeLayout.class);
    viewRlytCommunityChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llytSwitchBar = Utils.findRequiredViewAsType(source, R.id.llyt_switch_bar, "field 'llytSwitchBar'", LinearLayout.class);
    target.imgvChatIndicator = Utils.findRequiredViewAsType(source, R.id.imgv_chat_indicator, "field 'imgvChatIndicator'", ImageView.class);
    target.imgvCommunityUp = Utils.findRequiredViewAsType(source, R.id.imgv_community_up, "field 'imgvCommunityUp'", ImageView.class);
    // Only a listener is bound here; the description names just the method because the activity
    // has no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_bottom_collect, "method 'OnClick'");
    viewBtnBottomCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Must be called at most once per binder; the activity is expected to call it when its views are
   * no longer used.
   */
  @Override
  public void unbind() {
    // Copies target to a local so the null check and every assignment below use one value.
    T target = this.target;
    // A second unbind call fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling every bound field leaves the activity with no references to this layout's views;
    // activity code reading them after unbind will see null.
    target.lvLoadView = null;
    target.ivPicture = null;
    target.tvTitleName = null;
    target.tvTopic = null;
    target.tvAttention = null;
    target.tvPublic = null;
    target.rlytIntlligent = null;
    target.rclyBottomItem = null;
    target.rlytBottom = null;
    target.imgbtnBack = null;
    target.imgvSearch = null;
    target.imgvCollect = null;
    target.imgvShare = null;
    target.rllytBar = null;
    target.ablHeader = null;
    target.vpList = null;
    target.ivToTop = null;
    target.ivPost = null;
    target.rlytTop = null;
    target.rlytBottomAa = null;
    target.tvCommunityPost = null;
    target.imgvPostIndicator = null;
    target.rlytCommunityPost = null;
    target.tvCommunityChat = null;
    target.rlytCommunityChat = null;
    target.llytSwitchBar = null;
    target.imgvChatIndicator = null;
    target.imgvCommunityUp = null;

    // Listeners are detached through the kept views, not the activity fields, which are already
    // null; this also covers btn_bottom_collect, which never had a field.
    viewRlytIntlligent.setOnClickListener(null);
    viewRlytIntlligent = null;
    viewImgbtnBack.setOnClickListener(null);
    viewImgbtnBack = null;
    viewImgvSearch.setOnClickListener(null);
    viewImgvSearch = null;
    viewImgvCollect.setOnClickListener(null);
    viewImgvCollect = null;
    viewImgvShare.setOnClickListener(null);
    viewImgvShare = null;
    viewIvToTop.setOnClickListener(null);
    viewIvToTop = null;
    viewIvPost.setOnClickListener(null);
    viewIvPost = null;
    viewRlytCommunityPost.setOnClickListener(null);
    viewRlytCommunityPost = null;
    viewRlytCommunityChat.setOnClickListener(null);
    viewRlytCommunityChat = null;
    viewBtnBottomCollect.setOnClickListener(null);
    viewBtnBottomCollect = null;

    // Cleared last, so a repeated unbind is caught by the check at the start.
    this.target = null;
  }
}
