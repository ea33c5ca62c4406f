/*
 * Implemented by components that hand out a transformer ending a stream once they emit the given
 * event.
 */
package com.dortavel.decoration.lifecycle;

public interface  LifecycleProvider<E extends LifecycleEvent> {
    <T> LifecycleTransformer<T> bindUntilEvent(E event);
}
