/*
 * Contract for a reply-item formatter whose title, counts, author, time, body and background
 * pieces fillTemplate merges into one HTML template.
 */
package com.dortavel.decoration.web.template;

public interface ReplyItemTemplate extends DateFormats {
    String getTitle();
    String getReplyCount();
    String getFeedbackCount();
    String getSpacer();
    String getFooter();
    String getAvatarHtml();
    String getUserName();
    String getPostTimeText();
    String getDetailHtml();
    String getBackgroundHtml();
    String fillTemplate(String htmlTemplate);
}
