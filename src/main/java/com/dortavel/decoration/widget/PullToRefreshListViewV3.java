package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link PullToRefreshListView} whose {@link #stopRefresh()} also ends a load-more, and whose
 * load-more footer can be kept off while the screen shows footers of its own
 * ({@link #setFootViewProhibitFlg(boolean)}; {@code setPullLoadEnable(true)} lifts it).
 */
public class PullToRefreshListViewV3 extends PullToRefreshListView {

    public interface ListViewListener extends PullToRefreshListView.ListViewListener {
    }

    private boolean footViewProhibit;

    public PullToRefreshListViewV3(Context context) {
        super(context);
    }

    public PullToRefreshListViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListViewV3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFootViewProhibitFlg(boolean prohibit) {
        footViewProhibit = prohibit;
        if (prohibit) getLoadMoreFooter().hide();
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        if (enable) footViewProhibit = false;
        super.setPullLoadEnable(enable);
    }

    @Override
    protected boolean isFooterProhibited() {
        return footViewProhibit;
    }

    @Override
    public void stopRefresh() {
        super.stopRefresh();
        stopLoadMore();
    }
}
