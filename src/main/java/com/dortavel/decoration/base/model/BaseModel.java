/*
 * Marker interface for the model types that ModelProvider supplies to presenters.
 */
package com.dortavel.decoration.base.model;

public interface BaseModel {
}
