// Stand-in for the ucrop copy bundled with PictureSelector 1.x (com.yalantis.ucrop), written from the app's calls.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** a new file for the camera to write: type 1 an image, 2 a video */
    public static File createCameraFile(Context context, int type) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, (type == 2 ? "VID_" : "IMG_") + System.currentTimeMillis() + (type == 2 ? ".mp4" : ".jpg"));
    }
}
