/*
 * Builds LifecycleTransformers from a lifecycle Observable. bindUntilEvent narrows it to emissions
 * equal to one event, and bind wraps it so any emission ends the bound stream.
 */
package com.dortavel.decoration.lifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

public class RxLifecycle {

    public static <T, R> LifecycleTransformer<T> bindUntilEvent(Observable<R> lifecycle, final R event) {
        Preconditions.requireNonNull(lifecycle, "lifecycle == null");
        Preconditions.requireNonNull(event, "event == null");
        return RxLifecycle.bind(filterEvent(lifecycle, event));
    }

    private static <R> Observable<R> filterEvent(Observable<R> lifecycle, final R event) {
        return lifecycle.filter(new Predicate<R>() {
            @Override
            public boolean test(R r) throws Exception {
                // Compares with equals, so any emitted value equal to event, not only the same
                // instance, ends the stream.
                return r.equals(event);
            }
        });
    }

    /**
     * Null is rejected by the LifecycleTransformer constructor, not here.
     */
    public static <T, R> LifecycleTransformer<T> bind(Observable<R> lifecycle) {
        return new LifecycleTransformer<>(lifecycle);
    }
}
