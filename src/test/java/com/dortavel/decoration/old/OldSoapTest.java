/*
 * Runs the SOAP-era list screens and two click-through flows against the local server. The three
 * list tests build a screen directly and use listFills to wait until its ListView holds a row
 * besides headers and footers. The two flow tests open screens through one AppRunner, so
 * activities the app starts really open, and next waits for each screen in turn. One flow goes
 * from an album picture to album details and then the author's photos, and favorites the first
 * photo. The other has a signed-in user favorite a promotion, sign up, and find it in the server's
 * enrollment list.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavel.decoration.domain.AlbumItem;
import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.service.DecorationApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The SOAP-era lists load through SOAP 1.1 (Get_Article_List, Get_Album_List, Get_Promotion_List); a
 * picture opens its album and the author's photos; a promotion is collected and signed up for.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSoapTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own runner.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        // Runs even when a test fails, so screens left open by a failed flow are destroyed.
        runner.stop();
    }

    @Before
    public void tags() {
        TagItem.LoadDefaultTags(DecorationApplication.mApp);   // the SOAP splash does this at start
    }

    @Test
    public void articleList() throws Exception {
        listFills(Robolectric.buildActivity(ArticleListActivity.class).setup().get(), R.id.article_list);
    }

    @Test
    public void albumList() throws Exception {
        listFills(Robolectric.buildActivity(AlbumListActivity.class).setup().get(), R.id.album_list);
    }

    @Test
    public void promotionList() throws Exception {
        listFills(Robolectric.buildActivity(PromotionsListActivity.class).setup().get(), R.id.promotions_list);
    }

    @Test
    public void pictureOpensAlbumThenAuthor() throws Exception {
        Activity albums = runner.start(new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class), 0);
        // The ListView is the first child of the container, not the container itself.
        final ListView list = (ListView) ((ViewGroup) albums.findViewById(R.id.album_list)).getChildAt(0);
        listFills(albums, R.id.album_list);
        // Builds the first data row (the position just after the headers) from the adapter and
        // clicks its picture. The row is not attached to the list, so the click reaches only the
        // picture's own listener.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.album_picture2a).performClick();
        final Activity album = next(runner, AlbumDetailsActivity.class);
        // The right toolbar button on album details is what opens the author's photos.
        album.findViewById(R.id.navtools_rightbutton).performClick();
        final Activity author = next(runner, AuthorPhotoActivity.class);
        final GridView photos = author.findViewById(R.id.author_photo_grid);
        // The adapter may still be null before the photos load, hence the null check before the
        // count.
        runner.runUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() > 0, 15000);
        // The favor button acts on the first photo; its AlbumItem is then read back from the
        // adapter.
        author.findViewById(R.id.navtool_favor).performClick();
        assertTrue(((AlbumItem) photos.getAdapter().getItem(0)).isInFavorites());
    }

    @Test
    public void promotionCollectedAndSignedUp() throws Exception {
        // The favorite, the sign-up and the enrollment lookup all run as this one user; post sends
        // the user's session in its Authorization header.
        signIn(uniqueName(), "pass1234");
        Activity promotions = runner.start(new Intent(RuntimeEnvironment.getApplication(), PromotionsListActivity.class), 0);
        final ListView list = (ListView) ((ViewGroup) promotions.findViewById(R.id.promotions_list)).getChildAt(0);
        // row renders adapter rows until one shows the title, and returns null until the list has
        // loaded it.
        runner.runUntil(() -> row(list, "周末装修讲堂") != null, 15000);
        // The rendered row view is passed with position 0 and id 0.
        list.performItemClick(row(list, "周末装修讲堂"), 0, 0);
        final Activity details = next(runner, PromotionsDetailsActivity.class);
        View favor = details.findViewById(R.id.navtool_favor);
        favor.performClick();
        // The button's selected state is what the test takes as the promotion being collected.
        assertTrue(favor.isSelected());
        details.findViewById(R.id.join_btn).performClick();
        final Activity sign = next(runner, PromotionsDetailsSignActivity.class);
        ((EditText) sign.findViewById(R.id.tv_name)).setText("王先生");
        ((EditText) sign.findViewById(R.id.tv_phone_number)).setText("13912345678");
        ((EditText) sign.findViewById(R.id.tv_house_name)).setText("阳光花园");
        sign.findViewById(R.id.btn_sign_up).performClick();
        // Waits up to 15 s for the result screen to be on top before asking the server.
        next(runner, PromotionsDetailsSignResultActivity.class);
        // Queries the server directly as the same user, with an empty form body.
        assertTrue(post("activity/GetEnrollmentList", "").contains("周末装修讲堂"));
    }

    /**
     * Shared wait for the list screens: a list counts as filled once its adapter has more rows
     * than headers plus footers. For example, 1 header and 1 footer need a count of at least 3.
     */
    private static void listFills(Activity activity, int container) throws Exception {
        final ListView list = (ListView) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
        // waitFor swallows exceptions from the check, so a list with no adapter yet just means
        // keep waiting.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }
}
