package com.dortavel.decoration.base.view;

/**
 * View side of a contract that shows a list page by page.
 */
public interface BasePageView extends BaseView {
}
