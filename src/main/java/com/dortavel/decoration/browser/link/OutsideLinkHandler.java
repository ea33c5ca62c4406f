package com.dortavel.decoration.browser.link;

import android.net.Uri;
import android.text.TextUtils;

import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.base.application.DecorationApplicationLike;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description：外部跳转
 */
public class OutsideLinkHandler {

    public static void handleOutsideLink(String skipLink) {
        try {
            if (!TextUtils.isEmpty(skipLink)) {
                Uri jsFunUri = Uri.parse(skipLink);
                Logger2.log("decorationOutsideLink", "skipLink: " + skipLink);
                // Scheme and host must match exactly in case here. A link with no scheme or host
                // makes this comparison throw, and the exception is swallowed below.
                if (jsFunUri.getScheme().equals("decoration") && jsFunUri.getHost().equals("urlAction")) {
                    Pattern pattern = Pattern.compile("(?i)decoration:\\/\\/urlAction\\?url=(.*)", Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(URLDecoder.decode(jsFunUri.toString(), "UTF-8"));
                    if (matcher.find()) {
                        // Rerunning the regex on the whole match and replacing it with $1 leaves
                        // only the text after "url=", including any further query parameters.
                        String str = matcher.group(0).replaceAll("(?i)decoration:\\/\\/urlAction\\?url=(.*)", "$1");
                        DecorationApplicationLike.bSkipLinkUrl = str;
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
