/*
 * Binds the tag TextView of a tag row holder by id and clears it on unbind; a second unbind finds
 * the target gone and throws.
 */
package com.dortavel.decoration.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchWordTagAdapter$TagViewHolder_ViewBinding<T extends SearchWordTagAdapter.TagViewHolder> implements Unbinder {
  protected T target;

  public SearchWordTagAdapter$TagViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at once if the inflated row lacks tv_isht_tag or that view is not a TextView.
    target.mTagTv = Utils.findRequiredViewAsType(source, R.id.tv_isht_tag, "field 'mTagTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTagTv = null;

    this.target = null;
  }
}
