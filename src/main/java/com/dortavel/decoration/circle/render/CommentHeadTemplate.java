/*
 * Declares the string accessors for a comment page head, plus `fillTemplate`; it extends
 * `DateFormats`.
 */
package com.dortavel.decoration.circle.render;

import com.dortavel.decoration.web.template.DateFormats;

public interface CommentHeadTemplate extends DateFormats {
    String getSubject();
    String getCssPath();
    String getBodyClass();
    String getHotCommentsHtml();
    String getCommentsHtml();
    String getLoadMoreHtml();
    String getReplyCursor();
    String fillTemplate(String template);
}
