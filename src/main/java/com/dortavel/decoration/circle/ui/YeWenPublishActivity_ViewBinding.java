/*
 * Connects YeWenPublishActivity's view fields to views found in the given source and routes their
 * events. Each clickable view goes to onViewClick, and the title field also passes its text
 * changes to onBeforeTitleChanged and onAfterTitleChanged. Every clickable view and the text
 * watcher are kept in fields so unbind can detach exactly what the constructor attached. unbind
 * also nulls each target field and may run once; a later call throws IllegalStateException.
 */
package com.dortavel.decoration.circle.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.widget.tagflow.TagFlowLayout;
import com.dortavel.decoration.widget.HeightBasedGridView;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;

public class YeWenPublishActivity_ViewBinding<T extends YeWenPublishActivity> implements Unbinder {
    protected T target;
    /**
     * One field per view given a click listener; only unbind reads them.
     */
    private View viewImgbtnBack;
    private View viewTvAction;
    private View viewLlytTag;
    private View viewActvTitle;
    /**
     * The watcher instance is kept because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher actvTitleTextWatcher;
    private View viewIvClean;
    private View viewEtContent;
    private View viewIvTakePhotos;
    private View viewLlytLocation;
    private View viewLlytInvite;
    private View viewLlytFace;
    private View viewLlytPic;
    private View viewLlytAt;

    public YeWenPublishActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // The description names both the field and the method, so a view missing from the layout
        // reports which binding failed.
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtn_back' and method 'onViewClick'");
        target.imgbtn_back = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtn_back'", ImageButton.class);
        viewImgbtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // Every click target calls the same onViewClick, so that method must branch on the
                // view id.
                target.onViewClick(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onViewClick'");
        target.tv_action = Utils.castView(view, R.id.tv_action, "field 'tv_action'", TextView.class);
        viewTvAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // actv_title is bound three ways, as a field, a click target and a text source, and all
        // three appear in the failure description.
        view = Utils.findRequiredView(source, R.id.actv_title, "field 'actv_title', method 'onViewClick', method 'onBeforeTitleChanged', and method 'onAfterTitleChanged'");
        target.actv_title = Utils.castView(view, R.id.actv_title, "field 'actv_title'", AutoCompleteTextView.class);
        viewActvTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // beforeTextChanged passes the text as it was before the edit, afterTextChanged passes the
        // Editable after it, and onTextChanged forwards nothing.
        actvTitleTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // castParam checks that the Editable fits onAfterTitleChanged's CharSequence
                // parameter before the call.
                target.onAfterTitleChanged(((CharSequence) (Utils.castParam(s, "afterTextChanged", 0, "onAfterTitleChanged", 0))));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                target.onBeforeTitleChanged(s);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        ((TextView) view).addTextChangedListener(actvTitleTextWatcher);
        // iv_clean is bound with both a field and a click listener, so it also gets a stored
        // reference for unbind.
        view = Utils.findRequiredView(source, R.id.iv_clean, "field 'iv_clean' and method 'onViewClick'");
        target.iv_clean = Utils.castView(view, R.id.iv_clean, "field 'iv_clean'", ImageView.class);
        viewIvClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Views bound only as fields need no stored reference, since unbind has no listener to
        // remove from them.
        target.llyt_title = Utils.findRequiredViewAsType(source, R.id.llyt_title, "field 'llyt_title'", LinearLayout.class);
        target.tv_tag_tip = Utils.findRequiredViewAsType(source, R.id.tv_tag_tip, "field 'tv_tag_tip'", TextView.class);
        target.tfly_tagflow = Utils.findRequiredViewAsType(source, R.id.tfly_tagflow, "field 'tfly_tagflow'", TagFlowLayout.class);
        // llyt_tag is a clickable container, not only a field, so it joins the listener views
        // unbind detaches.
        view = Utils.findRequiredView(source, R.id.llyt_tag, "field 'llyt_tag' and method 'onViewClick'");
        target.llyt_tag = Utils.castView(view, R.id.llyt_tag, "field 'llyt_tag'", LinearLayout.class);
        viewLlytTag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llyt_post_yewen_header = Utils.findRequiredViewAsType(source, R.id.llyt_post_yewen_header, "field 'llyt_post_yewen_header'", LinearLayout.class);
        // et_content is a click target as well as a text field, so its clicks also reach
        // onViewClick.
        view = Utils.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onViewClick'");
        target.et_content = Utils.castView(view, R.id.et_content, "field 'et_content'", EditText.class);
        viewEtContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // iv_take_photos clicks reach onViewClick like the rest, keeping every action in one
        // method.
        view = Utils.findRequiredView(source, R.id.iv_take_photos, "field 'iv_take_photos' and method 'onViewClick'");
        target.iv_take_photos = Utils.castView(view, R.id.iv_take_photos, "field 'iv_take_photos'", ImageView.class);
        viewIvTakePhotos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // castView inside findRequiredViewAsType checks that the view really is a
        // HeightBasedGridView.
        target.gv_images = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gv_images'", HeightBasedGridView.class);
        target.tv_img_tip = Utils.findRequiredViewAsType(source, R.id.tv_img_tip, "field 'tv_img_tip'", TextView.class);
        target.tv_location_notice = Utils.findRequiredViewAsType(source, R.id.tv_location_notice, "field 'tv_location_notice'", TextView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        // The location row is clickable as a whole; its two text views bound just above only get
        // fields.
        view = Utils.findRequiredView(source, R.id.llyt_location, "field 'llyt_location' and method 'onViewClick'");
        target.llyt_location = Utils.castView(view, R.id.llyt_location, "field 'llyt_location'", LinearLayout.class);
        viewLlytLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tv_invite_notice = Utils.findRequiredViewAsType(source, R.id.tv_invite_notice, "field 'tv_invite_notice'", TextView.class);
        target.tv_invite_username = Utils.findRequiredViewAsType(source, R.id.tv_invite_username, "field 'tv_invite_username'", TextView.class);
        // The invite row follows the same pattern: texts as plain fields, the row itself as a
        // click target.
        view = Utils.findRequiredView(source, R.id.llyt_invite, "field 'llyt_invite' and method 'onViewClick'");
        target.llyt_invite = Utils.castView(view, R.id.llyt_invite, "field 'llyt_invite'", LinearLayout.class);
        viewLlytInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // llyt_face, llyt_pic and llyt_at each store their view so unbind can remove their
        // listeners.
        view = Utils.findRequiredView(source, R.id.llyt_face, "field 'llyt_face' and method 'onViewClick'");
        target.llyt_face = Utils.castView(view, R.id.llyt_face, "field 'llyt_face'", LinearLayout.class);
        viewLlytFace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_pic, "field 'llyt_pic' and method 'onViewClick'");
        target.llyt_pic = Utils.castView(view, R.id.llyt_pic, "field 'llyt_pic'", LinearLayout.class);
        viewLlytPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_at, "field 'llyt_at' and method 'onViewClick'");
        target.llyt_at = Utils.castView(view, R.id.llyt_at, "field 'llyt_at'", LinearLayout.class);
        viewLlytAt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // fv_face is bound last and gets no listener, so unbind only nulls its field.
        target.fv_face = Utils.findRequiredViewAsType(source, R.id.fv_face, "field 'fv_face'", EmoticonPickerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The fields are nulled first and the listeners removed after; the views themselves stay
        // in the layout.
        target.imgbtn_back = null;
        target.tv_title = null;
        target.tv_action = null;
        target.actv_title = null;
        target.iv_clean = null;
        target.llyt_title = null;
        target.tv_tag_tip = null;
        target.tfly_tagflow = null;
        target.llyt_tag = null;
        target.llyt_post_yewen_header = null;
        target.et_content = null;
        target.iv_take_photos = null;
        target.gv_images = null;
        target.tv_img_tip = null;
        target.tv_location_notice = null;
        target.tv_location = null;
        target.llyt_location = null;
        target.tv_invite_notice = null;
        target.tv_invite_username = null;
        target.llyt_invite = null;
        target.llyt_face = null;
        target.llyt_pic = null;
        target.llyt_at = null;
        target.fv_face = null;
        viewImgbtnBack.setOnClickListener(null);
        viewImgbtnBack = null;
        viewTvAction.setOnClickListener(null);
        viewTvAction = null;
        // actv_title holds two listeners, so both go: the click listener, and the watcher by the
        // same instance that was added.
        viewActvTitle.setOnClickListener(null);
        ((TextView) viewActvTitle).removeTextChangedListener(actvTitleTextWatcher);
        actvTitleTextWatcher = null;
        viewActvTitle = null;
        viewIvClean.setOnClickListener(null);
        viewIvClean = null;
        viewLlytTag.setOnClickListener(null);
        viewLlytTag = null;
        viewEtContent.setOnClickListener(null);
        viewEtContent = null;
        viewIvTakePhotos.setOnClickListener(null);
        viewIvTakePhotos = null;
        viewLlytLocation.setOnClickListener(null);
        viewLlytLocation = null;
        viewLlytInvite.setOnClickListener(null);
        viewLlytInvite = null;
        viewLlytFace.setOnClickListener(null);
        viewLlytFace = null;
        viewLlytPic.setOnClickListener(null);
        viewLlytPic = null;
        viewLlytAt.setOnClickListener(null);
        viewLlytAt = null;
        // Nulling target last is what makes the guard at the start throw on any later call.
        this.target = null;
    }
}
