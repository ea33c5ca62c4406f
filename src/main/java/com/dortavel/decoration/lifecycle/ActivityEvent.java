/*
 * Activity lifecycle stages as LifecycleEvent values that bindUntilEvent can wait for.
 */
package com.dortavel.decoration.lifecycle;

public enum  ActivityEvent implements LifecycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
