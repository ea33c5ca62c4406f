/*
 * Renders one entry in a question's answer list, using the same eighteen-slot template shape as
 * answer comments. Its inputs are a QuestionDetailsAnswerListEntity plus item index, page index,
 * image flag and the question owner's id. Unlike the comment version, it fills the list class,
 * reply count, "view all" prompt and image list slots. fillTemplate calls each getter once, in a
 * fixed order matching the template's argument positions.
 */
package com.dortavel.decoration.circle.detail;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.circle.entity.QuestionDetailsAnswerListEntity;
import com.dortavel.decoration.circle.render.AnswerDetailTemplate;
import com.dortavel.decoration.circle.render.QuestionHtmlRenderer;
import com.dortavel.decoration.web.template.DateFormats;
import com.dortavel.decoration.web.template.HtmlContentProcessor;

public class QuestionAnswerHtml implements AnswerDetailTemplate {
    private Context context;
    /**
     * Holds the constructor's showImg value. It selects linkifyImages or hideImages for the body
     * and is also passed to buildImageList.
     */
    private boolean useAlternateFormat;
    private QuestionDetailsAnswerListEntity answer;
    /**
     * Must be non-null, because getOwnerBadgeHtml calls equals on it with the answer author's id.
     */
    private String topicOwnerId;
    private int itemIndex;
    private int pageIndex;

    public QuestionAnswerHtml(Context context, QuestionDetailsAnswerListEntity answerEntity, int itemIndex, int pageNo, boolean showImg, String userId) {
        this.context = context;
        answer = answerEntity;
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

        String base = "%1$s/img_holder.gif\" data-original=\"%2$s";
        // The result goes inside a quoted attribute in the template: it closes that attribute
        // after the placeholder image and opens data-original with the escaped face URL.
        return String.format(base, baseUrl, escapeText(answer.UserFace));
    }

    private static String escapeText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public String getAuthorName() {
        return " " + escapeText(answer.UserName);
    }

    @Override
    public String getPraiseClickHandler() {
        // Passes answer id, item index and page index as bare script arguments. For example, item
        // 3 on page 2 ends the call with ",3,2)".
        return String.format("answerItemPraiseClick(event,%1$s,%2$s,%3$s)", answer.AnswerId, itemIndex, pageIndex);
    }

    @Override
    public String getPraiseClass() {
        return answer.IsPraised ? "yzan" : "dzan";
    }

    @Override
    public String getPraiseCount() {
        return "" + answer.PraiseCount;
    }

    @Override
    public String getContentHtml() {
        String html = answer.Detail;
        // Image handling follows the flag, then extractAlt and linkifyAt run in that order on
        // either result.
        html = useAlternateFormat
                ? QuestionHtmlRenderer.linkifyImages(html)
                : QuestionHtmlRenderer.hideImages(html);
        html = QuestionHtmlRenderer.extractAlt(html);
        html = QuestionHtmlRenderer.linkifyAt(html);

        return html;
    }

    @Override
    public String getEntryId() {
        return "" + answer.AnswerId;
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
        return String.format("headPortraitOnClick(event,%1$s)", answer.UserId);
    }

    @Override
    public String getListClass() {
        return "max-h36";
    }

    @Override
    public String getPostTime() {
        // Throws NumberFormatException if PostTime is null or not a decimal long.
        long t = Long.parseLong(answer.PostTime);
        return DateUtils.formatTime(t, DateFormats.dateTimeFormat);
    }

    @Override
    public String getReplyCountHtml() {
        // ReplyCount is converted with String.valueOf and placed after an icon span inside the
        // anchor.
        return String.format("<a  class=\"userzan\"><span class=\"ping-l\"></span>%1$s</a>", String.valueOf(answer.ReplyCount));
    }

    @Override
    public String getOwnerBadgeHtml() {
        // The badge appears only when the owner id equals the author's UserId in string form, for
        // example "42" and 42.
        return topicOwnerId.equals(String.valueOf(answer.UserId)) ? "<span class=\"sf\">题主</span>" : "";
    }

    @Override
    public String getPraiseCountText() {
        int count = answer.PraiseCount;
        // A count of zero or below shows the fixed label, and a positive count shows the number.
        return count <= 0 ? "赞" : "" + count;
    }

    @Override
    public String getMoreDetailHtml() {
        // The "view all" paragraph appears only when HasMoreDetail is true.
        return answer.HasMoreDetail ? "<p class=\"textall\">查看全部 &gt; </p>" : "";
    }

    @Override
    public String getImagesHtml() {
        // The image list is built from ImageUrlList using the same flag that controls the body's
        // image handling.
        return QuestionHtmlRenderer.buildImageList(answer.ImageUrlList, useAlternateFormat);
    }

    @Override
    public String fillTemplate(String template) {
        // This argument order defines each template position. Reordering getters means updating
        // every template used with this class.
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
