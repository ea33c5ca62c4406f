/*
 * Keeps the day-skin HTML template files in app-private storage in step with the bundled css_0.zip
 * asset. run compares the stored template version with 24 and checks the target folder. When an
 * update is due, it empties the folder and extracts the zip into it through unzip.
 * getCssTargetPath places the folder, named by the skin id, under the app's CSS directory.
 */
package com.dortavel.decoration.service.task;

import android.content.Context;
import android.content.Intent;

import okio.BufferedSink;
import okio.Okio;

import com.dortavel.common.util.file.FileUtil;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.service.ServiceHost;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * html模板资源文件更新
 */
public class HtmlTemplateTask extends BaseTask {
    private static final String SKIN_ID_DAY = "0";

    public HtmlTemplateTask(ServiceHost service, Intent intent) {
        super(service, intent);
    }

    @Override
    public void run() {
        File outDir = getCssTargetPath(getContext(), SKIN_ID_DAY);

        SettingPrefs settingPrefs = new SettingPrefs(getContext());
        // Example: a stored version of 23 triggers extraction, and a stored 24 with a filled
        // folder skips it. A stored 24 with an empty or missing folder extracts again.
        boolean hasNewVersion = 24 > settingPrefs.getHtmlVersion()
                || !outDir.exists()
                || outDir.listFiles().length == 0;
        if (hasNewVersion) {
            if (!outDir.exists()) {
                outDir.mkdirs();
            } else {
                // Old files are removed first, so entries dropped from a newer zip do not remain.
                FileUtil.deleteFile(outDir);
                outDir.mkdirs();
            }

            try {
                InputStream is = getContext().getAssets().open("css_0.zip");
                try {
                    unzip(is, outDir);
                } finally {
                    is.close();
                }
                // Set only after unzip returns, so an IOException keeps the old version and the
                // next run tries again.
                settingPrefs.setHtmlVersion(24);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void unzip(InputStream src, File destDir) throws IOException {
        destDir.mkdirs();

        ZipInputStream zipInput = new ZipInputStream(src);

        try {
            ZipEntry entry = null;
            while ((entry = zipInput.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    String filePath = entry.getName();
                    File dir = new File(destDir, filePath);
                    dir.mkdirs();
                } else {
                    File outputFile = new File(destDir, entry.getName());
                    // Parents are created here because a file entry may come before, or without,
                    // its directory entry.
                    File parentFile = outputFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    BufferedSink sink = Okio.buffer(Okio.sink(outputFile));
                    try {
                        // The source reads zipInput only up to the end of the current entry. Only
                        // the sink is closed, so zipInput stays open for the next entry.
                        sink.writeAll(Okio.buffer(Okio.source(zipInput)));
                        sink.flush();
                    } finally {
                        sink.close();
                    }
                }
            }
        } finally {
            zipInput.close();
        }
    }

    private static File getCssTargetPath(Context context, String skinId) {
        // getDir creates the CSS directory if needed; the skin subfolder is created later by run
        // or unzip.
        return new File(context.getDir("CSS", Context.MODE_PRIVATE), skinId);
    }
}
