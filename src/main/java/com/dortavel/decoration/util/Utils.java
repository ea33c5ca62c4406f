/*
 * Static helpers for the app: reading streams and files into bytes or single-line Base64,
 * formatting and parsing dates, editing StringBuffers in place, loading local images and turning
 * them upright, reading version data and preferences, and storing cache rows with a one-day
 * deadline. Most methods are independent and keep no state. There are two exceptions:
 * lastClickTime holds the double-click throttle's baseline across calls, and mitems is loaded by
 * the first getTypeName call and then reused by every later call.
 */
package com.dortavel.decoration.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Base64;
import android.view.WindowManager;

import com.dortavel.decoration.entity.GroupTypeEntity;
import com.dortavel.decoration.persist.Cache;
import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.service.DecorationApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Utils {

	private static long lastClickTime;
	public static List<GroupTypeEntity> mitems;
	public static boolean isFirstIn = false;

	public static String ARTICLE_FITER_TYPR_PROCESS = "article>category";
	public static String ARTICLE_FITER_TYPR_STYLE = "风格";
	public static String ARTICLE_FITER_TYPR_AREA = "面积";


	public static int maintype = 0;
	public static int subtype = 0;

	public static int ALL_DETAIL = 0;
	public static int AUTHORONLY = 1;


	/**
	 * Reads in 8 KB chunks until read returns -1. The caller keeps ownership of the stream,
	 * because it is not closed here.
	 */
	public static byte[] IS2ByteArray(InputStream inputStream)throws IOException{
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 8192;
		byte[] buffer = new byte[bufferSize];
		int len = 0;
		while((len = inputStream.read(buffer)) != -1){
			byteBuffer.write(buffer, 0,len);
		}
		return byteBuffer.toByteArray();
	}

	private static SimpleDateFormat formatterHour = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat formatterMonth = new SimpleDateFormat("MM月dd日 ");
	private static SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy/MM/dd");
	private static SimpleDateFormat formatterYear2 = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat formatterYearChinese = new SimpleDateFormat("yyyy年MM月dd日");

	/** yyyy/MM/dd */
	public static String toLiteDate(Calendar calendar) {
		// A null calendar gives an empty string, whereas toArticleDateString below needs a
		// non-null calendar.
		return calendar == null ? "" : formatterYear.format(calendar.getTime());
	}

	/** yyyy年MM月dd日 HH:mm */
	public static String toArticleDateString(Calendar calendar) {
		return formatterYearChinese.format(calendar.getTime()) + " " + formatterHour.format(calendar.getTime());
	}

	/** 去掉开头和结尾重复出现的 string */
	public static void trimString(StringBuffer sBuffer, String string) {
		if (sBuffer == null || string == null || string.length() == 0) {
			return;
		}
		// The two loops strip every repeat, not just one. For example, "ababXab" trimmed by "ab"
		// drops "ab" twice at the front and once at the end, leaving "X". The length check in the
		// second loop stops lastIndexOf from being compared once the buffer is shorter than the
		// pattern.
		while (sBuffer.indexOf(string) == 0) {
			sBuffer.delete(0, string.length());
		}
		while (sBuffer.length() >= string.length()
				&& sBuffer.lastIndexOf(string) == sBuffer.length() - string.length()) {
			sBuffer.setLength(sBuffer.length() - string.length());
		}
	}

	public static Calendar parseLiteDate(int seconds1970) {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		// Multiplying by 1000L widens to long before the multiply, so values such as 1,000,000,000
		// seconds do not overflow int.
		calendar.setTimeInMillis(seconds1970 * 1000L);
		return calendar;
	}

	public static Calendar parseStringDate(String stringDate) {
		Calendar calendar = null;
		if (stringDate == null || stringDate.length() == 0) {
			return calendar;
		}
		// The first attempt accepts slash dates with one- or two-digit month and day plus seconds.
		// Any other shape falls back to transform, which reads dash formats as GMT and yields the
		// current time if that fails too, so a non-empty input always returns a calendar.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d HH:mm:ss", Locale.getDefault());

		Date date;
		try {
			date = sdf.parse(stringDate);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
		} catch (ParseException e) {
			Logger.e("date parse failed"+stringDate, e);
			date = transform(stringDate);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
		}
		return calendar;
	}

	/**
	 * 读取一个输入流里面的字节
	 *
	 * @category 读取一个输入流里面的字节
	 * @param inStream
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {

		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		// Unlike IS2ByteArray, this closes the input stream, so callers must not read from it
		// afterwards.
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

	/**
	 * 将字节信息写入sd卡
	 * filePath文件路径及名称, data字节数组信息
	 */
	public static boolean writeDataToSDcard(String filePath, byte[] data) {
		boolean success = false;
		//解析文件路径&名称
		int pos = filePath.lastIndexOf("/");
		// filePath must contain a '/'. The text before the last one is treated as the directory
		// and created first.
		String dirPath = filePath.substring(0, pos);
		creatDir(dirPath);
		// creatDir and creatFile swallow their failures. Whether the write succeeds is reported
		// only by the FileOutputStream step below.
		creatFile(filePath);
		//创建文件
		File file = new File(filePath);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 创建目录
	 *
	 * @param dirPath
	 */
	public static void creatDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
			}
		}
	}


	/**
	 * 创建文件
	 *
	 * @param fileName
	 */
	public static void creatFile(String fileName) {
		File file = new File(fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 判断存储卡是否可用
	 *
	 * @return boolean
	 */
	public static boolean existSDcard() {
		// Only a read-write mount counts. A card mounted read-only reports a different state and
		// returns false.
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
	}


	/**
	 * 从本地路径加载图片，按尺寸采样并按EXIF信息旋转，可选圆角处理
	 *
	 * @param url 本地图片的绝对路径
	 * @return
	 */
	public static Bitmap loadImageFromSD(String url, boolean isToRoundCorner) {

		Bitmap bm = null;
		if (url != null) {
			File imageFile = new File(url);

			if (imageFile != null && imageFile.exists()) {
				try {
					// The EXIF angle is read from the file before decoding, because the decoded
					// Bitmap carries no orientation.
					int degree = getBitmapDegree(url);
					// 获得图片的宽、高
					BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
					// The first decode fills only outWidth and outHeight without allocating
					// pixels, so the sample size can be chosen before the real decode.
					bmpFactoryOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(url, bmpFactoryOptions);

					int scal = 0;
					if (bmpFactoryOptions.outWidth < bmpFactoryOptions.outHeight) {
						if (bmpFactoryOptions.outHeight > 1024) {
							// For a portrait image taller than 1024, the divisor is the width
							// rounded up to whole multiples of 1024. For example, 1500x3000 gives
							// 1500/1024 = 1 plus 1 for the remainder, so the sample size is 2.
							scal = bmpFactoryOptions.outWidth % 1024 == 0 ? bmpFactoryOptions.outWidth / 1024 : bmpFactoryOptions.outWidth / 1024 + 1;
						}

					} else {
						if (bmpFactoryOptions.outWidth > 1024) {
							// For a landscape or square image wider than 1024, the height is used
							// instead. For example, 4000x3000 gives 3000/1024 = 2 plus 1, so the
							// sample size is 3.
							scal = bmpFactoryOptions.outHeight % 1024 == 0 ? bmpFactoryOptions.outHeight / 1024 : bmpFactoryOptions.outHeight / 1024 + 1;
						}
					}

					// Images at or under 1024 on the checked side leave scal at 0, which is raised
					// to 1, meaning no subsampling.
					if (scal <= 0) {
						scal = 1;
					}

					bmpFactoryOptions.inJustDecodeBounds = false;
					bmpFactoryOptions.inSampleSize = scal;
					// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, which halves
					// the decoded memory.
					bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
					bm = BitmapFactory.decodeFile(url, bmpFactoryOptions);
					if (bm == null) {
						return null;
					}
					bm = rotateBitmapByDegree(bm, degree);

					if (isToRoundCorner) {
						bm = ImageTool.toRoundCorner(bm, 10);
					}
				} catch (Exception e) {
					// Any failure during decoding, rotation or rounding is rethrown unchecked. A
					// null url or a missing file instead returns null quietly.
					throw new RuntimeException(e);
				}
			}
		}

		return bm;
	}


	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError out){
		}

		// If createBitmap ran out of memory, the unrotated original is returned rather than null.
		if (returnBm == null) {
			returnBm = bm;
		}

		// The source is recycled only when a new bitmap was made, because createBitmap can hand
		// back the source itself, and recycling it would break the returned value.
		if (bm != returnBm) {
			bm.recycle();
		}

		return returnBm;
	}

	/**
	 * 读取图片的旋转的角度
	 *
	 * @param
	 * @return 图片的旋转角度
	 */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotation tags map to an angle. Normal, missing, flipped or
			// transposed orientations, and an unreadable file, all give 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}


	public static void deleteFile(String uri) {
		File file = new File(uri);
		if (file.exists()) {
			// The delete result is ignored, so callers cannot tell whether the file was removed.
			file.delete();
		}
	}


	public static void replaceString(StringBuffer sBuffer, String string,
									 String newString) {
		int findPos = 0;
		int startPos = 0;
		int len = 0;
		if ((sBuffer == null) || (string == null) || (newString == null)) {
			return;
		}
		len = string.length();
		findPos = sBuffer.indexOf(string, startPos);
		while (findPos >= 0) {
			sBuffer.replace(findPos, findPos + len, newString);
			// Searching resumes after the inserted text, so a replacement that contains the target
			// does not match again. For example, replacing "a" with "aa" in "a" gives "aa" and
			// stops.
			startPos = findPos + newString.length();
			findPos = sBuffer.indexOf(string, startPos);
		}
	}

	public static void replaceQuoteString(StringBuffer sBuffer,
										  String startString, String endString, String newString) {

		int len = 0;
		if ((sBuffer == null) || (startString == null) || (newString == null)) {
			return;
		}
		int findPos = 0;
		int startPos = 0;

		len = startString.length();
		findPos = sBuffer.indexOf(startString, startPos);
		while (findPos >= 0) {
			int endLen = 0;
			endLen = endString.length();

			// The closing marker is searched only after the opening one. The whole span, markers
			// included, is replaced: for example, "x<b>y</b>z" with "<b>", "</b>" and "" becomes
			// "xz".
			int endPos = sBuffer.indexOf(endString, findPos + len);
			// An opening marker with no closing marker after it ends the method, leaving that
			// marker and everything after it unchanged.
			if (endPos < 0) {
				return;
			}
			sBuffer.replace(findPos, endPos + endLen, newString);
			startPos = findPos + newString.length();
			findPos = sBuffer.indexOf(startString, startPos);
		}
	}


	/**
	 * @return Date
	 * @Description 把GMT时区的时间字符串解析为Date，解析失败时返回当前时间
	 * @Param [from]
	 */
	public static Date transform(String from) {
		// 创建日期格式类
		String formatString = "yyyy-MM-dd HH:mm";
		// The length picks the pattern: 19 characters matches "yyyy-MM-dd HH:mm:ss", and anything
		// else is read as "yyyy-MM-dd HH:mm" (16 characters).
		if (from.length() == 19) {
			formatString = "yyyy-MM-dd HH:mm:ss";
		}

		SimpleDateFormat simple = new SimpleDateFormat(formatString);
		// 得到本地时间
		Calendar now = Calendar.getInstance();
		TimeZone localZone = now.getTimeZone();// 本地时区
		simple.setTimeZone(localZone);// 设置本地时区

		// 按GMT时区解析字符串中的日期时间
		SimpleDateFormat f = new SimpleDateFormat(formatString);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		// fromDate starts as now, so a parse failure returns the current time instead of null.
		Date fromDate = new Date();
		try {
			fromDate = f.parse(from);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return fromDate;
	}


	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		Logger.v(">>>> timeD : "+timeD);

		// The baseline moves only on an accepted click. If one is accepted at 0 ms, a tap at 600
		// ms is rejected, and a tap at 1100 ms is accepted and becomes the new baseline. The first
		// call after start sees a huge gap and is accepted. A zero or negative gap, as when the
		// clock goes backwards, is also accepted.
		if (0 < timeD && timeD < 1000) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}

	public static boolean isUrl(String pInput) {
		if (pInput == null) {
			return false;
		}

		// matches must cover the whole string, so the scheme must open it, in lower case, followed
		// by "://" and no whitespace.
		String reg = "^(http|https|ftp)\\://[^\\s]*";
		return pInput.matches(reg);
	}


	public static void hideSoftInput(Activity activity) {
		Logger.v(">>> exitActivityAndHideSoftInput activity.getWindow().getAttributes().softInputMode : "+activity.getWindow().getAttributes().softInputMode);
		Logger.v(">>> exitActivityAndHideSoftInput WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED : "+WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// After the hidden state is requested through the window, the attributes field is set back
		// to unspecified directly, so later reads of softInputMode see unspecified.
		activity.getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
	}

	public static boolean isInteger(String string) {
		boolean result = false;
		try {
			// A null or empty string, a decimal, or a value outside the int range all throw
			// NumberFormatException and give false.
			Integer.parseInt(string);
			result = true;
		} catch (NumberFormatException e) {

		}
		return result;
	}

	public static String getTypeName(DecorationApplication mDecorationApplication, int id){
		Logger.v(">>>> getTypeName id : "+id);

		try {
			// The list is fetched once and kept in the static mitems. Later calls search that same
			// list even if the application's data changes.
			if(mitems == null ){
				mitems = mDecorationApplication.getNewGroupTypeList();
			}

			// Each top-level entry is checked before its subtypes, and the first match in list
			// order wins. If nothing matches, or an exception is caught (for example, from a null
			// subType list), the result is null.
			for (int i = 0; mitems.size() > i; i++) {
				if(mitems.get(i).type == id){
					return mitems.get(i).name;
				}


				for (int j = 0; mitems.get(i).subType.size() > j; j++) {
					if(mitems.get(i).subType.get(j).type == id) {
						return mitems.get(i).subType.get(j).name;
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}




	public static JSONObject urlParamStringToJSON(String urlParam) {
		String[] paramString = urlParam.split("&");
		JSONObject jso = new JSONObject();
		String[] param;
		try {
			for (int i = 0; i < paramString.length; i++) {
				// Only the text between the first and second '=' is kept as the value. A bare key
				// maps to "", and a repeated key keeps its last value. For example, "a=1&b&c=2=3"
				// gives a:"1", b:"", c:"2".
				param = paramString[i].split("=");
				String s = param.length > 1 ? param[1] : "";
				jso.put(param[0], s);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jso;
	}


	public static ArrayList<String> LISTSTRING = new ArrayList<String>();
	private static final Pattern pattern = Pattern.compile("/Date\\((\\d*)([\\+\\-]\\d*)?\\)/");


	// 获得当前软件版本号
	public static String getVersion(Context context) {
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = new String("未知版本");
		}
		return version;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionNameAndCode(Context ctx) {

		try {
			// Joins the name and the code with a dot. For example, "1.2" and 15 give "1.2.15".
			return String.format("%s.%d", getVersion(ctx), getVersionCode(ctx));
		}
		catch (Exception e) {
			Logger.e(e);
		}
		return String.format("%d", getVersion(ctx));
	}


	/**
	 * 读取文件转成base64
	 */
	public static String FileToString(String FullPath) {
		File f = new File(FullPath);
		String FileString = "";

		if (f.exists()) {

			FileInputStream InputFile;
			try {
				InputFile = new FileInputStream(f);
				// The buffer is sized to the whole file and filled with one read call. The Base64
				// output uses NO_WRAP, so it has no line breaks.
				byte[] buffer = new byte[(int) f.length()];
				try {
					try {
						InputFile.read(buffer);
					} finally {
						InputFile.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				FileString = Base64.encodeToString(buffer, Base64.NO_WRAP);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "";
			}

		} else {
			return "";
		}
		return FileString;
	}


	public static long getFaceTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("message_count", Context.MODE_PRIVATE);
		// Returns 0 until resetFaceTime has stored a time. Both methods use the same private
		// preference file and key.
		return sharedPreferences.getLong("face_time", 0);
	}

	public static void resetFaceTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("message_count", Context.MODE_PRIVATE);
		// commit writes synchronously, so a getFaceTime call right after this sees the new value.
		sharedPreferences.edit().putLong("face_time", System.currentTimeMillis()).commit();
	}

	/**
	 * 根据户型id获取户型名称
	 *
	 * @param houseTypeId
	 * @return name
	 */
	public static String getHouseTypeName(int houseTypeId) {
		String[] houseTypes = {"中式", "欧式", "美式", "现代简约", "田园", "地中海", "混搭", "新古典", "其他"};
		String name = "其他";
		// Ids are 1-based over the nine names. An id of 1 gives the first name, 9 gives the last,
		// and any id outside 1..9 gives the default, which equals the last name.
		if (houseTypeId < 1 || houseTypeId > houseTypes.length) {
			return name;
		} else {
			name = houseTypes[houseTypeId - 1];
			return name;
		}

	}

	/***
	 * 比较预约时间是否过期
	 * @param date
	 * @return boolean 是否过期
	 */
	public static boolean isOverTime(String date){
		boolean isOverTime = false;  // 未过期
		try{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
			// The string is read in the device's default time zone. An unparseable string gives
			// false, meaning not expired.
			Date date1 = df.parse(date);
			long dateTime = date1.getTime();
			long currentSystemTime = System.currentTimeMillis();
			if (currentSystemTime > dateTime) {
				isOverTime = true;
			}
		}catch (ParseException e){
			e.printStackTrace();
		}
		return isOverTime;
	}

	public static void saveCache(Context mContext, int type, String content, String description, int userid){
		DataHelperForCache dForCache = new DataHelperForCache(mContext);
		Cache oldCache = dForCache.Select(type, userid);
		Logger.v("@@@ 保存装修吧类别  (cache != null) : "+(oldCache != null));
		// When a row exists for this type and user, rows are removed by type alone before the
		// insert, so only the new row is left for that lookup.
		if(oldCache != null){
			dForCache.DeletByType(type);
		}

		Cache cache = new Cache();
		cache.setUserid(userid);
		cache.setType(type);
		cache.setContent(content);
		cache.setDescription(description);
		cache.setCreatedtime(String.valueOf(System.currentTimeMillis()));
		// 86,400,000 ms is 24 hours. The deadline is the creation time plus that span, stored as a
		// string of milliseconds.
		cache.setExpirytime(86400000);
		cache.setDeadline(String.valueOf((System.currentTimeMillis()+86400000)));
		dForCache.Insert(cache);

		// The helper is opened per call and closed here after the insert, so it must not be
		// reused.
		dForCache.Close();

	}

}
