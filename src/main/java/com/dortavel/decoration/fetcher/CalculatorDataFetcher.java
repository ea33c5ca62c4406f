/*
 * Computes decoration material quantities from room, door, window, tile and cloth sizes, and also
 * serves calculator page definitions parsed from the calculators.json asset. Callers store inputs
 * with addCalcParam into the shared formData object, then call calcWithType, which picks one
 * private formula by type index. Inputs stay in formData until resetFormData replaces it, so
 * values from an earlier calculation carry over unless the form is reset first.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;

import com.dortavel.decoration.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

public class CalculatorDataFetcher {

	/**
	 * Parsed page list; it stays null until the asset has been parsed successfully.
	 */
	JSONArray pageDataList;
	Context context;
	/**
	 * Shared input store for every formula; a missing or non-numeric field reads back as NaN
	 * through optDouble.
	 */
	JSONObject formData = new JSONObject();

	public CalculatorDataFetcher(Context ctx) {
		context = ctx;
	}

	/**
	 * Lazily loads and caches the asset. If reading or parsing fails, the trace is printed, null
	 * is returned and the next call tries again.
	 */
	public JSONArray getPageList() {
		if (pageDataList == null) {
			try {
				InputStream is = context.getAssets().open("calculators.json");// 获取assets目录下的calculators.json
				String temp = new String(Utils.IS2ByteArray(is));

				pageDataList = new JSONArray(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return pageDataList;
	}

	public JSONArray sectionsOfTable(int tableNum) {
		return this.getPageList().optJSONArray(tableNum);
	}

	/**
	 * Index 0 is paint, 1 floor, 2 wallpaper, 3 wall tiles, 4 curtain and 5 floor tiles; any other
	 * type returns 0.
	 */
	public float calcWithType(int type) {
		float ret = 0;
		switch (type) {
		case 0:
			ret = (float) this.calcPaint();
			break;
		case 1:
			ret = (float) this.calcFloor();
			break;
		case 2:
			ret = (float) this.calcWallPaper();
			break;
		case 3:
			ret = (float) this.calcWallTiles();
			break;
		case 4:
			ret = (float) this.calcCurtain();
			break;
		case 5:
			ret = (float) this.calcFloorTiles();
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Overwrites any earlier value for the same field and returns false only if org.json rejects
	 * the value.
	 */
	public boolean addCalcParam(String field, float value) {
		boolean ret = true;
		try {
			formData.putOpt(field, value);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Room sizes are required and return 0 if absent, while openings default to 0. For example, a
	 * 4 x 3 x 2.8 room with one 0.9 x 2 door gives 22.4 + 16.8 + 12 - 1.8 = 49.4, and 49.4 / 8.6
	 * rounds up to 6.
	 */
	private double calcPaint() {
		// 计算涂料
		double ret = 0.0;

		double room_cx = formData.optDouble("room_cx");
		if (Double.isNaN(room_cx)) {
			return 0.0;
		}

		double room_cy = formData.optDouble("room_cy");
		if (Double.isNaN(room_cy)) {
			return 0.0;
		}

		double room_cz = formData.optDouble("room_cz");
		if (Double.isNaN(room_cz)) {
			return 0.0;
		}

		double door_cx = formData.optDouble("door_cx");
		if (Double.isNaN(door_cx)) {
			door_cx = 0.0;
		}

		double door_cy = formData.optDouble("door_cy");
		if (Double.isNaN(door_cy)) {
			door_cy = 0.0;
		}

		double door_count = formData.optDouble("door_count");
		if (Double.isNaN(door_count)) {
			door_count = 0.0;
		}

		double window_cx = formData.optDouble("window_cx");
		if (Double.isNaN(window_cx)) {
			window_cx = 0.0;
		}
		double window_cy = formData.optDouble("window_cy");
		if (Double.isNaN(window_cy)) {
			window_cy = 0.0;
		}
		double window_count = formData.optDouble("window_count");
		if (Double.isNaN(window_count)) {
			window_count = 0.0;
		}

		ret = room_cx * room_cz * 2 + room_cz * room_cy * 2 + room_cx * room_cy;

		ret -= door_cx * door_cy * door_count;
		ret -= window_cx * window_cy * window_count;
		ret = Math.ceil(ret / 8.6);

		return ret;
	}

	private double calcFloor() {
		// 计算地板
		double ret = 0;
		double room_cx = formData.optDouble("room_cx");
		if (Double.isNaN(room_cx)) {
			return 0.0;
		}

		double room_cy = formData.optDouble("room_cy");
		if (Double.isNaN(room_cy)) {
			return 0.0;
		}

		double tile_cx = formData.optDouble("tile_cx");
		if (Double.isNaN(tile_cx)) {
			tile_cx = 600;
		}
		double tile_cy = formData.optDouble("tile_cy");
		if (Double.isNaN(tile_cy)) {
			tile_cy = 90;
		}

		// Tile sizes are divided by 1000 before being combined with the room size; the defaults
		// are 600 x 90.
		tile_cx /= 1000;
		tile_cy /= 1000;

		ret = room_cx * room_cy;
		ret /= tile_cx * tile_cy;
		// Adds 5% and rounds up. For example, a 4 x 3 room needs 12 / 0.054 = 222.2 tiles, times
		// 1.05 is 233.3, so the result is 234.
		ret = Math.ceil(ret * 1.05);

		return ret;
	}

	private double calcFloorTiles() {
		double ret = 0;
		double room_cx = formData.optDouble("room_cx");
		if (Double.isNaN(room_cx)) {
			return 0.0;
		}

		double room_cy = formData.optDouble("room_cy");
		if (Double.isNaN(room_cy)) {
			return 0.0;
		}

		double tile_cx = formData.optDouble("tile_cx");
		if (Double.isNaN(tile_cx)) {
			tile_cx = 300;
		}
		double tile_cy = formData.optDouble("tile_cy");
		if (Double.isNaN(tile_cy)) {
			tile_cy = 300;
		}

		tile_cx /= 1000;
		tile_cy /= 1000;

		// For example, a 5 x 4 room with the default 300 x 300 tiles gives 16.67 * 13.33 = 222.2,
		// times 1.05 rounds up to 234.
		ret = room_cx / tile_cx * (room_cy / tile_cy);
		ret = Math.ceil(ret * 1.05);

		return ret;
	}

	private double calcWallPaper() {
		double ret = 0;
		double room_cx = formData.optDouble("room_cx");
		if (Double.isNaN(room_cx)) {
			return 0.0;
		}

		double room_cy = formData.optDouble("room_cy");
		if (Double.isNaN(room_cy)) {
			return 0.0;
		}

		double room_cz = formData.optDouble("room_cz");
		if (Double.isNaN(room_cz)) {
			return 0.0;
		}

		double ratio = formData.optDouble("ratio");
		if (Double.isNaN(ratio)) {
			ratio = 5.2;
		}
		ret = room_cx * room_cz * 2 + room_cz * room_cy * 2;

		// Covers the walls only, with no door or window deduction. For example, 4 x 3 x 2.8 gives
		// 39.2 / 5.2 * 1.1 = 8.29, so the result is 9.
		ret = Math.ceil(ret / ratio * 1.1);
		return ret;
	}

	private double calcWallTiles() {
		double ret = 0;
		double room_cx = formData.optDouble("room_cx");
		if (Double.isNaN(room_cx)) {
			return 0.0;
		}

		double room_cy = formData.optDouble("room_cy");
		if (Double.isNaN(room_cy)) {
			return 0.0;
		}

		double room_cz = formData.optDouble("room_cz");
		if (Double.isNaN(room_cz)) {
			return 0.0;
		}

		double tile_cx = formData.optDouble("tile_cx");
		if (Double.isNaN(tile_cx)) {
			tile_cx = 200;
		}
		double tile_cy = formData.optDouble("tile_cy");
		if (Double.isNaN(tile_cy)) {
			tile_cy = 200;
		}

		tile_cx /= 1000;
		tile_cy /= 1000;

		double door_cx = formData.optDouble("door_cx", 0.0);
		double door_cy = formData.optDouble("door_cy", 0.0);
		double door_count = formData.optDouble("door_count", 0.0);
		double window_cx = formData.optDouble("window_cx", 0.0);
		double window_cy = formData.optDouble("window_cy", 0.0);
		double window_count = formData.optDouble("window_count", 0.0);

		// For example, 4 x 3 x 2.8 gives 39.2 * 1.0495 = 41.14, minus a 1.8 door leaves 39.34, and
		// with default 0.2 x 0.2 tiles that rounds up to 984.
		ret = (room_cx * room_cz * 2 + room_cz * room_cy * 2) * 1.0495;
		ret -= door_cx * door_cy * door_count;
		ret -= window_cx * window_cy * window_count;

		ret = Math.ceil(ret / (tile_cx * tile_cy));

		return ret;
	}

	private double calcCurtain() {
		double ret = 0;

		double window_cx = formData.optDouble("window_cx");
		if (Double.isNaN(window_cx)) {
			return 0;
		}

		double window_cy = formData.optDouble("window_cy");
		if (Double.isNaN(window_cy)) {
			return 0;
		}

		double cloth_cx = formData.optDouble("cloth_cx");
		if (Double.isNaN(cloth_cx)) {
			cloth_cx = 1.5;
		}

		// For example, a 1.8 x 1.5 window with the default cloth width of 1.5 gives 4.2 / 1.5 =
		// 2.8, times 2.35 is 6.58, so the result is 7.
		ret = (0.3 + window_cx) * 2;
		ret /= cloth_cx;

		ret *= (0.15 + window_cy + 0.5 + 0.2);
		ret = Math.ceil(ret);
		return ret;
	}

	/**
	 * 重置表单数据
	 */
	public void resetFormData() {
		// Call this between calculations so fields from an earlier calculator do not leak into the
		// next formula.
		formData = new JSONObject();
	}
}
