/*
 * Wraps one GroupCallback.Listener given at construction, so it can travel as a GroupCallback.
 */
package com.dortavel.decoration.group.callback;

public class ListenerHolder implements GroupCallback
{
    private GroupCallback.Listener listener;

    public ListenerHolder(GroupCallback.Listener listener)
    {
        this.listener = listener;
    }
}
