/*
 * Contract for a formatter producing topic, hot-comment and comment blocks plus a last reply id,
 * merged into a template by fillTemplate.
 */
package com.dortavel.decoration.web.template;

public interface HotReplyItemTemplate extends DateFormats {
    String getCssStyle();
    String getSizeClass();
    String getTopicBlock();
    String getHotComments();
    String getComments();
    String getBaseUrl();
    String getLastReplyIdText();
    String fillTemplate(String htmlTemplate);
}
