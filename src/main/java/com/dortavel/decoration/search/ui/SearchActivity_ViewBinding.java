/*
 * Connects SearchActivity's annotated fields and handlers to its layout views. The constructor
 * looks up each required view by id, assigns the typed field, and attaches listeners that call
 * back into the activity: debounced clicks for clear and cancel, an after-text watcher for the
 * edit box, and a page listener for the pager. It keeps each listened view and listener, so unbind
 * can detach them and set every field to null. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.dortavel.decoration.search.ui;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dortavel.decoration.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    /**
     * Activity being bound. It is null after unbind, which is how a repeated call is detected.
     */
    protected T target;

    /**
     * These views and listeners are kept only so unbind can remove exactly the listeners added
     * here.
     */
    private View cleanView;
    private View searchEditView;
    private TextWatcher textWatcher;
    private View pageView;
    private ViewPager.OnPageChangeListener pageListener;
    private View cancelView;

    public SearchActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout. The text names the field
        // and method for that error message.
        View cleanIcon = Utils.findRequiredView(view, R.id.iv_as_clean, "field 'mCleanIv' and method 'cleanEditTextClick'");
        target.mCleanIv = Utils.castView(cleanIcon, R.id.iv_as_clean, "field 'mCleanIv'", ImageView.class);
        cleanView = cleanIcon;
        // The debouncing listener drops rapid repeat clicks, so a double tap runs
        // cleanEditTextClick once.
        cleanIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cleanEditTextClick();
            }
        });

        View searchEdit = Utils.findRequiredView(view, R.id.edt_as_search, "field 'mSearchEdt' and method 'afterTextChanged'");
        target.mSearchEdt = Utils.castView(searchEdit, R.id.edt_as_search, "field 'mSearchEdt'", EditText.class);
        searchEditView = searchEdit;
        // Only afterTextChanged forwards to the activity, because that is the one callback it
        // binds. The other two are empty.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        };
        ((TextView) searchEdit).addTextChangedListener(textWatcher);

        View pager = Utils.findRequiredView(view, R.id.vp_as_container, "field 'mViewPager' and method 'onPageSelected'");
        target.mViewPager = Utils.castView(pager, R.id.vp_as_container, "field 'mViewPager'", ViewPager.class);
        pageView = pager;
        // Only onPageSelected forwards to the activity; the scroll callbacks do nothing.
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                target.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) pager).addOnPageChangeListener(pageListener);

        // Views with no listener are looked up and cast in one call.
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.stl_as_top, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mResultContainer = Utils.findRequiredViewAsType(view, R.id.vg_search_result_container, "field 'mResultContainer'", LinearLayout.class);
        target.mFragmentContainer = Utils.findRequiredViewAsType(view, R.id.flyt_as_container, "field 'mFragmentContainer'", FrameLayout.class);
        target.mSearchEditLayout = Utils.findRequiredViewAsType(view, R.id.vg_as_search, "field 'mSearchEditLayout'", RelativeLayout.class);

        // The cancel view has no field; it is kept only so unbind can clear its listener.
        View cancelIcon = Utils.findRequiredView(view, R.id.tv_as_cancel, "method 'cancelSearchClick'");
        cancelView = cancelIcon;
        cancelIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCleanIv = null;
        target.mSearchEdt = null;
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mResultContainer = null;
        target.mFragmentContainer = null;
        target.mSearchEditLayout = null;

        // Listeners are removed through the kept views, because the target's fields were set to
        // null just above.
        cleanView.setOnClickListener(null);
        cleanView = null;
        ((TextView) searchEditView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        searchEditView = null;
        ((ViewPager) pageView).removeOnPageChangeListener(pageListener);
        pageListener = null;
        pageView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        this.target = null;
    }
}
