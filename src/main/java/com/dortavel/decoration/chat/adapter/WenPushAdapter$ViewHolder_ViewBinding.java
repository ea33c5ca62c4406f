/*
 * Connects the three views of a WenPushAdapter.ViewHolder row to its fields, and clears them
 * again. The constructor looks up each id in the source view and requires it to exist with the
 * given type, so a layout missing one fails here. unbind nulls the fields and the held target, so
 * a second unbind throws IllegalStateException.
 */
package com.dortavel.decoration.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WenPushAdapter$ViewHolder_ViewBinding<T extends WenPushAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public WenPushAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvWhisperReceivertime = Utils.findRequiredViewAsType(source, R.id.tv_whisper_receivertime, "field 'tvWhisperReceivertime'", TextView.class);
    target.imgvWhisperHeader = Utils.findRequiredViewAsType(source, R.id.imgv_whisper_header, "field 'imgvWhisperHeader'", ImageView.class);
    target.tvWhisperText = Utils.findRequiredViewAsType(source, R.id.tv_whisper_text, "field 'tvWhisperText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reached on any call after the first, because the final step below nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvWhisperReceivertime = null;
    target.imgvWhisperHeader = null;
    target.tvWhisperText = null;

    this.target = null;
  }
}
