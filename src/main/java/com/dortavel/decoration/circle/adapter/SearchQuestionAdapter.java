/*
 * Supplies question suggestions to a list or autocomplete view and highlights the typed keyword in
 * each title. Items are replaced with setItems. The filter returns the current items unchanged and
 * only records the constraint as the keyword before redrawing, so filtering changes the
 * highlighting but not the contents. getView reuses rows through a holder stored as the view's
 * tag, and adds extra padding to the first and last rows.
 */
package com.dortavel.decoration.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.entity.SearchQuestionEntity;
import com.dortavel.decoration.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchQuestionAdapter extends BaseAdapter implements Filterable{

    private List<SearchQuestionEntity> items = new ArrayList<>();
    /**
     * These are computed lazily from the parent's context in getView. A leftPadding of 0 means
     * they have not been computed yet.
     */
    private int leftPadding, topPadding, rightPadding, bottomPadding;
    private String keyword;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SearchQuestionEntity getItemAt(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 11dp for the sides and 9dp for top and bottom are converted to pixels once and reused
        // for every row.
        if(leftPadding == 0){
            rightPadding = leftPadding = DensityUtils.dp2px(parent.getContext(), 11);
            bottomPadding = topPadding = DensityUtils.dp2px(parent.getContext(), 9);
        }

        QuestionViewHolder holder;
        if(convertView == null) {
            holder = new QuestionViewHolder(R.layout.listitem_yewen_publish_title_association, parent);
        }
        else{
            // A recycled view carries its holder as a tag, which the holder's constructor set.
            holder = (QuestionViewHolder) convertView.getTag();
        }

        // The first row gets 2dp of extra top padding and the last row 14dp of extra bottom
        // padding. With a single item, that row gets both.
        int top = position == 0 ? DensityUtils.dp2px(parent.getContext(), 2) : 0;
        int bottom = position == getCount() - 1 ? DensityUtils.dp2px(parent.getContext(), 14) : 0;
        holder.view.setPadding(leftPadding, topPadding + top, rightPadding, bottomPadding + bottom);

        holder.bind(items.get(position));
        return holder.view;
    }

    @Override
    public Filter getFilter() {
        return new SearchQuestionFilter();
    }

    public void setItems(List<SearchQuestionEntity> items) {
        this.items.clear();
        if(items != null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    private class QuestionViewHolder{
        private final View view;
        private final TextView title, count;

        public QuestionViewHolder(int resLayout, ViewGroup parent) {
            view = LayoutInflater.from(parent.getContext()).inflate(resLayout, parent, false);
            view.setTag(this);
            title = (TextView) view.findViewById(R.id.tv_association_title);
            count = (TextView) view.findViewById(R.id.tv_association_count);
        }

        void bind(SearchQuestionEntity item){
            title.setText(item.Subject);
            // ReplyCount is formatted as a decimal number using the default locale.
            count.setText(String.format(Locale.getDefault(), "%d", item.ReplyCount));

            // The highlight is applied after the text is set, using the keyword the filter last
            // recorded. A null keyword is passed as is.
            TextHelper.highlightText(title.getContext(), title, keyword);
        }
    }


    private class SearchQuestionFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // No matching happens here: the result is the full current item list, with its current
            // size as the count.
            FilterResults results = new FilterResults();
            results.count = items.size();
            results.values = items;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the UI thread, so the keyword is updated and the list
            // redrawn there.
            keyword = constraint == null ? null : constraint.toString();
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // An autocomplete view uses this to put the chosen question's subject into its text
            // field.
            return ((SearchQuestionEntity)resultValue).Subject;
        }
    }
}
