/*
 * Builds the full HTML page for a single answer: question title, author block, answer body, praise
 * and reward controls, the comment section and the layout's CSS and script references. The
 * constructor reads font size and image display from SettingPrefs and the layout version from
 * QuestionHtmlRenderer once. Changing those settings later does not affect an existing instance.
 * fillTemplate passes twenty-two values in a fixed order to String.format. The comment list is
 * delegated to QuestionHtmlRenderer.renderAnswerComments with the stored page number and topic
 * index.
 */
package com.dortavel.decoration.circle.detail;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.circle.entity.AnswerDetailsEntity;
import com.dortavel.decoration.circle.render.AnswerTemplate;
import com.dortavel.decoration.circle.render.QuestionHtmlRenderer;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.web.template.DateFormats;
import com.dortavel.decoration.web.template.HtmlContentProcessor;

public class AnswerDetailHtml implements AnswerTemplate {
    private Context context;
    private AnswerDetailsEntity answer;
    private int topicIndex;
    private int pageNo;
    /**
     * Layout version from QuestionHtmlRenderer.getCssVersion. The value 1 selects the plain
     * wrapper class, and the version is also handed to the three CSS and script URL builders.
     */
    private int layoutMode;
    /**
     * Font size setting: 0 picks the small body class, 2 the large one, and any other value the
     * default.
     */
    private int fontSizeMode;
    private boolean useAlternateFormat;

    public AnswerDetailHtml(Context context, AnswerDetailsEntity entity, int pageNo, int topicIndex) {

        // Both display settings are read only here, through the application context, so a new
        // instance is needed to pick up changed preferences.
        SettingPrefs settings = new SettingPrefs(context.getApplicationContext());
        fontSizeMode = settings.getFontSize();
        useAlternateFormat = settings.isShowImg();
        this.context = context;
        layoutMode = QuestionHtmlRenderer.getCssVersion(context);
        answer = entity;
        this.topicIndex = topicIndex;
        this.pageNo = pageNo;
    }

    @Override
    public String getPrefixHtml() {
        return "";
    }

    @Override
    public String getBodyClass() {

        // For example, fontSizeMode 1, or any value not listed, falls to the default class with no
        // size modifier.
        switch (fontSizeMode) {
            case 0:
                return "class=\"wawoBody small\"";
            case 2:
                return "class=\"wawoBody large\"";
            default:
                return "class=\"wawoBody\"";
        }

    }

    @Override
    public String getTitleHtml() {
        // The title date uses the date-only format, while getPostTime uses date and time.
        // parseLong throws NumberFormatException if the question's PostTime is null or not
        // numeric.
        long tempPostTime = Long.parseLong(answer.QuestionInfo.PostTime);
        String formattedTime = DateUtils.formatTime(tempPostTime, DateFormats.dateFormat);
        // Only the subject is HTML-encoded. The formatted date is inserted as produced by
        // DateUtils.
        return String.format("<section class=\"qatopdiv\"><h1  onclick=\"titleOnClick();\"><span>问</span>%1$s</h1><p>%2$s</p></section>", escapeText(answer.Subject), formattedTime);
    }

    private static String escapeText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public String getLayoutClass() {

        return (layoutMode == 1) ? "warp" : "warp  bg-white";
    }

    @Override
    public String getProfileLink() {
        // UserId is HTML-encoded before it is appended to the link's query string.
        return "android://headPortraitOnClick?UserId=" + escapeText(answer.UserId);
    }

    @Override
    public String getAvatarHtml() {
        String baseUrl = "file:///data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssVersion(context);

        String base = "%1$s/img_holder.gif\" data-original=\"%2$s";
        // Same mid-attribute pattern as the other avatar getters. The result closes the template's
        // quoted attribute after the placeholder image and opens data-original with the escaped
        // face URL.
        return String.format(base, baseUrl, escapeText(answer.UserFace));
    }

    @Override
    public String getUserNameHtml() {
        return " " + escapeText(answer.UserName);
    }

    @Override
    public String getAnswerId() {
        return "" + answer.AnswerId;
    }

