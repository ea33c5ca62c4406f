/*
 * Shows promotions as a list, one row per PromotionItem. getView inflates a row only when no
 * recycled view is given, keeps the row's views in an ItemHolder stored as its tag, binds the
 * item, and then returns the row through the base class's getView. Binding formats the date and
 * enrolment count, toggles the favourite, enrolled and expired markers, picks a category logo and
 * background, and shortens the subject to fit.
 */
package com.dortavel.decoration.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.PromotionItem;
import com.dortavel.decoration.util.Utils;

import java.util.Calendar;
import java.util.List;

public class PromotionsListAdapter extends BaseItemListAdapter {

	public void setList(List<PromotionItem> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public PromotionItem getItem(int position) {
		return (mList == null) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the promotion's pkid, so it stays with the item rather than with its
		// position.
		return getItem(position).pkid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView leads to inflation; a recycled view is expected to already hold
		// the ItemHolder tag set here earlier.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_promotions, null);
			ItemHolder holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		}

		PromotionItem item = getItem(position);

		ItemHolder holder = (ItemHolder) convertView.getTag();
		if (item != null) {
			holder.bindData(item);
		}

		// The bound row goes on to BaseItemListAdapter.getView, and whatever that returns is what
		// the list displays.
		return super.getView(position, convertView, parent);
	}

	/**
	 * Assigning this field directly skips the notifyDataSetChanged call that setList makes.
	 */
	public List<PromotionItem> mList;

	public class ItemHolder {
		TextView dateTextView;
		TextView enrollCountTextView;
		TextView subjectTextView;
		ImageView favorImageView;
		TextView enrolledTextView;
		ImageView cateImageView;
		View cellView;
		TextView expiredTextView;
		/**
		 * Holds the last bound item, so code that has the holder can tell which promotion the row
		 * shows.
		 */
		public Object tagObject;

		public ItemHolder(View view) {
			dateTextView = (TextView) view
					.findViewById(R.id.promo_list_date);
			enrollCountTextView = (TextView) view
					.findViewById(R.id.promo_list_enrollcount_textview);
			subjectTextView = (TextView) view
					.findViewById(R.id.promo_list_subject_textview);
			favorImageView = (ImageView) view.findViewById(R.id.promo_list_favor_imageview);
			enrolledTextView = (TextView)view.findViewById(R.id.promo_list_enrolled_textview);
			cateImageView = (ImageView)view.findViewById(R.id.promo_list_category_imageview);
			cellView = view.findViewById(R.id.promo_list_item_bg);
			expiredTextView = (TextView)view.findViewById(R.id.textViewExpired);
		}

		public void bindData(PromotionItem item) {
			tagObject = item;
			
			Calendar date = item.date;
			// Calendar.MONTH is zero-based, hence the +1. A date of 5 March has MONTH 2 and
			// DAY_OF_MONTH 5, so it prints 3月05日.
			final String dateString = String.format("%d月%02d日",
					date.get(Calendar.MONTH) + 1,
					date.get(Calendar.DAY_OF_MONTH));
			dateTextView.setText(dateString);

			enrollCountTextView.setText(String.format("%d户", item.enroll_count));
			subjectTextView.setText(convertSubject(item.subject));
			favorImageView.setVisibility(item.isInFavorites() ? View.VISIBLE : View.INVISIBLE);
			
			if (item.hasEnrolled()) {
				enrolledTextView.setVisibility(View.VISIBLE);
				enrolledTextView.setText(String.format("报名编号：%d", item.getEnrolledId()));
			} else {
				enrolledTextView.setVisibility(View.INVISIBLE);
			}
			
			// These defaults cover any category id not listed below: no logo and the gray
			// background. The logo is cleared first because a recycled row may still show the
			// previous item's logo.
			int bgResId = R.drawable.promo_bg_gray;
			cateImageView.setImageDrawable(null);
			switch (item.category.pkid) {			
			case 40:
				cateImageView.setImageResource(R.drawable.promo_logo_green);
				bgResId = R.drawable.promo_bg_green;
				break;
			case 38:
				cateImageView.setImageResource(R.drawable.promo_logo_purple);
				bgResId = R.drawable.promo_bg_purple;
				break;
			case 39:
				cateImageView.setImageResource(R.drawable.promo_logo_orange);
				bgResId = R.drawable.promo_bg_orange;
				break;
			case 134:
				cateImageView.setImageResource(R.drawable.promo_logo_red);
				bgResId = R.drawable.promo_bg_red;
				break;
			}
			// An expired promotion always gets the gray background, overriding its category
			// colour, and shows the expired label.
			cellView.setBackgroundResource(item.hasExpired() ? R.drawable.promo_bg_gray : bgResId);
			expiredTextView.setVisibility(item.hasExpired() ? View.VISIBLE : View.INVISIBLE);
		}
		
		// Strips separators and known prefixes step by step until the subject is shorter than 20 chars
		String convertSubject(String aSubject) {
			StringBuffer subject = new StringBuffer();
			subject.append(aSubject);
			
			Utils.replaceString(subject, "-", "");
			Utils.replaceString(subject, " ", "");
			Utils.replaceString(subject, "——", "");
			Utils.replaceString(subject, "－", "");
			Utils.replaceString(subject, ",", "");
			// Each check returns as soon as the text drops below 20 characters. For example, a
			// 23-character subject with four spaces falls to 19 after this first round and is
			// returned without any prefix being removed.
			if (subject.length() < 20)
				return subject.toString();
			
			Utils.replaceString(subject, "，", "");
			if (subject.length() < 20)
				return subject.toString();

			Utils.replaceString(subject, "【装修面对面】", "");
			if (subject.length() < 20)
				return subject.toString();
			
			Utils.replaceString(subject, "【装修小蜜蜂】", "");
			if (subject.length() < 20)
				return subject.toString();
			
			Utils.replaceString(subject, "【装修小米团】", "");
			if (subject.length() < 20)
				return subject.toString();
			
			Utils.replaceString(subject, "【走进工厂】", "");
			if (subject.length() < 20)
				return subject.toString();
			
			Utils.replaceString(subject, "《走进工厂》", "");
			if (subject.length() < 20)
				return subject.toString();
			
			Utils.replaceString(subject, "【够分你就来】", "");
			if (subject.length() < 20)
				return subject.toString();

			Utils.replaceString(subject, "房网", "");
			if (subject.length() < 20)
				return subject.toString();
			
			Utils.replaceString(subject, "团购系列活动", "");
			if (subject.length() < 20)
				return subject.toString();
			
			// This return is reached only when every removal still leaves 20 or more characters;
			// the text comes back as shortened as it got, with no truncation.
			return subject.toString();
		}
	}

}
