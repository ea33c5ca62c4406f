/*
 * Renders the topic header of an article, which is the original post, into a ten-argument HTML
 * format string. The fields shown are the title, the reply and feedback counts, the avatar, the
 * author, the post time, the body and, for video topics, a cover image linking to the video. Every
 * getter reads article.Topic on each call without null checks, so the caller must supply a
 * populated article. The body passes through a fixed chain of ArticleHtmlRenderer rewrites, and
 * showImage controls image filtering.
 */
package com.dortavel.decoration.webtemplate;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.decoration.api.entity.JsonArticle;
import com.dortavel.decoration.web.template.ArticleHtmlRenderer;
import com.dortavel.decoration.web.template.HtmlContentProcessor;
import com.dortavel.decoration.web.template.ReplyItemTemplate;

import java.util.Date;

public class ArticleHeaderFormatter implements ReplyItemTemplate {
    private final int layoutType;
    private Context context;
    private boolean showImage;
    private JsonArticle article;

    /**
     * Neither article nor article.Topic is checked here, so both must be non-null before any
     * getter runs.
     */
    public ArticleHeaderFormatter(Context context, JsonArticle article, int layoutType, boolean showImage) {
        this.context = context;
        this.article = article;
        this.showImage = showImage;
        this.layoutType = layoutType;
    }

    @Override
    public String getTitle() {
        return article.Topic.Subject;
    }

    @Override
    public String getReplyCount() {
        return article.ReplyNum + "";
    }

    @Override
    public String getFeedbackCount() {
        return article.FeedBackNum + "";
    }

    /**
     * The spacer and footer return empty strings so that the template's positional argument slots
     * stay filled.
     */
    @Override
    public String getSpacer() {
        return "";
    }

    @Override
    public String getFooter() {
        return "";
    }

    @Override
    public String getAvatarHtml() {
        // The user id is %1, the escaped face URL is %2 and the CSS path is %3. The src shows the
        // local placeholder gif, while the real avatar URL goes in data-original.
        String cssPath = "/data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssVersion(context);
        String repltStr = "<a href=\"android://userHead?UserId=%1$s\">" +
                "<img src=\"file:///%3$s/img_holder.gif\" width=\"50\" height=\"50\" data-original=\"%2$s\"/>" +
                "</a>";
        return String.format(repltStr, article.Topic.UserId, escapeHtml(article.Topic.UserFace), cssPath);
    }

    @Override
    public String getUserName() {
        return article.Topic.UserName;
    }

    @Override
    public String getPostTimeText() {
        String postTimeText;
        // PostTime is parsed as an epoch-millisecond string. If it is non-numeric, or null (which
        // makes Long.parseLong throw NumberFormatException), the raw value is returned instead.
        try {
            Date contentDate = new Date(Long.parseLong(article.Topic.PostTime));
            postTimeText = dateTimeFormat.format(contentDate);
        } catch (Exception e) {
            e.printStackTrace();
            postTimeText = article.Topic.PostTime;
        }
        return postTimeText;
    }

    @Override
    public String getDetailHtml() {
        // The opening div is prepended before the rewrites and the closing tag is appended after
        // them. A null Detail becomes the text "null" through string concatenation.
        String content = "<div class=\"text\">" + article.Topic.Detail;
        content = ArticleHtmlRenderer.replaceIframes(content);
        content = ArticleHtmlRenderer.filterImages(content,showImage);
        content = ArticleHtmlRenderer.replaceAnchorLinks(content);
        content = ArticleHtmlRenderer.replaceVideoEmbeds(content);
        content = ArticleHtmlRenderer.replaceBbsButtons(content);
        content = ArticleHtmlRenderer.replaceQuoteTags(content);
        content = ArticleHtmlRenderer.replaceFaces(content);
        content = ArticleHtmlRenderer.replaceAtMentions(content);//@功能
        StringBuilder sb = new StringBuilder();
        sb.append(content)
                .append("</div>");
        return sb.toString();
    }

    @Override
    public String getBackgroundHtml() {
        String backHtml = "";
        //Flag = 3是视频
        if (article.Topic.Flag == 3) {
            String backImageUrl = article.Topic.BackImageUrl;
            // A video topic without a non-blank cover URL yields an empty string.
            if (backImageUrl != null && !backImageUrl.trim().isEmpty()) {
                String cssPath = "/data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssVersion(context);
                // The CSS path is %1, the escaped cover URL is %2 and the escaped video URL is %3,
                // which is used as the link href around the cover and play-icon span.
                String imgTemp = "<div class=\"ps-r\"><a href='%3$s'><img src=\"file:///%1$s/img_holder.gif\" class=\"imgURL\"  data-original=\"%2$s\"><span class=\"poyicon\"></span></a></div>";
                backHtml = String.format(imgTemp, cssPath, escapeHtml(backImageUrl), escapeHtml(article.Topic.VideoUrl));
            }
        }
        return backHtml;
    }

    @Override
    public String fillTemplate(String htmlTemplate) {
        // The title, user name and post time are escaped. The avatar, detail and background are
        // prebuilt HTML and are passed through as they are.
        return String.format(htmlTemplate, escapeHtml(getTitle()), getReplyCount(), getFeedbackCount(), getSpacer(),
                getFooter(), getAvatarHtml(), escapeHtml(getUserName()), escapeHtml(getPostTimeText()), getDetailHtml(), getBackgroundHtml());
    }

    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
