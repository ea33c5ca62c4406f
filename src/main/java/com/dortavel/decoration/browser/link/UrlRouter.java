/*
 * Maps known web addresses to native screens through Navigator and can finish the calling activity
 * once a screen is opened. route tries a fixed sequence of case-insensitive patterns and stops at
 * the first that matches, so their order decides which screen wins. Each branch gets its numeric
 * id by running the same pattern again with replaceAll on the matched text and keeping only one
 * group. An empty url and any match return true; a group link that fails to decode falls through
 * to the later patterns, and false comes back when nothing matched.
 */
package com.dortavel.decoration.browser.link;

import android.text.TextUtils;
import android.util.Base64;

import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.utils.Navigator;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlRouter {

    /**
     * isFinish controls whether context is finished after routing. With isFinish true, the caller
     * is finished for an empty url as well as for a match.
     */
    public static boolean route(BaseCommonActivity context, String url, boolean isFinish) {
        if (TextUtils.isEmpty(url)) {
            if (isFinish)
                context.finish();
            return true;
        }
        boolean handled = false;
        // For a URL on one of the three hosts with path /user/42?x=1, find stops at 42, and
        // replacing the match with $2 leaves 42 for openUserInfo.
        Pattern userPattern = Pattern.compile("(?i)http:\\/\\/(nestapp.homesite|nestapp8|www.nestapp8).example\\/user\\/(\\d+)", Pattern.CASE_INSENSITIVE);
        Matcher userMatcher = userPattern.matcher(url);
        if (userMatcher.find()) {
            Navigator.openUserInfo(context, Integer.parseInt(userMatcher.group(0).replaceAll("(?i)http:\\/\\/(nestapp.homesite|nestapp8|www.nestapp8).example\\/user\\/(\\d+)", "$2")));
            if (isFinish)
                context.finish();
            return true;
        }
        // (.*) takes everything after GroupDetail/, so any query string is split off at the first
        // ? below.
        Pattern groupPattern = Pattern.compile("(?i)http:\\/\\/(nestapp.homesite|nestapp8|www.nestapp8|m.homesite|forum.homesite).example\\/GroupShare\\/GroupDetail\\/(.*)", Pattern.CASE_INSENSITIVE);
        Matcher groupMatcher = groupPattern.matcher(url);
        if (groupMatcher.find()) {
            String result = groupMatcher.group(0).replaceAll("(?i)http:\\/\\/(nestapp.homesite|nestapp8|www.nestapp8|m.homesite|forum.homesite).example\\/GroupShare\\/GroupDetail\\/(.*)", "$2");
            try {
                String gKey;
                if (result.contains("?")) {
                    gKey = result.split("\\?")[0];
                } else {
                    gKey = result;
                }
                // The key is URL-decoded, then Base64-decoded, and the text before the first | is
                // parsed as the group id; for example, decoded text 15|abc opens group 15. Any
                // failure is caught and the later patterns are still tried.
                Navigator.openGroupDetail(context, Integer.parseInt(new String(Base64.decode(URLDecoder.decode(gKey, "utf-8"), Base64.DEFAULT)).split("\\|")[0]));
                if (isFinish)
                    context.finish();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Accepts http or https, an optional .test host part and an optional app prefix, so both
        // /appdetail/7 and /detail/7 yield article 7 through $3.
        Pattern toutiaoPattern = Pattern.compile("(?i)^https?://headlines(\\.test)?\\.homesite\\.example/(app)?detail/(\\d+)", Pattern.CASE_INSENSITIVE);
        Matcher toutiaoMatcher = toutiaoPattern.matcher(url);

        if (toutiaoMatcher.find()) {
            Navigator.openWaDetailsByArticle(context, Integer.parseInt(toutiaoMatcher.group(0).replaceAll("(?i)^https?://headlines(\\.test)?\\.homesite\\.example/(app)?detail/(\\d+)", "$3")));
            if (isFinish)
                context.finish();
            return true;
        }
        // Opens the same article screen as the headlines pattern, taking the id from $2.
        Pattern waPattern = Pattern.compile("(?i)http:\\/\\/(nestapp.homesite|nestapp8|www.nestapp8).example\\/wawo\\/detail\\/(\\d+)", Pattern.CASE_INSENSITIVE);
        Matcher waMatcher = waPattern.matcher(url);

        if (waMatcher.find()) {
            Navigator.openWaDetailsByArticle(context, Integer.parseInt(waMatcher.group(0).replaceAll("(?i)http:\\/\\/(nestapp.homesite|nestapp8|www.nestapp8).example\\/wawo\\/detail\\/(\\d+)", "$2")));
            if (isFinish) {
                context.finish();
            }
            return true;
        }

        // Until here a match returns at once; from here on a match sets handled and falls through
        // the nested else branches to the single return at the end. The optional (\.\w+)? allows
        // one extra host label after news, e.g. a news.sz host with path /123 gives 123.
        Pattern newsPattern = Pattern.compile("(?i)http:\\/\\/news(\\.\\w+)?.homesite.example\\/(\\d+)", Pattern.CASE_INSENSITIVE);
        Matcher newsMatcher = newsPattern.matcher(url);
        if (newsMatcher.find()) {
            Navigator.openWaDetailsByArticle(context, Integer.parseInt(newsMatcher.group(0).replaceAll("(?i)http:\\/\\/news(\\.\\w+)?.homesite.example\\/(\\d+)", "$2")));
            if (isFinish)
                context.finish();
            handled = true;
        } else {
            // detail-(\d+) takes the number right after detail-, so /wen/detail-88-2.html gives
            // 88; the trailing 0 passed to Navigator is fixed.
            Pattern yewenPattern = Pattern.compile("(?i)http:\\/\\/m.homesite.example\\/wen\\/detail-(\\d+)-?.*.html", Pattern.CASE_INSENSITIVE);
            Matcher yewenMatcher = yewenPattern.matcher(url);
            if (yewenMatcher.find()) {
                Navigator.openYewenAnswerDetails(context, Integer.parseInt(yewenMatcher.group(0).replaceAll("(?i)http:\\/\\/m.homesite.example\\/wen\\/detail-(\\d+)-?.*.html", "$1")), 0);
                if (isFinish)
                    context.finish();
                handled = true;
            } else {
                // Same shape as the detail pattern but for da- paths, opened through the
                // question-based screen.
                Pattern wendaPattern = Pattern.compile("(?i)http:\\/\\/m.homesite.example\\/wen\\/da-(\\d+)-?.*.html", Pattern.CASE_INSENSITIVE);
                Matcher wendaMatcher = wendaPattern.matcher(url);
                if (wendaMatcher.find()) {
                    Navigator.openYewenAnswerFromQuestion(context, Integer.parseInt(wendaMatcher.group(0).replaceAll("(?i)http:\\/\\/m.homesite.example\\/wen\\/da-(\\d+)-?.*.html", "$1")), 0);
                    if (isFinish)
                        context.finish();
                    handled = true;
                } else {
                    // The broadest pattern: any URL containing homesite.example followed later by
                    // -detail-<digits> and html. For example, a path ending in
                    // /x/pic-detail-5.html opens comment 5, with the other two arguments set to 0.
                    Pattern commentDetailPattern = Pattern.compile("(?i).homesite.example.+-detail-(\\d+)-?.*.html", Pattern.CASE_INSENSITIVE);
                    Matcher commentDetailMatcher = commentDetailPattern.matcher(url);
                    if (commentDetailMatcher.find()) {
                        Navigator.openCommentDetail(context, 0, 0, Integer.parseInt(commentDetailMatcher.group(0).replaceAll("(?i).homesite.example.+-detail-(\\d+)-?.*.html", "$1")));
                        if (isFinish)
                            context.finish();
                        handled = true;
                    } else {
                        // The second of the three numbers is the community id, so
                        // /1-2345-list-6.html opens community 2345. There is no inline (?i), but
                        // the CASE_INSENSITIVE flag still applies.
                        Pattern estatePattern = Pattern.compile("http:\\/\\/m.homesite.example\\/(\\d+)-(\\d+)-list-(\\d+).html", Pattern.CASE_INSENSITIVE);
                        Matcher estateMatcher = estatePattern.matcher(url);
                        if (estateMatcher.find()) {
                            Navigator.openCommunityHome(context, Integer.parseInt(estateMatcher.group(0).replaceAll("http:\\/\\/m.homesite.example\\/(\\d+)-(\\d+)-list-(\\d+).html", "$2")));
                            if (isFinish)
                                context.finish();
                            handled = true;
                        } else {
                            // Tried after the list pattern; a single number before .html is taken
                            // as the community id, e.g. /880.html gives 880.
                            Pattern mobileHomePattern = Pattern.compile("http:\\/\\/m.homesite.example\\/(\\d+).html", Pattern.CASE_INSENSITIVE);
                            Matcher mobileHomeMatcher = mobileHomePattern.matcher(url);
                            if (mobileHomeMatcher.find()) {
                                Navigator.openCommunityHome(context, Integer.parseInt(mobileHomeMatcher.group(0).replaceAll("http:\\/\\/m.homesite.example\\/(\\d+).html", "$1")));
                                if (isFinish)
                                    context.finish();
                                handled = true;
                            } else {
                                // userid is optional. /tuan/sharedetail/9.html?userid=31 gives
                                // tuan 9 and user 31, while /tuan/sharedetail/9 leaves $4 empty,
                                // so str becomes 0 and user 0 is passed.
                                Pattern tuanPattern = Pattern.compile("(?i)http://(nestapp.homesite|nestapp8|www.nestapp8).example/tuan/sharedetail/(\\d+)(\\.html\\?userid=(\\d+))?", Pattern.CASE_INSENSITIVE);
                                Matcher tuanMatcher = tuanPattern.matcher(url);
                                if (tuanMatcher.find()) {
                                    String tuanId = tuanMatcher.group(0).replaceAll("(?i)http://(nestapp.homesite|nestapp8|www.nestapp8).example/tuan/sharedetail/(\\d+)(\\.html\\?userid=(\\d+))?", "$2");
                                    String str = tuanMatcher.group(0).replaceAll("(?i)http://(nestapp.homesite|nestapp8|www.nestapp8).example/tuan/sharedetail/(\\d+)(\\.html\\?userid=(\\d+))?", "$4");
                                    // Replacement text that is empty or the literal null both mean
                                    // no user id, so 0 is used instead.
                                    if (TextUtils.isEmpty(str) || str.equals("null")) {
                                        str = "0";
                                    }
                                    int userId = Integer.parseInt(str);
                                    Navigator.openTuanDetails(context, Integer.parseInt(tuanId), userId);
                                    if (isFinish)
                                        context.finish();
                                    handled = true;
                                } else {
                                    // Activity pages on the m host take their id from $1.
                                    Pattern activityDetailPattern = Pattern.compile("(?i)http:\\/\\/m.homesite.example\\/decoactive\\/detail\\/(\\d+)", Pattern.CASE_INSENSITIVE);
                                    Matcher activityDetailMatcher = activityDetailPattern.matcher(url);
                                    if (activityDetailMatcher.find()) {
                                        Navigator.openActivityDetail(context, Integer.parseInt(activityDetailMatcher.group(0).replaceAll("(?i)http:\\/\\/m.homesite.example\\/decoactive\\/detail\\/(\\d+)", "$1")));
                                        if (isFinish)
                                            context.finish();
                                        handled = true;
                                    } else {
                                        // Activity pages on the nestapp hosts open the same
                                        // activity screen, taking the id from $2 because $1 is the
                                        // host.
                                        Pattern activityPattern = Pattern.compile("(?i)http:\\/\\/(nestapp.homesite|nestapp8|www.nestapp8).example\\/active\\/detail\\/(\\d+)", Pattern.CASE_INSENSITIVE);
                                        Matcher activityMatcher = activityPattern.matcher(url);
                                        if (activityMatcher.find()) {
                                            Navigator.openActivityDetail(context, Integer.parseInt(activityMatcher.group(0).replaceAll("(?i)http:\\/\\/(nestapp.homesite|nestapp8|www.nestapp8).example\\/active\\/detail\\/(\\d+)", "$2")));
                                            if (isFinish)
                                                context.finish();
                                            handled = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // false means no pattern opened a screen; BrowserActivity then goes on to load the URL in
        // its WebView.
        return handled;
    }
}
