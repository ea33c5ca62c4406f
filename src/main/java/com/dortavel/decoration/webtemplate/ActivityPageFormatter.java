/*
 * Turns an activity entity into the parts of an HTML page and substitutes them, by position, into
 * a caller-supplied format string. The constructor reads the font-size and show-image settings
 * once and replaces a null entity with an empty one. fillTemplate calls every getter in a fixed
 * order to produce eight arguments. The title and address are HTML-escaped, but the detail is
 * inserted as raw markup.
 */
package com.dortavel.decoration.webtemplate;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.decoration.api.entity.ActivityDetailEntity;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.web.template.ActivityHtmlRenderer;
import com.dortavel.decoration.web.template.HomepageHeadTemplate;
import com.dortavel.decoration.web.template.HtmlContentProcessor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityPageFormatter implements HomepageHeadTemplate {
    private Context context;
    private int sizeMode;
    private ActivityDetailEntity activity;
    private boolean showImages;

    public ActivityPageFormatter(Context context,ActivityDetailEntity activity) {
        SettingPrefs settings = new SettingPrefs(context.getApplicationContext());
        sizeMode = settings.getFontSize();
        showImages = settings.isShowImg();
        this.context = context;
        this.activity = activity;
        // A null entity is swapped for a new one so the getters never dereference null on the
        // entity itself, though its fields may still be null.
        if (this.activity == null) {
            this.activity = new ActivityDetailEntity();
        }
    }

    public String getTitle() {
        return activity.Title;
    }

    @Override
    public String getCssStyle() {
        return ActivityHtmlRenderer.renderDefault(context);
    }

    @Override
    public String getSizeClass() {
        String classStr ="";
        // Mode 0 maps to the small class and mode 2 to large. Any other value, for example 1,
        // returns an empty string, so no class attribute is written.
        switch (sizeMode) {
            case 0:
                classStr="class=\" small\"";
                break;
            case 2:
                classStr="class=\" large\"";
                break;
        }
        return classStr;
    }

    @Override
    public String getHeaderImage() {
        // A null, empty or whitespace-only ImageUrl falls through to three line breaks in place of
        // the header image.
        if (activity.ImageUrl != null && !activity.ImageUrl.trim().isEmpty()) {
            String imgHTML = String.format("<header class=\"head\"><img src=\"%1$s\" class=\"imgstyle\"> </header>",
                    escapeHtml(activity.ImageUrl));
            return imgHTML;
        }
        return "<br/><br/><br/>";
    }

    /**
     * This single static formatter is shared by every instance and formats dates as
     * year-month-day.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @Override
    public String getDateRange() {
        // BeiginTime and EndTime are read as epoch milliseconds, and the two formatted dates are
        // joined by the literal separator.
        return dateFormat.format(new Date(activity.BeiginTime)) + " 至 " + dateFormat.format(new Date(activity.EndTime));
    }

    @Override
    public String getAddress() {
        return activity.Address;
    }

    @Override
    public String getDetail() {
        return activity.ActivityDetail;
    }

    @Override
    public String getBaseUrl() {
        // The path points at the versioned CSS directory in app data. The trailing separator lets
        // relative resources in the page resolve inside that directory.
        String baseUrl = "file:///data/data/com.dortavel.decoration/app_CSS/"
                + HtmlContentProcessor.getCssVersion(context)
                + File.separator;
        return baseUrl;
    }

    @Override
    public String fillTemplate(String htmlTemplate) {
        // The argument order must match the template's eight placeholders. The detail is passed
        // without escaping so its HTML renders.
        return String.format(htmlTemplate, escapeHtml(getTitle()), getCssStyle(),getSizeClass(),getHeaderImage(),getDateRange(),escapeHtml(getAddress()),getDetail(),getBaseUrl());
    }

    /**
     * Null is returned unchanged, and String.format then prints it as the text "null".
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
