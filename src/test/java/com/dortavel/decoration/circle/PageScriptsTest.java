package com.dortavel.decoration.circle;

import static com.dortavel.decoration.circle.CircleTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.ui.CommentDetailActivity;
import com.dortavel.decoration.circle.ui.PostCommentActivity;
import com.dortavel.decoration.circle.ui.RewardAndPraiseActivity;
import com.dortavel.decoration.circle.ui.YewenAnswerDetailsActivity;
import com.dortavel.decoration.circle.ui.YewenQuestionDetailsActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.search.ui.TagFilterActivity;
import com.dortavel.decoration.start.AppRunner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The topic, question and answer pages: every page function the app calls is in the page's template, and
 * the links that the page (or its script, read from the template) makes reach the screen's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScriptsTest.PageWebView.class)
public class PageScriptsTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** A reply's praise (ClickParise) and quote links, and the tags that insertHotHtml puts in. */
    @Test
    public void topicPage() throws Exception {
        User user = register(runner);
        startApp(runner);
        WebView web = loadedPage(runner, runner.start(new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("projectId", 1).putExtra("commentId", 2).putExtra("pageIndex", 1), 300));
        String html = html(web);
        assertDefined(html, "circle/answerdetails/CommentDetailsPresenter", "circle/ui/CommentDetailActivity");
        Matcher praise = Pattern.compile("id=\"praise(\\d+)\" replyId=\"\\d+\" val=\"(\\d)\"><a href=\"javascript:(ClickParise\\(.*?\\));").matcher(html);
        assertTrue(praise.find());
        follow(web, linkOf(html, praise.group(3), "praised=" + praise.group(2)));
        runner.runUntil(() -> reply(user, "学到了").getBoolean("IsPraise"), 15000);

        follow(web, find(loaded("insertHotHtml"), "android://checktag[^\\\\\"]*"));
        assertEquals(TagFilterActivity.class, runner.run(300).getClass());
        runner.top().finish();

        Matcher quote = Pattern.compile("id=\"reply" + praise.group(1) + "\".*?href=\"(android://quote[^\"]*)\"", Pattern.DOTALL).matcher(html);
        assertTrue(quote.find());
        follow(web, quote.group(1));
        Activity write = runner.run(300);
        assertEquals(PostCommentActivity.class, write.getClass());
        ((EditText) write.findViewById(R.id.et_content)).setText("同意楼上");
        write.findViewById(R.id.tv_action).performClick();
        runner.runUntil(() -> api(user, "Comment/GetCommentDetail", "CommentId=2&Start=0").toString().contains("\"QuoteDetail\":\"学到了\""), 15000);
    }

    /** An answer's praise (answerItemPraiseClick) and its opening (answerItemClick); the tags of updateTagContent. */
    @Test
    public void questionPage() throws Exception {
        User user = register(runner);
        startApp(runner);
        WebView web = openQuestion();
        String html = html(web);
        follow(web, linkOf(html, find(html, "answerItemPraiseClick\\(event,1,[^)]*\\)")));
        runner.runUntil(() -> api(user, "Question/GetAnswerExtention", "AnswerId=1").getJSONObject("Data").getBoolean("IsPraise"), 15000);

        follow(web, find(loaded("updateTagContent"), "android://tagList[^\\\\\"]*"));
        assertEquals(TagFilterActivity.class, runner.run(300).getClass());
        runner.top().finish();

        follow(web, linkOf(html, find(html, "answerItemClick\\(event,1,[^)]*\\)")));
        Activity answer = runner.run(300);
        assertEquals(YewenAnswerDetailsActivity.class, answer.getClass());
        assertEquals(1, answer.getIntent().getIntExtra("AnswerId", 0));
    }

    /** The praisers' heads that insertWorkForMeHtml puts in open the list of who praised the question. */
    @Test
    public void questionPraisers() throws Exception {
        User user = register(runner);
        api(user, "Question/PraiseQuestion", "QuestionId=1&IsCancel=false");
        startApp(runner);
        WebView web = openQuestion();
        follow(web, find(loaded("insertWorkForMeHtml"), "android://praiseHeadPortraitOnClick"));
        Activity list = runner.run(300);
        assertEquals(RewardAndPraiseActivity.class, list.getClass());
        runner.runUntil(() -> rowWith((RecyclerView) list.findViewById(R.id.lv_list), user.getUserName()) != null, 15000);
    }

    /** A comment's praise (praiseAnswerCommentClick) and the answer's own praise (answerItemPraiseClick). */
    @Test
    public void answerPage() throws Exception {
        User user = register(runner);
        startApp(runner);
        WebView web = loadedPage(runner, runner.start(new Intent(RuntimeEnvironment.getApplication(), YewenAnswerDetailsActivity.class)
                .putExtra("AnswerId", 1).putExtra("ProjectId", 3), 300));
        String html = html(web);
        assertDefined(html, "circle/answerdetails/AnswerDetailsPresenter", "circle/ui/YewenAnswerDetailsActivity");
        follow(web, linkOf(html, find(html, "praiseAnswerCommentClick\\(event,1,1,[^)]*\\)")));
        runner.runUntil(() -> api(user, "Question/GetAnswer", "AnswerId=1&Start=0").getJSONObject("Data")
                .getJSONArray("CommentList").getJSONObject(0).getBoolean("IsPraised"), 15000);
        follow(web, linkOf(html, find(html, "answerItemPraiseClick\\(event,1,[^)]*\\)")));
        runner.runUntil(() -> api(user, "Question/GetAnswerExtention", "AnswerId=1").getJSONObject("Data").getBoolean("IsPraise"), 15000);
    }

    /** The reply of topic 2 that says detail, as the server has it now. */
    private static JSONObject reply(User user, String detail) throws Exception {
        JSONArray replies = api(user, "Comment/GetCommentDetail", "CommentId=2&Start=0").getJSONObject("Data").getJSONArray("CommentList");
        for (int i = 0; i < replies.length(); i++) {
            if (replies.getJSONObject(i).getString("Detail").equals(detail)) return replies.getJSONObject(i);
        }
        throw new AssertionError("no reply " + detail);
    }

    private WebView openQuestion() throws Exception {
        WebView web = loadedPage(runner, runner.start(new Intent(RuntimeEnvironment.getApplication(), YewenQuestionDetailsActivity.class)
                .putExtra("QuestionId", 1).putExtra("ProjectId", 3), 300));
        runner.runUntil(() -> !loaded("answersSortText").isEmpty(), 15000);
        assertDefined(html(web), "circle/answerdetails/QuestionDetailsPresenter", "circle/ui/YewenQuestionDetailsActivity");
        return web;
    }

    /** WebView as Robolectric has it, keeping every URL the app loads into the page (its javascript: calls). */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    /** The screen's page once its HTML is in, after the page has finished (the WebView's onPageFinished). */
    public static WebView loadedPage(AppRunner runner, Activity screen) throws Exception {
        final WebView web = webIn(screen.getWindow().getDecorView());
        PageWebView.loaded.clear();
        runner.runUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 15000);
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        runner.run(300);
        return web;
    }

    private static WebView webIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webIn(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }

    public static String html(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The javascript: calls of this page function that the app has made so far. */
    public static String loaded(String function) {
        StringBuilder calls = new StringBuilder();
        for (String url : PageWebView.loaded) if (url.startsWith("javascript:" + function + "(")) calls.append(url).append('\n');
        return calls.toString();
    }

    /** A tap on the link: the URL as the WebView hands it to the screen, which must take it. */
    public static void follow(WebView web, String url) {
        assertTrue(url, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    /** The first part of text that the pattern matches. */
    public static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex, m.find());
        return m.group();
    }

    /**
     * The link that the page's script makes for a call such as "ClickParise(5,2,0)": the function's
     * location.href expression, with the call's arguments (and values the page holds, "name=value") put in.
     */
    public static String linkOf(String page, String call, String... pageValues) {
        String name = call.substring(0, call.indexOf('('));
        Matcher f = Pattern.compile("function " + name + "\\(([^)]*)\\)\\{[^\\n]*?location\\.href=([^;]*);").matcher(page);
        assertTrue(name + " makes no link in the page", f.find());
        Map<String, String> values = new HashMap<>();
        String[] params = f.group(1).split(","), args = call.substring(name.length() + 1, call.lastIndexOf(')')).split(",");
        for (int i = 0; i < params.length; i++) values.put(params[i].trim(), args[i].trim());
        for (String v : pageValues) values.put(v.substring(0, v.indexOf('=')), v.substring(v.indexOf('=') + 1));
        StringBuilder url = new StringBuilder();
        for (String part : f.group(2).split("\\+")) {
            url.append(part.startsWith("'") ? part.substring(1, part.length() - 1) : values.get(part));
        }
        return url.toString();
    }

    /**
     * Every page function that the screen's code calls (javascript: URLs in its presenter and activity), that the
     * page's own markup calls and that the app has called into the page is defined in the page.
     */
    public static void assertDefined(String page, String... sources) throws Exception {
        StringBuilder calls = new StringBuilder(page).append(String.join("\n", PageWebView.loaded));
        for (String source : sources) {
            calls.append(new String(Files.readAllBytes(Paths.get("src/main/java/com/dortavel/decoration/" + source + ".java")), StandardCharsets.UTF_8));
        }
        Matcher m = Pattern.compile("(?:javascript:|onclick=\\\\?\")(\\w+)\\(").matcher(calls);
        while (m.find()) {
            if (!m.group(1).equals("void")) assertTrue(m.group(1) + " is not in the page", page.contains("function " + m.group(1) + "("));
        }
    }
}
