/*
 * Base class for one list row. An ItemAdapter builds a subclass by reflection and gives it the
 * adapter. The row inflates its layout and runs initViews, then gets its position and its row data
 * through bindData before each display.
 */
package com.dortavel.nimim.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseListItem implements Recyclable {
    protected View rootView;
    protected ItemAdapter adapter;
    protected int position;

    protected Context context;

    protected void setContext(Context context) {
        this.context = context;
    }

    protected void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    protected void setPosition(int position) {
        this.position = position;
    }

    /** 渲染或者视图更改 */
    public View inflate(LayoutInflater inflater){
        // Inflated with a null parent, so the layout root is not attached and gets no parent
        // layout params here.
        rootView = inflater.inflate(getItemLayoutId(), null);
        initViews();
        return rootView;
    }

    /** 获取布局ID */
    protected abstract int getLayoutId();

    /** 条目布局ID */
    protected int getItemLayoutId() {
        return getLayoutId();
    }

    /** 初始化视图 */
    protected abstract void initViews();

    /** 绑定视图数据 */
    protected abstract void bindData(Object obj);

    public void recycle() {

    }

}
