/*
 * Fragment stages, from attach to detach, as LifecycleEvent values for bindUntilEvent.
 */
package com.dortavel.decoration.lifecycle;

public enum  FragmentEvent implements LifecycleEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
