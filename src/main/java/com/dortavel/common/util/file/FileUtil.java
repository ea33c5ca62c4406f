/*
 * Helpers for files on device storage: checks on paths, free space on external storage, extension
 * parsing, recursive delete, byte copying, and handing a file to another app to view. openFile
 * uses getExtension to find the MIME type and, on Android 7 and later, a FileProvider the app
 * declares with the authority "<package>.provider". copyFile reports failure by returning false,
 * and openFile does so with a toast when no app can take the file.
 */
package com.dortavel.common.util.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Free bytes on external storage (0 when it is not mounted). */
    public static long getAvailableSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return 0;
        StatFs fs = new StatFs(getSdCardPath());
        // Both factors are long, so the product does not overflow on large volumes; the Long
        // getters need API 18.
        return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** The part after the last '.' of the name, or "" when there is none. */
    public static String getExtension(String fileName) {
        if (fileName == null) return "";
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        // The dot must come after the last '/' and must not be the final character: "a.tar.gz"
        // gives "gz", while "v1.2/readme" and "name." give "".
        return dot > slash && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }

    public static void deleteFile(String path) {
        if (path != null) deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) return;
        // listFiles can return null, for example without permission or on an I/O error; then only
        // the folder itself is tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File c : children) deleteFile(c);
        }
        // Children are deleted first because File.delete does not remove a folder that still has
        // entries.
        file.delete();
    }

    /** Copies a file, making the target's folder; false when anything fails. */
    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        // Creates missing parent folders so that the output stream can open.
        if (parent != null && !parent.exists()) parent.mkdirs();
        // try-with-resources closes both streams whether the copy succeeds or fails.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean copy(String from, String to) {
        return copyFile(from, to);
    }

    /** Opens the file in an app that views its type; tells the user when none is there. */
    public static void openFile(Activity activity, String path) {
        File file = new File(path);
        // Lower-casing matters because MimeTypeMap looks extensions up in lower case, so "PDF"
        // still maps.
        String ext = getExtension(file.getName()).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider is configured for.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            // Lets the receiving app read the content Uri without needing its own storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
