/*
 * Renders one reply from the main comment list into a seven-argument HTML template. It produces
 * the avatar link, user name, praise control, quote link, post time, rewritten body and, last, the
 * reply id. The praise and quote links carry the reply's index, the quote link also carries
 * floorNumber, and highlight controls image filtering in the body.
 */
package com.dortavel.decoration.webtemplate;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.decoration.api.entity.ArticleReplyEntity;
import com.dortavel.decoration.web.template.ArticleHtmlRenderer;
import com.dortavel.decoration.web.template.HtmlContentProcessor;
import com.dortavel.decoration.web.template.PageTemplate;

import java.util.Date;

public class FloorReplyFormatter implements PageTemplate {
    private final Context context;
    private ArticleReplyEntity reply;
    private int index;
    private int floor;
    private boolean highlight;
    private int floorNumber;

    /**
     * reply must be non-null because every getter dereferences it. index feeds the praise call and
     * the quote link.
     */
    public FloorReplyFormatter(Context context, ArticleReplyEntity reply, int index, int floor, int floorNumber, boolean highlight) {
        this.context = context;
        this.reply = reply;
        this.index = index;
        this.floor = floor;
        this.floorNumber = floorNumber;
        this.highlight = highlight;
    }

    public String getAvatarHtml() {
        String cssPath = "/data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssVersion(context);
        String avatarTemp = "<a href=\"android://userHead?UserId=%1$s\"><img src=\"file:///%3$s/img_holder.gif\" width=\"50\" height=\"50\" class=\"userHead\"  data-original=\"%2$s\"/></a>";
        return String.format(avatarTemp, reply.UserId, escapeHtml(reply.UserFace), cssPath);
    }

    public String getUserName() {
        return reply.UserName;
    }

    public String getPraiseHtml() {
        // ReplyCommentId fills %1 to %3 and index fills %4. For example, id 42 at index 5 with
        // PraiseNum 0 and IsPraise false gives ClickParise(42,5,0), span praise42, empty text, val
        // 0 and class dzspan.
        final String replpraiseTemp = "<a href=\"javascript:ClickParise(%3$s,%4$s,0);void(0);\"><span id=\"praise%1$s\" replyId=\"%2$s\" val=\"%6$s\" %7$s>%5$s</span></a>";
        return String.format(replpraiseTemp, reply.ReplyCommentId, reply.ReplyCommentId, reply.ReplyCommentId, index, reply.PraiseNum > 0 ? reply.PraiseNum : "", reply.IsPraise ? 1 : 0, reply.IsPraise ? "class='yzspan'" : "class='dzspan'");
    }

    public String getQuoteLink() {
        final String replquoteTemp = "android://quote?floor=%1$s&index=%2$s";
        return String.format(replquoteTemp, floorNumber, index);
    }

    public String getPostTimeText() {
        String postTime;
        try {
            Date contentDate = new Date(Long.parseLong(reply.PostTime));
            postTime = dateTimeFormat.format(contentDate);
        } catch (Exception e) {
            e.printStackTrace();
            // A null or non-numeric PostTime is returned as it is.
            postTime = reply.PostTime;
        }
        return postTime;
    }

    public String getDetailHtml() {
        String detail = reply.Detail;
        detail = ArticleHtmlRenderer.replaceIframes(detail);
        detail = ArticleHtmlRenderer.filterAllImages(detail,highlight);
        detail = ArticleHtmlRenderer.replaceAnchorLinks(detail);
        detail = ArticleHtmlRenderer.replaceVideoEmbeds(detail);
        detail = ArticleHtmlRenderer.replaceBbsButtons(detail);
        detail = ArticleHtmlRenderer.replaceQuoteTags(detail);
        detail = ArticleHtmlRenderer.replaceFaces(detail);
        detail = ArticleHtmlRenderer.replaceAtMentions(detail);//@功能
        return detail;
    }

    public String getReplyId(){
        // The reply id becomes the seventh template argument.
        return reply.ReplyCommentId+"";
    }

    @Override
    public String fillTemplate(String htmlTemplate) {
        // Only the user name and post time are escaped.
        return String.format(htmlTemplate, getAvatarHtml(), escapeHtml(getUserName()), getPraiseHtml(), getQuoteLink(), escapeHtml(getPostTimeText()), getDetailHtml(),getReplyId());
    }

    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
