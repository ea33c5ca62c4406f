/*
 * Sets the holder's single RecyclerView field from the row by id, checking its class. unbind nulls
 * that field and the holder reference, so calling unbind twice throws.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WaItemHorizonalVideo$ViewHolder_ViewBinding<T extends WaItemHorizonalVideo.ViewHolder> implements Unbinder {
  protected T target;

  public WaItemHorizonalVideo$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rclyHorozionalVideo = Utils.findRequiredViewAsType(source, R.id.rcly_horozional_video, "field 'rclyHorozionalVideo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rclyHorozionalVideo = null;

    this.target = null;
  }
}
