/*
 * Shows a dropdown list in a PopupWindow, where each row is a label with an optional icon and an
 * activated flag. A caller fills a Builder with parallel lists and a listener, passes it to
 * setData, then calls show with an anchor view. The inner adapter reads the lists by position, and
 * the label list sets the row count. Tapping a row dismisses the popup before its position goes to
 * the listener. The context is held only through a SoftReference, so show does nothing once that
 * context has been cleared.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtils;
import com.dortavel.decoration.R;

import java.lang.ref.SoftReference;
import java.util.List;

public class DetailPopup implements AdapterView.OnItemClickListener
{

    public interface OnItemSelectListener
    {
        void onItemSelected( int i );
    }

    /**
     * Collects the popup's inputs, and setData reads its fields directly. The three lists are
     * matched by index: labels decide the row count, and icons or selected may be shorter or null.
     */
    public static final class Builder
    {

        private OnItemSelectListener listener;
        private List<String> labels;
        private List<Integer> icons;
        private List<Boolean> selected;

        public Builder setListener( OnItemSelectListener listener ) {
            this.listener = listener;
            return this;
        }

        public Builder setLabels( List<String> labels ) {
            this.labels = labels;
            return this;
        }

        public Builder setIcons( List<Integer> icons ) {
            this.icons = icons;
            return this;
        }

        public Builder setSelected( List<Boolean> selected ) {
            this.selected = selected;
            return this;
        }

    }

    /**
     * The adapter is given this same soft reference, so neither one keeps the context alive.
     */
    private SoftReference<Context> contextRef;
    private ListView listView;
    private PopupWindow popupWindow;
    private OnItemSelectListener itemClickListener;
    private PopupAdapter adapter;

    public DetailPopup( Context context ) {
        contextRef = new SoftReference<>(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_detail_pop, null);
        ListView mListView = (ListView) view.findViewById(R.id.lv_detail_pop_list);
        adapter = new PopupAdapter(contextRef);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        listView = mListView;

        PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // PopupWindow relies on a background drawable to handle outside touches and back-key
        // dismissal, so an empty one is set even though it draws nothing visible.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow = mPopupWindow;
    }

    /**
     * Stores the lists by reference, and the listener replaces any earlier one, including with
     * null.
     */
    public void setData( Builder builder ) {
        itemClickListener = builder.listener;
        adapter.setItems(builder.labels, builder.icons, builder.selected);
    }

    public void show( View anchor ) {
        if( null!=contextRef ){
            Context context = contextRef.get();
            if( null!=context ){
                // A measure spec of zero means UNSPECIFIED, so the list reports its natural width,
                // and the popup takes that width.
                listView.measure(0, 0);
                popupWindow.setWidth(listView.getMeasuredWidth());
                // The anchor only supplies the window. The offsets count from the window's
                // top-right corner: 15 px in from the right, and down by the anchor's height plus
                // 30 dp. For example, a 120 px anchor at density 3 gives 120 + 90 = 210 px.
                popupWindow.showAtLocation(anchor, Gravity.TOP| Gravity.RIGHT, 15,  anchor.getHeight()+ DensityUtils.dip2px(context, 30.0F));
            }
        }
    }

    @Override
    public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
        // The popup is dismissed before the callback, so the listener sees it already closed. i is
        // the row position, which indexes the Builder's lists.
        popupWindow.dismiss();
        if( null!=itemClickListener ) {
            itemClickListener.onItemSelected(i);
        }
    }

    private class PopupAdapter extends BaseAdapter
    {

        private SoftReference<Context> contextRef;
        private List<String> labels;
        private List<Integer> icons;
        private List<Boolean> selected;

        PopupAdapter(SoftReference<Context> ctxRef) {
            this.contextRef = ctxRef;
        }

        public void setItems( List<String> labels,  List<Integer> icons, List<Boolean> selected ){
            this.labels = labels;
            this.icons = icons;
            this.selected =selected;
        }

        @Override
        public int getCount() {
            // A null label list gives an empty list rather than an exception.
            return null==labels ? 0 : labels.size();
        }

        @Override
        public Object getItem( int i ) {
            return getLabel(i);
        }

        public String getLabel( int i ) {
            return labels.get(i);
        }

        @Override
        public long getItemId( int i ) {
            return (long)i;
        }

        @Override
        public View getView( int i, View convertView, ViewGroup viewGroup ) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated and its views are cached in a ViewHolder
            // set as its tag; otherwise the existing tag is reused.
            if( null==convertView ) {
                Context context = contextRef.get();
                if( null==context ) return null;

                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.view_detail_pop_item, viewGroup, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(labels.get(i));
            // Every branch sets the icon, because a recycled row would otherwise keep the previous
            // row's image.
            if( null!=icons && icons.size()>i ) {
                Integer resId = icons.get(i);
                if(null!=resId)
                    holder.icon.setImageResource(resId);
                else
                    holder.icon.setImageBitmap(null);
            }else{
                holder.icon.setImageBitmap(null);
            }

            // A missing or null entry clears the activated state.
            if( null!=selected && selected.size()>i ) {
                Boolean isSelected = selected.get(i);
                holder.icon.setActivated(null!=isSelected && isSelected);
            }else{
                holder.icon.setActivated(false);
            }

            return  convertView;
        }


        private class ViewHolder
        {
            private TextView nameText;
            private ImageView icon;
        }

    }

}
