/*
 * Renders a single reply into a six-argument HTML template. It builds the avatar link, the user
 * name, a praise control whose span ids use the "hotpraise" prefix, a quote link with a fixed
 * index of -2, the post time and the rewritten body. The reply is read without null checks.
 * highlight is handed to the image filter.
 */
package com.dortavel.decoration.webtemplate;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.decoration.api.entity.ArticleReplyEntity;
import com.dortavel.decoration.web.template.ArticleHtmlRenderer;
import com.dortavel.decoration.web.template.ContentTemplate;
import com.dortavel.decoration.web.template.HtmlContentProcessor;

import java.util.Date;

public class ArticleReplyFormatter implements ContentTemplate {
    Context context;
    ArticleReplyEntity reply;
    private final int floor;
    boolean highlight;

    /**
     * reply must be non-null. floor is used only in the quote link.
     */
    public ArticleReplyFormatter(Context context, ArticleReplyEntity reply, int floor, boolean highlight) {
        this.context = context;
        this.reply = reply;
        this.floor = floor;
        this.highlight = highlight;
    }

    @Override
    public String getAvatarHtml() {
        String cssPath = "/data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssVersion(context);
        String avatarTemp = "<a href=\"android://userHead?UserId=%1$s\"><img src=\"file:///%3$s/img_holder.gif\" width=\"50\" height=\"50\" class=\"userHead\"  data-original=\"%2$s\"/></a>";
        return String.format(avatarTemp, reply.UserId, escapeHtml(reply.UserFace), cssPath);
    }

    @Override
    public String getUserName() {
        return reply.UserName;
    }

    @Override
    public String getPraiseHtml() {
        // The reply id (%1) fills the span id, the replyId attribute and the first script
        // argument, and %2 is fixed at 0. For example, id 42 with PraiseNum 3 and IsPraise true
        // gives ClickParise(42,0,1), span hotpraise42, val 1, class yzspan and text 3.
        final String replpraiseTemp = "<a href=\"javascript:ClickParise(%1$s,%2$s,1);void(0);\"><span id=\"hotpraise%1$s\" replyId=\"%1$s\" val=\"%4$s\" %5$s>%3$s</span></a>";
        return String.format(replpraiseTemp, reply.ReplyCommentId, 0,
                reply.PraiseNum > 0 ? reply.PraiseNum : "", reply.IsPraise ? 1 : 0, reply.IsPraise ? "class='yzspan'" : "class='dzspan'");
    }

    @Override
    public String getQuoteLink() {
        final String replquoteTemp = "android://quote?floor=%1$s&index=%2$s";
        return String.format(replquoteTemp, floor, -2);
    }

    @Override
    public String getPostTimeText() {
        String postTime = "";
        try {
            Date contentDate = new Date(Long.parseLong(reply.PostTime));
            postTime = dateTimeFormat.format(contentDate);
        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable or null PostTime falls back to the raw value.
            postTime = reply.PostTime;
        }
        return postTime;
    }

    @Override
    public String getDetailHtml() {
        // Unlike the article header, no wrapper div is added. A null Detail goes straight into the
        // rewrite chain.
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

    @Override
    public String fillTemplate(String htmlTemplate) {
        // The user name and post time are escaped, while the other four arguments are prebuilt
        // HTML.
        return String.format(htmlTemplate, getAvatarHtml(), escapeHtml(getUserName()), getPraiseHtml(), getQuoteLink(), escapeHtml(getPostTimeText()), getDetailHtml());
    }

    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
