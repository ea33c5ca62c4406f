package com.dortavel.decoration.wa;

import static com.dortavel.decoration.circle.PageScriptsTest.*;
import static com.dortavel.decoration.wa.WaTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.dortavel.decoration.circle.PageScriptsTest;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.wa.ui.WaDetailsActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The article page's script: the praise link of a comment (ClickParise) and the calls the app makes into the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScriptsTest.PageWebView.class)
public class ArticlePageScriptTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** A comment's praise link reaches the screen and the server records the praise on that comment. */
    @Test
    public void praiseComment() throws Exception {
        User user = register(runner);
        startApp(runner);
        WebView web = loadedPage(runner, runner.start(new Intent(RuntimeEnvironment.getApplication(), WaDetailsActivity.class)
                .putExtra("articleId", 1).putExtra("floor", 0).putExtra("ReplyId", 0).putExtra("pageIndex", 1), 300));
        String html = html(web);
        assertDefined(html, "wa/presenter/ArticlePresenter", "wa/ui/WaDetailsActivity");
        Matcher praise = Pattern.compile("javascript:(ClickParise\\(\\d+,[^)]*\\));void\\(0\\);\"><span id=\"praise\\d+\" replyId=\"\\d+\" val=\"(\\d)\"").matcher(html);
        assertTrue(praise.find());
        follow(web, linkOf(html, praise.group(1), "praised=" + praise.group(2)));
        runner.runUntil(() -> praised(user, "这个改造太棒了"), 15000);
    }

    /** Whether the server has the comment of article 1 that says detail praised by the user. */
    private static boolean praised(User user, String detail) throws Exception {
        JSONArray comments = api(user, "Wa/GetWaDetail", "ArticleId=1").getJSONArray("CommentList");
        for (int i = 0; i < comments.length(); i++) {
            if (comments.getJSONObject(i).getString("Detail").equals(detail)) return comments.getJSONObject(i).getBoolean("IsPraise");
        }
        return false;
    }
}
