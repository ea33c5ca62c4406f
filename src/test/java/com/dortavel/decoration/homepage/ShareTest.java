/*
 * Checks the share sheet's collect entry end to end under Robolectric. The app is launched with an
 * empty user store and a new phone user is signed up. ShareActivity is then opened with an article
 * in its extras, the grid entry whose image is the collect icon is tapped, and the test waits for
 * the sheet to close before reading the latest toast.
 */
package com.dortavel.decoration.homepage;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.homepage.ui.ShareActivity;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.wa.entity.ShareArticleEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The share sheet; its collect entry stores the article for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final AppRunner runner = new AppRunner();

    /** The user has started the app (screens reached later expect the start to have run). */
    @Before
    public void startApp() {
        new UserStore().deleteAll(); // nobody signed in on this device yet
        runner.launch(5000);
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void collectFromShareSheet() throws Exception {
        // Registers a new phone user through the app's API calls and stores it as the current
        // user, so the collect action runs with a session.
        SignInTest.signUp(runner);
        ShareArticleEntity article = new ShareArticleEntity("标题", "内容", "http://127.0.0.1:18080/files/update.html", "", 1);
        final Activity sheet = runner.start(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("communityEntity", article), 300);
        GridView grid = sheet.findViewById(R.id.gv_share);
        // Stays -1 when no entry carries the collect icon.
        int collect = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each adapter item is a Map, and its "itemImage" value is compared as a boxed Integer
            // against the drawable id. If several entries match, the last one wins.
            if (Integer.valueOf(R.drawable.ic_share_collect).equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("itemImage"))) collect = i;
        }
        grid.performItemClick(null, collect, collect);
        // Polls for up to 15000 ms, so the toast is only read after the sheet has finished.
        runner.runUntil(() -> sheet.isFinishing(), 15000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
