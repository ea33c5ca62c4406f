/*
 * Declares the read-only string accessors for one answer-comment entry, plus `fillTemplate`, which
 * takes a template string and returns a string; it also inherits `DateFormats`.
 */
package com.dortavel.decoration.circle.render;

import com.dortavel.decoration.web.template.DateFormats;

public interface AnswerCommentTemplate extends DateFormats {
    String getReplyId();
    String getAvatarHtml();
    String getFloorTitleHtml();
    String getPostTime();
    String getClientSourceText();
    String getDetailHtml();
    String getMessageLinkHtml();
    String getOnlyWatchLinkHtml();
    String getQuoteLinkHtml();
    String getPraiseHtml();
    String fillTemplate(String template);
}
