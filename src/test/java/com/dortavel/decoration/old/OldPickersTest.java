package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** J107: the page picker returns the chosen page; a photo is cropped and the crop handed back. */
@RunWith(RobolectricTestRunner.class)
public class OldPickersTest {

    @Test
    public void pagePickerReturnsLastPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagePickActivity.class)
                .putExtra("maxPage", 5).putExtra("currentPage", 1);
        PagePickActivity picker = Robolectric.buildActivity(PagePickActivity.class, intent).setup().get();
        picker.findViewById(R.id.tv_go_last).performClick();
        picker.findViewById(R.id.tv_ok).performClick();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(5, shadow.getResultIntent().getIntExtra("page", -1));
    }

    @Test
    public void photoIsCropped() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictrueCutActivity.class).putExtra("path", photo.getPath());
        final PictrueCutActivity cut = Robolectric.buildActivity(PictrueCutActivity.class, intent).setup().get();
        cut.findViewById(R.id.sure_clip_photo).performClick();
        waitFor(cut::isFinishing);
        String path = Shadows.shadowOf(cut).getResultIntent().getStringExtra("path");
        assertTrue(BitmapFactory.decodeFile(path).getWidth() > 0);
    }
}
