/*
 * A two-wheel picker: the left wheel lists top-level types and the right wheel lists the sub-types
 * that ExpenditureFetcher.getSmallType returns for the left selection. Only the two-argument
 * constructor inflates the layout and wires the wheels; the one-argument constructor leaves the
 * wheel and text fields null. The selection is held in leftText/leftIndex and
 * rightText/rightIndex, where the Index fields store a TypeEntity typeValue, not a wheel position.
 * getLeftItem and getRightItem turn values back into positions. Wheel changes update these fields
 * and report them to OnTypeCListener.onChang, and the confirm text reports them through onClick.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.adapter.WheelAbstractTextAdapter;
import com.dortavel.decoration.entity.TypeEntity;
import com.dortavel.decoration.fetcher.ExpenditureFetcher;

import java.util.ArrayList;

/**
 * 两个滚轮的类型选择控件
 * 
 */
public class SelectExpendTypeView extends FrameLayout implements
		android.view.View.OnClickListener {
	/**
	 * 左边滚轮
	 */
	private WheelView leftType;
	/** 对话框上方Title */
	private String title;
	/**
	 * 左边类型ArrayList
	 */
	private ArrayList<TypeEntity> leftData = new ArrayList<TypeEntity>();
	/**
	 * 右边类型ArrayList
	 */
	private ArrayList<TypeEntity> rightData = new ArrayList<TypeEntity>();

	/***** Dialog中Text *******/
	private TextView tv_sure;
	private TextView tv_title;

	/**
	 * 左边类型名称
	 */
	private String leftText = "\u8bbe\u8ba1";

	/** 左边类型值 */
	private int leftIndex;
	/**
	 * 右边类型名称
	 */
	private String rightText = "\u6237\u578b";
	
	/**
	 * 右边类型值
	 */
	private int rightIndex;

	/**
	 * 右边滚轮
	 */
	private WheelView rightType;
	/**
	 * Context
	 */
	private Context context;

	/**
	 * 初始化Adapter
	 */
	private AddressTextAdapter leftAdapter;
	private AddressTextAdapter rightAdapter;

	/** 点击监听 */
	private OnTypeCListener onTypeCListener;

	/** 字体大小 */
	private int maxsize = 24;
	private int minsize = 14;

	protected LayoutInflater mLayoutInflater;
	
	/**
	 * Every sub-type lookup goes through this one fetcher instance.
	 */
	ExpenditureFetcher exFetcher=new ExpenditureFetcher();

	public SelectExpendTypeView(Context context) {
		super(context);
	}

	/**
	 * 功能：初始化数据
	 * 
	 * @param context
	 * @param attrs
	 */
	public SelectExpendTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching to a root, then added as this frame's only child, so initUI
		// can find the wheels by id.
		addView(mLayoutInflater.inflate(R.layout.dialog_select_expend_type, null,false));
		initUI();
	}

	/**
	 * 功能：设置数据
	 * 
	 * @param title
	 * @param leftList
	 * @param defaultPosition
	 */
	public void setData(String title,
			ArrayList<TypeEntity> leftList,
			int defaultPosition) {
		// The first item of the list becomes the left selection and the right wheel is reloaded
		// for its typeValue. With a null or empty list, leftData keeps its previous contents and
		// only leftText is blanked. initLeftData runs in both cases, so the title is always
		// applied.
		this.title = title;
		if (leftList != null && leftList.size() > 0) {

			this.leftData = leftList;
			leftText = leftList.get(0).typeName;
			leftIndex = leftList.get(0).typeValue;
			rightData.clear();
			rightData = exFetcher.getSmallType(leftIndex);
			initRightData();

		} else {

			leftText = "";
		}
		initLeftData();
		try {
			if (onTypeCListener != null) {
				// If getSmallType gave no sub-types, the previous right text and value are
				// reported unchanged. Any exception from the lookup or the listener is printed and
				// swallowed.
				if (rightData != null && rightData.size() > 0) {
					rightText = rightData.get(rightType.getCurrentItem()).typeName;
					rightIndex = rightData.get(rightType.getCurrentItem()).typeValue;
				}
				onTypeCListener.onChang(leftText, leftIndex, rightText,
						rightIndex);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both arguments are typeValues, not positions. Nothing happens until leftData is filled, so
	 * call this after setData. The left wheel is rebuilt before the right data is fetched because
	 * getSmallType keys on leftIndex.
	 */
	public void setDefaultData(int schemdeactype, int property_type_id) {
		if (leftData != null && leftData.size() > 0) {
			
			leftIndex = schemdeactype;
			rightIndex = property_type_id;
			initLeftData();
			rightData.clear();
			rightData = exFetcher.getSmallType(leftIndex);
			initRightData();
		}
	}

	/**
	 * 功能：初始化数据
	 */
	private void initUI() {
		leftType = (WheelView) findViewById(R.id.wv_left);
		rightType = (WheelView) findViewById(R.id.wv_right);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_sure.setOnClickListener(this);
		// Runs while leftData is still empty and title is null, so getLeftItem returns -1 here.
		initLeftData();
		leftType.addChangingListener(new WheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 左边滚轮改变时触发事件
				String currentText = (String) leftAdapter.getItemText(wheel
						.getCurrentItem());
				// 赋值 左边类型名称和类型值，并刷新右边数据

				leftText = currentText;
				// Indexing leftData by wheel position works because leftAdapter is built from the
				// same list.
				leftIndex = leftData.get(wheel.getCurrentItem()).typeValue;

				setTextviewSize(currentText, leftAdapter);

				rightData.clear();
				rightData = exFetcher.getSmallType(leftIndex);
				initRightData();
				try {
					if (onTypeCListener != null) {
						if (rightData != null && rightData.size() > 0) {
							rightText = rightData.get(rightType
									.getCurrentItem()).typeName;
							rightIndex = rightData.get(
									rightType.getCurrentItem()).typeValue;
						}
						onTypeCListener.onChang(leftText, leftIndex, rightText,
								rightIndex);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// When scrolling stops, only the left value and text sizes are refreshed. The right wheel
		// is not reloaded and the listener is not called.
		leftType.addScrollingListener(new WheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			/**
			 * 添加滚轮的监听事件(Scrolling)【滚动条停止调用】
			 */
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) leftAdapter.getItemText(wheel
						.getCurrentItem());

				leftIndex = leftData.get(wheel.getCurrentItem()).typeValue;

				setTextviewSize(currentText, leftAdapter);

			}
		});

		// 右边滚轮
		rightType.addChangingListener(new WheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) rightAdapter.getItemText(wheel
						.getCurrentItem());
				// 赋值 右边类型名称和类型值

				rightText = currentText;

				// The value is looked up by position in rightData, which is the list rightAdapter
				// was built from.
				rightIndex = rightData.get(wheel.getCurrentItem()).typeValue;

				setTextviewSize(currentText, rightAdapter);

				try {
					if (onTypeCListener != null) {

						onTypeCListener.onChang(leftText, leftIndex, rightText,
								rightIndex);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		rightType.addScrollingListener(new WheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			/**
			 * 添加滚轮的监听事件(Scrolling)【滚动条停止调用】
			 */
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) rightAdapter.getItemText(wheel
						.getCurrentItem());

				// 赋值 右边类型值
				rightIndex = rightData.get(wheel.getCurrentItem()).typeValue;
				setTextviewSize(currentText, rightAdapter);

			}
		});

	}

	/**
	 * 功能：设置自定义Adapter字体 大小
	 * 
	 * @param curriteItemText
	 * @param adapter
	 */
	public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
		// Matches items by text, so every item whose name equals the current one is enlarged to 24
		// in blue; the rest get 14 in gray.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxsize);
				textvew.setTextColor(context.getResources().getColor(
						R.color.account_text_blue));
			} else {
				textvew.setTextSize(minsize);
				textvew.setTextColor(context.getResources().getColor(
						R.color.account_text_gray));
			}
		}
	}

	/***
	 * 功能：设置滚轮改变及确定按钮的监听
	 * 
	 * @param onTypeCListener
	 */
	public void setTypeListener(
			OnTypeCListener onTypeCListener) {
		this.onTypeCListener = onTypeCListener;
	}

	@Override
	public void onClick(View v) {
		// Right text and value are re-read from the wheel at click time. The left ones are
		// whatever the last change event or setData stored.
		if (v == tv_sure) {
			if (onTypeCListener != null) {
				if (rightData != null && rightData.size() > 0) {
					rightText = rightData.get(rightType.getCurrentItem()).typeName;
					rightIndex = rightData.get(rightType.getCurrentItem()).typeValue;
				}
				onTypeCListener.onClick(leftText, leftIndex, rightText,
						rightIndex);
			}
		}
	}

	/**
	 * 功能：初始化左边滚轮数据
	 */
	public void initLeftData() {
		// A new adapter is built on each call, showing 5 rows, with the start position taken from
		// the stored leftIndex value.
		tv_title.setText(title);
		leftAdapter = new AddressTextAdapter(context, leftData,
				getLeftItem(leftIndex), maxsize, minsize);
		leftType.setVisibleItems(5);
		leftType.setViewAdapter(leftAdapter);
		leftType.setCurrentItem(getLeftItem(leftIndex));
	}

	/**
	 * 功能：初始化右边滚轮数据
	 */
	public void initRightData() {
		// The right wheel is forced visible each time its data is rebuilt.
		rightType.setVisibility(View.VISIBLE);
		rightAdapter = new AddressTextAdapter(context, rightData,
				getRightItem(rightIndex), maxsize, minsize);
		rightType.setVisibleItems(5);
		rightType.setViewAdapter(rightAdapter);
		rightType.setCurrentItem(getRightItem(rightIndex));
	}

	/**
	 * 功能：根据typeValue获取左边滚轮的位置，找不到时返回-1
	 * 
	 * @param cityId
	 * @return
	 */
	public int getLeftItem(int cityId) {
		// Linear search by typeValue that returns the first matching position. For values [3, 5,
		// 8], id 5 gives 1. If nothing matches (id 4, or an empty list), it returns -1 and also
		// overwrites leftText with a fixed fallback string.
		int size = leftData.size();
		int itemPosition = 0;
		boolean noData = true;
		for (int i = 0; i < size; i++) {
			if (cityId == leftData.get(i).typeValue) {
				return itemPosition;
			}
			itemPosition = itemPosition + 1;

		}
		if (noData) {
			itemPosition = -1;
			leftText = "\u5168\u90e8";
		}
		return itemPosition;
	}

	/**
	 * 功能：根据typeValue获取右边滚轮的位置，找不到时返回0
	 * 
	 * @param districtId
	 * @return
	 */
	public int getRightItem(int districtId) {

		// Same search over rightData, but a miss returns position 0 and blanks rightText as a side
		// effect.
		int districSize = rightData.size();
		int itemIdex = 0;
		boolean nocity = true;
		for (int i = 0; i < districSize; i++) {
			System.out.println(rightData.get(i));
			if (districtId == rightData.get(i).typeValue) {
				return itemIdex;
			}
			itemIdex = itemIdex + 1;
		}
		if (nocity) {
			itemIdex = 0;
			rightText = "";

		}
		return itemIdex;
	}

	/****
	 * 功能：Adapter 继承父类
	 * 
	 * 
	 * 
	 */
	private class AddressTextAdapter extends WheelAbstractTextAdapter {
		/** ArrayList */
		ArrayList<TypeEntity> list;

		/**
		 * 功能:传递参数
		 * 
		 * @param context
		 *            : 上下文
		 * @param typeList
		 *            : 类型数据
		 * @param currentItem
		 *            : 初始化位置
		 * @param maxsize
		 *            ：最大字号
		 * @param minsize
		 *            : 最小字号
		 */
		protected AddressTextAdapter(Context context,
				ArrayList<TypeEntity> typeList, int currentItem,
				int maxsize, int minsize) {
			// Rows use listitem_select_type with their text in tempValue. The count and text come
			// from list, which must be the same object the outer class indexes by wheel position.
			super(context, R.layout.listitem_select_type, 0,
					currentItem, maxsize, minsize);
			this.list = typeList;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		/**
		 * 功能：传递数组长度
		 * 
		 * @return
		 */
		@Override
		public int getItemsCount() {
			return list.size();
		}

		/**
		 * 功能：返回对应位置的类型名称
		 */
		@Override
		protected CharSequence getItemText(int index) {

			return list.get(index).typeName;
		}

	}

	/**
	 * 功能： interface 接口
	 * 
	 * 
	 */
	public interface OnTypeCListener {
		/**
		 * 功能:确定按钮的点击事件
		 * 
		 * @param leftText
		 * @param leftId
		 * @param rightText
		 * @param rightId
		 */
		void onClick(String leftText, int leftId, String rightText,
				int rightId);

		/**
		 * 功能：监听滚轮改变
		 * 
		 * @param leftText
		 * @param leftId
		 * @param rightText
		 * @param rightId
		 */
		void onChang(String leftText, int leftId, String rightText,
				int rightId);

	}

}
