/*
 * Marker interface extending BaseModel, with an empty nested Listener interface.
 */
package com.dortavel.decoration.group.callback;

import com.dortavel.decoration.base.model.BaseModel;

public interface GroupCallback extends BaseModel
{
    interface Listener {}
}
