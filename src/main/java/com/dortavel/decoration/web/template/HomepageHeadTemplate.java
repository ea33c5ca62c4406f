/*
 * Contract for a formatter that builds header-page HTML pieces and merges them into a template
 * through fillTemplate.
 */
package com.dortavel.decoration.web.template;

public interface HomepageHeadTemplate extends DateFormats {
    String getCssStyle();
    String getSizeClass();
    String getHeaderImage();
    String getDateRange();
    String getAddress();
    String getDetail();
    String getBaseUrl();
    String fillTemplate(String htmlTemplate);
}
