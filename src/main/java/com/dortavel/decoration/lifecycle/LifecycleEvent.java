package com.dortavel.decoration.lifecycle;

/**
 * event provide for {@link LifecycleProvider} to unsubscribe.
 * See {@link ActivityEvent} and {@link FragmentEvent}.
 */
public interface  LifecycleEvent {
}