    @Override
    public String getPraiseAction() {
        // Item index and page index are fixed at 0 here. List entries pass their real positions
        // instead.
        return String.format("answerItemPraiseClick(event,%1$s,%2$s,%3$s)", answer.AnswerId, 0, 0);
    }

    @Override
    public String getPraiseClass() {
        return "dzan";
    }

    @Override
    public String getPraiseCount() {
        return "" + answer.PraiseCount;
    }

    @Override
    public String getContentHtml() {
        String detail = answer.Detail;
        // The image flag here comes from settings rather than a constructor argument. extractAlt
        // and linkifyAt run on either branch's output, and the answer icon span is prefixed to the
        // result.
        String html = useAlternateFormat
                ? QuestionHtmlRenderer.linkifyImages(detail)
                : QuestionHtmlRenderer.hideImages(detail);
        html = QuestionHtmlRenderer.extractAlt(html);
        html = QuestionHtmlRenderer.linkifyAt(html);

        return "<span class=\"qaicon\">答</span>" + html;
    }

    @Override
    public String getRewardLink() {
        return "android://reward?RewardCount=" + answer.RewardCount;
    }

    @Override
    public String getRewardCount() {
        return "" + answer.RewardCount;
    }

    @Override
    public String getAnswerClass() {
        return "answer-2";
    }

    @Override
    public String getCommentHeaderHtml() {
        // The header appears only when the comment list is non-null and non-empty. The number
        // shown is ReplyCount, which is read separately from the list size. The "view all"
        // paragraph starts hidden through its inline style.
        return (answer != null && answer.CommentList != null && answer.CommentList.size() != 0)
                ? "<h2 >回复 (" + answer.ReplyCount + ")<div class=\"moren-a\"><p id=\"show_all_answer_label\" onclick=\"showAllAnswer()\" style=\"display:none\">查看全部 &gt; </p></div></h2>"
                : "";
    }

    @Override
    public String getCommentListHtml() {
        // Comment rendering is delegated entirely, using the page number and topic index the
        // constructor stored.
        return QuestionHtmlRenderer.renderAnswerComments(context, answer, pageNo, topicIndex);
    }

    @Override
    public String getLayoutHeaderHtml() {
        // The layout header, footer and body slots each get markup built from the same layoutMode
        // value.
        return QuestionHtmlRenderer.buildMarsterCssUrl(layoutMode);
    }

    @Override
    public String getLayoutFooterHtml() {
        return QuestionHtmlRenderer.jqueryScriptUrl(layoutMode);
    }

    @Override
    public String getLayoutBodyHtml() {
        return QuestionHtmlRenderer.lazyloadScriptUrl(layoutMode);
    }

    @Override
    public String getPostTime() {
        // Throws NumberFormatException if the answer's PostTime is null or not a decimal long.
        long t = Long.parseLong(answer.PostTime);
        return DateUtils.formatTime(t, DateFormats.dateTimeFormat);
    }

    @Override
    public String getTopicOwnerBadge() {
        // answer.UserId is a String here and is compared with the question author's id in string
        // form. A null answer.UserId throws NullPointerException.
        return answer.UserId.equals(String.valueOf(answer.QuestionInfo.UserId))
                ? "<span class=\"sf\">题主</span>"
                : "";
    }

    @Override
    public String fillTemplate(String template) {
        // Template positions map one-to-one to this list, starting with the prefix at position 1.
        // getCommentListHtml runs the comment renderer during this call.
        return String.format(template,
                this.getPrefixHtml(),
                this.getBodyClass(),
                this.getTitleHtml(),
                this.getLayoutClass(),
                this.getProfileLink(),
                this.getAvatarHtml(),
                this.getUserNameHtml(),
                this.getAnswerId(),
                this.getPraiseAction(),
                this.getPraiseClass(),
                this.getPraiseCount(),
                this.getContentHtml(),
                this.getRewardLink(),
                this.getRewardCount(),
                this.getAnswerClass(),
                this.getCommentHeaderHtml(),
                this.getCommentListHtml(),
                this.getLayoutHeaderHtml(),
                this.getLayoutFooterHtml(),
                this.getLayoutBodyHtml(),
                this.getPostTime(),
                this.getTopicOwnerBadge()
        );
    }
}
