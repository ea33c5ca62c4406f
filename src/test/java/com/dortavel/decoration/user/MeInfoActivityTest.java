/*
 * Covers setting a new profile picture. The first test goes from the Me tab's edit mark to
 * MeInfoActivity and waits until the server's UserFace differs from the value read before. The
 * second test sends a path to a file that does not exist and requires the failure to end without
 * any error reaching RxJava's global handler. In both tests the cropped result arrives as a
 * broadcast on app.action.crop_data carrying a select_result list of LocalMedia with only the cut
 * path set.
 */
package com.dortavel.decoration.user;

import static com.dortavel.decoration.user.UserTestSupport.*;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.user.ui.MeInfoActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** From the Me tab the user opens the profile and sets a new face (a cropped picture). */
@RunWith(RobolectricTestRunner.class)
public class MeInfoActivityTest {

    @Test
    public void newFaceIsUploaded() throws Exception {
        final String name = uniqueName();
        final User user = register(name);
        // The face before the change is kept so the wait can tell a new upload from the old value.
        final String oldFace = api(user, "USER/GetUserHome", "UserId=" + user.getUserId()).optString("UserFace");
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        home.getSupportFragmentManager().executePendingTransactions();
        final RecyclerView me = (RecyclerView) home.findViewById(R.id.rv_fm_list);
        // The profile is reached through the home screen so that the tap on the edit mark builds
        // the real intent for MeInfoActivity.
        waitFor(() -> name.equals(((android.widget.TextView) laidOut(me).findViewById(R.id.tv_imh_name)).getText().toString()));
        assertTrue(laidOut(me).findViewById(R.id.iv_imh_edit).getWidth() > 0); // the edit mark can be seen and tapped
        me.findViewById(R.id.iv_imh_edit).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The recorded intent is used to build the profile screen, so whatever extras the Me tab
        // put in carry over.
        MeInfoActivity info = Robolectric.buildActivity(MeInfoActivity.class, next).setup().get();
        final RecyclerView rows = (RecyclerView) info.findViewById(R.id.rv_ami_info);
        // rowWith throws AssertionError when no row matches, which waitFor swallows, so the wait
        // ends only once a row shows the user's name.
        waitFor(() -> rowWith(rows, name) != null);

        File picture = new File(info.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia cropped = new LocalMedia();
        cropped.setCutPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(cropped);
        info.sendBroadcast(new Intent("app.action.crop_data").putExtra("select_result", result));
        // Each poll is a fresh HTTP call to the server; an unchanged face keeps the wait going
        // until the 15 second limit fails the test.
        waitFor(() -> !oldFace.equals(api(user, "USER/GetUserHome", "UserId=" + user.getUserId()).optString("UserFace")));
        assertNotEquals(oldFace, api(user, "USER/GetUserHome", "UserId=" + user.getUserId()).optString("UserFace"));
    }

    /** A cropped picture that cannot be read is reported, and no error is left unhandled. */
    @Test
    public void unreadableFaceIsReported() throws Exception {
        register(uniqueName());
        final Throwable[] lost = new Throwable[1];
        // The global RxJava error handler is swapped for one that records into lost, so an error
        // no subscriber handled becomes a value the test can check.
        Consumer<? super Throwable> before = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setErrorHandler(e -> lost[0] = e);
        MeInfoActivity info = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        LocalMedia cropped = new LocalMedia();
        // The path points into the cache directory, but nothing is written there, so reading it
        // fails.
        cropped.setCutPath(new File(info.getCacheDir(), "missing.png").getAbsolutePath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(cropped);
        info.sendBroadcast(new Intent("app.action.crop_data").putExtra("select_result", result));
        // The wait ends on whichever comes first: a toast for the user or an error reaching the
        // global handler.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || lost[0] != null);
        // The old handler is restored before the assertion so that a failure does not leave the
        // recording handler in place for later tests.
        RxJavaPlugins.setErrorHandler(before);
        assertNull(lost[0]);
    }
}
