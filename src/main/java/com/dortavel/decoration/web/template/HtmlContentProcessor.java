/*
 * Static toolkit that rewrites raw forum post HTML for display in a locally styled page. Each
 * replace method applies regex passes and returns a new string, so callers chain them, and order
 * matters wherever one pattern would also match another's input. The image passes turn img tags
 * into centered lazy-load placeholders that keep the real address in data-original.
 * extractImageTags and toCommentPics then read those placeholders back into picture entries. The
 * remaining helpers build file URLs into the CSS directory for the version from getCssVersion.
 */
package com.dortavel.decoration.web.template;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.decoration.api.entity.CommentPic;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子内容处理工具, 对原帖子内容进行处理
 */
public class HtmlContentProcessor {

    /**
     * Matches an iframe whose src is neither http(s) nor protocol-relative; an optional leading
     * slash is dropped, so group 1 holds the relative path used by bbsLinkReplacement.
     */
    public static String iframeNonHttpSrcRegex = "<iframe[^>]+src=\\\"(?!https?:\\/\\/|\\/\\/)\\/?([^\\\"]+)\\\"[^>]*><\\/iframe>";
    public static String iframeSrcRegex = "<iframe[^>]+src=\\\"([^\\\"]+)\\\"[^>]*><\\/iframe>";
    /**
     * In a replacement string a backslash escapes the next character, so each backslash-slash pair
     * yields a plain slash.
     */
    public static String bbsLinkReplacement = "<center><a href=\"http:\\/\\/bbs.forum.example/$1\">http://bbs.forum.example/$1</a></center>";
    public static String linkReplacement = "<center><a href=\"$1\">$1</a></center>";

    public static String imgSrcRegex = "<img[^>]*src=\"([\\S]*)\"[^>]*/>";
    public static String imgSrcReplacement = "<img src=\"$1\" class=\"imgURL\"/>";

    /**
     * Group 1 is the href, group 2 the inner img src and group 3 any text after the img; the
     * replacement keeps only group 2, dropping the link and that text.
     */
    public static String anchorImgRegex = "<a[^>]+href=[\\\"']([^\\[\\\"']+?)(?:\\s*)[\\\"'][^>]*><img[^>]+src=\\\"([^\\\"]+)\\\"[^>]+\\/>(.*?)<\\/a>";
    public static String anchorImgReplacement = "<img src=\"$2\" class=\"imgURL\"/>";


    public static String imgTagRegex = "<img[^>]+src=\\\"([^\\\"]+)\\\"[^>]+\\/>";

    /**
     * Group 1 is the data-quote value; width, height and alt are captured only when they follow it
     * in that order, separated by whitespace.
     */
    public static String quoteImgRegex = "<img[^>]+data-quote=\"([^\"]+)\"\\s+(width=\"(\\d{1,4})\"\\s+)?(height=\"(\\d{1,4})\"\\s+)?(alt=\"([^\"]*)\")?[^>]*\\/?>";

    /**
     * Group 1 is src; groups 3, 5 and 7 hold the width, height and alt values, and groups 2, 4 and
     * 6 the whole attributes. Alt is captured only when it comes after src and any width and
     * height, in that order; otherwise [^>]* absorbs it.
     */
    public static String imgRegex = "<img[^>]+src=\"([^\"]+)\"\\s?(width=\"(\\d{1,4})\"\\s+)?(height=\"(\\d{1,4})\"\\s+)?(alt=\"([^\"]*)\")?[^>]*\\/?>";

    public static String anchorRegex = "<a[^>]+href=[\\\"']([^\\[\\\"']+?)(?:\\s*)[\\\"'][^>]*>(.*?)<\\/a>";
    public static String anchorReplacement = "<a href=\"$1\" >$2</a>";

    public static String embedYoukuRegex = "<embed[^>]+src=\\\"([^http:\\/\\player.youku.com\\/player.php\\/sid\\/(.*?)\\/v.swf\\\"]+)\\\"[^>]*><\\/embed>";

