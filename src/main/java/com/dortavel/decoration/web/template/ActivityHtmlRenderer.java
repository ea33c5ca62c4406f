/*
 * Fills the activity detail template with an entity's data through ActivityPageFormatter, and
 * gives the activity stylesheet URL. The template file is read from the CSS directory on first use
 * and kept in a static field, and an empty string comes back while it cannot be read.
 */
package com.dortavel.decoration.web.template;

import android.content.Context;

import com.dortavel.decoration.api.entity.ActivityDetailEntity;
import com.dortavel.decoration.webtemplate.ActivityPageFormatter;
import com.dortavel.decoration.wa.utils.StreamReader;

import java.io.FileInputStream;
import java.io.IOException;

public class ActivityHtmlRenderer extends HtmlContentProcessor {
    private static String cachedTemplate;

    public static String render(Context context, ActivityDetailEntity activityDetailEntity) {
        // A failed read leaves the field null, so each later call tries the file again.
        if (cachedTemplate == null) {
            try {
                String templatePath = new java.io.File(getCssDir(context), "activity/activity_detail.html").getPath();
                cachedTemplate = StreamReader.readToString(new FileInputStream(templatePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return (cachedTemplate == null || cachedTemplate.isEmpty()) ? "" : new ActivityPageFormatter(context, activityDetailEntity).fillTemplate(cachedTemplate);
    }

    public static String renderDefault(Context context) {
        // Page type 4 selects the activity stylesheet in buildCssUrl.
        return buildCssUrlForContext(context, 4);
    }
}
