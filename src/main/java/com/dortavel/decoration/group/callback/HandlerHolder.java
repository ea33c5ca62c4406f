/*
 * Wraps one GroupEventCallback.Handler given at construction, so it can travel as a
 * GroupEventCallback.
 */
package com.dortavel.decoration.group.callback;

public class HandlerHolder implements GroupEventCallback
{
    private GroupEventCallback.Handler handler;

    public HandlerHolder(GroupEventCallback.Handler handler)
    {
        this.handler = handler;
    }
}
