/*
 * Mutable bean holding one muted flag, which stays false until setMuted runs.
 */
package com.dortavel.decoration.group.model;

public class MuteState
{
    private boolean muted;

    public boolean getMuted()
    {
        return muted;
    }

    public void setMuted(boolean muted)
    {
        this.muted = muted;
    }
}
