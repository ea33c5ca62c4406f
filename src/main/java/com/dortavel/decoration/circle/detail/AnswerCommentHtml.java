/*
 * Produces the HTML fragment for one comment under an answer. It fills a caller-supplied template
 * with eighteen positional values taken from the comment entity, the item and page indexes, the
 * image flag and the topic owner's id. fillTemplate calls each getter once, in a fixed order that
 * must match the template's argument positions. Four getters return empty strings and leave those
 * slots blank. Escaping, time parsing and content rewriting all happen when fillTemplate runs, so
 * the entity must be fully populated by then.
 */
package com.dortavel.decoration.circle.detail;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.circle.entity.AnswerDetailsCommentListEntity;
import com.dortavel.decoration.circle.render.AnswerDetailTemplate;
import com.dortavel.decoration.circle.render.QuestionHtmlRenderer;
import com.dortavel.decoration.web.template.DateFormats;
import com.dortavel.decoration.web.template.HtmlContentProcessor;

public class AnswerCommentHtml implements AnswerDetailTemplate {
    private Context context;
    private AnswerDetailsCommentListEntity comment;
    private int itemIndex;
    private int pageIndex;
    /**
     * Holds the constructor's showImg argument. True sends the comment body through linkifyImages
     * and false through hideImages.
     */
    private boolean useAlternateFormat;
    /**
     * Compared as a string with the comment author's UserId in getOwnerBadgeHtml. It must be
     * non-null, or that call throws NullPointerException.
     */
    private String topicOwnerId;

    public AnswerCommentHtml(Context context, AnswerDetailsCommentListEntity comment, int itemIndex, int pageNo, boolean showImg, String userId) {
        this.context = context;
        this.comment = comment;
        this.itemIndex = itemIndex;
        pageIndex = pageNo;
        useAlternateFormat = showImg;
        topicOwnerId = userId;
    }

    @Override
    public String getLinkHref() {
        return "javascript:void(0);";
    }

    @Override
    public String getAvatarHtml() {
        String baseUrl = "file:///data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssVersion(context);

        // The pattern starts and ends in the middle of an attribute. The result goes inside a
        // quoted attribute in the template: it closes that attribute after the placeholder image
        // path and opens data-original, and the template's own closing quote ends the avatar URL.
        String base = "%1$s/img_holder.gif\" data-original=\"%2$s";
        return String.format(base, baseUrl, escapeText(comment.UserFace));
    }

    /**
     * HTML-encodes entity text before it goes into markup, and passes null through unchanged.
     */
    private static String escapeText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public String getAuthorName() {
        return " " + escapeText(comment.UserName);
    }

    @Override
    public String getPraiseClickHandler() {
        // Comment id, answer id, item index and page index become the four script arguments,
        // inserted as bare values. For example, item 3 on page 2 ends with ",3,2)".
        return String.format("praiseAnswerCommentClick(event,%1$s,%2$s,%3$s,%4$s)",
                comment.CommentId, comment.AnswerId, itemIndex, pageIndex);
    }

    @Override
    public String getPraiseClass() {
        return comment.IsPraised ? "yzan" : "dzan";
    }

    @Override
    public String getPraiseCount() {
        return "" + comment.PraiseCount;
    }

    @Override
    public String getContentHtml() {
        String html = comment.Detail;
        // Which image rewrite runs depends on the flag. extractAlt and then linkifyAt run on
        // either branch's output, in that order.
        html = useAlternateFormat
                ? QuestionHtmlRenderer.linkifyImages(html)
                : QuestionHtmlRenderer.hideImages(html);
        html = QuestionHtmlRenderer.extractAlt(html);
        html = QuestionHtmlRenderer.linkifyAt(html);

        return html;
    }

    @Override
    public String getEntryId() {
        return "" + comment.CommentId;
    }

    @Override
    public String getItemIndex() {
        return "" + itemIndex;
    }

    @Override
    public String getPageIndex() {
        return "" + pageIndex;
    }

    @Override
    public String getHeadClickHandler() {
        return String.format("headPortraitOnClick(event,%1$s)", comment.UserId);
    }

    @Override
    public String getListClass() {
        return "";
    }

    @Override
    public String getPostTime() {
        // Long.parseLong throws NumberFormatException when PostTime is null or not a decimal long.
        // That exception aborts fillTemplate for this comment.
        long t = Long.parseLong(comment.PostTime);
        return DateUtils.formatTime(t, DateFormats.dateTimeFormat);
    }

    @Override
    public String getReplyCountHtml() {
        return "";
    }

    @Override
    public String getOwnerBadgeHtml() {
        // The badge appears only when the owner id equals the author's id in string form. For
        // example, "42" matches UserId 42.
        return topicOwnerId.equals(String.valueOf(comment.UserId)) ? "<span class=\"sf\">题主</span>" : "";
    }

    @Override
    public String getPraiseCountText() {
        int count = comment.PraiseCount;
        // Counts of zero or below show the fixed label instead of a number. For example, 3 gives
        // "3" and 0 gives the label.
        return count <= 0 ? "赞" : "" + count;
    }

    @Override
    public String getMoreDetailHtml() {
        return "";
    }

    @Override
    public String getImagesHtml() {
        return "";
    }

    @Override
    public String fillTemplate(String template) {
        // This argument order defines what each template position receives. Adding or reordering a
        // getter means changing every template used with this class.
        return String.format(template,
                this.getLinkHref(),
                this.getAvatarHtml(),
                this.getAuthorName(),
                this.getPraiseClickHandler(),
                this.getPraiseClass(),
                this.getPraiseCount(),
                this.getContentHtml(),
                this.getEntryId(),
                this.getItemIndex(),
                this.getPageIndex(),
                this.getHeadClickHandler(),
                this.getListClass(),
                this.getPostTime(),
                this.getReplyCountHtml(),
                this.getOwnerBadgeHtml(),
                this.getPraiseCountText(),
                this.getMoreDetailHtml(),
                this.getImagesHtml()
        );
    }
}
