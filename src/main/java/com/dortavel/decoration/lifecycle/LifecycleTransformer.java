package com.dortavel.decoration.lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * a {@link ObservableTransformer} that binds the upstream to a given lifecycle observable.
 * @param <T> the observable sequence of-interest type.
 */
public final class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

    /**
     * The only state; equals and hashCode depend on it alone.
     */
    private final Observable<?> observable;

    /**
     * Constructor.
     *
     * @param observable
     *    the lifecycle observable the upstream is bound to
     */
    LifecycleTransformer(Observable<?> observable) {
        // Package-private, so callers go through RxLifecycle.bind; a null observable fails here
        // rather than at subscription.
        Preconditions.requireNonNull(observable, "observable == null");
        this.observable = observable;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(observable);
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
