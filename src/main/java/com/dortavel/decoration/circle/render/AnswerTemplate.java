/*
 * Declares the string accessors for rendering an answer block: profile, praise, reward, comment
 * and layout fragments, and the post time. It ends with `fillTemplate`, which maps a template
 * string to a result string. Like the other render contracts in this package, it extends
 * `DateFormats` and has no method bodies of its own.
 */
package com.dortavel.decoration.circle.render;

import com.dortavel.decoration.web.template.DateFormats;

public interface AnswerTemplate extends DateFormats {
    String getPrefixHtml();
    String getBodyClass();
    String getTitleHtml();
    String getLayoutClass();
    String getProfileLink();
    String getAvatarHtml();
    String getUserNameHtml();
    String getAnswerId();
    String getPraiseAction();
    String getPraiseClass();
    String getPraiseCount();
    String getContentHtml();
    String getRewardLink();
    String getRewardCount();
    String getAnswerClass();
    String getCommentHeaderHtml();
    String getCommentListHtml();
    String getLayoutHeaderHtml();
    String getLayoutFooterHtml();
    String getLayoutBodyHtml();
    String getPostTime();
    String getTopicOwnerBadge();
    String fillTemplate(String template);
}
