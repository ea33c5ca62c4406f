/*
 * Builds one clickable child per adapter item and tracks which positions are selected, copying
 * that list into the adapter and reporting it to the listener after each accepted tap.
 */
package com.dortavel.decoration.circle.widget.tagflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择的标签流式布局：点击标签切换选中状态，最多选中maxSelectCount个(-1不限)
 */
public class TagFlowLayout extends TagFlowParent {

    public interface OnTagSelectListener {
        void onSelected(List<Integer> selectedList);
    }

    private TagFlowAdapter adapter;
    /**
     * Any negative value means no limit; 0 lets nothing be selected.
     */
    private int maxSelectCount = -1;
    private OnTagSelectListener onSelectListener;
    private final List<Integer> selected = new ArrayList<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter must be non-null; attaching it lets notifyDataChanged rebuild this layout.
     */
    public void setAdapter(TagFlowAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onDataChanged();
    }

    public TagFlowAdapter getAdapter() {
        return adapter;
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setOnSelectListener(OnTagSelectListener listener) {
        onSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    void onDataChanged() {
        // Rebuilding every child keeps each child index equal to its adapter position, which
        // toggle relies on through getChildAt.
        removeAllViews();
        selected.clear();
        int count = adapter.getCount();
        List<Integer> preset = adapter.getSelectedList();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tag);
            // Preset positions outside 0..count-1 never match and are dropped, and duplicates
            // collapse to one.
            if (preset.contains(i)) {
                selected.add(i);
                tag.setSelected(true);
            }
        }
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            // The cast to Integer makes remove delete the value rather than the element at that
            // index.
            selected.remove((Integer) position);
            getChildAt(position).setSelected(false);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            getChildAt(selected.get(0)).setSelected(false);
            selected.clear();
            selected.add(position);
            getChildAt(position).setSelected(true);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(position);
            getChildAt(position).setSelected(true);
        } else {
            return;
        }
        // The adapter's list is overwritten so that a later rebuild keeps the current selection.
        adapter.getSelectedList().clear();
        adapter.getSelectedList().addAll(selected);
        // The listener gets a copy, so changing it does not alter the layout's state.
        if (onSelectListener != null) onSelectListener.onSelected(new ArrayList<>(selected));
    }
}
