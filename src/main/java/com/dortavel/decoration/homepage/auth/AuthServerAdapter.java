/*
 * Fills a list or grid cell for each login server item with a 40 dp square icon. The icon is
 * chosen by the item's OAuthType from a fixed drawable table. The adapter keeps its own copy of
 * the items passed in, and positions double as item ids. Cells are reused through convertView, and
 * the image of a reused cell is either reloaded or cleared.
 */
package com.dortavel.decoration.homepage.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.AuthServerList;

import java.util.ArrayList;
import java.util.List;

public class AuthServerAdapter extends BaseAdapter {

    // Indexed by OAuthType; 0 has no icon
    private static final int[] loginIcons = {0, R.drawable.ic_login_wechat, R.drawable.ic_login_weibo, R.drawable.ic_login_qq};

    /**
     * A private copy, so later changes to the caller's list are not seen here and do not affect
     * getCount.
     */
    private List<AuthServerList.AuthServerItem> items = new ArrayList<>();

    /**
     * The list passed in must not be null, since ArrayList.addAll throws NullPointerException on a
     * null collection.
     */
    public AuthServerAdapter(List<AuthServerList.AuthServerItem> items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAuthServerItem(position);
    }

    public AuthServerList.AuthServerItem getAuthServerItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id is stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {

            // 40 dp is converted to pixels for the current screen density, for both width and
            // height.
            final int size = DensityUtils.dp2px(parent.getContext(), 40.0F);
            imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        } else {
            // A recycled cell is always an ImageView, because this adapter only ever creates
            // ImageViews.
            imageView = (ImageView) convertView;
        }
        AuthServerList.AuthServerItem item = getAuthServerItem(position);
        // Only types 1 to 3 have icons. For example, OAuthType 2 loads loginIcons[2], while 0,
        // negative values or 4 and above fall through to the else branch.
        if (item.OAuthType > 0 && item.OAuthType < loginIcons.length) {
            Glide.with(parent.getContext()).load(Integer.valueOf(loginIcons[item.OAuthType])).into(imageView);
        } else {
            // Clearing both the pending Glide request and the drawable stops a recycled cell from
            // showing the icon of the row it held before.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }

        return imageView;
    }
}
