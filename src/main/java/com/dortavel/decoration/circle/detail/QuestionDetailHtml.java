/*
 * Builds the HTML for one question's detail page by filling a format template with fragments taken
 * from a QuestionDetailsEntity and the user's display settings. The constructor reads font size,
 * the image preference and the CSS version once, so later getter calls reflect the settings at
 * construction time. buildHtml calls every getter in a fixed order and passes the results
 * positionally to String.format, so the template's placeholders must follow that order. Plain user
 * text is HTML-escaped through encode before insertion, while the Detail body goes through
 * QuestionHtmlRenderer transforms instead.
 */
package com.dortavel.decoration.circle.detail;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.circle.entity.QuestionDetailsEntity;
import com.dortavel.decoration.circle.render.QuestionHtmlRenderer;
import com.dortavel.decoration.circle.render.QuestionTemplate;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.web.template.HtmlContentProcessor;

/**
 * 问答详情对象
 */
public class QuestionDetailHtml implements QuestionTemplate {
    /**
     * Never null after the constructor, so the getters read its fields without checking for null.
     */
    QuestionDetailsEntity question;
    /**
     * 0 selects the small body class, 2 the large one, and any other value the default class.
     */
    int fontSize;
    int position;
    /**
     * True when the show-images preference is off; it makes getContent use hideImages instead of
     * linkifyImages.
     */
    boolean useCompactDecode;
    /**
     * Value from getCssVersion; 1 selects the dark wrapper and answer classes and is passed to the
     * CSS and script URL builders.
     */
    int nightMode;
    Context context;

    public QuestionDetailHtml(Context context, QuestionDetailsEntity question, int position) {

        SettingPrefs prefs = new SettingPrefs(context.getApplicationContext());

        fontSize = prefs.getFontSize();
        useCompactDecode = !prefs.isShowImg();
        nightMode = QuestionHtmlRenderer.getCssVersion(context);

        this.context = context;
        this.question = question;
        this.position = position;

        // A null question is replaced by an empty entity, so fields read as defaults: strings are
        // null and numbers are 0, which for example makes getFromHtml return an empty string.
        if(this.question == null) {
            this.question = new QuestionDetailsEntity();
        }
    }

    public String getSubject() {
        return encode(question.Subject);
    }

    /**
     * Passes null through rather than escaping it, and String.format writes a null argument as the
     * text "null".
     */
    private static String encode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public String getBodyClass() {
        String fontClass;
        // For example, fontSize 2 yields class="wawoBody large", while an out-of-range value such
        // as 5 falls through to the plain class="wawoBody".
        switch (fontSize) {
            case 0:
                fontClass = "class=\"wawoBody small\"";
                break;
            case 2:
                fontClass = "class=\"wawoBody large\"";
                break;
            case 1:
            default:
                fontClass = "class=\"wawoBody\"";
        }
        return fontClass;
    }

    public String getFromHtml() {

        // A ProjectId of 0 means the question belongs to no circle, so the whole "from" section is
        // left out.
        if (question.ProjectId == 0) {
            return "";
        }

        return String.format("<section class=\"from\">来自：%1$s <a href=\"%2$s\" >进入圈子</a></section>"
                , encode(question.ProjectName), "android://community?ProjectId=" + question.ProjectId);
    }

    public String getWarpClass() {
        String warpClass;
        if (nightMode == 1) {
            warpClass = "warp";
        } else {
            warpClass = "warp bg-white";
        }
        return warpClass;
    }

    public String getQuestionTitle() {
        return "<span>问</span>" + encode(question.Subject);
    }

