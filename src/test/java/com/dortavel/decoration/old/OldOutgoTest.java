/*
 * Checks the expense and media screens by driving them directly. It covers a saved amount reaching
 * the expense list, a voice note kept when its delete is cancelled, a prompt before leaving an
 * unsaved recording, cropping after the photo screen is recreated, a photo not carried into the
 * next expense, and saving again under a comma-decimal locale. Tests that open the expense screen
 * first load the default tags. Media tests store a MultiMedia row and pass its id in the
 * "MultiMedia" extra, with their files in the app's cache directory.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.domain.MultiMedia;
import com.dortavel.decoration.domain.OutgoItem;
import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.fetcher.OutgoListFetcher;
import com.dortavel.decoration.image.FileCache;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.service.DecorationApplication;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/** An expense noted on the older outgo screen is kept on the phone and summed in the outgo list. */
@RunWith(RobolectricTestRunner.class)
public class OldOutgoTest {

    @Test
    public void expenseIsListed() throws Exception {
        TagItem.LoadDefaultTags(DecorationApplication.mApp);   // done by the loader at start
        OutgoActivity outgo = Robolectric.buildActivity(OutgoActivity.class).setup().get();
        ((EditText) outgo.findViewById(R.id.outgo_amounts)).setText("128.5");
        outgo.findViewById(R.id.button_save).performClick();
        // Saving closes the screen, so isFinishing is the sign that the amount was accepted.
        assertEquals(true, outgo.isFinishing());

        OutgoListActivity list = Robolectric.buildActivity(OutgoListActivity.class).setup().get();
        // The list total shows the amount as typed, and the count label reads one entry.
        assertEquals("128.5", ((TextView) list.findViewById(R.id.outogo_text)).getText().toString());
        assertEquals("1笔", ((TextView) list.findViewById(R.id.outgo_count)).getText().toString());
    }

