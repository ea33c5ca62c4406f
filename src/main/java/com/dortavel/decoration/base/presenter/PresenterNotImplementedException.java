/*
 * Checked exception that always carries a fixed message about the PresenterFactory.
 */
package com.dortavel.decoration.base.presenter;

public class PresenterNotImplementedException extends Exception {
    public PresenterNotImplementedException() {
        super("Presenter does not implement the PresenterFactory");
    }
}
