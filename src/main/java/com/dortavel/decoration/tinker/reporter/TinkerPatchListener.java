/*
 * Adds an on/off switch in front of Tinker's own patch checks, read from UpgradeSetting for every
 * received patch.
 */
package com.dortavel.decoration.tinker.reporter;

import android.content.Context;

import com.dortavel.decoration.tinker.util.UpgradeSetting;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * Accepts a received patch only while patch upgrades are enabled.
 */
public class TinkerPatchListener extends DefaultPatchListener {
    public TinkerPatchListener(Context context) {
        super(context);
    }

    @Override
    protected int patchCheck(String path) {
        // UpgradeSetting defaults to off, so no patch passes until setEnabled(true). A disabled
        // switch rejects the patch before the default checks run.
        if (!UpgradeSetting.getInstance(context).isEnabled()) {
            return ShareConstants.ERROR_PATCH_DISABLE;
        }
        return super.patchCheck(path);
    }
}
