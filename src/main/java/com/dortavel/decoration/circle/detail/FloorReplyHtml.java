/*
 * Renders one numbered reply (floor) of a topic thread from a CommentReplyEntity into a
 * caller-supplied template with ten positional values. The floor number labels the reply, is
 * passed to the praise script call, and fills the index of the quote link. The topic author's id
 * decides whether an owner marker is added to the title. The reply body passes through a fixed
 * chain of CommentHtmlRenderer rewrites, and the image flag affects only the formatContent step of
 * that chain.
 */
package com.dortavel.decoration.circle.detail;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.circle.entity.CommentReplyEntity;
import com.dortavel.decoration.circle.render.AnswerCommentTemplate;
import com.dortavel.decoration.circle.render.CommentHtmlRenderer;
import com.dortavel.decoration.web.template.DateFormats;
import com.dortavel.decoration.web.template.HtmlContentProcessor;

public class FloorReplyHtml implements AnswerCommentTemplate {
    private final Context context;
    private int topicUserId;
    private int floorNumber;
    private int quoteFloor;
    /**
     * Holds the constructor's showImg value. Only formatContent reads it.
     */
    private boolean showFloor;

    private CommentReplyEntity reply;

    public FloorReplyHtml(Context context, CommentReplyEntity reply, int floor, int topicUserId, int quoteFloor, boolean showImg) {
        this.context = context;
        this.reply = reply;
        this.floorNumber = floor;
        this.topicUserId = topicUserId;
        this.quoteFloor = quoteFloor;
        showFloor = showImg;
    }

    @Override
    public String getReplyId() {
        return "" + reply.ReplyCommentId;
    }

    @Override
    public String getAvatarHtml() {
        // Three positional values: %1$s is the user id in the link, %2$s the escaped face URL used
        // as data-original, and %3$s the CSS directory that holds the placeholder pixel image.
        return String.format("<a href=\"android://userHead?UserId=%1$s\"><img src=\"file:///%3$s/comment/img/pixel.gif\" width=\"50\" height=\"50\" class=\"userHead\"  data-original=\"%2$s\"/></a>"
                , reply.UserId, escapeText(reply.UserFace), "/data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssVersion(context));
    }

    private static String escapeText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public String getFloorTitleHtml() {
        // Ids are compared as ints, and a match inserts an em marker between the name and the
        // floor label. For example, floor 7 posted by the topic author gets the marker, and floor
        // 8 posted by anyone else does not.
        return reply.UserId == topicUserId ?
                String.format("<h3>%1s<em>楼主</em><span>%2s楼</span></h3>", escapeText(reply.UserName), floorNumber)
                : String.format("<h3>%1s<span>%2s楼</span></h3>", escapeText(reply.UserName), floorNumber);
    }

    @Override
    public String getPostTime() {
        // Throws NumberFormatException if PostTime is null or not a decimal long.
        long t = Long.parseLong(reply.PostTime);
        return DateUtils.formatTime(t, DateFormats.dateTimeFormat);
    }

    @Override
    public String getClientSourceText() {
        String text;
        // The order of the case labels does not affect matching. 15, 16 and 17 each yield their
        // own fixed source label, and any other ShowType yields an empty string through default.
        switch (reply.ShowType) {
            case 17:
                text = "来自 iPhone客户端";
                break;
            default:
                text = "";
                break;
            case 16:
                text = "来自 m.portal.example";
                break;
            case 15:
                text = "来自 Android客户端";
        }
        return text;
    }

    @Override
    public String getDetailHtml() {
        // Each rewrite works on the previous step's output, so the order matters: iframes are
        // replaced first and at-mentions last.
        String html = CommentHtmlRenderer.replaceIframes(reply.Detail);
        html = CommentHtmlRenderer.formatContent(html, showFloor);
        html = CommentHtmlRenderer.replaceAnchorLinks(html);
        html = CommentHtmlRenderer.replaceVideoEmbeds(html);
        html = CommentHtmlRenderer.replaceBbsButtons(html);
        html = CommentHtmlRenderer.replaceQuoteTags(html);
        html = CommentHtmlRenderer.replaceFaces(html);
        html = CommentHtmlRenderer.replaceAtMentions(html);
        return html;
    }

    @Override
    public String getMessageLinkHtml() {
        // Both values are URL-encoded for the query string and then HTML-encoded, because the link
        // is placed inside markup.
        return String.format("android://moreSendMsg?IMAccount=%1$s&UserName=%2$s", escapeText(Uri.encode(reply.IMAccount)), escapeText(Uri.encode(reply.UserName)));
    }

    @Override
    public String getOnlyWatchLinkHtml() {
        return String.format("android://moreOnlyWatch?UserId=%1$s", reply.UserId);
    }

    @Override
    public String getQuoteLinkHtml() {
        // The stored quote floor becomes the floor parameter, and this reply's own floor number
        // becomes the index parameter.
        return String.format("android://quote?floor=%1$s&index=%2$s", quoteFloor, floorNumber);
    }

    @Override
    public String getPraiseHtml() {
        // ReplyCommentId fills the li id suffix, the replyId attribute and the first script
        // argument. floorNumber is the second script argument and 0 the third. A PraiseNum above
        // zero is shown; otherwise the fixed label appears, so PraiseNum 0 shows the label.
        String base = "<li id=\"praise%1$s\" replyId=\"%2$s\" val=\"0\"><a href=\"javascript:ClickParise(%3$s,%4$s,0);void(0);\">%5$s</a></li>";
        return String.format(
                base, reply.ReplyCommentId,
                reply.ReplyCommentId,
                reply.ReplyCommentId,
                floorNumber,
                reply.PraiseNum > 0 ? reply.PraiseNum : "赞");
    }

    @Override
    public String fillTemplate(String template) {
        return String.format(template,
                this.getReplyId(),
                this.getAvatarHtml(),
                this.getFloorTitleHtml(),
                this.getPostTime(),
                this.getClientSourceText(),
                this.getDetailHtml(),
                this.getMessageLinkHtml(),
                this.getOnlyWatchLinkHtml(),
                this.getQuoteLinkHtml(),
                this.getPraiseHtml()
        );
    }
}
