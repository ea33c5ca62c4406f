/*
 * Marker for view types that presenters attach.
 */
package com.dortavel.decoration.base.view;

public interface MvpView {

}
