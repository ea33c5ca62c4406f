/*
 * Declares the string accessors for one entry of an answer detail view, plus `fillTemplate`, which
 * takes a template string and returns a string. No default methods are shown, so implementers
 * supply every getter. It also inherits everything from `DateFormats`.
 */
package com.dortavel.decoration.circle.render;

import com.dortavel.decoration.web.template.DateFormats;

public interface AnswerDetailTemplate extends DateFormats {
    String getLinkHref();
    String getAvatarHtml();
    String getAuthorName();
    String getPraiseClickHandler();
    String getPraiseClass();
    String getPraiseCount();
    String getContentHtml();
    String getEntryId();
    String getItemIndex();
    String getPageIndex();
    String getHeadClickHandler();
    String getListClass();
    String getPostTime();
    String getReplyCountHtml();
    String getOwnerBadgeHtml();
    String getPraiseCountText();
    String getMoreDetailHtml();
    String getImagesHtml();
    String fillTemplate(String template);
}
