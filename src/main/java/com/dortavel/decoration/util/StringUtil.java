/*
 * String helpers: a blank test that counts only space, tab, CR and LF as blank, two-decimal price
 * formatting, and a time-stamped .jpg path in the expense-type image cache.
 */
package com.dortavel.decoration.util;

import com.dortavel.decoration.service.DecorationApplication;

import java.io.File;
import java.text.DecimalFormat;

public class StringUtil {
	public static boolean isEmpty(String s) {
		if (s == null || "".equals(s)) {
			return true;
		}

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 转换显示两位小数
	 * 
	 * @param price
	 *            原价格
	 * @return 新价格
	 */
	public static String formatToTwo(double price) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Zero prints as "0", other values with two decimals, so 3.5 gives "3.50".
		return price == 0 ? "0" : df.format(price);
	}

	/**
	 * 获取装修费用类型添加获取图片路径
	 * 
	 * @return
	 */
	public static String getExpendImagePath() {
		File file = new File(DecorationApplication.CACHE_EXPENDTYPE_IMAGE);
		if (!file.exists()) {
			// mkdir makes only the last level, so the parent must exist.
			file.mkdir();
		}
		return DecorationApplication.CACHE_EXPENDTYPE_IMAGE + System.currentTimeMillis() + ".jpg";
	}
}
