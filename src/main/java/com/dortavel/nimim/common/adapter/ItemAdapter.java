/*
 * Backs an Android list with a list of items whose rows are BaseListItem objects. An
 * ItemTypeProvider names the row class for each position, and createView instantiates that class
 * and stores it as the view's tag. bindView reads the tag back to set the position and bind data.
 * Row classes get view-type numbers the first time they appear. Bound rows are collected until
 * recycleView calls recycle on them and drops them.
 */
package com.dortavel.nimim.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemAdapter<T> extends BaseAdapter implements ViewRecycler {
	protected final Context context;
	private final List<T> items;
	private final LayoutInflater inflater;
	private final ItemTypeProvider typeProvider;
	private final Map<Class<?>, Integer> viewTypes;
	/**
	 * Holds each row bound so far; as a HashSet it keeps one entry per row object even when that
	 * row is rebound many times.
	 */
	private Set<Recyclable> recyclables;// 用于回收对象.

    /**
     * 构造函数
     * @param context 上下文
     * @param items 对象的数据队列
     * @param itemTypeProvider item的类型提供者.
     */
	public ItemAdapter(Context context, List<T> items, ItemTypeProvider itemTypeProvider) {
		this.context = context;
		this.items = items;
		this.typeProvider = itemTypeProvider;
		this.inflater = LayoutInflater.from(context);
		this.viewTypes = new HashMap<>(getViewTypeCount());
		this.recyclables = new HashSet<>();
	}
	
	@Override
	public int getCount() {
		return items == null? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// Gives null for a position at or past the end, which covers every position when items is
		// null, since the count is then 0.
		return position < getCount()? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /** 是否激活选项 */
	@Override
	public boolean isEnabled(int position) {
		return typeProvider.isEnabled(position);
	}

    /** 获取队列 */
	public List<T> getItems() {
		return items;
	}
	
	/**
	 * 获取视图.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, true);
	}

    /**
     * 绑定视图
     * @param position 位置
     * @param convertView 对象视图
     * @param parent 父视图
     * @param bindData 是否绑定数据
     * @return 视图
     */
	public View bindView(int position, View convertView, ViewGroup parent, boolean bindData) {
		if(convertView == null) {
			convertView = createView(position);
		}
		
		// A view with no tag, such as the plain View that createView returns on failure, comes
		// back unbound.
		BaseListItem item = (BaseListItem)convertView.getTag();
		if(item == null) {
			return convertView;
		}
		item.setPosition(position);
		if(bindData) {
			// A runtime exception from bindData is printed and swallowed, so one bad row does not
			// stop the list drawing.
			try {
				item.bindData(getItem(position));
			} catch(RuntimeException ex) {
				ex.printStackTrace();
			}
		}
		
		if(item instanceof Recyclable) {
			recyclables.add(item);
		}
		
		return convertView;
	}

    /** 获取类型的数量 */
	@Override
	public int getViewTypeCount() {
		return typeProvider.getTypeCount();
	}

    /** 获取当前位置的视图类型 */
	@Override
	public int getItemViewType(int position) {
		// Numbers follow first-seen order: if position 0 asks for class A and position 1 for class
		// B, A gets 0 and B gets 1. Once the count is reached, any new class falls back to 0.
		int index = 0;
		if(getViewTypeCount() != 1) {
			Class<?> itemClass = typeProvider.getItemClass(position);
			if(this.viewTypes.containsKey(itemClass)) {
				index = this.viewTypes.get(itemClass);
			} else {
				int next = this.viewTypes.size();
				if(next < getViewTypeCount()) {
					viewTypes.put(itemClass, next);
					index = next;
				}
			}
		}
		return index;
	}
	
    /**
     * 回收视图
     * @param spareView 备用视图
     */
	@Override
	public void recycleView(View spareView) {
		if(spareView != null) {
			BaseListItem item = (BaseListItem)spareView.getTag();
			if(item != null) {
				item.recycle();
				this.recyclables.remove(item);
			}
		}
	}

    /** 创建视图 */
	public View createView(int position) {
		View v;
		try {
			BaseListItem item = (BaseListItem) typeProvider.getItemClass(position).newInstance();
			item.setAdapter(this);
			v = item.inflate(inflater);
			v.setTag(item);
			item.setContext(v.getContext());
		} catch(Exception ex) {
			ex.printStackTrace();
			v = new View(inflater.getContext());
		}
		return v;
	}
}
