package com.dortavel.decoration.base.application;

/**
 * base application of this project; it is also the old screens' service.DecorationApplication
 */
public class DecorationApplication extends com.dortavel.decoration.service.DecorationApplication {
    public DecorationApplication() {
        // The second argument is a class name given as a string and must match
        // DecorationApplicationLike's full name.
        super(7, "com.dortavel.decoration.base.application.DecorationApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
