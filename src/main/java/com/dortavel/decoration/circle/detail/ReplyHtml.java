/*
 * Renders a single reply into a nine-value template. It shares the avatar markup, source label,
 * body rewrite chain and message and watch links with FloorReplyHtml, but adds no owner marker and
 * does not format the time. Its praise item uses a hotpraise id prefix and a third script argument
 * of 1. Its quote link carries a fixed index of -2 in place of a second floor value.
 */
package com.dortavel.decoration.circle.detail;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dortavel.decoration.circle.entity.CommentReplyEntity;
import com.dortavel.decoration.circle.render.CommentHtmlRenderer;
import com.dortavel.decoration.circle.render.ReplyTemplate;
import com.dortavel.decoration.web.template.HtmlContentProcessor;

public class ReplyHtml implements ReplyTemplate {
    Context context;
    CommentReplyEntity reply;
    /**
     * Holds the constructor's showImg value. Only formatContent uses it.
     */
    boolean showFloor;
    private final int floorNumber;

    public ReplyHtml(Context context, CommentReplyEntity commentReplyEntity, int floor, boolean showImg) {
        this.context = context;
        reply = commentReplyEntity;
        floorNumber = floor;
        showFloor = showImg;
    }

    @Override
    public String getAvatarHtml() {
        // %1$s is the user id in the link, %2$s the escaped face URL used as data-original, and
        // %3$s the CSS directory holding the placeholder pixel image.
        return String.format("<a href=\"android://userHead?UserId=%1$s\"><img src=\"file:///%3$s/comment/img/pixel.gif\" width=\"50\" height=\"50\" class=\"userHead\"  data-original=\"%2$s\"/></a>"
                , reply.UserId, escapeText(reply.UserFace), "/data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssVersion(context));
    }

    private static String escapeText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public String getAuthorName() {
        // Returns only the HTML-encoded name, with no floor label or owner marker.
        return escapeText(reply.UserName);
    }

    @Override
    public String getPostTime() {
        // Returned exactly as stored, with no parsing or date formatting, unlike the other reply
        // renderers.
        return reply.PostTime;
    }

    @Override
    public String getClientSourceText() {
        String text;
        // Case label order does not matter: 15, 16 and 17 each map to a fixed source label, and
        // every other ShowType maps to an empty string.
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
        // Rewrites are applied in sequence, each on the previous output, from iframes first to
        // at-mentions last.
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
        // Values are URL-encoded for the query and then HTML-encoded because the link sits inside
        // markup.
        return String.format("android://moreSendMsg?IMAccount=%1$s&UserName=%2$s", escapeText(Uri.encode(reply.IMAccount)), escapeText(Uri.encode(reply.UserName)));
    }

    @Override
    public String getOnlyWatchLinkHtml() {
        return String.format("android://moreOnlyWatch?UserId=%1$s", reply.UserId);
    }

    @Override
    public String getQuoteLinkHtml() {
        // The floor number becomes the floor parameter, and -2 is passed as the fixed index.
        return String.format("android://quote?floor=%1$s&index=%2$s", floorNumber, -2);
    }

    @Override
    public String getPraiseHtml() {
        // %1$s is reused three times: for the li id suffix, the replyId attribute and the first
        // script argument. %2$s is always 0, and the third script argument is 1. A PraiseNum above
        // zero is shown; otherwise the fixed label appears.
        String base = "<li id=\"hotpraise%1$s\" replyId=\"%1$s\" val=\"0\"><a href=\"javascript:ClickParise(%1$s,%2$s,1);void(0);\">%3$s</a></li>";
        return String.format(base, reply.ReplyCommentId, 0, (reply.PraiseNum > 0) ? reply.PraiseNum : "赞");
    }

    @Override
    public String fillTemplate(String template) {
        return String.format(template,
                this.getAvatarHtml(),
                this.getAuthorName(),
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
