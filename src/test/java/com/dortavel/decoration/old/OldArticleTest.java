package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J90: an article opens (article/GetArticleSubject + replies) and a comment is posted (article/ReplyArticle). */
@RunWith(RobolectricTestRunner.class)
public class OldArticleTest {

    @Test
    public void openArticleAndComment() throws Exception {
        signIn(uniqueName(), "pass1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivityV2.class).putExtra("id", 2);
        final ArticleDetailsActivityV2 details = Robolectric.buildActivity(ArticleDetailsActivityV2.class, open).setup().get();
        final WebView web = (WebView) details.findViewById(R.id.webview);
        waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("小户型收纳十招"));

        final String text = "收纳的办法很实用，" + uniqueName();
        Intent comment = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentActivity.class).putExtra("bbsid", 2);
        final ArticleCommentActivity activity = Robolectric.buildActivity(ArticleCommentActivity.class, comment).setup().get();
        ((EditText) activity.findViewById(R.id.tv_comment_content)).setText(text);
        activity.findViewById(R.id.tv_comment_up).performClick();
        waitFor(activity::isFinishing);
        assertTrue(post("article/GetUserArticleReplyList", "bbsId=2&start=0&size=100").contains(text));
    }
}
