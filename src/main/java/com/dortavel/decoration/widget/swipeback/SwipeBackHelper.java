package com.dortavel.decoration.widget.swipeback;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe back: a page (activity) can be closed by dragging it right from its left edge. Call
 * {@link #onCreate}, {@link #onPostCreate} and {@link #onDestroy} from the activity's own
 * callbacks; set the page up through {@link #getCurrentPage}.
 */
public class SwipeBackHelper {

    private static final List<SwipeBackPage> pages = new ArrayList<>();

    public static void onCreate(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) pages.add(new SwipeBackPage(activity));
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) page.attach();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) pages.remove(page);
    }

    /** The page of this activity (made when missing). */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) {
            page = new SwipeBackPage(activity);
            pages.add(page);
        }
        return page;
    }

    /** The page under the given one (the activity opened before it), or null. */
    static SwipeBackPage getPrePage(SwipeBackPage page) {
        int i = pages.indexOf(page);
        return i > 0 ? pages.get(i - 1) : null;
    }

    private static SwipeBackPage find(Activity activity) {
        for (SwipeBackPage p : pages) {
            if (p.activity == activity) return p;
        }
        return null;
    }
}
