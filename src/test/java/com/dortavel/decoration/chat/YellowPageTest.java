/*
 * Checks the yellow pages screens without a login step. The designers entry leads to a designer
 * list filled from the server. The brands screen shows the brands of a category and switches them
 * on a category tap. It also keeps the right brands when a pull to refresh meets either the
 * category load or a category tap. Screens are built from the intents their starters recorded,
 * except in the brand tests that build BrandListActivity directly.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.BrandListActivity;
import com.dortavel.decoration.chat.view.DesignerListActivity;
import com.dortavel.decoration.chat.view.YellowPageActivity;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The yellow pages open the designers and the brands, listed from the server. */
@RunWith(RobolectricTestRunner.class)
public class YellowPageTest {

    @Test
    public void designersAreListed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openYellowPage(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        YellowPageActivity pages = Robolectric.buildActivity(YellowPageActivity.class, intent).setup().get();
        rowWith((ViewGroup) pages.findViewById(R.id.rclv_content), "设计师").performClick();
        Intent next = shadowOf(pages).getNextStartedActivity();
        assertEquals(DesignerListActivity.class.getName(), next.getComponent().getClassName());
        DesignerListActivity designers = Robolectric.buildActivity(DesignerListActivity.class, next).setup().get();
        final ViewGroup list = (ViewGroup) designers.findViewById(R.id.rclv_content);
        waitFor(() -> findRow(list, "林设计") != null);
    }

    /** The Message tab's yellow-pages entry leads to the brands, which follow the category tapped. */
    @Test
    public void brandsFollowTheCategory() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Tab 3 is the Message tab here. Running the pending transactions attaches its fragment
        // before its views are looked up.
        home.getSupportFragmentManager().executePendingTransactions();
        // The entry is clicked only once it has been laid out with a width.
        waitFor(() -> home.findViewById(R.id.iv_friends).getWidth() > 0);
        home.findViewById(R.id.iv_friends).performClick();
        YellowPageActivity pages = Robolectric.buildActivity(YellowPageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        rowWith((ViewGroup) pages.findViewById(R.id.rclv_content), "品牌商").performClick();
        BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class, shadowOf(pages).getNextStartedActivity()).setup().get();
        final ViewGroup list = (ViewGroup) brands.findViewById(R.id.rclv_details);
        // The first category is shown on open, so one of its brands appears before any tap. After
        // the other category is tapped, that brand row must go away.
        waitFor(() -> findRow(list, "森木地板") != null);
        rowWith((ViewGroup) brands.findViewById(R.id.rclv_catetory), "瓷砖").performClick();
        waitFor(() -> findRow(list, "森木地板") == null);
    }

    /** A pull on the brands before the categories came in is ended; the first category's brands follow. */
    @Test
    public void brandsPulledBeforeCategories() throws Exception {
        // Stopping after create lets the refresh below start before the screen is started and
        // resumed.
        ActivityController<BrandListActivity> brands = Robolectric.buildActivity(BrandListActivity.class).create();
        final XRecyclerView list = (XRecyclerView) brands.get().findViewById(R.id.rclv_details);
        list.refresh();
        brands.start().resume().visible();
        // A brand of the first category must still show after the early pull.
        waitFor(() -> findRow(list, "森木地板") != null);
    }

    /** A category tapped while the brands are being refreshed gets its own brands, not the refresh's late reply. */
    @Test
    public void categoryTappedWhileBrandsRefresh() throws Exception {
        BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class).setup().get();
        final XRecyclerView list = (XRecyclerView) brands.findViewById(R.id.rclv_details);
        waitFor(() -> findRow(list, "森木地板") != null);
        // The refresh and the category tap are issued back to back, so both requests are pending
        // together.
        list.refresh();
        rowWith((ViewGroup) brands.findViewById(R.id.rclv_catetory), "瓷砖").performClick();
        waitFor(() -> findRow(list, "刷新完成") != null);
        // The first category's brand row must be absent, which shows the refresh's reply did not
        // overwrite the tapped category's list.
        assertNull(findRow(list, "森木地板"));
    }
}