    /**
     * Returns the inner part of an img tag: the placeholder gif path, then a closing quote and an
     * opening data-original attribute holding the escaped face URL; the template must supply the
     * quote before the path and the quote after the URL.
     */
    public String getUserFace() {
        StringBuilder builder = new StringBuilder();
        builder.append("file:///data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssDirName(context));
        builder.append("/img_holder.gif\" data-original=\"");

        builder.append(encode(question.UserFace));

        return builder.toString();
    }

    public String getUserName() {
        return encode(question.UserName);
    }

    public String getLocationHtml() {
        String userPlace = "";

        if (!TextUtils.isEmpty(question.LocationName)) {
            userPlace = String.format("<span><em class=\"ding-w\"></em>%1$s</span>", encode(question.LocationName));
        }

        return userPlace;
    }

    public String getAnswerCount() {
        String answerCount = question.AnswerCount + "";
        return answerCount;
    }

    public String getExtraHtml() {
        return "";
    }

    public String getContent() {

        // The body is not HTML-escaped; it is inserted as markup after the renderer transforms.
        String content = question.Detail;

        // Image handling runs first, then alt extraction and @-mention linking are applied to its
        // output.
        if (useCompactDecode) {
            content = QuestionHtmlRenderer.hideImages(content);
        }
        else {
            content = QuestionHtmlRenderer.linkifyImages(content);
        }

        content = QuestionHtmlRenderer.extractAlt(content);
        content = QuestionHtmlRenderer.linkifyAt(content);

        return content;
    }

    public String getRewardUrl() {
        return "android://reward?RewardCount=" + question.RewardCount;
    }

    public String getRewardCount() {
        String rewardCount;
        rewardCount = question.RewardCount + "";
        return rewardCount;
    }

    public String getAnswerClass() {
        String replyClass;

        if (nightMode == 1) {
            replyClass = "answer-black";
        } else {
            replyClass = "";
        }

        return replyClass;
    }

    public String getAnswersHtml() {
        return QuestionHtmlRenderer.renderAnswerList(context, question, position);
    }

    public String getAnswerTitleHtml() {
        String titleHtml = "";

        // The header appears only when AnswerList has entries, but the number it shows comes from
        // AnswerCount rather than from the list size.
        if (question == null || question.AnswerList == null || question.AnswerList.size() == 0) {
            // 没有回答
            titleHtml = "";
        }
        else {
            // 有人回答
            titleHtml = QuestionHtmlRenderer.buildAnswerHeader(question.AnswerCount);
        }

        return titleHtml;
    }

    public String getMasterCssUrl() {
        return QuestionHtmlRenderer.buildMarsterCssUrl(nightMode);
    }

    public String getThemeStyle() {
        return QuestionHtmlRenderer.jqueryScriptUrl(nightMode);
    }

    public String getThemeScript() {
        return QuestionHtmlRenderer.lazyloadScriptUrl(nightMode);
    }

    public String getHeadPortraitUrl() {
        return "android://headPortraitOnClick?UserId=" + question.UserId;
    }

    public String getPostTime() {
        // PostTime holds a numeric timestamp as text; Long.parseLong throws NumberFormatException
        // for text that is not a number.
        return DateUtils.formatTime(Long.parseLong(question.PostTime), dateTimeFormat);
    }

    public String getWorkForMeHtml() {

        String expertHtml = "<div id=\"workForMe\"></div>";

        return expertHtml;
    }

    /**
     * The arguments are passed in a fixed order, 22 in all, and the template selects them by
     * position; any literal percent sign in the template must be written as %% or formatting
     * fails.
     */
    public String buildHtml(String templateHtml) {
        return String.format(templateHtml, getSubject(), getBodyClass(), getFromHtml()
                , getWarpClass(), getQuestionTitle(), getUserFace()
                , getUserName(), getLocationHtml(), getAnswerCount()
                , getExtraHtml(), getContent(), getRewardUrl()
                , getRewardCount(), getAnswerClass(), getAnswersHtml()
                , getAnswerTitleHtml(), getMasterCssUrl(), getThemeStyle()
                , getThemeScript(), getHeadPortraitUrl(), getPostTime()
                , getWorkForMeHtml());
    }
}