    /**
     * Each pattern matches a host-specific flash player URL, and the matching replacement below
     * rebuilds a page URL from the captured id: $1, or $2 where the id sits in the second group.
     */
    public static String tudouRegex = "http:\\/\\/www.tudou.com\\/a\\/(.*?)\\/&amp;iid=(.*?)\\/v.swf";
    public static String ku6Regex = "http:\\/\\/player.ku6.com\\/refer\\/(.*?)..\\/v.swf";
    public static String letvRegex = "http:\\/\\/i7.imgs.letv.com\\/player\\/swfPlayer.swf\\?autoPlay=0&amp;id=(.*?)\"";
    public static String qqVideoRegex = "http:\\/\\/static.video.qq.com\\/TPout.swf\\?vid=(.*?)&amp;auto=0";
    public static String sohuRegex = "http:\\/\\/share.vrs.sohu.com\\/(.*?)\\/v.swf&amp;autoplay=false";
    public static String ch56Regex = "http:\\/\\/player.56.com\\/(.*?)\\/open_(.*?).swf";
    public static String qiyiRegex = "http:\\/\\/player.video.qiyi.com\\/(.*?)\\/0\\/0\\/com\\/v_(.*?).swf";


    public static String tudouReplacement = "http://www.tudou.com/albumplay/$1";
    public static String ku6Replacement = "http://v.ku6.com/show/$1...html";
    public static String letvReplacement = "http://www.letv.com/ptv/vplay/$1.html\"";
    public static String qqVideoReplacement = "http://v.qq.com/iframe/player.html?vid=$1&tiny=0&auto=0";
    public static String sohuReplacement = "http://m.tv.sohu.com/v$1.shtml";
    public static String ch56Replacement = "http://www.56.com/iframe/$2.html";
    public static String qiyiReplacement = "http://www.iqiyi.com/v_$2.html";

    /**
     * Matches links to numbered event or vote pages whose text holds no nested tags; group 1 is
     * the number that the button replacements reuse.
     */
    public static String bbsHdRegex = "<a[^>]+href=\"http:\\/\\/bbs.forum.example\\/hd\\/detail-(\\d+).html\"[^>]*?>[^<>]+<\\/a>";
    public static String bbsVoteRegex = "<a[^>]+href=\"http:\\/\\/bbs.forum.example\\/vote\\/(\\d+).html\"[^>]*?>[^<>]+<\\/a>";
    public static String embedRegex = "<embed[^>]+src=\\\"([^\\\"]+)\\\"[^>]*><\\/embed>";


    public static String bbsHdButton = "<a href=\"http://bbs.forum.example/hd/detail-$1.html\" class=\"button-full\"  style=\"color:#fff;\">点击报名</a>";
    public static String bbsVoteButton = "<a href=\"http://bbs.forum.example/vote/$1.html\" class=\"button-full\" style=\"color:#fff;\">点击投票</a>";
    public static String videoPlayButton = "<center><a href=\"$1\">点击播放视频</a></center>";

    public static String atRegex = "\\[at:(\\d+),(.*?)\\]";
    public static String atReplacement = "<a href=\"android://at?UserId=$1\" style=\"color:#026098;\">@$2</a> ";

    //替换<iframe>源上为非http路径的以论坛链接替换
    public static String replaceIframes(String content) {
        // Relative sources must be rewritten first, because the second pattern matches every
        // iframe and would turn relative paths into bare links without the forum host.
        return content.replaceAll(iframeNonHttpSrcRegex, bbsLinkReplacement).replaceAll(iframeSrcRegex, linkReplacement);
    }

    /**
     * Reduces every anchor to its href and inner content, dropping other attributes; the lazy
     * inner group ends at the first closing anchor tag.
     */
    public static String replaceAnchorLinks(String content) {
        return content = content.replaceAll(anchorRegex, anchorReplacement);
    }

    /**
     * Only the URL text changes, not the surrounding tag; if an embed src holds one of these URLs
     * and this runs before replaceBbsButtons, the play link carries the rewritten page URL.
     */
    public static String replaceVideoEmbeds(String content) {

        return content = content.replaceAll(tudouRegex, tudouReplacement)
                .replaceAll(ku6Regex, ku6Replacement)
                .replaceAll(letvRegex, letvReplacement)
                .replaceAll(qqVideoRegex, qqVideoReplacement)
                .replaceAll(sohuRegex, sohuReplacement)
                .replaceAll(ch56Regex, ch56Replacement)
                .replaceAll(qiyiRegex, qiyiReplacement);
    }

