/*
 * Drives the old share sheet and the in-app browser under Robolectric. Two tests click
 * ShareActivity grid cells by position and check what follows. Cell 1 leads to an activity whose
 * class ends in .wxapi.WXEntryActivity. Cell 0, reached from an article's share button, returns to
 * the article with a 分享成功 toast. The other two build BrowserActivity on a local page: one feeds
 * its WebViewClient a custom-scheme share link, the other checks the URL the WebView loaded. Only
 * the Weibo test uses AppRunner, so that started screens really open and results flow back.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import com.dortavel.decoration.start.AppRunner;

/** The old share sheet hands a web page to WeChat (the stand-in answers via wxapi) or Weibo; the old browser opens a link. */
@RunWith(RobolectricTestRunner.class)
public class OldShareBrowserTest {

    @Test
    public void shareToWeChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("title", "装修宝典").putExtra("content", "小户型收纳十招").putExtra("url", "http://127.0.0.1:18080/files/a.html");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        GridView grid = (GridView) share.findViewById(R.id.gv_share);
        // Position 1 and id 1 go to the grid's item listener with a null view, so the handler must
        // work from position or id alone.
        grid.performItemClick(null, 1, 1);   // 微信
        // Robolectric only records the start; the test reads the component of the first activity
        // recorded on the application.
        Intent answer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(answer.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
    }

    /** 新浪微博 on an old article's share sheet: Weibo's answer reaches the sheet, which says 分享成功 and closes. */
    @Test
    public void weiboAnswerClosesShareSheet() throws Exception {
        AppRunner runner = new AppRunner();
        // With 0 ms, AppRunner.run still takes one 100 ms step, since the loop runs while passed
        // (0) is at most 0.
        Activity article = runner.start(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivityV2.class).putExtra("id", 2), 0);
        WebView web = (WebView) article.findViewById(R.id.webview);
        // Waits up to 15 s of both app and real time until the article's HTML has been handed to
        // the WebView through loadDataWithBaseURL.
        runner.runUntil(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null, 15000);
        article.findViewById(R.id.btn_share).performClick();
        ((GridView) next(runner, ShareActivity.class).findViewById(R.id.gv_share)).performItemClick(null, 0, 0);   // 新浪微博
        // The sheet closing makes the article the top screen again; the toast is checked only
        // after that.
        runner.runUntil(() -> runner.top() == article, 10000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Destroys the screens the runner opened, so none of them carry into the next test.
        runner.stop();
    }

    /** A page's share link that gives only some of its fields still opens the share sheet. */
    @Test
    public void browserShareLinkWithTitleOnly() throws Exception {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BrowserActivity.class).putExtra("url", "http://127.0.0.1:18080/files/a.html")).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.wv_browser);
        // Calls the client's URL hook directly with a link that carries only a title, as the
        // page's link would on a click.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yituzx://share?title=tips");
        // The browser turns the link into a start of ShareActivity, recorded on the browser's
        // shadow.
        assertEquals(ShareActivity.class.getName(), Shadows.shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browserOpensLink() throws Exception {
        String url = "http://127.0.0.1:18080/files/a.html";
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", url)).setup().get();
        // setup runs onCreate through onResume; by then the intent's url has been passed to
        // loadUrl.
        assertEquals(url, Shadows.shadowOf((WebView) browser.findViewById(R.id.wv_browser)).getLastLoadedUrl());
    }
}
