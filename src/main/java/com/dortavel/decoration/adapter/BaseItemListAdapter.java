/*
 * Base for list adapters that can switch into a delete mode, in which the row view a subclass has
 * built is wrapped in a DeletableItemCell whose delete button reports its clicks to the hosting
 * screen.
 */
package com.dortavel.decoration.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.DeletableItemCell;

/**
 * 列表适配器基类：编辑状态下每行左侧加删除按钮（点击交给界面的 OnClickListener）
 */
public abstract class BaseItemListAdapter extends BaseAdapter {

	protected boolean isDeletable = false;

	/**
	 * A null argument counts as false, and every call redraws the list, even when the state does
	 * not change.
	 */
	public void setDelectable(Boolean deletable) {
		isDeletable = deletable != null && deletable;
		notifyDataSetChanged();
	}

	/** 切换编辑状态，返回切换后的状态 */
	public boolean toggleDeletable() {
		setDelectable(!isDeletable);
		return isDeletable;
	}

	/** 子类填好行视图后调用，编辑状态下包上删除按钮 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Outside delete mode, or with no view to wrap, the given view is returned unchanged and
		// no cell is created.
		if (!isDeletable || convertView == null) {
			return convertView;
		}
		DeletableItemCell cell = new DeletableItemCell(convertView.getContext(), convertView, position);
		View deleteButton = cell.findViewById(R.id.delete_item_btn);
		// The click is forwarded only when the view's Context itself implements OnClickListener;
		// otherwise the button gets no listener here.
		if (deleteButton != null && convertView.getContext() instanceof View.OnClickListener) {
			deleteButton.setOnClickListener((View.OnClickListener) convertView.getContext());
		}
		return cell;
	}
}
