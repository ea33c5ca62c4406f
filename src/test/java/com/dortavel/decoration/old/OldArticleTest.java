/*
 * Checks the article feature three ways. First, the home screen's article page is filtered by a
 * style picked on the filter screen. Second, an article loads into the detail WebView, and a
 * comment posted on the comment screen then comes back from the server's reply list. Third, the
 * emoticon delete key removes a lone closing brace. Only the first test uses the shared runner,
 * which is stopped after every test.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import com.dortavel.decoration.start.AppRunner;

/** An article opens (article/GetArticleSubject + replies), a comment is posted (article/ReplyArticle), the list is filtered. */
@RunWith(RobolectricTestRunner.class)
public class OldArticleTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    @Test
    public void filterByStyle() throws Exception {
        final HomeActivity home = oldHome(runner);
        Fragment articles = homePage(home, R.id.tv_home_article, 1);
        final ListView list = articles.getView().findViewById(R.id.pull_refresh_article_listview);
        // The unfiltered list must hold this article first, or its absence after filtering would
        // prove nothing.
        runner.runUntil(() -> row(list, "小户型收纳十招") != null, 15000);
        articles.getView().findViewById(R.id.ibtn_filter).performClick();
        final Activity filter = next(runner, ArticleFilterActivity.class);
        final GridView styles = filter.findViewById(R.id.article_fiter_style_gridview);
        runner.runUntil(() -> styles.getAdapter().getCount() > 0, 15000);
        pick(styles, "北欧");
        confirm(runner, home, filter);
        runner.runUntil(() -> row(list, "90平北欧三居改造") != null && row(list, "小户型收纳十招") == null, 15000);
    }

    @Test
    public void openArticleAndComment() throws Exception {
        // Commenting needs a signed-in user; a fresh name keeps runs apart.
        signIn(uniqueName(), "pass1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivityV2.class).putExtra("id", 2);
        final ArticleDetailsActivityV2 details = Robolectric.buildActivity(ArticleDetailsActivityV2.class, open).setup().get();
        final WebView web = (WebView) details.findViewById(R.id.webview);
        // Under Robolectric the WebView only records what it was given, so the shadow's last
        // loadDataWithBaseURL call is read until its data holds the article title.
        waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("小户型收纳十招"));

        // The unique suffix lets the reply be found among replies left by earlier runs.
        final String text = "收纳的办法很实用，" + uniqueName();
        Intent comment = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentActivity.class).putExtra("bbsid", 2);
        final ArticleCommentActivity activity = Robolectric.buildActivity(ArticleCommentActivity.class, comment).setup().get();
        ((EditText) activity.findViewById(R.id.tv_comment_content)).setText(text);
        activity.findViewById(R.id.tv_comment_up).performClick();
        // The screen finishing is taken as the sign that the post went through; only then is the
        // reply list for bbsId 2 fetched.
        waitFor(activity::isFinishing);
        assertTrue(post("article/GetUserArticleReplyList", "bbsId=2&start=0&size=100").contains(text));
    }

    /** The emoticon panel's delete key after a "}" that opens no emoticon removes that one character. */
    @Test
    public void deleteKeyAfterLoneBrace() throws Exception {
        Intent comment = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentActivity.class).putExtra("bbsid", 2);
        ArticleCommentActivity activity = Robolectric.buildActivity(ArticleCommentActivity.class, comment).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.tv_comment_content);
        content.setText("好}");
        // The cursor sits at offset 2, after the brace in the two-character text, so the delete
        // key acts on the brace.
        content.setSelection(2);
        GridView faces = (GridView) ((ViewGroup) activity.findViewById(R.id.ll_facechoose)).getChildAt(0);
        // The grid's last cell is clicked as the delete key, with a null view and id 0.
        faces.performItemClick(null, faces.getAdapter().getCount() - 1, 0);
        assertEquals("好", content.getText().toString());
    }
}
