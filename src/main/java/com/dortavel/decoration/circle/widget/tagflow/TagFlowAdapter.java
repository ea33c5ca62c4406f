/*
 * Supplies tag data and views to a TagFlowLayout and holds the selected positions it shares with
 * that layout: the layout reads them as the preset when it rebuilds and writes the current
 * selection back after each tap. notifyDataChanged reaches the layout only after setAdapter has
 * attached one.
 */
package com.dortavel.decoration.circle.widget.tagflow;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局的数据适配器
 */
public abstract class TagFlowAdapter<T> {
    private final List<T> data;
    private final List<Integer> selectedList = new ArrayList<>();
    private TagFlowLayout layout;

    public TagFlowAdapter(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(TagFlowParent parent, int position, T t);

    /**
     * 预先选中的位置；超出范围的位置忽略
     */
    public void setSelectedList(List<Integer> positions) {
        selectedList.clear();
        if (positions != null) selectedList.addAll(positions);
        notifyDataChanged();
    }

    List<Integer> getSelectedList() {
        return selectedList;
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    public void notifyDataChanged() {
        if (layout != null) layout.onDataChanged();
    }
}
