/*
 * Assembles one page of a topic thread: page title, CSS path, body size class, the topic header on
 * page one, the numbered replies, a load-more link on the last page and a reply cursor.
 * getCommentsHtml both renders the replies and moves replyCursor to a boundary reply id, so
 * getReplyCursor must run after it. Font size and image display are read from SettingPrefs once,
 * in the constructor.
 */
package com.dortavel.decoration.circle.detail;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.decoration.circle.entity.CommentReplyEntity;
import com.dortavel.decoration.circle.entity.JsonComment;
import com.dortavel.decoration.circle.render.CommentHeadTemplate;
import com.dortavel.decoration.circle.render.CommentHtmlRenderer;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.web.template.HtmlContentProcessor;

import java.io.File;
import java.util.List;

public class TopicPageHtml implements CommentHeadTemplate {
    private JsonComment comment;
    private Context context;
    private int pageNo;
    private int lastPage;
    /**
     * Always 0. It is passed as the floor argument when the page-one header is rendered.
     */
    private final int floorBase;
    private boolean descending;
    /**
     * Starts as the constructor's cursor. getCommentsHtml replaces it with the last or first reply
     * id when forward or backward paging is set.
     */
    private int replyCursor;
    private final boolean forwardPaging;
    private final boolean backwardPaging;
    private int fontSizeMode;
    private boolean showFloor;

    public TopicPageHtml(Context context, int cursor, JsonComment comment, int pageno, int lastpage,
                         boolean isDesc, boolean forward, boolean backward) {

        SettingPrefs settings = new SettingPrefs(context.getApplicationContext());
        fontSizeMode = settings.getFontSize();
        this.context = context;
        replyCursor = cursor;
        this.comment = comment;
        pageNo = pageno;
        lastPage = lastpage;
        floorBase = 0;
        descending = isDesc;
        showFloor = settings.isShowImg();
        forwardPaging = forward;
        backwardPaging = backward;
    }

    @Override
    public String getSubject() {
        // A null comment gives an empty string. Otherwise the topic subject is returned
        // HTML-encoded.
        return comment == null ? "" : escapeText(comment.Topic.Subject);
    }

    private static String escapeText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public String getCssPath() {
        // The trailing separator lets template-relative file names be appended directly.
        return "file:///data/data/com.dortavel.decoration/app_CSS/" + HtmlContentProcessor.getCssVersion(context) + File.separator;
    }

    @Override
    public String getBodyClass() {
        switch (fontSizeMode) {
            case 0:
                return "class=\"wawo-tzBody small\"";
            case 2:
                return "class=\"wawo-tzBody large\"";
            default:
                return "class=\"wawo-tzBody\"";
        }
    }

    @Override
    public String getHotCommentsHtml() {
        String html = "";
        // Only page 1 includes the header markup from renderCommentHomepageHead. On later pages
        // this slot stays empty.
        if (pageNo == 1) {
            html = CommentHtmlRenderer.renderCommentHomepageHead(context, comment, floorBase, showFloor);
        }
        return html;
    }

    @Override
    public String getCommentsHtml() {

        List<CommentReplyEntity> replies = comment.CommentList;
        String html = "";
        if (replies != null && !replies.isEmpty()) {
            int replyCount = replies.size();
            for (int i = 0; i < replyCount; ++i) {
                // 20 replies per page; floors count down when sorted descending
                int floor = (pageNo - 1) * 20 + 1 + i;
                if (descending) {
                    // Worked example: pageNo 2 and i 0 give floor 21. With 45 replies sorted
                    // descending, that becomes 45 - 21 + 1 = 25.
                    floor = comment.ReplyNum - floor + 1;
                }

                // i + 1 is the reply's 1-based position on this page, whatever the sort order.
                html = html + CommentHtmlRenderer.renderReply(context,
                        replies.get(i), floor, comment.Topic.UserId, i + 1, showFloor);
            }
            // keep the boundary reply id for the next page request
            if (forwardPaging) {
                // Forward paging takes the last reply's id and backward paging the first. If both
                // flags are set, forward wins; if neither is set, or the list is empty, the
                // constructor's cursor is kept.
                if (replyCount > 0) {
                    replyCursor = replies.get(replyCount - 1).ReplyCommentId;
                }
            } else if (backwardPaging && replyCount > 0) {
                replyCursor = replies.get(0).ReplyCommentId;
            }
        }
        return html;
    }

    @Override
    public String getLoadMoreHtml() {
        // The load-more link is shown only when pageNo equals lastPage.
        return pageNo == lastPage
                ? "<article class=\"morLink\"><a href=\"yitujz://loadMore\">获取最新回帖</a></article>"
                : "";
    }

    @Override
    public String getReplyCursor() {
        return "" + replyCursor;
    }

    @Override
    public String fillTemplate(String template) {
        // getCommentsHtml runs before getReplyCursor in this argument list, so the cursor written
        // into the page reflects the replies just rendered.
        return String.format(template,
                this.getSubject(),
                this.getCssPath(),
                this.getBodyClass(),
                this.getHotCommentsHtml(),
                this.getCommentsHtml(),
                this.getLoadMoreHtml(),
                this.getReplyCursor());
    }
}
