/*
 * Declares a repository type with no operations of its own, plus an empty callback interface for
 * whoever listens to it.
 */
package com.dortavel.decoration.user.presenter;

import com.dortavel.decoration.base.model.BaseModel;

public interface ContractRepository extends BaseModel{

    public interface ContractCallback{

    }
}
