/*
 * Drives the album screens under Robolectric. One test runs the home screen through an AppRunner,
 * opens the album page and picks a space on the filter screen. It then waits for the same grid to
 * swap its albums. The other test opens one user's album list directly and follows its first album
 * into the detail screen, whose title must match.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dortavel.decoration.entity.AlbumEntity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.dortavel.decoration.start.AppRunner;

/** A user's albums (photo/GetAuthorAlbum) open into the album detail pager; the gallery is filtered. */
@RunWith(RobolectricTestRunner.class)
public class OldAlbumTest {
    private final AppRunner runner = new AppRunner();

    /**
     * JUnit runs this after each test, also after a failed one, so the runner is stopped even by
     * tests that never used it.
     */
    @After
    public void endScreens() {
        runner.stop();
    }

    /**
     * Checks every adapter position with equals on the album name, so a null name never matches
     * and an empty adapter gives false; the cast assumes the grid holds only AlbumEntity items.
     */
    private static boolean lists(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((AlbumEntity) grid.getAdapter().getItem(i)).name)) return true;
        }
        return false;
    }

    @Test
    public void filterBySpace() throws Exception {
        final HomeActivity home = oldHome(runner);
        Fragment albums = homePage(home, R.id.tv_home_album, 2);
        final GridView grid = albums.getView().findViewById(R.id.albun_listview_ids);
        // The album must be listed before filtering, or the later check that it is gone would
        // prove nothing.
        runner.runUntil(() -> lists(grid, "简约卧室"), 15000);
        albums.getView().findViewById(R.id.ibtn_filter).performClick();
        final Activity filter = next(runner, AlbumFilterActivity.class);
        final GridView spaces = filter.findViewById(R.id.album_fiter_space_gridview);
        runner.runUntil(() -> spaces.getAdapter().getCount() > 0, 15000);
        pick(spaces, "客厅");
        confirm(runner, home, filter);
        // Both must hold in the same poll: the chosen space's album is present and the earlier one
        // has gone from the same grid.
        runner.runUntil(() -> lists(grid, "北欧客厅") && !lists(grid, "简约卧室"), 15000);
    }

    @Test
    public void personalAlbumsOpenDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumPersonalActivity.class).putExtra("userId", 2);
        final AlbumPersonalActivity activity = Robolectric.buildActivity(AlbumPersonalActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_albun_list);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        // The name is read before the click so the detail title is compared with the album
        // actually tapped.
        String name = ((AlbumEntity) grid.getAdapter().getItem(0)).name;
        grid.performItemClick(null, 0, 0);
        Intent next = nextStarted(activity);
        assertEquals(AlbumPersonalDetailsActivity.class.getName(), next.getComponent().getClassName());

        // The detail screen is built from the captured intent, so it gets exactly the extras the
        // list put there.
        AlbumPersonalDetailsActivity details = Robolectric.buildActivity(AlbumPersonalDetailsActivity.class, next).setup().get();
        assertEquals(name, ((TextView) details.findViewById(R.id.album_title_textview)).getText().toString());
    }
}
