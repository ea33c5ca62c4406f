/*
 * Builds HTML for question-and-answer pages. Three render methods lazily read templates under the
 * "yewen" folder of `getCssDir(context)` into static caches and fill them through per-item
 * processors. The list methods number each item from the page start and the page size, and read
 * the show-images setting once per call. Standalone helpers produce the praise box and its
 * JavaScript injection URL, the answer header with sort links, image lists, rewritten image tags,
 * @-mention links, tag links and a versioned CSS URL.
 */
package com.dortavel.decoration.circle.render;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.decoration.circle.detail.AnswerCommentHtml;
import com.dortavel.decoration.circle.detail.AnswerDetailHtml;
import com.dortavel.decoration.circle.detail.QuestionAnswerHtml;
import com.dortavel.decoration.circle.detail.QuestionDetailHtml;
import com.dortavel.decoration.circle.entity.AnswerDetailsEntity;
import com.dortavel.decoration.circle.entity.PraiseUserListEntity;
import com.dortavel.decoration.circle.entity.QuestionDetailsEntity;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.web.template.HtmlContentProcessor;
import com.dortavel.decoration.wa.utils.StreamReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QuestionHtmlRenderer extends HtmlContentProcessor {

    /**
     * These caches follow the same rule as the comment renderer: set on the first read, retried
     * while null, and never cleared.
     */
    private static String questionDetailHtml;
    private static String answerItemHtml;
    private static String answerDetailHtml;

    public static String renderQuestionDetail(Context context, QuestionDetailsEntity entity
            , int type) {
        if (questionDetailHtml == null) {
            try {
                String spath = new java.io.File(getCssDir(context), "yewen/detail.html").getPath();
                FileInputStream fis = new FileInputStream(spath);
                questionDetailHtml = StreamReader.readToString(fis);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (questionDetailHtml == null || "".equals(questionDetailHtml)) return "";

        // This path calls `buildHtml`, not `fillTemplate` as the other render methods do.
        QuestionDetailHtml processor = new QuestionDetailHtml(context, entity, type);
        return processor.buildHtml(questionDetailHtml);
    }

    public static String renderAnswerList(Context context, QuestionDetailsEntity questionDetail
            , int start) {
        // The null check runs before any file read, so a missing answer list costs no I/O.
        if (questionDetail == null || questionDetail.AnswerList == null) {
            return "";
        }
        if (answerItemHtml == null) {
            try {
                String spath = new java.io.File(getCssDir(context), "yewen/answer_item.html").getPath();
                FileInputStream fis = new FileInputStream(spath);
                answerItemHtml = StreamReader.readToString(fis);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (answerItemHtml == null || "".equals(answerItemHtml)) return "";


        // Read once per call so every answer in this batch uses the same image setting.
        final boolean autoPhoto = new SettingPrefs(context.getApplicationContext()).isShowImg();
        StringBuilder buff = new StringBuilder("");
        int endIdx = questionDetail.AnswerList.size();
        // `PageSize` must be nonzero or this divides by zero. A `start` inside a page rounds down
        // to that page's first floor. Example: start 25 and PageSize 10 give pageIndex 2, so idx 0
        // becomes floor 21 and zero-based index 20.
        int pageIndex = start / questionDetail.PageSize;
        for (int idx = 0; idx < endIdx; ++idx) {
            int floorNumber = pageIndex * questionDetail.PageSize + idx + 1;
            QuestionAnswerHtml processor = new QuestionAnswerHtml(context, questionDetail.AnswerList.get(idx)
                    , floorNumber, (floorNumber - 1), autoPhoto, questionDetail.UserId);

            buff.append(processor.fillTemplate(answerItemHtml));
        }
        return buff.toString();
    }

    public static String renderAnswerDetail(Context context, AnswerDetailsEntity detailsEntity
            , int isCommentPage, int orderPosts) {
        if (answerDetailHtml == null) {
            try {
                String spath = new java.io.File(getCssDir(context), "yewen/answer_detail.html").getPath();
                FileInputStream fis = new FileInputStream(spath);
                answerDetailHtml = StreamReader.readToString(fis);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (answerDetailHtml == null || "".equals(answerDetailHtml)) return "";
        final AnswerDetailHtml processor = new AnswerDetailHtml(context, detailsEntity, isCommentPage, orderPosts);
        return processor.fillTemplate(answerDetailHtml);
    }

    public static String renderAnswerComments(Context context, AnswerDetailsEntity answerDetail, int startIdx, int postStructure) {
        if (answerDetail == null || answerDetail.CommentList == null) {
            return "";
        }
        int endIdx = answerDetail.CommentList.size();
        String html = "";
        try {
            // This reads the answer-item template on every call without caching. A failed read
            // leaves `html` as "", which returns "".
            String spath = new java.io.File(getCssDir(context), "yewen/answer_item.html").getPath();
            FileInputStream fis = new FileInputStream(spath);
            html = StreamReader.readToString(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if ("".equals(html)) return "";

        final boolean autoPhoto = new SettingPrefs(context.getApplicationContext()).isShowImg();
        StringBuilder buff = new StringBuilder("");
        int pageIndex = startIdx / answerDetail.PageSize;
        for (int idx = 0; idx < endIdx; ++idx) {
            // `postStructure` shifts only the displayed floor, not the zero-based index. Example:
            // startIdx 20, PageSize 10, postStructure 1 and idx 0 give 22 and 20. `QuestionInfo`
            // must be non-null.
            AnswerCommentHtml processor = new AnswerCommentHtml(context, answerDetail.CommentList.get(idx), pageIndex * answerDetail.PageSize + idx + postStructure + 1, pageIndex * answerDetail.PageSize + idx, autoPhoto, String.valueOf(answerDetail.QuestionInfo.UserId));
            buff.append(processor.fillTemplate(html));
        }
        return buff.toString();
    }

    public static String buildPraiseBox(boolean isPraise, int praiseCount, ArrayList<PraiseUserListEntity> list) {
        // At most six avatars are drawn. The count label appears only above six praises. Example:
        // praiseCount 9 with 8 users shows 6 faces and "9", while praiseCount 4 shows faces and an
        // empty label. A null list draws only the button.
        int len = list == null ? 0 : list.size();
        StringBuilder html = new StringBuilder("<div class=\"dwbox\" id=\"workForMeDiv\">");
        html.append(String.format("<a href=\"android://praiseQuestion\" class=\"dwBtn %1$s\"><i></i></a>", (isPraise ? "bg-red" : "")));
        html.append(String.format("<p class=\"f16\">对我有用</p>"));
        if (len > 0) {
            len = len > 6 ? 6 : len;
            html.append("<div class=\"usurbox\">");
            for (int index = 0; index < len; index++) {
                html.append(String.format("<a href=\"android://praiseHeadPortraitOnClick\"><img src=\"%1$s\"></a>", TextUtils.htmlEncode(String.valueOf(list.get(index).UserFace))));
            }
            html.append(String.format("<a href=\"android://praiseHeadPortraitOnClick\" class=\"usur-a\">%1$s<span class=\"arrow arrow-r\"></span></a>", praiseCount <= 6 ? "" : "" + praiseCount));
            html.append("</div>");
        }
        html.append("</div>");
        return html.toString();
    }

    public static String buildPraiseScript(Context context, boolean isPraise, boolean isSuccess, int postAgreeCount, ArrayList<PraiseUserListEntity> list) {
        // This mutates the caller's list. When praise succeeds, the current user is put first
        // unless already present. When it fails, the user is removed. Both steps depend on
        // `PraiseUserListEntity.equals`.
        if (list != null && isPraise) {
            User user = UserSession.getCurrentUser();
            PraiseUserListEntity entity = new PraiseUserListEntity();
            entity.UserFace = user.getUserFace();
            entity.UserName = user.getUserName();
            entity.UserId = user.getUserId();
            if (isSuccess) {
                if (!list.contains(entity)) {
                    list.add(0, entity);
                }
            } else {
                list.remove(entity);
            }
        }
        // The button colour follows `isSuccess`, not `isPraise`. The markup goes inside a
        // single-quoted JavaScript string, which works because the box markup uses only double
        // quotes.
        String htmlContent = buildPraiseBox(isSuccess, postAgreeCount, list);
        return "javascript:insertWorkForMeHtml('" + htmlContent + "')";
    }

    public static String buildAnswerHeader(int answerCount) {
        // The sort menu is hidden by default; its links call the page's `answersSort` with 0 or 1.
        StringBuilder sb = new StringBuilder(String.format("<h2>回答 (%1$s)", answerCount));
        sb.append("<div class=\"moren-a\">")
                .append("<p>默认顺序 <span class=\"up\"></span></p>")
                .append("<div class=\"orderwind\" style=\"display:none;\" >")
                .append("<a href=\"javascript:answersSort(0)\" class=\"active\" id=\"sort_default\">默认顺序 <em></em></a>")
                .append("<a href=\"javascript:answersSort(1)\" class=\"active\" id=\"sort_new\">最新回答 <em></em></a>")
                .append("</div>")
                .append("</div>")
                .append("</h2>");
        return sb.toString();
    }

    public static String extractAlt(String content) {
        // Returns `replaceFaces(content)` unchanged; nothing here reads alt text.
        return HtmlContentProcessor.replaceFaces(content);
    }

    public static String buildImageList(ArrayList<String> photoList, boolean isShowPic) {
        if (photoList == null || photoList.size() == 0) {
            return "";
        } else {
            StringBuilder photoStr = new StringBuilder();
            photoStr.append("<div class=\"listimgbox c-3\">");
            for (String s : photoList) {
                // When pictures are shown, each one gets a fixed-path placeholder image, and the
                // real URL goes unescaped into `data-original`.
                photoStr.append(isShowPic ? "<div class=\"listimg\">" + "<img src=\"" + "file:///data/data/com.dortavel.decoration/app_CSS//0/img_holder.gif" + "\" data-original=\"" + s + "\" />" + "</div>" : "<div class=\"listimg\">[已设置不显示图片]</div>");
            }
            photoStr.append("</div>");
            return photoStr.toString();
        }
    }

    /**
     * Group 1 is src, 3 width digits, 5 height digits, 6 the whole alt attribute and 7 alt text.
     * Width, height and alt are captured only when they follow src in that order.
     */
    private static String imgTagPattern = "<img[^>]+src=\"([^\"]+)\"\\s?(width=\"(\\d{1,4})\"\\s+)?(height=\"(\\d{1,4})\"\\s+)?(alt=\"([^\"]*)\")?[^>]*\\/?>";

    public static String linkifyImages(String content) {
        if (content == null || "".equals(content)) {
            return "";
        }
        Pattern pattern = Pattern.compile(imgTagPattern);
        Matcher matcher = pattern.matcher(content);
        // The matcher keeps scanning the original string while `content` is replaced, so earlier
        // rewrites do not shift later match positions. `String.replace` rewrites every identical
        // copy of a tag at once.
        while (matcher.find()) {
            // group 1: src, group 6: whole alt attribute, group 7: alt text
            String url = matcher.group(1);
            String altAttr = matcher.group(6);
            String ps = matcher.group(7);
            String holder =
                    "<center><img src=\"" + "file:///data/data/com.dortavel.decoration/app_CSS//0/img_holder.gif" + "\" alt=\"" + ps + "\" data-original=\"" + url + "\" class=\"imgURL\" onclick=\"ImageClick(event,this)\"/></center>";

            // With no alt attribute, the placeholder gets `alt=""` and no caption. Otherwise the
            // alt text is copied and, if non-empty, repeated as a caption. Example: `<img
            // src="a.jpg" alt="door">` becomes a centred placeholder plus `<p
            // class="imgtext">door</p>`.
            ps = TextUtils.isEmpty(altAttr) ? "<center><img src=\"" + "file:///data/data/com.dortavel.decoration/app_CSS//0/img_holder.gif" + "\" alt=\"\"" + " data-original=\"" + url + "\" " +
                    "class=\"imgURL\" onclick=\"ImageClick(event,this)\"" +
                    "/></center>" :
                    holder +
                            (TextUtils.isEmpty(ps) ? "" : "<p class=\"imgtext\">" + ps + "</p>");

            content = content.replace(matcher.group(), ps);
        }
        return content;
    }

    /**
     * Matches only self-closing tags with at least one character between src's closing quote and
     * "/>", such as `<img src="a.jpg" />`; it does not match `<img src="a.jpg"/>`.
     */
    private static String imgOnlyPattern = "<img[^>]+src=\\\"([^\\\"]+)\\\"[^>]+\\/>";

    public static String hideImages(String content) {
        return content.replaceAll(imgOnlyPattern, "<center>[已设置不显示图片]</center>");
    }

    private static String atPattern = "\\[at:(\\d+),(.*?)\\]";
    private static String atReplacement = "<a href=\"javascript:void(0)\" onclick=\"atClick(event,$1)\" style=\"color:#026098;\">@$2</a> ";

    public static String linkifyAt(String content) {
        return content.replaceAll(atPattern, atReplacement);
    }

    private static String tagLinkFormat = "<a href=\"%1$s\" class=\"detail-pq\">%2$s</a> ";

    public static String buildTagLink(int tagId, String tagName, String tagType) {
        String encodedName = TextUtils.htmlEncode(String.valueOf(tagName));
        String encodedType = TextUtils.htmlEncode(String.valueOf(tagType));
        String href = String.format("android://tagList?TagId=%1$s&TagName=%2$s&TagType=%3$s", tagId, encodedName, encodedType);
        return String.format(tagLinkFormat, href, encodedName);
    }

    public static String buildMarsterCssUrl(int cssVersion) {
        return String.format("file:///data/data/com.dortavel.decoration/app_CSS/%1$s/yewen/css/marster.css", cssVersion);
    }
}
