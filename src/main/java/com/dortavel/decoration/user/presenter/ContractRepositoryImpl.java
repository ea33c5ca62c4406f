/*
 * Holds a ContractCallback passed in at construction, but has no operations and never calls it.
 */
package com.dortavel.decoration.user.presenter;

public class ContractRepositoryImpl implements ContractRepository{

    private ContractCallback callback;

    public ContractRepositoryImpl(ContractCallback callback) {
        this.callback = callback;
    }
}
