/*
 * MVP view that also exposes an Android Context.
 */
package com.dortavel.decoration.base.view;

import android.content.Context;

/**
 * 和Android Context相关的View
 */
public interface ContextView extends MvpView {
    Context getContext();
}
