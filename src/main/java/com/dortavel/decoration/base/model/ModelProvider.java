/*
 * Supplies a model; ModelPresenter calls provideModel on attach only when it holds none.
 */
package com.dortavel.decoration.base.model;

public interface ModelProvider<M extends BaseModel> {
    M provideModel();
}
