/*
 * Defines the fixed list of bottom navigation entries, each pairing a Fragment class with an icon
 * selector and a one-character label, and builds each entry's view. The list is built once in a
 * static field and wrapped as unmodifiable, so every caller of getItems shares the same order and
 * cannot add or remove entries. createView inflates the item layout, and NavItemViewHolder looks
 * up the icon, label and unread badge views in it.
 */
package com.dortavel.decoration.homepage.util;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.fragment.CircleFragment;
import com.dortavel.decoration.homepage.view.MessageFragment;
import com.dortavel.decoration.user.ui.fragment.MeFragment;
import com.dortavel.decoration.wa.fragment.WaFragment;
import com.dortavel.decoration.wo.fragment.WoFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NavItems {

    /**
     * Arrays.asList keeps this order, and the unmodifiable wrapper makes add, remove and set throw
     * UnsupportedOperationException.
     */
    private static final List<NavItem> ITEMS = Collections.unmodifiableList(Arrays.asList(
            new NavItem(WaFragment.class, R.drawable.ic_home_wa_selector, "哇"),
            new NavItem(WoFragment.class, R.drawable.ic_home_wo_selector, "窝"),
            new NavItem(CircleFragment.class, R.drawable.ic_home_circle_selector, "圈"),
            new NavItem(MessageFragment.class, R.drawable.ic_home_chat_selector, "聊"),
            new NavItem(MeFragment.class, R.drawable.ic_home_me_selector, "我")
    ));

    public static List<NavItem> getItems() {
        return ITEMS;
    }

    public static final class NavItem {

        /**
         * Stored as a class rather than an instance, so the caller decides when to create the
         * fragment.
         */
        public final Class<? extends Fragment> fragmentClass;
        public final int iconRes;
        public final String label;

        NavItem(Class<? extends Fragment> fragmentClass, int iconRes, String label) {
            this.fragmentClass = fragmentClass;
            this.iconRes = iconRes;
            this.label = label;
        }

        public NavItemViewHolder createView(ViewGroup parent) {
            // Inflated with a null root and attachToRoot false, so parent only supplies the
            // Context; the caller must add itemView to a container itself, and layout params from
            // the XML root are not applied.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_nav_bottom, null, false);
            return new NavItemViewHolder(itemView);
        }

    }

    public static final class NavItemViewHolder {

        public View root;
        public ImageView icon;
        public TextView label;
        public TextView unreadBadge;

        /**
         * Views are looked up once here; a field is null if the inflated layout lacks that id.
         */
        NavItemViewHolder(View root) {
            this.root = root;
            icon = (ImageView) this.root.findViewById(R.id.iv_home_nav_bottom);
            label = (TextView) this.root.findViewById(R.id.tv_home_nav_bottom);
            unreadBadge = (TextView) this.root.findViewById(R.id.tv_unread_count);
        }

    }

}
