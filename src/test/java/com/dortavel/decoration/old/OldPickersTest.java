/*
 * Drives three pickers as a user would and reads back what each one returns: the page picker's
 * result intent, the crop screen's saved file, and the map picker's chosen place inserted into the
 * write screen's text. The map test runs the write and map screens through an AppRunner, sets a
 * last-known GPS fix before starting them, and stops the runner in a finally block.
 */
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
import android.location.Location;
import android.location.LocationManager;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.decoration.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The page picker returns the chosen page; a photo is cropped and the crop handed back; the map picker lists
 * the places near the device's fix (keyword words 区、大厦), nearest first, and hands the chosen one to the write screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPickersTest {

    @Test
    public void pagePickerReturnsLastPage() throws Exception {
        // The picker opens with five pages and page 1 current, so going to the last page and
        // confirming must return 5.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagePickActivity.class)
                .putExtra("maxPage", 5).putExtra("currentPage", 1);
        PagePickActivity picker = Robolectric.buildActivity(PagePickActivity.class, intent).setup().get();
        picker.findViewById(R.id.tv_go_last).performClick();
        picker.findViewById(R.id.tv_ok).performClick();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The -1 default makes an absent page extra fail the check.
        assertEquals(5, shadow.getResultIntent().getIntExtra("page", -1));
    }

    @Test
    public void photoIsCropped() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.jpg");
        // A plain grey 400 by 300 JPEG written to the cache gives the crop screen a file it can
        // decode.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictrueCutActivity.class).putExtra("path", photo.getPath());
        final PictrueCutActivity cut = Robolectric.buildActivity(PictrueCutActivity.class, intent).setup().get();
        cut.findViewById(R.id.sure_clip_photo).performClick();
        // Cropping ends by finishing with a result, so the test waits for that before reading the
        // result.
        waitFor(cut::isFinishing);
        String path = Shadows.shadowOf(cut).getResultIntent().getStringExtra("path");
        // decodeFile returns null for a missing or unreadable file, so the getWidth call fails in
        // that case.
        assertTrue(BitmapFactory.decodeFile(path).getWidth() > 0);
    }

    @Test
    public void mapPickerListsNearbyPlaces() throws Exception {
        AppRunner runner = new AppRunner();
        try {
            // The fix is stored as the GPS provider's last-known location before any screen
            // starts.
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(22.5431);
            here.setLongitude(114.0579);
            Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
            runner.start(new Intent(RuntimeEnvironment.getApplication(), GroupWriteChatActivity.class).putExtra("TYPE", 0)
                    .putExtra("GROUP_ID", 1).putExtra("GROUP_TITLE", "装修吧").putExtra("EXPORT_TYPE", -1), 300);
            final GroupWriteChatActivity write = next(runner, GroupWriteChatActivity.class);
            write.findViewById(R.id.group_writetheme_location).performClick();
            MapActivity map = next(runner, MapActivity.class);
            final ListView places = map.findViewById(R.id.lv_location_info);
            // Places arrive asynchronously, so the runner drives the screens until the expected
            // place has a row, for up to 15000.
            runner.runUntil(() -> at(places, "翠湖小区") > 0, 15000);
            // Row 0 must be the current-position entry, ahead of every nearby place.
            assertEquals(0, at(places, "[当前位置]"));
            // 科创大厦 must appear and sit above 翠湖小区 in the list order.
            assertTrue(at(places, "科创大厦") > 0 && at(places, "科创大厦") < at(places, "翠湖小区"));
            // Choosing the row and then sharing hands that place to the write screen.
            row(places, "翠湖小区").findViewById(R.id.rlly_map_address).performClick();
            map.findViewById(R.id.share_btn).performClick();
            final EditText edit = write.findViewById(R.id.edit_content);
            // The link is added to the text asynchronously, so the runner waits until a URLSpan
            // exists.
            runner.runUntil(() -> edit.getText().getSpans(0, edit.length(), URLSpan.class).length > 0, 15000);
            // The URL carries the chosen place's coordinates and title (114.0712, 22.5368), not
            // the device fix (114.0579, 22.5431).
            assertTrue(edit.getText().getSpans(0, edit.length(), URLSpan.class)[0].getURL()
                    .contains("longitude=114.0712&latitude=22.5368&title=翠湖路9号"));
            // the address picture shows in the text (a picture without bounds draws nothing)
            assertTrue(edit.getText().getSpans(0, edit.length(), ImageSpan.class)[0].getDrawable().getBounds().width() > 0);
        } finally {
            runner.stop();
        }
    }
}
