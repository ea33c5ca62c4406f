package com.dortavel.common.util.storage;

import android.content.Context;

import java.io.File;

public class StorageHelper {

    /**
     * Makes sure the storage folder exists. A null or empty path means the app's own
     * external files folder (its internal files folder when no external storage is there).
     */
    public static File initDir(Context context, String path) {
        File dir;
        if (path == null || path.isEmpty()) {
            dir = context.getExternalFilesDir(null);
            if (dir == null) dir = context.getFilesDir();
        } else {
            dir = new File(path);
        }
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
