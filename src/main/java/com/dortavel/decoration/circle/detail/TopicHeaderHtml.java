/*
 * Builds the opening section of a topic page from a JsonComment. That section covers the subject
 * with an optional marker, group and project links, counters, the author block, the topic body,
 * action links, hot replies and a community entry link. The topic body goes through the same
 * CommentHtmlRenderer rewrite chain as replies. Hot replies are rendered one by one through
 * renderHotReply and concatenated in list order. fillTemplate passes sixteen values in a fixed
 * order, and the last is always empty.
 */
package com.dortavel.decoration.circle.detail;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.circle.entity.CommentReplyEntity;
import com.dortavel.decoration.circle.entity.JsonComment;
import com.dortavel.decoration.circle.render.CommentHtmlRenderer;
import com.dortavel.decoration.circle.render.HotReplyTemplate;
import com.dortavel.decoration.web.template.DateFormats;
import com.dortavel.decoration.web.template.HtmlContentProcessor;

public class TopicHeaderHtml implements HotReplyTemplate {
    Context context;
    private final int floorNumber;
    /**
     * Source of every value. Most getters dereference comment.Topic, so both comment and Topic
     * must be non-null. Only getHotCommentsHtml also allows a null comment.
     */
    JsonComment comment;
    boolean showFloor;

    public TopicHeaderHtml(Context context, JsonComment comment, int floor, boolean showImg) {
        this.context = context;
        this.comment = comment;
        showFloor = showImg;
        floorNumber = floor;
    }

    @Override
    public String getSubjectHtml() {
        // When IsChoice is set, an empty em element is prepended to the encoded subject.
        String html = comment.Topic.IsChoice ? "<em></em>" : "";
        html = html + escapeText(comment.Topic.Subject);
        return html;
    }

    private static String escapeText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public String getGroupLinkHtml() {
        String linkHtml = "";
        // The link appears only when the group name is non-empty and the group id is non-zero. If
        // either condition fails, the result is an empty string.
        if (!TextUtils.isEmpty(comment.FromGroupName) && comment.FromGroupId != 0) {
            linkHtml = String.format("<h2>来自群组 <a href=\"android://checkegroupinfo?groupid=%1$s\">%2$s</a></h2>", comment.FromGroupId, escapeText(comment.FromGroupName));
        }
        return linkHtml;
    }

    @Override
    public String getFeedbackCount() {
        return "" + comment.FeedBackNum;
    }

    @Override
    public String getReplyCount() {
        return "" + comment.ReplyNum;
    }

    @Override
    public String getProjectLinkHtml() {
        // %2$s is used twice, so the encoded project name fills both the projectName query value
        // and the link text. A null or empty name gives an empty string.
        return comment.Topic.ProjectName != null && !comment.Topic.ProjectName.isEmpty()
                ? String.format("<span ><a href=\"yitujz://goColumn?projectId=%1$s&projectName=%2$s\">%2$s</a></span>", comment.Topic.ProjectId, escapeText(comment.Topic.ProjectName))
                : "";
    }

    @Override
    public String getAvatarHtml() {
        // %1$s is the topic author's id, %2$s the escaped face URL used as data-original, and %3$s
        // the CSS directory for the placeholder pixel.
        return String.format("<a href=\"android://userHead?UserId=%1$s\"><img src=\"file:///%3$s/comment/img/pixel.gif\" width=\"50\" height=\"50\" class=\"userHead\"  data-original=\"%2$s\"/></a>"
                , comment.Topic.UserId, escapeText(comment.Topic.UserFace), "/data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssVersion(context));
    }

    @Override
    public String getAuthorName() {
        return escapeText(comment.Topic.UserName);
    }

    @Override
    public String getFormattedPostTime() {
        // Throws NumberFormatException if the topic's PostTime is null or not a decimal long.
        long t = Long.parseLong(comment.Topic.PostTime);
        return DateUtils.formatTime(t, DateFormats.dateTimeFormat);
    }

    @Override
    public String getClientSourceText() {
        String text;
        // 15, 16 and 17 each give a fixed source label regardless of case order, and any other
        // ShowType gives an empty string.
        switch (comment.Topic.ShowType) {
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
        // Same rewrite order as replies: iframes first, at-mentions last, each step working on the
        // previous output.
        String html = CommentHtmlRenderer.replaceIframes(comment.Topic.Detail);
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
        // Values are URL-encoded for the query string and then HTML-encoded for placement in
        // markup.
        return String.format("android://moreSendMsg?IMAccount=%1$s&UserName=%2$s", escapeText(Uri.encode(comment.Topic.IMAccount)), escapeText(Uri.encode(comment.Topic.UserName)));
    }

    @Override
    public String getOnlyWatchLinkHtml() {
        return String.format("android://moreOnlyWatch?UserId=%1$s", comment.Topic.UserId);
    }

    @Override
    public String getQuoteLinkHtml() {
        // The same floor number fills both the floor and index parameters.
        return String.format("android://quote?floor=%1$s&index=%2$s", floorNumber, floorNumber);
    }

    @Override
    public String getHotCommentsHtml() {
        String html = "";
        // A null comment or a null or empty hot list gives an empty string. Otherwise each entry
        // is rendered with its zero-based position; for example, the third hot reply gets index 2.
        if (comment != null && comment.HotCommentList != null) {
            if (!comment.HotCommentList.isEmpty()) {
                for (int i = 0; i < comment.HotCommentList.size(); ++i) {
                    CommentReplyEntity hotComment = comment.HotCommentList.get(i);
                    html = html + CommentHtmlRenderer.renderHotReply(context, hotComment, i, showFloor);
                }
            }
        }
        return html;
    }

    @Override
    public String getCommunityEntryHtml() {
        // Null or empty tips yield an empty string. Otherwise the tips come before an entry link
        // carrying the topic's project id and encoded project name.
        String html = comment.CommunityEntryTips;
        return TextUtils.isEmpty(html) ? "" : String.format("<article class=\"tzSrc\">%1$s<a href=\"yitujz://goColumn?projectId=%2$s&projectName=%3$s\">进入圈子</a></article>", html, comment.Topic.ProjectId, escapeText(comment.Topic.ProjectName));
    }

    @Override
    public String getEmptyHtml() {
        return "";
    }

    @Override
    public String fillTemplate(String template) {
        // The argument order defines the sixteen template positions, and getEmptyHtml fills the
        // last one.
        return String.format(template,
                this.getSubjectHtml(),
                this.getGroupLinkHtml(),
                this.getFeedbackCount(),
                this.getReplyCount(),
                this.getProjectLinkHtml(),
                this.getAvatarHtml(),
                this.getAuthorName(),
                this.getFormattedPostTime(),
                this.getClientSourceText(),
                this.getDetailHtml(),
                this.getMessageLinkHtml(),
                this.getOnlyWatchLinkHtml(),
                this.getQuoteLinkHtml(),
                this.getHotCommentsHtml(),
                this.getCommunityEntryHtml(),
                this.getEmptyHtml()
        );
    }
}
