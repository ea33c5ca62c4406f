/*
 * Loads article HTML templates from the CSS directory and fills them through formatter classes,
 * and rewrites article images, tags and related items into display markup. Each render method
 * reads its own template file once into a static field and returns an empty string while that
 * template is missing or empty. A failed read is printed and leaves the field null, so the next
 * call retries. The image filters chain the regex passes inherited from HtmlContentProcessor, and
 * the build methods escape every entity field with htmlText before embedding it.
 */
package com.dortavel.decoration.web.template;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.decoration.api.entity.ArticleReplyEntity;
import com.dortavel.decoration.api.entity.JsonArticle;
import com.dortavel.decoration.api.entity.JsonArticleRelationEntity;
import com.dortavel.decoration.api.entity.RelateCommentEntity;
import com.dortavel.decoration.api.entity.TagEntity;
import com.dortavel.decoration.webtemplate.ArticleHeaderFormatter;
import com.dortavel.decoration.webtemplate.ArticlePageFormatter;
import com.dortavel.decoration.webtemplate.ArticleReplyFormatter;
import com.dortavel.decoration.webtemplate.FloorReplyFormatter;
import com.dortavel.decoration.wa.utils.StreamReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleHtmlRenderer extends HtmlContentProcessor {

    /**
     * One lazily loaded template per render method; once a read succeeds the text stays for the
     * life of the process.
     */
    private static String articleTemplate;
    private static String homepageHeadTemplate;
    private static String hotReplyTemplate;
    private static String replyTemplate;
    /**
     * Captures width, height, title, alt and class both before src (groups 2, 4, 6, 8, 10) and
     * after it (13, 15, 17, 19, 21), with src in group 11; on each side the attributes must appear
     * in that order.
     */
    private static String imgTagPattern = "<img\\s?(width=\"(\\d{1,4})\"\\s*)?(height=\"(\\d{1,4})\"\\s*)?(title=\"([^\"]*)\"\\s*)?(alt=\"([^\"]*)\"\\s*)?(class=\"([^\"]*)\"\\s*)?[^>]+src=\"([^\"]+)\"\\s?(width=\"(\\d{1,4})\"\\s*)?(height=\"(\\d{1,4})\"\\s*)?(title=\"([^\"]*)\"\\s*)?(alt=\"([^\"]*)\"\\s*)?(class=\"([^\"]*)\"\\s*)?[^>]*\\/?>";

    //填充文章详情页面
    public static String renderArticleDetail(Context context, int cssVersion, JsonArticle jsonArticle, int enableNight, int enableBigText,
                                             boolean enableShowImage, boolean enablePraise, boolean enableCallTel) {
        if (articleTemplate == null) {
            try {
                String templatePath = new java.io.File(getCssDir(context), "article/article_detail.html").getPath();
                articleTemplate = StreamReader.readToString(new FileInputStream(templatePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty or unreadable template yields an empty string rather than a page; otherwise
        // ArticlePageFormatter fills it with the article and the display flags.
        return (articleTemplate == null || articleTemplate.isEmpty())
                ? ""
                : new ArticlePageFormatter(context, cssVersion, jsonArticle, enableNight, enableBigText, enableShowImage, enablePraise, enableCallTel).fillTemplate(articleTemplate);
    }

    //填充文章首页Header部分
    public static String renderHomepageHead(Context context, JsonArticle jsonArticle, int enableNight, boolean enableShowImage) {
        // Header template for the article home page, loaded once under the same rules.
        if (homepageHeadTemplate == null) {
            try {
                String templatePath = new java.io.File(getCssDir(context), "article/article_homepage_head.html").getPath();
                homepageHeadTemplate = StreamReader.readToString(new FileInputStream(templatePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return (homepageHeadTemplate == null || homepageHeadTemplate.isEmpty())
                ? ""
                : new ArticleHeaderFormatter(context, jsonArticle, enableNight, enableShowImage).fillTemplate(homepageHeadTemplate);
    }

    //填充热门回复条目
    public static String renderHotReplyItem(Context context, ArticleReplyEntity articleReplyEntity, int enableNight, boolean enableImage) {
        // Template for one hot reply, filled by ArticleReplyFormatter.
        if (hotReplyTemplate == null) {
            try {
                String templatePath = new java.io.File(getCssDir(context), "article/article_hot_reply_item.html").getPath();
                hotReplyTemplate = StreamReader.readToString(new FileInputStream(templatePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return (hotReplyTemplate == null || hotReplyTemplate.isEmpty())
                ? ""
                : new ArticleReplyFormatter(context, articleReplyEntity, enableNight, enableImage).fillTemplate(hotReplyTemplate);
    }

    //填充回复条目
    public static String renderReplyItem(Context context, ArticleReplyEntity articleReplyEntity, int cssVersion, int enableNight, int enableShowImage, boolean enablePraise) {
        // Template for one ordinary reply, filled by FloorReplyFormatter; here image display
        // arrives as an int rather than a boolean.
        if (replyTemplate == null) {
            try {
                String templatePath = new java.io.File(getCssDir(context), "article/article_reply_item.html").getPath();
                replyTemplate = StreamReader.readToString(new FileInputStream(templatePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return (replyTemplate == null || replyTemplate.isEmpty())
                ? ""
                : new FloorReplyFormatter(context, articleReplyEntity, cssVersion, enableNight, enableShowImage, enablePraise).fillTemplate(replyTemplate);
    }

    //处理图片
    public static String filterImages(String content, boolean enableShowImage) {
        // Anchor-wrapped images are unwrapped first because anchorImgRegex needs the raw img
        // inside the link. With images on, they then become lazy placeholders; with images off,
        // both the wrapped and the bare forms become a centered notice instead.
        return enableShowImage
                ? replaceArticleImgHolders(content.replaceAll(anchorImgRegex, anchorImgReplacement))
                : content.replaceAll(anchorImgRegex, "<center>[已设置不显示图片]</center>")
                .replaceAll(imgTagRegex, "<center>[已设置不显示图片]</center>");
    }

    //将<img/>替换为延迟加载的占位图, 并保留alt属性作为图片说明
    public static String replaceArticleImgHolders(String imgTag) {
        // Null or empty input becomes an empty string.
        imgTag = imgTag != null && !"".equals(imgTag) ? imgTag : "";
        Pattern imgzPattern = Pattern.compile(imgTagPattern);
        Matcher imgzMatcher = imgzPattern.matcher(imgTag);
        while (imgzMatcher.find()) {
            // Attributes after src win over the same ones before it; for example, a class given on
            // both sides takes the later value.
            String imgClass = (imgzMatcher.group(21) == null) ? imgzMatcher.group(10) : imgzMatcher.group(21);
            // Images with class spic, in any letter case, are left untouched.
            if (imgClass != null && "spic".equals(imgClass.toLowerCase())) continue;
            String imgURL = imgzMatcher.group(11);
            String alt = (imgzMatcher.group(19) == null) ? imgzMatcher.group(8) : imgzMatcher.group(19);

            // The variable now holds the replacement markup: the placeholder alone when alt is
            // empty, or the placeholder plus an imgtext caption paragraph when it is not.
            alt = TextUtils.isEmpty(alt)
                    ? "<center><img src=\"file:///data/data/com.dortavel.decoration/app_CSS/0/img_holder.gif\" alt=\"\" data-original=\"" + imgURL + "\" class=\"imgURL\" onclick=\"ImageClick(this)\"/></center>"
                    : "<center><img src=\"file:///data/data/com.dortavel.decoration/app_CSS/0/img_holder.gif\" alt=\"" + alt + "\" data-original=\"" + imgURL + "\" class=\"imgURL\" onclick=\"ImageClick(this)\"/></center>"
                    + (TextUtils.isEmpty(alt) ? "" : "<p class=\"imgtext\">" + alt + "</p>");
            // String.replace swaps every identical copy of the matched tag at once, while the
            // matcher keeps scanning the unchanged original text.
            imgTag = imgTag.replace(imgzMatcher.group(), alt);
        }
        return imgTag;
    }

    //处理图片, 包括引用图片
    public static String filterAllImages(String content, boolean enableShowImage) {
        // Like filterImages, but uses the generic replaceImgHolders and then turns quote images
        // into quotepic placeholders; with images off, quote images also become the notice.
        return enableShowImage
                ? replaceQuoteImgs((replaceImgHolders(content.replaceAll(anchorImgRegex, anchorImgReplacement))))
                : content.replaceAll(anchorImgRegex, "<center>[已设置不显示图片]</center>").replaceAll(imgTagRegex, "<center>[已设置不显示图片]</center>").replaceAll(quoteImgRegex, "<center>[已设置不显示图片]</center>");
    }

    //格式化标签
    public static String buildTagsHtml(JsonArticleRelationEntity jsonArticleRelationEntity) {
        StringBuilder tagBuilder = new StringBuilder();
        // A null entity, a null list or an empty list gives an empty string, not an empty
        // paragraph.
        if (jsonArticleRelationEntity != null && jsonArticleRelationEntity.CommentTagList != null && !jsonArticleRelationEntity.CommentTagList.isEmpty()) {
            tagBuilder.append("<p class=\"keywords\">");
            for (TagEntity tag : jsonArticleRelationEntity.CommentTagList) {
                // Name, id and type are HTML-escaped and placed in a checktag link, with the name
                // serving as title, query value and visible text.
                tagBuilder.append(String.format("<a title=\"%1$s\" href=\"android://checktag?tagid=%2$s&TagName=%1$s&TagType=%3$s\">%1$s</a>", htmlText(tag.TagName), htmlText(tag.TagId), htmlText(tag.TagType)));
            }
            tagBuilder.append("</p>");
        }
        return tagBuilder.toString();
    }

    //格式化相关推荐项
    public static String buildRelatedHtml(JsonArticleRelationEntity jsonArticleRelationEntity) {
        String html = "";
        // Uses the same empty rule as buildTagsHtml. Each related item becomes a list entry
        // linking by CommentId, showing its image, view count and flag name, with a title heading
        // after the link.
        if (jsonArticleRelationEntity != null && jsonArticleRelationEntity.RelateCommentList != null && !jsonArticleRelationEntity.RelateCommentList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("<section class=\"recommend b-b-1-s-d8\"><h2>相关推荐</h2><ul>");
            for (RelateCommentEntity relateCommentEntity : jsonArticleRelationEntity.RelateCommentList) {
                builder.append(String.format("<li><a href=\"android://relateRecommend?id=%1$s\">", htmlText(relateCommentEntity.CommentId)));
                builder.append("<div class=\"listimg\">").append(String.format("<img src=\"%1$s\"/>", htmlText(relateCommentEntity.ImageUrl))).append("</div>");
                builder.append("<p class=\"r-key\">")
                        .append(String.format("<span class=\"left-e\">%1$s</span>", htmlText(relateCommentEntity.ViewCount)))
                        .append(String.format("<span class=\"right-w\">%1$s</span>", htmlText(relateCommentEntity.FlagName)))
                        .append("</p>");
                builder.append("</a>").append(String.format("<h3>%1$s</h3></li>", htmlText(relateCommentEntity.Title)));
            }
            builder.append("</ul></section> ");

            html = builder.toString();
        }

        return html;
    }

    /**
     * Page type 3 gives the article stylesheet URL.
     */
    public static String renderDefault(Context context) {
        return buildCssUrlForContext(context, 3);
    }

    private static String htmlText(Object value) {
        // String.valueOf turns null into the text null, so a missing field shows as that word,
        // escaped like any other value.
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
