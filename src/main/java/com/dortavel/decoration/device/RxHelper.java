package com.dortavel.decoration.device;

import a.a.d.d_2;
import a.a.h_2;
import a.a.k;
import a.a.l;
import a.a.m;

import com.dortavel.decoration.lifecycle.LifecycleEvent;
import com.dortavel.decoration.lifecycle.LifecycleProvider;

/**
 * 功能块 - RxJava2辅助类
 */

public final class RxHelper {
    /**
     * Installed as the global error handler only when a null observer is passed and no handler is
     * set yet.
     */
    private static final d_2<Throwable> printErrorConsumer = new d_2<Throwable>() {
        @Override
        public void a(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };

    /**
     * One shared instance, applied by subscribe and subscribeUntilEvent before anything else.
     */
    private static final l<String, String> ioMainTransformer = new l<String, String>() {
        @Override
        public k<String> a(h_2<String> upstream) {
            return upstream.b(a.a.h.a_2.b())
                    .c(a.a.h.a_2.b())
                    .a(a.a.a.b.a_2.a());
        }
    };

    public static void subscribe(h_2<String> observable, m<String> observer) {
        subscribeConditionally(observable, observer, true);
    }

    /**
     * With shouldSubscribe false, ioMainTransformer is skipped and the observable is subscribed as
     * is; with a null observer, exceptions are then caught and printed.
     */
    public static void subscribeConditionally(h_2<String> observable, m<String> observer, boolean shouldSubscribe) {
        if (shouldSubscribe) {
            h_2<String> transformed = observable.a(ioMainTransformer);
            if (observer != null)
                transformed.b(observer);
            else {
                // Keeps any handler that was already set.
                if (a.a.g.a_2.a() == null)
                    a.a.g.a_2.a(printErrorConsumer);
                transformed.i();
            }
        } else {
            if (observer != null)
                observable.a(observer);
            else {
                try {
                    observable.d();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void subscribeUntilEvent(h_2<String> observable, LifecycleProvider<LifecycleEvent> provider,
                                           LifecycleEvent event, m<String> observer) {
        // Unlike subscribeConditionally, this does not check observer for null.
        observable.a(ioMainTransformer)
                .a(provider.bindUntilEvent(event))
                .b(observer);

    }


}
