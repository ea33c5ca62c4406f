/*
 * Builds HTML fragments for comment topics. Four render methods each read a template file under
 * `getCssDir(context)` once, keep it in a static field, and pass it to a new per-call processor's
 * `fillTemplate`. If a template cannot be read, its render method returns "". The remaining
 * helpers build tag-link and related-comment markup from a relation entity, and rewrite image
 * markup in content according to a show-images flag.
 */
package com.dortavel.decoration.circle.render;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.decoration.api.entity.RelateCommentEntity;
import com.dortavel.decoration.api.entity.TagEntity;
import com.dortavel.decoration.circle.detail.FloorReplyHtml;
import com.dortavel.decoration.circle.detail.ReplyHtml;
import com.dortavel.decoration.circle.detail.TopicHeaderHtml;
import com.dortavel.decoration.circle.detail.TopicPageHtml;
import com.dortavel.decoration.circle.entity.CommentReplyEntity;
import com.dortavel.decoration.circle.entity.JsonComment;
import com.dortavel.decoration.circle.entity.JsonCommentRelationEntity;
import com.dortavel.decoration.web.template.HtmlContentProcessor;
import com.dortavel.decoration.wa.utils.StreamReader;

import java.io.FileInputStream;
import java.io.IOException;

public class CommentHtmlRenderer extends HtmlContentProcessor {

    /**
     * One cached template per file. Each starts null and is set by the first read in its render
     * method. It is never reset, so edits to the file are not seen while the class stays loaded.
     */
    private static String commentDetailHtml;
    private static String commentHomepageHeadHtml;
    private static String commentHotReplyItemHtml;
    private static String commentReplyItemHtml;

    public static String renderCommentDetail(Context context, int topicUserId, JsonComment comment, int uid, int type, boolean showQuote, boolean isLandlord, boolean isHeadImg) {
        // The read is attempted only while the cache is null. A failed read leaves it null and is
        // retried on the next call. An empty file is cached as "" and never reread.
        if (commentDetailHtml == null) {
            try {
                String spath = new java.io.File(getCssDir(context), "comment/comment_detail.html").getPath();
                FileInputStream fis = new FileInputStream(spath);
                commentDetailHtml = StreamReader.readToString(fis);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An unreadable or empty template yields "", so callers insert nothing rather than handle
        // an error.
        if (commentDetailHtml == null || "".equals(commentDetailHtml)) {
            return "";
        }
        // The processor is rebuilt from the arguments on every call; only the template text is
        // shared between calls.
        return new TopicPageHtml(context, topicUserId, comment, uid, type, showQuote, isLandlord, isHeadImg).fillTemplate(commentDetailHtml);
    }

    public static String renderCommentHomepageHead(Context context, JsonComment comment, int userId, boolean isLandlord) {
        if (commentHomepageHeadHtml == null) {
            try {
                String spath = new java.io.File(getCssDir(context), "comment/comment_homepage_head.html").getPath();
                FileInputStream fis = new FileInputStream(spath);
                commentHomepageHeadHtml = StreamReader.readToString(fis);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (commentHomepageHeadHtml == null || "".equals(commentHomepageHeadHtml)) {
            return "";
        }
        return new TopicHeaderHtml(context, comment, userId, isLandlord).fillTemplate(commentHomepageHeadHtml);
    }

    public static String renderHotReply(Context context, CommentReplyEntity reply, int quteFloor, boolean isPicScroll) {
        if (commentHotReplyItemHtml == null) {
            try {
                String spath = new java.io.File(getCssDir(context), "comment/comment_hot_reply_item.html").getPath();
                FileInputStream fis = new FileInputStream(spath);
                commentHotReplyItemHtml = StreamReader.readToString(fis);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (commentHotReplyItemHtml == null || "".equals(commentHotReplyItemHtml)) {
            return "";
        }
        return new ReplyHtml(context, reply, quteFloor, isPicScroll).fillTemplate(commentHotReplyItemHtml);
    }

    public static String renderReply(Context context, CommentReplyEntity reply, int uid, int type, int topicUserId, boolean showQuote) {
        if (commentReplyItemHtml == null) {
            try {
                String spath = new java.io.File(getCssDir(context), "comment/comment_reply_item.html").getPath();
                FileInputStream fis = new FileInputStream(spath);
                commentReplyItemHtml = StreamReader.readToString(fis);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (commentReplyItemHtml == null || "".equals(commentReplyItemHtml)) {
            return "";
        }
        return new FloorReplyHtml(context, reply, uid, type, topicUserId, showQuote).fillTemplate(commentReplyItemHtml);
    }

    public static String buildTagList(JsonCommentRelationEntity obj) {
        String html = "";
        if (obj != null && obj.CommentTagList != null && !obj.CommentTagList.isEmpty()) {
            html += "<h4>";
            for (TagEntity tag : obj.CommentTagList) {
                String tagName = TextUtils.htmlEncode(String.valueOf(tag.TagName));
                String tagType = TextUtils.htmlEncode(String.valueOf(tag.TagType));
                html += "<a href=\"android://checktag?tagid=" + tag.TagId + "&TagName=" + tagName + "&TagType=" + tagType + "\">" + tagName + "</a>";
            }
            html += "</h4>";
        }
        return html;
    }

    /**
     * Ignores its argument and always returns "".
     */
    public static String emptyTagListHtml(JsonCommentRelationEntity jsonCommentRelationEntity) {
        return "";
    }

    public static String buildRelateComments(JsonCommentRelationEntity obj) {
        String html = "";
        // Same guard as the tag list. Each related item becomes a link carrying the HTML-encoded
        // CommentId, ProjectId and Title. `String.valueOf` turns a null field into the text "null"
        // rather than throwing.
        if (obj != null && obj.RelateCommentList != null && !obj.RelateCommentList.isEmpty()) {
            html += "<article class=\"tjbox kan mt10\"><h5>大家都在看</h5>";
            for (RelateCommentEntity relate : obj.RelateCommentList) {
                html += String.format("<a href=\"android://checkrelatecomment?CommentId=%1$s&ProjectId=%2$s\"><h6><div>%3$s</div></h6></a>",
                        TextUtils.htmlEncode(String.valueOf(relate.CommentId)),
                        TextUtils.htmlEncode(String.valueOf(relate.ProjectId)),
                        TextUtils.htmlEncode(String.valueOf(relate.Title)));
            }
            // The trailing expand link calls `KanClick(this)`, so the page this markup lands in
            // must define that script function.
            html += "</article><a href=\"javascript:void(0);\" onclick=\"KanClick(this)\" class=\"tjmorealink greenlink mb10\">查看更多<span class=\"down\"></span></a>";
        }
        return html;
    }

    /**
     * `commentContent` must be non-null. With photos on, anchor-wrapped images are rewritten
     * first, then image placeholders and quote images are handled by the inherited helpers in that
     * order. With photos off, all three image patterns collapse to a text notice.
     */
    public static String formatContent(String commentContent, boolean isAutoPhoto) {
        if (isAutoPhoto) {
            commentContent = replaceQuoteImgs(replaceImgHolders(commentContent.replaceAll(anchorImgRegex, anchorImgReplacement)));
        } else {
            commentContent = commentContent
                    .replaceAll(anchorImgRegex, "<center>[已设置不显示图片]</center>")
                    .replaceAll(imgTagRegex, "<center>[已设置不显示图片]</center>")
                    .replaceAll(quoteImgRegex, "<center>[已设置不显示图片]</center>");
        }
        return commentContent;
    }
}
