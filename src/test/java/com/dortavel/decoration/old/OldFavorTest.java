/*
 * Covers favourites from four sides. An article collected on its detail page must appear in the
 * article tab. CPList must give a distinct index to an item added after a removal. Old favourites
 * written straight into the local database are exported. A promotion collected from the home
 * screen must appear in the promotions tab. Both collecting tests sign in a new user; the
 * promotion test drives its screens with its own runner and stops it at the end.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dortavel.decoration.domain.ArticleItem;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.fetcher.FavoriteFetcher;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.util.UIHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** An article or a promotion collected on its page (favorite/AddFavorite) is listed in its favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class OldFavorTest {

    @Test
    public void collectedArticleIsListed() throws Exception {
        signIn(uniqueName(), "pass1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivityV2.class).putExtra("id", 2);
        ArticleDetailsActivityV2 details = Robolectric.buildActivity(ArticleDetailsActivityV2.class, open).setup().get();
        final WebView web = (WebView) details.findViewById(R.id.webview);
        // The collect button is pressed only once the page has loaded something into the WebView.
        waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        final View collect = details.findViewById(R.id.btn_collect);
        collect.performClick();
        // The button turning selected is taken as the sign that the favourite was accepted.
        waitFor(collect::isSelected);

        // selected_tab 0 opens the article tab.
        FavorActivity favor = Robolectric.buildActivity(FavorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavorActivity.class).putExtra("selected_tab", 0)).setup().get();
        final ListView list = (ListView) favor.findViewById(R.id.article_favor_list_view);
        // There must be a row besides headers and footers, and the first such row must show the
        // article title.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && shows(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "小户型收纳十招"));
    }

    /** A favourite added after an earlier one was removed gets a place of its own in the list. */
    @Test
    public void favoriteAfterRemovalGetsItsOwnPlace() {
        // A list with a unique name starts empty, so earlier runs do not change the indexes.
        CPList list = CPList.listWithName(uniqueName());
        ArticleItem[] items = {new ArticleItem(), new ArticleItem(), new ArticleItem()};
        for (int i = 0; i < items.length; i++) items[i].pkid = i + 1;
        list.addItem(items[0]);
        // Item 1 and item 2 are added and item 2's index is kept; item 1 is then removed, and item
        // 3 added after that must not get item 2's index.
        int kept = list.addItem(items[1]).index;
        list.removeItem(items[0]);
        assertNotEquals(kept, list.addItem(items[2]).index);
    }

    /** An old article favourite whose article is no longer cached is left out; the others are still sent. */
    @Test
    public void oldFavoritesKeptPastMissingArticle() throws Exception {
        SQLiteDatabase db = UserDB.shareDB.getShareDatabase();
        ContentValues values = new ContentValues();
        // One cached article has bbs_id 77; the Favorites.ArticleItem list gets two items, that
        // article's row id and a row id 1000 higher with no article behind it.
        values.put("bbs_id", 77);
        long article = db.insert("tbl_article", null, values);
        values.clear();
        values.put("name", "Favorites.ArticleItem");
        long favorites = db.insert("list", null, values);
        for (long item : new long[] {article, article + 1000}) {
            values.clear();
            values.put("item", item);
            values.put("list", favorites);
            db.insert("listitem", null, values);
        }
        // getOldFavoriteData returns JSON array text, in which only the existing article is
        // expected, with its bbs_id as collectId.
        JSONArray sent = new JSONArray(new FavoriteFetcher(RuntimeEnvironment.getApplication()).getOldFavoriteData());
        assertEquals(1, sent.length());
        assertEquals(77, sent.getJSONObject(0).getInt("collectId"));
    }

    @Test
    public void collectedPromotionIsListed() throws Exception {
        signIn(uniqueName(), "pass1234");
        AppRunner runner = new AppRunner();
        HomeActivity home = oldHome(runner);
        UIHelper.showActiveDetailsActivity(home, 1, false);   // what a tap on the offers tab's row does
        final PromotionsDetailsActivityV2 details = next(runner, PromotionsDetailsActivityV2.class);
        // The enroll bar turning visible marks the details as loaded, so collecting is not tried
        // before that.
        runner.runUntil(() -> details.findViewById(R.id.promo_details_enrollbar).getVisibility() == View.VISIBLE, 15000);
        final View collect = details.findViewById(R.id.btn_nav_toolbar);
        collect.performClick();
        runner.runUntil(collect::isSelected, 15000);
        // Finishing the detail screen returns to home before the personal tab is opened.
        details.finish();

        home.findViewById(R.id.linear_personal_id).performClick();
        // Gives the runner time for the tab switch before its collect entry is clicked.
        runner.run(300);
        home.findViewById(R.id.llyt_collect).performClick();
        FavorActivity favor = next(runner, FavorActivity.class);
        favor.findViewById(R.id.tab_promotions).performClick();
        final ListView list = (ListView) favor.findViewById(R.id.promotion_action_listview_item);
        // The promotion's title must appear in the promotions tab.
        runner.runUntil(() -> row(list, "周末装修讲堂") != null, 15000);
        runner.stop();
    }
}
