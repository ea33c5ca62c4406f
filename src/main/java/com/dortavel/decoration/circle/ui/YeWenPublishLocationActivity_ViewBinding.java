/*
 * Connects the layout's views and listeners to the activity's annotated fields and methods, then
 * takes them apart again. The constructor finds each required view, casts it and assigns it to the
 * target's field. Click, editor-action and after-text-changed events are forwarded to the matching
 * target methods. The views that carry listeners are kept so that unbind can detach those
 * listeners. Unbind then clears every field and the target itself, so a second call throws.
 */
package com.dortavel.decoration.circle.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

public class YeWenPublishLocationActivity_ViewBinding<T extends YeWenPublishLocationActivity> implements Unbinder {

    protected T target;
    /**
     * Kept only so unbind can remove the listeners attached to these views.
     */
    private View backView;
    private View searchView;
    private View editTextView;
    /**
     * The same watcher instance must be passed to removeTextChangedListener, so it is stored here.
     */
    private TextWatcher textWatcher;

    public YeWenPublishLocationActivity_ViewBinding(final T target, View source) {

        this.target = target;

        // The description string names the field and the method that need this view. It is used in
        // the error raised when the view is missing or has the wrong type.
        View view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtn_back' and method 'onClickView'");
        target.imgbtn_back = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtn_back'", ImageButton.class);
        backView = view;
        // Debouncing drops rapid repeat clicks before they reach onClickView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.onClickView(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_tv_search, "field 'llytTvSearch' and method 'onClickView'");
        target.llytTvSearch = Utils.castView(view, R.id.llyt_tv_search, "field 'llytTvSearch'", LinearLayout.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.onClickView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch', method 'onEditorAction', and method 'onTextChanged'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
        editTextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // The TextView parameter is cast to EditText to match the target method's
                // signature, and the target's boolean result decides whether the action is
                // consumed.
                return target.onEditorAction(Utils.<EditText>castParam(textView, "onEditorAction", 0, "onEditorAction", 0), actionId, event);
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable e) {

                // Only afterTextChanged is forwarded, matching the AFTER_TEXT_CHANGED callback on
                // the target. The other two watcher methods stay empty.
                target.onTextChanged(Utils.<CharSequence>castParam(e, "afterTextChanged", 0, "onTextChanged", 0));
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i2, int i3) {

            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.llytEtSearch = Utils.findRequiredViewAsType(source, R.id.llyt_et_search, "field 'llytEtSearch'", LinearLayout.class);
        target.lvLocationList = Utils.findRequiredViewAsType(source, R.id.lv_location_list, "field 'lvLocationList'", MRecyclerView.class);
        target.loadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'loadView'", LoadingView.class);
    }


    @Override
    public void unbind() {

        T target = this.target;
        // A cleared target marks the binding as already undone, so repeat unbinds fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgbtn_back = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.llytTvSearch = null;
        target.etSearch = null;
        target.llytEtSearch = null;
        target.lvLocationList = null;
        target.loadView = null;

        // Detaching the listeners keeps the views from holding references back to the activity
        // through the forwarding callbacks.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        ((TextView) editTextView).setOnEditorActionListener(null);
        ((TextView) editTextView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        editTextView = null;

        this.target = null;
    }

}
