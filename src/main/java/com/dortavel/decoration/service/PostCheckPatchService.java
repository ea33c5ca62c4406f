/*
 * Checks for a hot patch as a task run through BackgroundService. It reads the loaded patch's
 * version from Tinker, using 0 when no patch is loaded. It sends that version with the channel to
 * getPackInfo and parses the JSON reply. Only a reply with Status 1 passes the version, Wi-Fi
 * flag, rollback flag, download URL and patch directory to TinkerApplyService.
 */
package com.dortavel.decoration.service;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.PackInfoEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.service.task.BaseTask;
import com.dortavel.decoration.tinker.util.TinkerConfig;
import com.dortavel.decoration.tinker.service.TinkerApplyService;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.tencent.tinker.lib.tinker.Tinker;

import java.lang.reflect.Type;

/**
 * 检查补丁
 */
public class PostCheckPatchService extends BaseTask {

    /**
     * The task needs no arguments, so an empty Intent is enough for BackgroundService.start.
     */
    public static Intent getIntent() {
        return new Intent();
    }

    public PostCheckPatchService(ServiceHost host, Intent intent) {
        super(host, intent);
    }

    @Override
    public void run() {
        checkPatch();
    }

    /**
     * 检查补丁包版本,是否需要更新
     */
    private void checkPatch() {
        Tinker tinkerManager = Tinker.with(getContext().getApplicationContext());
        // Stays 0 when Tinker has no patch loaded, so the server sees version "0".
        int patchVersion = 0;
        if (tinkerManager.isTinkerLoaded()) {
            patchVersion = Integer.parseInt(tinkerManager.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion"));
        }

        SystemApi.getPackInfo(TinkerConfig.channel, String.valueOf(patchVersion), new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResponse((String) obj);
            }

            @Override
            public void onError(Throwable ex) {
            }

            public void handleResponse(String json) {
                checkPatchOption(json);
            }
        });
    }

    /**
     * 检查补丁选项
     *
     * @param json 接口返回的json
     */
    private void checkPatchOption(String json) {
        Type type = new TypeToken<JsonResponseEntity<PackInfoEntity, Object>>() {
        }.getType();
        JsonResponseEntity<PackInfoEntity, Object> response = GsonProvider.getGson().fromJson(json, type);
        // Only Status 1 leads to an apply call. Every other status is ignored.
        switch (response.Status) {
            case 1:
                // The patch directory is passed as an absolute path ending in "/".
                String patchDir = AppDirs.getPatchDir(getContext()).getAbsolutePath() + "/";
                TinkerApplyService.startApplyTinker(getContext(), response.Data.PackVersion, response.Data.IsWifi, response.Data.IsRollback, response.Data.DownloadUrl, patchDir);
                break;
        }
    }

}
