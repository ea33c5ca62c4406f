package com.dortavel.decoration.lifecycle;

import a.a.d.g;
import a.a.h_2;

public class RxLifecycle {

    /**
     * Both arguments are checked up front; the filtered lifecycle then passes through bind.
     */
    public static <T, R> LifecycleTransformer<T> bindUntilEvent(h_2<R> lifecycle, final R event) {
        Preconditions.requireNonNull(lifecycle, "lifecycle == null");
        Preconditions.requireNonNull(event, "event == null");
        return RxLifecycle.bind(filterEvent(lifecycle, event));
    }

    private static <R> h_2<R> filterEvent(h_2<R> lifecycle, final R event) {
        return lifecycle.a(new g<R>() {
            @Override
            public boolean a(R r) throws Exception {
                // Calls equals on the emitted value, so the lifecycle must never emit null.
                return r.equals(event);
            }
        });
    }

    public static <T, R> LifecycleTransformer<T> bind(h_2<R> lifecycle) {
        return new LifecycleTransformer<>(lifecycle);
    }
}