    /**
     * Event and vote links become full-width buttons that keep their page number, and every embed
     * with a double-quoted src becomes a centered play link to that src.
     */
    public static String replaceBbsButtons(String content) {
        return content = content.replaceAll(bbsHdRegex, bbsHdButton)
                .replaceAll(bbsVoteRegex, bbsVoteButton)
                .replaceAll(embedRegex, videoPlayButton);
    }

    //取代回复中的quote标签
    public static String replaceQuoteTags(String content) {
        // The swaps are plain literal swaps, so an unbalanced quote marker yields an unbalanced
        // blockquote.
        return content.replaceAll("\\[quote\\]", "<blockquote>")
                .replaceAll("\\[/quote\\]", "</blockquote>");
    }

    public static String replaceFaces(String content){
        // Null or empty input becomes an empty string, so the result is never null.
        content = content != null && !"".equals(content) ? content : "";

        Pattern pattern = Pattern.compile("\\[face:(\\d+)\\]");
        // The matcher keeps scanning the original input even though content is reassigned below,
        // and String.replace swaps every copy of a token at its first match, so later repeats
        // change nothing.
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            // A digit run too long for an int makes parseInt throw NumberFormatException.
            int id = Integer.parseInt(matcher.group(1));
            // Ids 100 to 129 and 300 to 333 get a fixed 50 by 50 size: [face:105] is sized, while
            // [face:5] keeps the image's own size. Both load the real face lazily through
            // data-original behind a local pixel.
            if(id <= 129 && id >= 100 || id <= 333 && id >= 300){
                content = content.replace(matcher.group(),
                        "<img src=\"file:///data/data/com.dortavel.decoration/app_CSS/0/comment/img/pixel.gif\" data-original=\"http://static.forum.example/bbs/face/" + id + ".gif\"  width=\"50\" height=\"50\"/>");
            } else {
                content = content.replace(matcher.group(),
                        "<img src=\"file:///data/data/com.dortavel.decoration/app_CSS/0/comment/img/pixel.gif\" data-original=\"http://static.forum.example/bbs/face/" + id + ".gif\" />");
            }

        }

