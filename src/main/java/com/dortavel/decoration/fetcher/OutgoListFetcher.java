/*
 * Reads every row of tbl_outgo, newest date first, and reshapes the rows into mixed-type lists for
 * display. One list groups rows by day under date headers, one groups them by top-level category
 * under totals, and a print list adds subcategory totals two per row. Each public method calls
 * fetchAll again, so results follow the table at call time and nothing is cached. Totals are built
 * by typeValues as ContentValues holding name, amounts and count.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.content.ContentValues;

import com.dortavel.decoration.domain.OutgoItem;
import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OutgoListFetcher {

	protected Context mContext;
	
	public OutgoListFetcher(Context ctx) {
		mContext = ctx;
	}

	/** 本地所有支出，按日期从新到旧 */
	private List<OutgoItem> fetchAll() {
		// Ordering by date DESC is what lets getListByDate emit one header per day and lets
		// getOutgoPeriodString take its ends from the first and last items.
		return OutgoItem.parseArray(UserDB.shareDB.executeFetch("tbl_outgo",
				new OutgoItem().getJSONObject(), null, "date DESC"));
	}

	/** 按日期分组：日期标题(String) 后跟当天的支出 */
	public List<Object> getListByDate() {
		List<Object> list = new ArrayList<Object>();
		String lastDate = null;
		for (OutgoItem item : fetchAll()) {
			String date = Utils.toLiteDate(item.date);
			// The header is added only when the short date changes. Items on day A, day A, day B
			// give [A, item1, item2, B, item3].
			if (!date.equals(lastDate)) {
				list.add(date);
				lastDate = date;
			}
			list.add(item);
		}
		return list;
	}

	/** 按类别分组，类别为根（outgo>type）下的一级类别 */
	private Map<String, List<OutgoItem>> groupByType() {
		// LinkedHashMap keeps first-seen order, so the groups follow the date order of their
		// newest items.
		Map<String, List<OutgoItem>> groups = new LinkedHashMap<String, List<OutgoItem>>();
		for (OutgoItem item : fetchAll()) {
			TagItem top = item.type;
			// Climbs until the tag's parent has no parent of its own. For root > food > fruit,
			// fruit moves up to food and stops there because root has no parent. A null type gives
			// the group name "".
			while (top != null && top.parent != null && top.parent.parent != null) {
				top = top.parent;
			}
			String name = top == null ? "" : top.name;
			if (!groups.containsKey(name)) {
				groups.put(name, new ArrayList<OutgoItem>());
			}
			groups.get(name).add(item);
		}
		return groups;
	}

	/**
	 * Amounts are summed as double; count is the number of items in the group.
	 */
	private static ContentValues typeValues(String name, List<OutgoItem> items) {
		double amounts = 0;
		for (OutgoItem item : items) {
			amounts += item.amounts;
		}
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("amounts", amounts);
		values.put("count", items.size());
		return values;
	}

	/** 类别(ContentValues: name, amounts, count) 后跟该类别的支出 */
	public List<Object> getListByType() {
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<String, List<OutgoItem>> e : groupByType().entrySet()) {
			// Each group header is followed directly by that group's items.
			list.add(typeValues(e.getKey(), e.getValue()));
			list.addAll(e.getValue());
		}
		return list;
	}

	/** 打印用：类别合计，后跟每行两个的小类合计 */
	public List<Object> getTypeListForPrint() {
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<String, List<OutgoItem>> e : groupByType().entrySet()) {
			list.add(typeValues(e.getKey(), e.getValue()));
			Map<String, List<OutgoItem>> subs = new LinkedHashMap<String, List<OutgoItem>>();
			for (OutgoItem item : e.getValue()) {
				// Subgroups use the item's own tag name rather than the top-level one found in
				// groupByType.
				String name = item.type == null ? "" : item.type.name;
				if (!subs.containsKey(name)) {
					subs.put(name, new ArrayList<OutgoItem>());
				}
				subs.get(name).add(item);
			}
			List<ContentValues> row = null;
			for (Map.Entry<String, List<OutgoItem>> s : subs.entrySet()) {
				// A new row starts when none exists yet or the current one already holds two.
				// Three subcategories a, b and c give rows [a, b] and [c].
				if (row == null || row.size() == 2) {
					row = new ArrayList<ContentValues>();
					list.add(row);
				}
				row.add(typeValues(s.getKey(), s.getValue()));
			}
		}
		return list;
	}

	public float getTotalAmounts() {
		float total = 0;
		for (OutgoItem item : fetchAll()) {
			// Each amount is narrowed to float before it is added, so this total can differ
			// slightly from the double sums in typeValues.
			total += (float) item.amounts;
		}
		return total;
	}

	public int getOutgoCount() {
		return fetchAll().size();
	}

	/** 最早到最近一笔支出的日期 */
	public String getOutgoPeriodString() {
		List<OutgoItem> all = fetchAll();
		if (all.isEmpty()) {
			return "";
		}
		// The list is newest first, so the last element is the earliest date and the string reads
		// "earliest - latest".
		return Utils.toLiteDate(all.get(all.size() - 1).date) + " - " + Utils.toLiteDate(all.get(0).date);
	}

	/** 测试数据：为最近 7 天各记一笔默认类别的支出 */
	public static void makeFakeData() {
		// Seven items: i = 0 is today with amount 100, and i = 6 is six days back with amount 700.
		for (int i = 0; i < 7; i++) {
			OutgoItem item = new OutgoItem();
			item.date = Calendar.getInstance();
			item.date.add(Calendar.DATE, -i);
			item.amounts = 100 * (i + 1);
			item.desc = "测试数据";
			item.saveObject();
		}
	}
}
