/*
 * Drives the feedback screen against the local test server: a user is registered first, then text
 * and one PNG written on the spot are fed in, and sending must finish the screen with the
 * thank-you toast. Waits go through waitFor, which pumps the main looper so replies from other
 * threads get delivered.
 */
package com.dortavel.decoration.user;

import static com.dortavel.decoration.user.UserTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.dortavel.decoration.R;
import com.dortavel.decoration.user.ui.FeedbackActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The user sends feedback with a picture; the server's answer is shown and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackIsSent() throws Exception {
        // register also stores the new user as the current one, so the send runs under a real
        // session.
        register(uniqueName());
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_af_content)).setText("首页加载有点慢");
        // The picker hands back one (compressed) picture.
        File picture = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40x40 bitmap saved as PNG gives the upload a real, decodable file; PNG is
            // lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setCompressPath(picture.getAbsolutePath());
        // Called directly in place of the picker returning; only the compress path is set on the
        // media.
        activity.onSelectSuccess(Collections.singletonList(media));
        final View delete = activity.findViewById(R.id.iv_af_del_img);
        // The delete mark turning visible is taken as the sign that the picture was accepted.
        waitFor(() -> delete.getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.tv_itah_action).getWidth() > 0);
        activity.findViewById(R.id.tv_itah_action).performClick();
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
