/*
 * Wires the letter TextView of a contact-list header row into its holder and clears it again on
 * unbind. The tv_letter view must exist in the row, and unbinding a second time throws because
 * target is already null.
 */
package com.dortavel.decoration.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class ChatContactListAdapter$ViewHolderTitle_ViewBinding<T extends ChatContactListAdapter.ViewHolderTitle> implements Unbinder {
  protected T target;

  public ChatContactListAdapter$ViewHolderTitle_ViewBinding(T target, View source) {
    this.target = target;

    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLetter = null;

    this.target = null;
  }
}
