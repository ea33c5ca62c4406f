/*
 * Wires SearchInviteActivity's fields and handlers to views in its layout and can release them
 * again. The constructor assigns mSearchEdt, mCleanIv and mSearchEditLayout, sends the edit box's
 * afterTextChanged to the activity, and sends clicks on the clean icon and the cancel text to
 * cleanEditTextClick and cancelSearchClick. Each view that gets a listener is remembered in a
 * field so unbind can detach it, and unbind works once per binding.
 */
package com.dortavel.decoration.invite.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchInviteActivity_ViewBinding<T extends SearchInviteActivity> implements Unbinder
{
    protected T target;

    private View searchEditView;
    private TextWatcher searchEditTextWatcher;
    private View cleanView;
    private View cancelView;

    public SearchInviteActivity_ViewBinding( final T target, View source )
    {
        this.target = target;

        View view;
        // If the id is missing from the layout, findRequiredView raises an error naming the quoted
        // field and method; castView then checks that the view is an EditText.
        view = Utils.findRequiredView( source, R.id.edt_as_search, "field 'mSearchEdt' and method 'afterTextChanged'" );
        target.mSearchEdt = Utils.castView( view, R.id.edt_as_search, "field 'mSearchEdt'", EditText.class );
        searchEditView = view;
        // Only the after-change callback reaches the activity; the before and during callbacks do
        // nothing.
        searchEditTextWatcher = new TextWatcher()
        {
            @Override
            public void onTextChanged( CharSequence p0, int p1, int p2, int p3 )
            {
            }

            @Override
            public void beforeTextChanged( CharSequence p0, int p1, int p2, int p3 )
            {
            }

            @Override
            public void afterTextChanged( Editable p0 )
            {
                target.afterTextChanged( p0 );
            }
        };
        (( TextView ) view).addTextChangedListener( searchEditTextWatcher );
        view = Utils.findRequiredView( source, R.id.iv_as_clean, "field 'mCleanIv' and method 'cleanEditTextClick'" );
        target.mCleanIv = Utils.castView( view, R.id.iv_as_clean, "field 'mCleanIv'", ImageView.class );
        cleanView = view;
        // The debouncing listener drops clicks that arrive while an earlier one is still being
        // processed, so a quick double tap runs the handler once.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.cleanEditTextClick();
            }
        } );
        // No listener is attached to this layout, so it needs no field for unbind.
        target.mSearchEditLayout = Utils.findRequiredViewAsType( source, R.id.vg_asi_search, "field 'mSearchEditLayout'", RelativeLayout.class );
        view = Utils.findRequiredView( source, R.id.tv_as_cancel, "method 'cancelSearchClick'" );
        cancelView = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.cancelSearchClick();
            }
        } );
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // target is nulled only at the end, so its null value tells a repeated unbind that the
        // bindings are already cleared and it throws.
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );

        target.mSearchEdt = null;
        target.mCleanIv = null;
        target.mSearchEditLayout = null;

        (( TextView ) searchEditView).removeTextChangedListener( searchEditTextWatcher );
        searchEditTextWatcher = null;
        searchEditView = null;
        cleanView.setOnClickListener( null );
        cleanView = null;
        cancelView.setOnClickListener( null );
        cancelView = null;

        this.target = null;
    }
}
