/*
 * Lists a fixed set of promotion categories and marks one of them as selected. The selected index
 * comes from the constructor and decides which row's text view gets the selected state.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.decoration.R;

public class PromotionTypesAdapter extends BaseAdapter {

    /**
     * Position 0 is the "all" entry; the position in this array is the index compared against the
     * selected value.
     */
    public static final String[] SUBTYPE = { "全部", "地板", "卫浴", "瓷砖", "橱柜", "电器", "涂料", "门窗", "家具", "配饰", "建材卖场", "装饰公司", "灯具照明", "家饰家纺 ", "五金管材" };
    private Context context;
    private ViewHolder viewHolder;
    /**
     * Index into SUBTYPE of the row to mark; a value outside the array marks no row.
     */
    private int selected;

    public PromotionTypesAdapter(Context context, int promotionType) {
        this.context = context;
        this.selected = promotionType;
    }

    @Override
    public int getCount() {
        return SUBTYPE.length;
    }

    @Override
    public String getItem(int position) {
        return SUBTYPE[position];
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_promotions_types, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        // Set on every bind, so a recycled row loses the selected state it had at its earlier
        // position.
        viewHolder.tv_promotion_type.setSelected(position == selected);
        viewHolder.tv_promotion_type.setText(getItem(position));
        return convertView;
    }

    private static class ViewHolder {

        public TextView tv_promotion_type;

        public ViewHolder(View view) {
            this.tv_promotion_type = (TextView) view.findViewById(R.id.tv_promotion_type);
        }
    }
}
