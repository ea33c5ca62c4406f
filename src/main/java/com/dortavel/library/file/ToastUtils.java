/*
 * Shows short toasts and opens the file picker screens for a result. Each opener puts its ids in
 * extras for the target activity, and the chosen files come back to the caller's onActivityResult
 * under the given request code. PictureActivity and FileActivity are opened by bucket, and
 * SelectFileActivity by picker type.
 */
package com.dortavel.library.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dortavel.library.ui.FileActivity;
import com.dortavel.library.ui.PictureActivity;
import com.dortavel.library.ui.SelectFileActivity;

/**
 * Toasts and the screens of the file picker.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        // Always uses LENGTH_SHORT. showToast makes the same call for an Activity.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String text) {
        show(activity, text);
    }

    /**
     * type 1 pictures, 2 videos and audio, 3 documents and other files.
     */
    public static void openFileSelector(Activity activity, int groupId, int type, int requestCode) {
        Intent intent = new Intent(activity, SelectFileActivity.class);
        intent.putExtra("groupId", groupId);
        // SelectFileActivity reads "type" and treats a missing value as 1 (pictures).
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The pictures of one image bucket.
     */
    public static void openBucket(Activity activity, int bucketId, int requestCode) {
        Intent intent = new Intent(activity, PictureActivity.class);
        intent.putExtra("bucketId", bucketId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The files of one bucket: fileType 2 videos, 3 audio.
     */
    public static void openFolder(Activity activity, int bucketId, int fileType, int requestCode) {
        Intent intent = new Intent(activity, FileActivity.class);
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("fileType", fileType);
        activity.startActivityForResult(intent, requestCode);
    }
}
