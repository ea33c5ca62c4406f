/*
 * Builds one page of an article thread and fills it into an eight-argument HTML template. Page 1
 * gets the topic block, followed by any hot comments and then this page's comments. The comment
 * pass also records the reply id that is emitted for paging. getComments updates lastReplyId as a
 * side effect, so it must run before getLastReplyIdText. fillTemplate gets this order from
 * left-to-right argument evaluation. The show-image setting is stored as enablePraise and passed
 * to every renderer call.
 */
package com.dortavel.decoration.webtemplate;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.decoration.api.entity.ArticleReplyEntity;
import com.dortavel.decoration.api.entity.JsonArticle;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.web.template.ArticleHtmlRenderer;
import com.dortavel.decoration.web.template.HtmlContentProcessor;
import com.dortavel.decoration.web.template.HotReplyItemTemplate;

import java.io.File;
import java.util.List;

public class ArticlePageFormatter implements HotReplyItemTemplate {
    private Context context;
    private int sizeMode;
    private final boolean hasNext;
    private final boolean hasPrev;
    private JsonArticle article;
    private int lastReplyId;
    private boolean reverse;

    /**
     * 显示第几的回复
     */
    private final int startIndex;
    private int page;
    private boolean enablePraise;
    private int pageSize;

    /**
     * lastReplyId is only the starting value, because getComments may overwrite it. A null article
     * is replaced with an empty JsonArticle.
     */
    public ArticlePageFormatter(Context context, int lastReplyId, JsonArticle article, int page, int pageSize,
                                boolean reverse, boolean hasNext, boolean hasPrev) {
        SettingPrefs settings = new SettingPrefs(context.getApplicationContext());
        sizeMode = settings.getFontSize();
        enablePraise = settings.isShowImg();
        this.context = context;
        this.lastReplyId = lastReplyId;
        this.article = article;
        if (this.article == null) {
            this.article = new JsonArticle();
        }
        this.page = page;
        this.pageSize = pageSize;
        // startIndex is always 0, and it is passed to the topic-head renderer.
        this.startIndex = 0;
        this.reverse = reverse;
        this.hasNext = hasNext;
        this.hasPrev = hasPrev;
    }

    public String getSubject() {
        return article.Topic.Subject;
    }

    @Override
    public String getCssStyle() {
        return ArticleHtmlRenderer.renderDefault(context);
    }

    @Override
    public String getSizeClass() {
        String classStr ="";
        switch (sizeMode) {
            case 0:
                classStr="class=\" small\"";
                break;
            case 2:
                classStr="class=\" large\"";
                break;
        }
        return classStr;
    }

    @Override
    public String getTopicBlock() {
        String htmlBody = "";
        // Only page 1 renders the original post. Later pages return an empty block.
        if (page == 1) {
            //将楼主的内容插入到页头
            String renderHomepageHead = ArticleHtmlRenderer.renderHomepageHead(context, article, startIndex, enablePraise);
            htmlBody += renderHomepageHead;
        }
        return htmlBody;
    }

    @Override
    public String getHotComments() {
        StringBuilder sb = new StringBuilder();
        //插入热门回复
        if (article != null && article.HotCommentList != null && !article.HotCommentList.isEmpty()) {
            sb.append("<section class=\"commentbox b-b-1-s-d8\"><h2>热门评论</h2>");
            for (int i = 0; i < article.HotCommentList.size(); i++) {
                ArticleReplyEntity reply = article.HotCommentList.get(i);
                //渲染
                sb.append(ArticleHtmlRenderer.renderHotReplyItem(context, reply, i, enablePraise));
            }
            sb.append("</section>");
        }
        return sb.toString();
    }

    @Override
    public String getComments() {
        StringBuilder sb = new StringBuilder();
        //插入回复
        List<ArticleReplyEntity> adapterData = article.CommentList;
        if ((adapterData != null) && (!adapterData.isEmpty())) {
            sb.append("<section class=\"commentbox b-b-1-s-d8\">");
            if (page == 1) {
                sb.append("<h2>全部评论</h2>");
            }
            int ci = 0;
            //楼层号按每页20条计算
            int floor = (page - 1) * 20 + 1;
            final int size = adapterData.size();
            int replyFloor;
            for (int z = 0; z < size; z++, floor++, ci++) {
                replyFloor = floor;
                // In reverse order the floor counts down from ReplyNum. With ReplyNum 100, floor
                // 41 becomes 100-41+1 = 60.
                if (reverse) {
                    replyFloor = article.ReplyNum - replyFloor + 1;
                }
                ArticleReplyEntity reply = adapterData.get(z);
                //****************生成html**************
                sb.append(ArticleHtmlRenderer.renderReplyItem(context, reply, replyFloor, article.Topic.UserId, ci + 1,
                        enablePraise));
            }
            sb.append("</section>");
            // With a next page, the last reply's id is kept; otherwise, with a previous page, the
            // first reply's id is kept. If neither applies, the constructor value stays.
            if (hasNext && size > 0) {
                lastReplyId = adapterData.get(size - 1).ReplyCommentId;
            } else if (hasPrev && size > 0) {
                lastReplyId = adapterData.get(0).ReplyCommentId;
            }
        }
        return sb.toString();
    }

    @Override
    public String getBaseUrl() {
        String baseUrl = "file:///data/data/com.dortavel.decoration/app_CSS/"
                + HtmlContentProcessor.getCssVersion(context)
                + File.separator;
        return baseUrl;
    }

    @Override
    public String getLastReplyIdText() {
        // This returns the value that getComments may already have updated during the same
        // fillTemplate call.
        return lastReplyId + "";
    }

    @Override
    public String fillTemplate(String htmlTemplate) {
        String subject = getSubject();
        // Java evaluates these arguments left to right, so getComments runs before
        // getLastReplyIdText and the emitted id reflects this page. Only the subject is escaped.
        return  String.format(htmlTemplate, subject == null ? null : TextUtils.htmlEncode(subject), getCssStyle() ,getSizeClass(),getTopicBlock(),getHotComments(),getComments(),getBaseUrl(),getLastReplyIdText());
    }
}
