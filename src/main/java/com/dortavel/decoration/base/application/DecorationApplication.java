package com.dortavel.decoration.base.application;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * base application of this project
 */
public class DecorationApplication extends TinkerApplication {
    public DecorationApplication() {
        // The second argument is a class name given as a string and must match
        // DecorationApplicationLike's full name.
        super(7, "com.dortavel.decoration.base.application.DecorationApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
