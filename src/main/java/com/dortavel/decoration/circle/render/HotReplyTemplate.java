/*
 * Declares the string accessors for a hot reply block: subject, counts, author, links, comments
 * and empty-state markup. It also declares `fillTemplate`, which maps a template string to the
 * output, and inherits `DateFormats`.
 */
package com.dortavel.decoration.circle.render;

import com.dortavel.decoration.web.template.DateFormats;

public interface HotReplyTemplate extends DateFormats {
    String getSubjectHtml();
    String getGroupLinkHtml();
    String getFeedbackCount();
    String getReplyCount();
    String getProjectLinkHtml();
    String getAvatarHtml();
    String getAuthorName();
    String getFormattedPostTime();
    String getClientSourceText();
    String getDetailHtml();
    String getMessageLinkHtml();
    String getOnlyWatchLinkHtml();
    String getQuoteLinkHtml();
    String getHotCommentsHtml();
    String getCommunityEntryHtml();
    String getEmptyHtml();
    String fillTemplate(String template);
}
