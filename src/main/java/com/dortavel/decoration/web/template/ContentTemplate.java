/*
 * Formatter contract: avatar, name, praise, quote, time and body fragments, which fillTemplate
 * merges into HTML.
 */
package com.dortavel.decoration.web.template;

public interface ContentTemplate extends DateFormats {
    String getAvatarHtml();
    String getUserName();
    String getPraiseHtml();
    String getQuoteLink();
    String getPostTimeText();
    String getDetailHtml();
    String fillTemplate(String htmlTemplate);
}