    /** Cancelling the delete of a photo's voice note, then saving, keeps the note's length. */
    @Test
    public void cancelledDeleteKeepsVoiceNote() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MultiMedia media = new MultiMedia();
        media.photo_file = new File(dir, "room.jpg").getPath();
        // saveObject returns the row id, which is needed both to name the voice file and to open
        // the screen on this row.
        int id = media.saveObject();
        // The voice file is named after the row id; an empty file is enough here, since the check
        // is on the stored length.
        File voice = new File(dir, id + ".amr");
        voice.createNewFile();
        media.audio_file = voice.getPath();
        media.audio_length = 5;
        media.saveObject();
        CameraAudioActivity audio = Robolectric.buildActivity(CameraAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraAudioActivity.class).putExtra("MultiMedia", id)).setup().get();
        audio.findViewById(R.id.imgv_delete_voice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();   // 取消
        audio.findViewById(R.id.navtools_rightbutton).performClick();                  // 保存
        // Reading the row back by id shows whether the cancelled delete reached the save; the
        // length must still be the 5 stored above.
        assertEquals(5, MultiMedia.mediaFromId(id).audio_length);
    }

    /** Going back after a new voice note that was not saved asks first instead of dropping it. */
    @Test
    public void unsavedVoiceNoteAsksBeforeLeaving() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MultiMedia media = new MultiMedia();
        media.photo_file = new File(dir, "room.jpg").getPath();
        int id = media.saveObject();
        // Recording is prepared before the screen opens, by marking external storage as mounted
        // and granting RECORD_AUDIO.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        CameraAudioActivity audio = Robolectric.buildActivity(CameraAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraAudioActivity.class).putExtra("MultiMedia", id)).setup().get();
        View voice = audio.findViewById(R.id.btn_voice);
        // A down event at time 0 and position 0,0 starts the press on the voice button.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The file is written by hand, named after the row id just as the screen is expected to
        // name it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, id + ".amr"))) {
            out.write("#!AMR\n".getBytes());   // what the microphone wrote
        }
        // The real sleep and an up event stamped 1500 make the press span 1500 ms in both wall
        // time and event time.
        Thread.sleep(1500);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs posted main-thread work so the release is handled before back is pressed.
        ShadowLooper.idleMainLooper();
        audio.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A screen still open after back means it asked first instead of leaving.
        assertFalse(audio.isFinishing());
    }

    /** A photo whose taker screen was recreated while the camera was open still goes on to cropping. */
    @Test
    public void photoAfterRecreationIsCropped() throws Exception {
        ActivityController<CameraPhotoListActivity> first = Robolectric.buildActivity(CameraPhotoListActivity.class).setup();
        // Tapping the photo button launches the camera; saving state right after models the screen
        // being destroyed while the camera is open.
        first.get().findViewById(R.id.grid_photoButton).performClick();
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        // A second instance built from the saved bundle plays the recreated screen, which must
        // still know a photo is pending.
        CameraPhotoListActivity again = Robolectric.buildActivity(CameraPhotoListActivity.class).setup(saved).get();
        // The camera result is delivered to the recreated instance with RESULT_OK and no data
        // intent.
        Shadows.shadowOf(again).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(PictrueCutActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The photo taken for one expense is not saved with the next one begun by "add more". */
    @Test
    public void addMoreStartsWithoutThePhoto() throws Exception {
        TagItem.LoadDefaultTags(DecorationApplication.mApp);
        ActivityController<OutgoActivity> outgo = Robolectric.buildActivity(OutgoActivity.class).setup();
        // The screen stores a blank expense as soon as it opens; its pkid is what names the photo
        // file.
        OutgoItem first = (OutgoItem) new OutgoListFetcher(outgo.get()).getListByDate().get(1);   // stored blank at once
        // A 40 by 40 PNG saved in the outgo_pic cache under the first expense's pkid is what the
        // screen finds as that expense's photo.
        try (FileOutputStream out = new FileOutputStream(new File(new FileCache(outgo.get(), "outgo_pic").getCacheDir(), first.pkid + ".png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        outgo.pause().resume();   // back from the camera screen
        ((EditText) outgo.get().findViewById(R.id.outgo_amounts)).setText("10");
        outgo.get().findViewById(R.id.button_add_more).performClick();
        ((EditText) outgo.get().findViewById(R.id.outgo_amounts)).setText("20");
        outgo.get().findViewById(R.id.button_save).performClick();
        // Null selection arguments fetch every row of tbl_outgo, with just the amount and photo
        // columns.
        JSONArray rows = UserDB.shareDB.executeFetch("tbl_outgo", new String[] {"amounts", "photo_url"}, null, null);
        assertEquals(2, rows.length());
        // For each row, having a PNG photo must match being the 10 expense, so the 20 expense
        // added with "add more" must have none; optString reads a missing photo_url as empty.
        for (int i = 0; i < rows.length(); i++)
            assertEquals(rows.getJSONObject(i).getDouble("amounts") == 10, rows.getJSONObject(i).optString("photo_url").endsWith(".png"));
    }

    /** An expense reopened on a phone whose language writes decimals with a comma saves again. */
    @Test
    public void reopenedExpenseSavesInCommaLocale() throws Exception {
        TagItem.LoadDefaultTags(DecorationApplication.mApp);
        OutgoActivity outgo = Robolectric.buildActivity(OutgoActivity.class).setup().get();
        ((EditText) outgo.findViewById(R.id.outgo_amounts)).setText("12.5");
        outgo.findViewById(R.id.button_save).performClick();
        OutgoItem saved = (OutgoItem) new OutgoListFetcher(outgo).getListByDate().get(1);
        Locale locale = Locale.getDefault();
        // Under GERMANY, decimals are written with a comma, so 12.5 reads as 12,5.
        Locale.setDefault(Locale.GERMANY);
        try {
            OutgoActivity again = Robolectric.buildActivity(OutgoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    OutgoActivity.class).putExtra(OutgoItem.class.getSimpleName(), saved.pkid)).setup().get();
            again.findViewById(R.id.button_save).performClick();
            // Finishing after save shows that the reopened amount was accepted.
            assertEquals(true, again.isFinishing());
        } finally {
            // The default locale is process-wide, so it is restored even when the check fails,
            // keeping later tests on the original locale.
            Locale.setDefault(locale);
        }
    }
}
