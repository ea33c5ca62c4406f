/*
 * Subscribes string Observables either asynchronously or synchronously on the caller's thread. The
 * async path subscribes on the io scheduler and delivers on the Android main thread. A
 * subscription can also be tied to a lifecycle event so it ends when that event fires. The async
 * paths share one io/main transformer, and async subscriptions with no observer may install a
 * global error handler that prints stack traces.
 */
package com.dortavel.decoration.device;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;

import com.dortavel.decoration.lifecycle.LifecycleEvent;
import com.dortavel.decoration.lifecycle.LifecycleProvider;

/**
 * 功能块 - RxJava2辅助类
 */

public final class RxHelper {
    /**
     * Installed as RxJava's global error handler only when none is set, so errors from
     * observer-less subscriptions are printed instead of reaching the thread's uncaught exception
     * handler.
     */
    private static final Consumer<Throwable> printErrorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };

    private static final ObservableTransformer<String, String> ioMainTransformer = new ObservableTransformer<String, String>() {
        @Override
        public ObservableSource<String> apply(Observable<String> upstream) {
            // unsubscribeOn moves disposal work off the main thread as well.
            return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    };

    /**
     * Same as subscribeConditionally with shouldSubscribe true, which takes the async path.
     */
    public static void subscribe(Observable<String> observable, Observer<String> observer) {
        subscribeConditionally(observable, observer, true);
    }

    public static void subscribe(Observable<String> observable, Observer<String> observer, boolean shouldSubscribe) {
        subscribeConditionally(observable, observer, shouldSubscribe);
    }

    public static void subscribeConditionally(Observable<String> observable, Observer<String> observer, boolean shouldSubscribe) {
        // true takes the async path; false runs on the calling thread with no scheduler change.
        if (shouldSubscribe) {
            Observable<String> transformed = observable.compose(ioMainTransformer);
            if (observer != null)
                transformed.subscribe(observer);
            else {
                // A handler already set elsewhere is kept. Once set, this handler stays for the
                // whole process.
                if (io.reactivex.plugins.RxJavaPlugins.getErrorHandler() == null)
                    io.reactivex.plugins.RxJavaPlugins.setErrorHandler(printErrorConsumer);
                transformed.subscribe();
            }
        } else {
            // safeSubscribe wraps the observer so exceptions thrown from its callbacks are routed
            // to error handling instead of breaking the Observable contract.
            if (observer != null)
                observable.safeSubscribe(observer);
            else {
                try {
                    // Blocks the calling thread until the source terminates.
                    observable.blockingSubscribe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void subscribeUntilEvent(Observable<String> observable, LifecycleProvider<LifecycleEvent> provider,
                                           LifecycleEvent event, Observer<String> observer) {
        // Scheduling comes first, then takeUntil on the provider's event, so the stream ends as
        // soon as the provider emits that event.
        observable.compose(ioMainTransformer)
                .compose(provider.<String>bindUntilEvent(event))
                .subscribe(observer);

    }


}
