/*
 * Shows filter options as radio buttons in a grid, one per TagItem, and reports the chosen option
 * to an OnScreeningItemListener. setData supplies the items, the filter kind (mainType) and the
 * preselected value. getView checks the row whose TagItem value equals selId. A click unchecks the
 * tracked button, checks the clicked one, stores its value in selId and calls setOnClick(mainType,
 * value).
 */
package com.dortavel.decoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.util.Logger;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ArticleListFiterGirdViewAdapter extends BaseAdapter {
	
	/**
	 * 数据对象
	 */
	public List<TagItem> mitems;
	
	
	/**
	 * The button currently styled as checked, or null when no bound row holds the selected value.
	 */
	private RadioButton selRadioButton;
	
	/**当前筛选的是 样式分类还是 小户型筛选类型*/
	private int mainType;
	
	private boolean isSmallScreeningBtn = true;
	
	private OnMenuClickListener monmenuclicklistener = new OnMenuClickListener();
	
	/**
	 * Holds a TagItem value, not a position; it is 0 until setData or a click changes it.
	 */
	private int selId = 0;
	
	//接口
	private OnScreeningItemListener mScreeningItemListener;
	
	/**
	 * 上下文对象
	 */
	private Context mContext;
	
	public ArticleListFiterGirdViewAdapter(Context context,OnScreeningItemListener onScreeningItemListener,boolean isSmallBtn) {
		mContext = context;
		
		mScreeningItemListener = onScreeningItemListener;
		
		isSmallScreeningBtn = isSmallBtn;
	}


	@Override
	public int getCount() {
		return mitems!=null ? mitems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			
			// The compact or normal row layout is picked once per inflated view, from the flag
			// given to the constructor.
			if(isSmallScreeningBtn){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.article_fiter_small_type_item, null);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.article_fiter_type_item, null);
			}
			
			//1.实例化ViewHolder对象
			ViewHolder viewHolder = new ViewHolder();
			//2.根据布局的view对象实例化id元素
			viewHolder.mzxbsearch_subtype_button = (RadioButton) convertView.findViewById(R.id.screening_gridview_rbn);
			//3.绑定tag
			convertView.setTag(viewHolder);
		}
		
		//实例化viewholder对象
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		//绑定数据（复用的view也需要更新）
		if(position < mitems.size()) {
			int subtype_id = mitems.get(position).value;
			Log.d("dbg", "bind data subtype_id = "+subtype_id);
			viewHolder.id = subtype_id;
			viewHolder.position = position;
		} else {
			viewHolder.id = -1;
	        viewHolder.position = -1;
		}
		//数据转换
		viewHolder.mzxbsearch_subtype_button.setText(mitems.get(position).name);
		// The item value travels on the button's tag and onClick parses it back, so a row bound to
		// value 7 reports 7.
		viewHolder.mzxbsearch_subtype_button.setTag(viewHolder.id);
		viewHolder.mzxbsearch_subtype_button.setOnClickListener(monmenuclicklistener);
		
		// Every bound row gets its checked state from selId; selRadioButton tracks the matching
		// button.
		if(viewHolder.id == selId){
			Logger.v("#### OnMenuClickListener selId = "+selId);
			selRadioButton = viewHolder.mzxbsearch_subtype_button;
			selRadioButton.setChecked(true);
			selRadioButton.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			// A recycled button that was the selected one now shows another item, so the reference
			// is dropped; otherwise a later click would uncheck whatever that button now displays.
			if(selRadioButton == viewHolder.mzxbsearch_subtype_button){
				selRadioButton = null;
			}
			viewHolder.mzxbsearch_subtype_button.setChecked(false);
			viewHolder.mzxbsearch_subtype_button.setTextColor(mContext.getResources().getColor(R.color.screening_options_color));
		}
		
		return convertView;
	}
	
	
	public class ViewHolder {
		public RadioButton mzxbsearch_subtype_button;
		
		public int id;
		public int position;
	}
	
	
	private class OnMenuClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int index = Integer.parseInt(v.getTag().toString());
			Logger.v("#### OnMenuClickListener selRadioButton != null = "+(selRadioButton != null));
			// This runs before selId changes because it restyles the old button through
			// selRadioButton, not through selId.
			updateSelRadioButton(v);
			selId = index;
			Logger.v("#### OnMenuClickListener mainType = "+mainType+" , index = "+index);
			mScreeningItemListener.setOnClick(mainType, index);
		}
		
	}
	
	private void updateSelRadioButton(View v){
		// This is null when nothing is selected yet or the selected row was rebound to another
		// item; then only the clicked button is restyled.
		if(selRadioButton != null){
			selRadioButton.setChecked(false);

			selRadioButton.setTextColor(mContext.getResources().getColor(R.color.screening_options_color));
		}
		selRadioButton = (RadioButton) v;
		selRadioButton.setChecked(true);
		selRadioButton.setTextColor(mContext.getResources().getColor(R.color.white));
	}
	
	/**
	 * mainType is only echoed back in setOnClick. selId is compared with each TagItem.value on the
	 * next bind, so selId 3 checks the row whose value is 3.
	 */
	public void setData(List<TagItem> list , int mainType , int selId){
		this.mainType = mainType;
		this.selId = selId;
		mitems = list;
		notifyDataSetChanged();
	}
	
	
	public interface OnScreeningItemListener{
		public void setOnClick(int mainType , int selId);
	}
	
}