        return content;

    }

    public static String replaceAtMentions(String content) {
        return content.replaceAll(atRegex, atReplacement);
    }

    public static String replaceImgHolders(String content) {
        content = content != null && !"".equals(content) ? content : "";
        Pattern pattern = Pattern.compile(imgRegex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            // Each image becomes a centered placeholder whose real URL sits in data-original for
            // lazy loading and whose onclick calls ImageClick. An img with src a.jpg and alt x
            // gives alt x plus a caption x, while an alt present but empty gives neither.
            String imgURL = matcher.group(1);
            String altAttr = matcher.group(6);
            String altText = matcher.group(7);

            //当图片下方无文字时, 不应出现图片说明栏
            String html = TextUtils.isEmpty(altAttr)
                    ? "<center><img src=\"file:///data/data/com.dortavel.decoration/app_CSS/0/img_holder.gif\" alt=\"\" data-original=\"" + imgURL + "\" class=\"imgURL\" onclick=\"ImageClick(this)\"/></center>"
                    : "<center><img src=\"file:///data/data/com.dortavel.decoration/app_CSS/0/img_holder.gif\" alt=\"" + altText + "\" data-original=\"" + imgURL + "\" class=\"imgURL\" onclick=\"ImageClick(this)\"/></center>"
                    + (TextUtils.isEmpty(altText) ? "" : "<p class=\"imgtext\">" + altText + "</p>");
            content = content.replace(matcher.group(), html);
        }
        return content;
    }

    public static String replaceQuoteImgs(String content) {
        // Quote images are wrapped in a paragraph with class quotepic, not in center, so
        // extractImageTags does not collect them.
        Pattern pattern = Pattern.compile(quoteImgRegex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String imgURL = matcher.group(1);
            String alt = "<p><img src=\"file:////data/data/com.dortavel.decoration/app_CSS/0/img_holder.gif\" alt=\"\" " +
                    "data-original=\"" + imgURL + "\" class=\"quotepic\" \"/></p>";

            content = content.replace(matcher.group(), alt);
        }

        return content;
    }


    //文章内所有图片标签处理

    public static List<String> extractImageTags(String content) {
        // Collects centered image tags, as the placeholder passes produce them, up to the first
        // closing bracket; a tag with a '<' inside its attributes is not matched.
        Pattern pattern = Pattern.compile("<center><img[^<]*src=\"[^<]*\"[^<]*>");
        Matcher matcher = pattern.matcher(content);
        List<String> list = new ArrayList<>();

        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }

    /**
     * Expects tags from extractImageTags. Each http: URL in a tag becomes one CommentPic, so the
     * local file placeholder in src is not listed, only the data-original address.
     */
    public static ArrayList<CommentPic> toCommentPics(List<String> list) {
        ArrayList<CommentPic> commentPics = new ArrayList<CommentPic>();

        for (String content : list) {
            Pattern pattern = Pattern.compile("http:\"?(.*?)(\"|>|\\s+)");
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                // The match ends with its terminating quote, bracket or whitespace, and substring
                // removes that last character.
                String url = matcher.group().substring(0, matcher.group().length() - 1);
                // URLs under the forum's signature upload path are skipped.
                if (url.contains("http://img.bbs.forum.example/uploadfiles/sign/")) continue;
                // Every URL found in the same tag gets that tag's first alt value.
                String des = extractAlt(content);
                CommentPic commentPic = new CommentPic();
                commentPic.url = url;
                commentPic.des = des;
                commentPics.add(commentPic);
            }
        }

        return commentPics;
    }


    private static String extractAlt(String content) {
        // Returns the value of the first alt attribute, or an empty string when there is none or
        // its closing quote is missing.
        String altAttr = "alt=\"";
        String des = "";
        int i = content.indexOf(altAttr);
        if (i > -1) {
            int j = content.indexOf("\"", i + altAttr.length());
            if (j > -1)
                des = content.substring(i + altAttr.length(), j);
        }
        return des;
    }

    /**
     * Page type 3 picks the article stylesheet, 4 the activity stylesheet, and any other value
     * falls back to the article one. Version 0 with type 4 gives a URL ending in
     * app_CSS/0/activity/css/marster.css.
     */
    public static String buildCssUrl(int cssVersion, int pageType) {
        String target = "article/css/wawo.css";
        switch (pageType) {
            case 3:
                target = "article/css/wawo.css";
                break;
            case 4:
                target = "activity/css/marster.css";
                break;
        }
        return String.format("file:///data/data/com.dortavel.decoration/app_CSS/%1$s/%2$s", cssVersion, target);
    }

    public static String buildCssUrlForContext(Context context, int pageType){
        // A null context yields an empty string instead of a URL.
        return context == null ? "" : buildCssUrl(getCssVersion(context), pageType);
    }

    /**
     * jquery.min.js在本地的链接
     */
    public static String jqueryScriptUrl(int cssVersion) {
        // Version n points at jquery.min.js directly inside app_CSS/n, the same layout
        // lazyloadScriptUrl uses.
        return String.format("file:///data/data/com.dortavel.decoration/app_CSS/%1$s/jquery.min.js", cssVersion);
    }

    public static String lazyloadScriptUrl(int cssVersion) {
        return String.format("file:///data/data/com.dortavel.decoration/app_CSS/%1$s/lazyload.min.js", cssVersion);
    }

    public static int getCssVersion(Context context){
        // Always 0, so every template, stylesheet and script path resolves to version directory 0,
        // the same directory the hard-coded placeholder URLs use.
        return 0;
    }

    public static String getCssDirName(Context context) {
        return String.valueOf(getCssVersion(context));
    }

    /** Where the page templates of the current css version are unpacked (getDir("CSS")/version). */
    public static java.io.File getCssDir(Context context) {
        // Context.getDir creates the directory when missing and stores it as app_CSS on disk,
        // which is why the file URLs above spell app_CSS.
        return new java.io.File(context.getDir("CSS", Context.MODE_PRIVATE), getCssDirName(context));
    }

}
