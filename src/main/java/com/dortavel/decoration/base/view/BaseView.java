package com.dortavel.decoration.base.view;

/**
 * View side of a search-screen contract.
 */
public interface BaseView extends ContextView {
}
