/*
 * Marker interface extending BaseModel, with an empty nested Handler interface.
 */
package com.dortavel.decoration.group.callback;

import com.dortavel.decoration.base.model.BaseModel;

public interface GroupEventCallback extends BaseModel
{
    interface Handler {}
}
