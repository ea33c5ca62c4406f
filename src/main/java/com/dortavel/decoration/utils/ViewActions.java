/*
 * Holds ready-made ButterKnife actions and setters that change a view's visibility, enabled state,
 * text, hint, image or right-hand drawable. Many names are aliases of one shared instance, so
 * pointing one field at a new object does not move its aliases with it. Each text, hint, image or
 * drawable setter casts the view to TextView or ImageView, and throws ClassCastException for any
 * other view.
 */
package com.dortavel.decoration.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * ButterKnife actions and setters shared by the screens.
 */
public final class ViewActions {

    /**
     * Each visibility action comes from visibility() and holds no per-view state, so one instance
     * can serve every screen.
     */
    public static final ButterKnife.Action<View> VISIBLE = visibility(View.VISIBLE);
    public static final ButterKnife.Action<View> SHOW = VISIBLE;
    public static final ButterKnife.Action<View> GONE = visibility(View.GONE);
    public static final ButterKnife.Action<View> HIDE = GONE;
    public static final ButterKnife.Action<View> HIDDEN = GONE;
    public static final ButterKnife.Action<View> SHOW_CONTENT = GONE;
    public static final ButterKnife.Action<View> INVISIBLE = visibility(View.INVISIBLE);
    /** The search box shows only while a user is signed in. */
    public static final ButterKnife.Action<View> LOGGED_IN_ACTION = VISIBLE;
    public static final ButterKnife.Action<View> LOGGED_OUT_ACTION = GONE;

    /** ENABLED is both an action (enable) and a setter (enable or disable). */
    public static final Enabled ENABLED = new Enabled(true);
    public static final Enabled SET_ENABLED = ENABLED;
    /**
     * DISABLED is typed only as an action, so it cannot be used as a setter even though Enabled
     * implements both.
     */
    public static final ButterKnife.Action<View> DISABLED = new Enabled(false);

    public static final ButterKnife.Setter<View, CharSequence> SET_TEXT = new ButterKnife.Setter<View, CharSequence>() {
        @Override
        public void set(View view, CharSequence value, int index) {
            ((TextView) view).setText(value);
        }
    };
    public static final ButterKnife.Setter<View, CharSequence> TEXT = SET_TEXT;
    public static final ButterKnife.Setter<View, CharSequence> EDIT_TEXT = SET_TEXT;
    public static final ButterKnife.Setter<View, CharSequence> SET_EDIT_TEXT = SET_TEXT;
    public static final ButterKnife.Setter<View, CharSequence> INPUT_TEXT = SET_TEXT;

    public static final ButterKnife.Setter<View, CharSequence> HINT = new ButterKnife.Setter<View, CharSequence>() {
        @Override
        public void set(View view, CharSequence value, int index) {
            ((TextView) view).setHint(value);
        }
    };
    public static final ButterKnife.Setter<View, CharSequence> SET_HINT = HINT;

    /**
     * The Integer is unboxed for setImageResource, so a null value throws NullPointerException.
     */
    public static final ButterKnife.Setter<View, Integer> SET_IMAGE_RESOURCE = new ButterKnife.Setter<View, Integer>() {
        @Override
        public void set(View view, Integer value, int index) {
            ((ImageView) view).setImageResource(value);
        }
    };
    public static final ButterKnife.Setter<View, Integer> IMAGE_RESOURCE = SET_IMAGE_RESOURCE;
    public static final ButterKnife.Setter<View, Integer> SET_IMAGE_RES = SET_IMAGE_RESOURCE;

    /** A drawable (bounds already set by the caller) right of the text; null removes it. */
    public static final ButterKnife.Setter<View, Drawable> SET_COMPOUND_DRAWABLE = new ButterKnife.Setter<View, Drawable>() {
        @Override
        public void set(View view, Drawable value, int index) {
            ((TextView) view).setCompoundDrawables(null, null, value, null);
        }
    };
    public static final ButterKnife.Setter<View, Drawable> SET_DRAWABLE = SET_COMPOUND_DRAWABLE;

    /**
     * The returned action captures the visibility value, so a single instance can be applied to
     * any number of views.
     */
    private static ButterKnife.Action<View> visibility(final int visibility) {
        return new ButterKnife.Action<View>() {
            @Override
            public void apply(View view, int index) {
                view.setVisibility(visibility);
            }
        };
    }

    /**
     * apply uses the flag fixed at construction, while set ignores that flag and uses the value
     * passed in. A null Boolean throws when it is unboxed.
     */
    public static final class Enabled implements ButterKnife.Action<View>, ButterKnife.Setter<View, Boolean> {
        private final boolean enabled;

        /**
         * The constructor is package-private, so code outside this package uses ENABLED and
         * DISABLED.
         */
        Enabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void apply(View view, int index) {
            view.setEnabled(enabled);
        }

        @Override
        public void set(View view, Boolean value, int index) {
            view.setEnabled(value);
        }
    }

    private ViewActions() {
    }
}
