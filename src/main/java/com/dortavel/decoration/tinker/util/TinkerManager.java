/*
 * Keeps process-wide Tinker state in static fields: the ApplicationLike, a CrashReporter and an
 * installed flag. setApplicationLike must run before initHelper or setUpgradeEnabled, since both
 * read the stored ApplicationLike's application. installTinker uses its own argument, not the
 * stored field. It registers the app's load reporter, patch reporter, patch listener,
 * ResultService and UpgradePatch with TinkerInstaller.
 */
package com.dortavel.decoration.tinker.util;

import com.dortavel.common.util.LogUtil;
import com.dortavel.decoration.tinker.reporter.TinkerLoadReporter;
import com.dortavel.decoration.tinker.reporter.TinkerPatchListener;
import com.dortavel.decoration.tinker.reporter.TinkerPatchReporter;
import com.dortavel.decoration.tinker.service.ResultService;
import com.dortavel.decoration.utils.CrashReporter;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * tinker管理类
 */
public class TinkerManager {
    /**
     * Set only after TinkerInstaller.install returns; from then on installTinker logs and returns
     * at once.
     */
    private static boolean installed = false;
    private static ApplicationLike applicationLike;
    private static CrashReporter helper;

    public static void setApplicationLike(ApplicationLike applicationLike) {
        TinkerManager.applicationLike = applicationLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    public static void initHelper() {
        // The reporter is fetched and initialised on the first call only; later calls do nothing.
        if (helper == null) {
            helper = CrashReporter.getInstance();
            helper.init(applicationLike.getApplication());
        }
    }

    /**
     * Installs Tinker once, with the app's own reporters and listener
     */
    public static void installTinker(ApplicationLike applicationLike) {
        if (installed) {
            LogUtil.d("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }

        TinkerInstaller.install(applicationLike, new TinkerLoadReporter(applicationLike.getApplication()),
                new TinkerPatchReporter(applicationLike.getApplication()),
                new TinkerPatchListener(applicationLike.getApplication()),
                ResultService.class,
                new UpgradePatch()
        );
        installed = true;
    }

    /**
     * Stores the flag in UpgradeSetting for the stored application.
     */
    public static void setUpgradeEnabled(boolean enable) {
        UpgradeSetting.getInstance(applicationLike.getApplication()).setEnabled(enable);
    }
}
