/*
 * A modal picker that shows a list of TypeEntity items on a scrolling wheel and reports the chosen
 * name and typeValue to a registered listener. The constructor stores the list and works out the
 * preselected name from a default typeValue. onCreate then inflates the layout, and initData
 * builds the adapters and positions the wheels. Wheel listeners keep leftText and leftIndex
 * current and restyle the visible rows as the selection moves. A second, right-hand wheel is built
 * but hidden and never filled, so the listener always receives an empty right-hand text and 0.
 */
package com.dortavel.decoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.adapter.WheelAbstractTextAdapter;
import com.dortavel.decoration.entity.TypeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectTypeDialog extends Dialog implements
        View.OnClickListener {
    /**
     * Holds the typeValue of the selected entry, not its position in the list, and is 0 until a
     * default or a wheel change sets it.
     */
    private int leftIndex;
    private TextView tv_sure;
    private TextView tv_cancel;

    private TextView tv_title;

    private WheelView leftType;
    private WheelView rightType;
    private AddressTextAdapter leftAdapter;
    private AddressTextAdapter rightAdapter;

    private String title;
    private Context context;
    private OnAddressCListener onAddressCListener;

    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    private ArrayList<TypeEntity> leftData = new ArrayList<TypeEntity>();
    private ArrayList<TypeEntity> rightData = new ArrayList<TypeEntity>();
    private String leftText = "";
    private String rightText = "";
    /**
     * Text sizes for the selected row and for every other row; they are passed to the adapters and
     * applied in setTextviewSize.
     */
    private int maxsize = 24;
    private int minsize = 14;

    public SelectTypeDialog(Context context, String title,
                            ArrayList<TypeEntity> leftData, int defaultValue) {
        super(context, R.style.SelectTypeDialog);

        this.context = context;

        this.title = title;
        // Every entry is checked, so if several share defaultValue the last one wins; with no
        // match, leftText stays empty and leftIndex stays 0.
        if (leftData != null && leftData.size() > 0) {
            this.leftData = leftData;
            for (int i = 0; i < leftData.size(); i++) {
                if (defaultValue == leftData.get(i).typeValue) {
                    leftText = leftData.get(i).typeName;
                    leftIndex = leftData.get(i).typeValue;
                }

            }
        } else {
            leftText = "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_type);
        // initData runs inside initUI after the views are looked up, because it writes to tv_title
        // and the two wheels.
        initUI();
    }

    private void initUI() {
        leftType = (WheelView) findViewById(R.id.wv_left);
        rightType = (WheelView) findViewById(R.id.wv_right);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // 添加change事件
        initData();
        // During a scroll this tracks the row under the selection line, updating both the name and
        // the typeValue and re-highlighting the visible rows.
        leftType.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) leftAdapter.getItemText(wheel
                        .getCurrentItem());
                leftText = currentText;
                leftIndex = leftData.get(wheel
                        .getCurrentItem()).typeValue;
                setTextviewSize(currentText, leftAdapter);
            }
        });
        leftType.addScrollingListener(new WheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            // When a fling settles, this sets leftIndex again and reapplies the highlight, but
            // leaves leftText as the last changing event set it.
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) leftAdapter.getItemText(wheel
                        .getCurrentItem());
                leftIndex = leftData.get(wheel
                        .getCurrentItem()).typeValue;
                setTextviewSize(currentText, leftAdapter);

            }
        });
        rightType.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) rightAdapter.getItemText(wheel
                        .getCurrentItem());
                rightText = currentText;
                setTextviewSize(currentText, rightAdapter);

            }
        });
        rightType.addScrollingListener(new WheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) rightAdapter.getItemText(wheel
                        .getCurrentItem());
                setTextviewSize(currentText, rightAdapter);
            }
        });
    }

    /**
     * 设置字体大小
     *
     * @param curriteItemText
     * @param adapter
     */
    public void setTextviewSize(String curriteItemText,
                                AddressTextAdapter adapter) {
        // The adapter's current row views are walked; any row whose text equals the selected name
        // is enlarged to maxsize and turned blue, and all others drop to minsize in gray. Rows
        // with duplicate names are therefore highlighted together.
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

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    @Override
    public void onClick(View v) {

        // Only the confirm button reports a result, passing the stored name and typeValue with a
        // fixed empty right text and 0. Every branch then reaches the final dismiss, so cancel and
        // any other view simply close the dialog.
        if (v == tv_sure) {
            if (null != onAddressCListener) {
                onAddressCListener.onClick(leftText, leftIndex, "", 0);
            }
        } else if (v == tv_cancel) {

        } else {
            dismiss();
        }
        dismiss();
    }

    public void initData() {
        tv_title.setText(title);
        // getLeftItem can replace leftText with a fallback label when the name is missing, so the
        // second call looks up that label instead. For an unmatched default, both calls can return
        // -1.
        leftAdapter = new AddressTextAdapter(context, leftData,
                getLeftItem(leftText), maxsize, minsize);
        leftType.setVisibleItems(5);
        leftType.setViewAdapter(leftAdapter);
        leftType.setCurrentItem(getLeftItem(leftText));

        // The right wheel is hidden but still gets an adapter over rightData, which nothing in
        // this class fills.
        rightType.setVisibility(View.GONE);
        rightAdapter = new AddressTextAdapter(context, rightData,
                getRightItem(rightText), maxsize, minsize);
        rightType.setVisibleItems(5);
        rightType.setViewAdapter(rightAdapter);
        rightType.setCurrentItem(getRightItem(rightText));
    }

    /**
     * 得到指定类型名在左侧列表中的索引位置，找不到时返回 -1
     *
     * @param leftStr
     * @return
     */
    public int getLeftItem(String leftStr) {
        // This compares the name with each typeName in order and returns the first matching
        // position, for example 2 for the third entry. If the loop finishes without a match, the
        // method always returns -1 and sets leftText to a fixed fallback label.
        int currenItem = 0;
        int size = leftData.size();
        boolean noData = true;
        for (int i = 0; i < size; i++) {
            if (leftStr.equals(leftData.get(i).typeName)) {
                return currenItem;
            }
            currenItem++;
        }
        if (noData) {
            currenItem = -1;
            leftText = "全部";
        }
        return currenItem;
    }

    /**
     * 得到指定项在右侧列表中的索引位置，找不到时返回 0
     *
     * @param rightStr
     * @return
     */
    public int getRightItem(String rightStr) {
        // rightData starts empty and nothing here adds to it, so the loop does not run. The method
        // then clears rightText and returns 0.
        int currenItem = 0;
        int size = rightData.size();
        boolean nocity = true;
        for (int i = 0; i < size; i++) {
            System.out.println(rightData.get(i));
            if (rightStr.equals(rightData.get(i))) {
                return currenItem;
            }
            currenItem++;
        }
        if (nocity) {
            rightText = "";
            currenItem = 0;
        }
        return currenItem;
    }

    /**
     * 选择结果监听接口
     */

    public interface OnAddressCListener {
        /**
         * leftIndex carries the chosen entry's typeValue, not its wheel position.
         */
        void onClick(String leftText, int leftIndex, String rightText, int rightIndex);
    }

    private class AddressTextAdapter extends WheelAbstractTextAdapter {
        ArrayList<TypeEntity> list;

        protected AddressTextAdapter(Context context,
                                     ArrayList<TypeEntity> list, int currentItem, int maxsize,
                                     int minsize) {
            // The 0 passed for the text view id is replaced straight away by setItemTextResource,
            // so row text goes into R.id.tempValue in each inflated listitem_select_type row.
            super(context, R.layout.listitem_select_type, 0,
                    currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Each wheel row shows the entry's typeName, and setTextviewSize matches rows by this
            // same text.
            return list.get(index).typeName;
        }
    }
}
