package com.dortavel.decoration.lifecycle;

import a.a.h_2;
import a.a.k;
import a.a.l;

/**
 * a {@link l} that binds the upstream to a given lifecycle observable.
 * @param <T> the observable sequence of-interest type.
 */
public final class LifecycleTransformer<T> implements l<T, T> {

    /**
     * The only state; equals and hashCode depend on it alone.
     */
    private final h_2<?> observable;

    /**
     * Constructor.
     *
     * @param observable
     *    the lifecycle observable the upstream is bound to
     */
    LifecycleTransformer(h_2<?> observable) {
        // Package-private, so callers go through RxLifecycle.bind; a null observable fails here
        // rather than at subscription.
        Preconditions.requireNonNull(observable, "observable == null");
        this.observable = observable;
    }

    @Override
    public k<T> a(h_2<T> upstream) {
        return upstream.b(observable);
    }

    /**
     * Compare one {@link LifecycleTransformer} with another.
     *
     * @param o
     *     other object
     * @return
     *     If the same, return {@code true} else {@code false}
     */
    @Override
    public boolean equals(Object o) {
        // Two transformers over equal observables are equal, which matches hashCode below.
        return this == o || null != o && getClass() == o.getClass()
                && observable.equals(((LifecycleTransformer) o).observable);
    }

    /**
     * Use hash code of {@link #observable} as hash code of this {@link LifecycleTransformer}.
     *
     * @return
     *     Hash code of {@link #observable}.
     */
    @Override
    public int hashCode() {
        return observable.hashCode();
    }

    @Override
    public String toString() {
        return "" + "LifecycleTransformer" + "{" +
                "observable=" + observable +
                '}';
    }
}
