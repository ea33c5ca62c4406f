package dortavel.com.yituimageutil;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * Receives failed compressions (started by ImageUtil with the ImageResult as extra "result").
 * Subclasses set through ResultServiceHolder report them further.
 */
public class DefaultImageResultService extends IntentService {

    public static final String EXTRA_RESULT = "result";

    public DefaultImageResultService() {
        super("ImageResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Object result = intent == null ? null : intent.getSerializableExtra(EXTRA_RESULT);
        if (result instanceof ImageResult) onError((ImageResult) result);
    }

    protected void onError(ImageResult result) {
        Log.w("ImageResultService", "image " + result.imageWidth + "x" + result.imageHeigth + ": " + result.error);
    }
}
