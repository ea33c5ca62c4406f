package com.dortavel.decoration.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParsingHtmlUtil {
	/**
	 * Scanning cursors shared by getImgTag and imgTagInsertATag, reset at the start of each scan.
	 */
	private static int offset = 0;
	private static int point = 0;
	/**
	 * Image tags cut out by the latest getImgTag call, in document order, waiting for
	 * imgTagInsertATag to place them.
	 */
	private static ArrayList<String> imgTagList = new ArrayList<String>();

	/**
	 * 将html代码过滤成文本
	 * 
	 * @param inputString
	 * @return
	 */
	public static String FilterHtml(String inputString) {
		if (TextUtils.isEmpty(inputString)) {
			return "";
		} else {
			String htmlStr = inputString; // 含html标签的字符串
			String textStr;
			// The lookahead checks only the text right after '<', so <p> and </p> go while <br>,
			// <img ...>, <a ...> and </a> stay, as does any tag whose name starts with a.
			String patternStringImg = "<(?!br|img|a|/a)[^>]+>";
			htmlStr = htmlStr.replaceAll(patternStringImg, ""); // 过滤html标签

			textStr = htmlStr.trim();
			textStr = decodeNumericEntities(textStr);
			textStr = IMGTagInsertATag(textStr);
			return textStr;// 返回文本字符串
		}
	}

	/**
	 * 将&#编码的字符转换为对应字符
	 * 
	 * @param str
	 * @return
	 */
	public static String decodeNumericEntities(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			// Limit -1 keeps trailing empty parts, so each ';' between parts can be restored.
			// Example: "a&#65;b" splits to ["a&#65", "b"] and rebuilds as "aAb"; the ';' closing
			// an entity is consumed, other ';' are put back unless the part is last.
			String[] parts = str.split(";", -1);
			String rs = "";
			for (int i = 0; i < parts.length; i++) {
				int codeIndex = parts[i].indexOf("&#");
				String newStr = parts[i];
				if (codeIndex > -1) {
					if (codeIndex > 0) {
						String kstr = newStr.substring(0, codeIndex);
						rs += kstr;
						newStr = newStr.substring(codeIndex);
					}
					try {
						// All text after &# must be a decimal number; the cast keeps only the low
						// 16 bits, and text that fails to parse is kept as written with its ';'.
						int code = Integer.parseInt(newStr.replace("&#", ""));
						char ch = (char) code;
						rs += ch;
					} catch (NumberFormatException e) {
						rs += newStr;
						if (i < parts.length - 1) {
							rs += ";";
						}
					}
				} else {
					rs += parts[i];
					int ampIndex = parts[i].indexOf("&");
					if (i < parts.length - 1) {
						rs += ";";
					}
				}
			}
			return rs;
		}
	}

	/**
	 * 在图片标签外边插入a标签
	 * 
	 * @param str
	 * @return
	 */
	public static String IMGTagInsertATag(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			// 先提取所有的图片标签
			str = getImgTag(str);
			// 在所有图片标签外边插入a标签
			str = imgTagInsertATag(str);
			return str;
		}
	}

	/**
	 * 检测链接类型
	 * 
	 * @param str
	 * @return
	 */
	public static int getFirstType(String str) {
		if (TextUtils.isEmpty(str)) {
			return -1;
		} else {
			String linkobjPrefix = "zx://?linkobjType=";
			int type = 0;
			int firstPoint = str.indexOf(linkobjPrefix);
			int firstPointEnd = str.indexOf("&", firstPoint);

			if (firstPointEnd == -1) {
				firstPointEnd = str.length();
			}
			try {
				String typeStr = str.substring(firstPoint + linkobjPrefix.length(), firstPointEnd);
				type = Integer.parseInt(typeStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.v(">>>> firstType : " + type);
			return type;
		}
	}

	/**
	 * 获取链接中对应的标签
	 * 
	 * @param str
	 * @param point
	 * @return
	 */
	public static HashMap<String, String> getLinkObj(String str, int point) {
		if (TextUtils.isEmpty(str)) {
			return new HashMap<String, String>();
		} else {
			int start = 0;
			int end = 0;
			String linkobjPrefix = "<a href=";
			// point counts from 1, each pass moving start just past the next "<a href="; with
			// point 0 start stays 0 and the map is empty. A failed last search leaves start at 7
			// (-1 + 8), which the length test below rejects.
			for (int i = 0; i < point; i++) {
				start = str.indexOf(linkobjPrefix, start) + linkobjPrefix.length();
			}
			end = str.indexOf(">", start);
			Logger.v("getLinkObj start,end : [" + start + " , " + end + "]");
			if (start >= linkobjPrefix.length() && end != -1) {
				HashMap<String, String> map = parsingLinkObj(str.substring(start, end));
				return map;
			} else {
				return new HashMap<String, String>();
			}
		}
	}

	/**
	 * 解析链接
	 * 
	 * @param str
	 * @return
	 */
	public static HashMap<String, String> parsingLinkObj(String str) {
		Logger.v(">>> parsingLinkObj str :" + str);
		String typePre = "zx://?";
		HashMap<String, String> linkObj = new HashMap<String, String>();
		String strTemp;
		strTemp = str.trim();
		if (!TextUtils.isEmpty(strTemp)) {
			int start = strTemp.indexOf(typePre);
			if (start != -1) {
				start += typePre.length();
				int end = strTemp.indexOf("&", start);
				if (start < strTemp.length()) {
					String temp;
					// Each '&'-ended piece holding '=' is split on '=' into key and value; a piece
					// like "key=" throws inside and is skipped, and a repeated key keeps its last
					// value.
					while (end != -1) {
						temp = strTemp.substring(start, end);

						if (temp.contains("=")) {
							if (end != temp.indexOf("=", start)) {// 如果等于号放在最后的话就忽略
								try {
									String[] hashStr = temp.split("=");
									linkObj.put(hashStr[0], hashStr[1]);
								} catch (ArrayIndexOutOfBoundsException e) {
									Logger.e(e);
								}

							}
						}

						start = end + 1;
						end = strTemp.indexOf("&", start);
						Logger.v("parsingLinkObj start end :" + start + " , " + end);
					}

					// 解析最后一组参数
					start = Math.max(strTemp.lastIndexOf("&") + 1, start);
					end = strTemp.lastIndexOf("\"");
					if (end < start) {
						end = strTemp.lastIndexOf("'");
					}
					if (end < start) {
						end = strTemp.length();
					}
					Logger.v("parsingLinkObj last start end :" + start + " , " + end);
					temp = strTemp.substring(start, end);
					if (temp.contains("=")) {
						if (end != temp.indexOf("=", start)) {// 如果等于号放在最后的话就忽略
							try {
								String[] hashStr = temp.split("=");
								linkObj.put(hashStr[0], hashStr[1]);
							} catch (ArrayIndexOutOfBoundsException e) {
								Logger.e(e);
							}

						}
					}

					Logger.v(">>>>> LINKOBJ_TYPE : " + linkObj.get("linkobjType"));
					Logger.v(">>>>> LINKOBJ_IMAGE : " + linkObj.get("linkobjImage"));
					Logger.v(">>>>> LINKOBJ_ID : " + linkObj.get("linkobjId"));
				}
			}
		}
		return linkObj;
	}

	/**
	 * 提取所有的图片标签
	 * 
	 * @param str
	 */
	private static String getImgTag(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			imgTagList = new ArrayList<String>();
			int type;
			offset = 0;
			while (offset < str.length()) {
				offset = str.indexOf("<img", offset);
				if (offset == -1) {
					break;
				} else {
					// Each "<img" needs a later '>'. The tag is cut out of str and offset stays
					// where it began, because the following text has shifted into that spot.
					int offsetEnd = str.indexOf(">", offset) + 1;
					String imgTagTemp = str.substring(offset, offsetEnd);
					str = str.substring(0, offset) + str.substring(offsetEnd, str.length());
					type = getFirstType(str);
					imgTagTemp = addWidthParamIntoImgTag(imgTagTemp, type);
					imgTagList.add(imgTagTemp);
				}
			}
			Log.v("ZZP", ">>>> imgTagList size : " + imgTagList.size());
			Log.v("ZZP", ">>>> getImgTag str : " + str);
			return str;
		}
	}

	/**
	 * 添加宽度属性到图片标签中
	 * 
	 * @param str
	 * @return
	 */
	private static String addWidthParamIntoImgTag(String str, int type) {
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			String widthParam;
			widthParam = " width=\"80%\" max-width=\"200px\" max-height=\"200px\" ";
			// The last two characters are taken as "/>" or the last one as ">"; either way the tag
			// ends in "/>", so <img src="a.png"> becomes <img src="a.png" width="80%"
			// max-width="200px" max-height="200px" />.
			if (str.indexOf("/>") != -1) {
				str = str.substring(0, str.length() - 2) + widthParam + "/>";
			} else if (str.indexOf(">") != -1) {
				str = str.substring(0, str.length() - 1) + widthParam + "/>";
			}

			return str;
		}
	}

	/**
	 * 在所有图片标签外边插入a标签
	 * 
	 * @param str
	 * @return
	 */
	private static String imgTagInsertATag(String str) {
		// Both checks are needed: input made only of image tags leaves str "" while the list still
		// holds them, and the else branch appends them all.
		if (TextUtils.isEmpty(str) && imgTagList.isEmpty()) {
			return "";
		} else {
			offset = 0;
			point = 0;
			while (offset < str.length()) {
				// After an insertion offset points at the same "</a>", now shifted right, so +1
				// moves past it. Example: "<a href=x>t</a>" with images i1, i2 becomes "<a
				// href=x>t" + i1 + "</a>" + i2.
				offset = str.indexOf("</a>", offset + 1);
				if (offset == -1 || point >= imgTagList.size()) {
					break;
				} else {

					String imgTagTemp = imgTagList.get(point);
					str = str.substring(0, offset) + imgTagTemp + str.substring(offset, str.length());
					point++;
					offset += imgTagTemp.length();
				}
			}
			while (point < imgTagList.size()) {
				str += imgTagList.get(point);
				point++;
			}
			Log.v("ZZP", ">>>> imgTagInsertATag str : " + str);
			return str;
		}
	}

	/**
	 * 提取图片链接
	 * 
	 * @param str
	 */
	public static ArrayList<String> getImportNum(String str) {
		ArrayList<String> imgPath = new ArrayList<String>();
		try {

			int start, end;
			String linkobjImage = "linkobjImage";
			String Suffix = ".jpg";
			end = 0;

			while (end < str.length()) {
				start = str.indexOf(linkobjImage, end);
				if (start == -1) {
					break;
				} else {
					// Skips the key plus one separator character and ends the path at the next
					// ".jpg", so "linkobjImage=p/q.jpg&x=1" yields "p/q.jpg". A null str throws
					// inside the try and gives an empty list.
					start += linkobjImage.length() + 1;

					end = str.indexOf(Suffix, start);
					if (end == -1) {
						break;
					} else {
						end += Suffix.length();
						String path = str.substring(start, end);
						imgPath.add(path);
						Log.i("ZZP", ">>> getImportNum path : " + path);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgPath;
	}

	/**
	 * 提取所有{face:xx}形式的表情代码
	 * 
	 * @param content
	 */
	public static List<String> getEmoticonString(String content) {
		List<String> emoticonList = new ArrayList<String>();

		String startString = "{face:";
		String endString = "}";
		int startPos = 0;
		int len = startString.length();
		int findPos = content.indexOf(startString, startPos);

		Logger.html("getEmoticonString   ================= ");
		Logger.html("getEmoticonString sBuffer = " + content);
		Logger.html("getEmoticonString findPos = " + findPos);

		// Each match spans "{face:" to the next '}', braces included; a "{face:" with no later '}'
		// ends the scan.
		while (findPos >= 0) {
			int endLen = endString.length();
			int endPos = content.indexOf(endString, findPos + len);
			if (endPos < 0) {
				break;
			}
			String contentString = content.substring(findPos, endPos + endLen);
			emoticonList.add(contentString);
			Logger.html("getEmoticonString contentString = " + contentString);
			startPos = endPos + endLen;
			findPos = content.indexOf(startString, startPos);
		}
		return emoticonList;
	}

	/**
	 * Html界面内容里面的图片标签逐个替换为对应的表情内容
	 * 
	 * @param content
	 * @return
	 */
	public static String replaceEmoticonFromHtml(String content, List<String> emoticonList) {
		String regularExpression = "<img src=\"null\">";
		try {
			// replaceFirst always hits the earliest remaining placeholder, so the i-th code fills
			// the i-th placeholder; extra placeholders stay and extra codes change nothing. On an
			// exception the content replaced so far is returned.
			for (int i = 0; i < emoticonList.size(); i++) {
				content = content.replaceFirst(regularExpression, emoticonList.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.html("replaceEmoticonFromHtml Exception: " + e);
		}
		Logger.html("replaceEmoticonFromHtml content = " + content);
		return content;
	}

	/**
	 * 传入的源字符串中，找到对应的图片标签替换成{face:17}的格式形式
	 * 
	 * @param content
	 * @return String
	 */
	public static String convertEmoticonToCode(String content) {
		StringBuffer sBuffer = new StringBuffer(content);
		String startString = "<img src=\"file:///android_asset/emoticon/{face_";
		String endString = "</a>";
		String endNumString = "}.png";
		String emoticonCode = "{face:%s}";
		int startPos = 0;
		int len = startString.length();
		int findPos = sBuffer.indexOf(startString, startPos);

		Logger.html("convertEmoticonToCode   ================= ");
		Logger.html("convertEmoticonToCode startString = " + startString);
		Logger.html("convertEmoticonToCode sBuffer = " + sBuffer);
		Logger.html("convertEmoticonToCode findPos = " + findPos);

		while (findPos >= 0) {
			int endLen = endString.length();
			int endPos = sBuffer.indexOf(endString, findPos + len);
			if (endPos < 0) {
				break;
			}

			int endNumPos = sBuffer.indexOf(endNumString, findPos + len);
			// The number lies between "{face_" and "}.png", and a single digit gets a leading
			// zero; the whole span up to the following "</a>" becomes one code, so {face_7}.png
			// yields "{face:07}".
			String contentString = sBuffer.substring(findPos + len, endNumPos);
			Logger.html("convertEmoticonToCode contentString = " + contentString);

			if (contentString.length() < 2) {
				contentString = "0" + contentString;
			}

			String imageString = String.format(emoticonCode, contentString);
			Logger.html("convertEmoticonToCode imageString = " + imageString);
			sBuffer.replace(findPos, endPos + endLen, imageString);
			startPos = findPos + imageString.length();
			findPos = sBuffer.indexOf(startString, startPos);
		}
		return sBuffer.toString();
	}

	/**
	 * Joins with commas the first link's linkobjImage and then the second and third links' images
	 * while each has linkobjType equal to type and at least two parameters; the third is checked
	 * only if the second matched, and a map under two entries gives "". A missing or non-numeric
	 * type counts as -1. Example: type 2, images a.jpg and b.jpg of type 2, third of type 5 gives
	 * "a.jpg,b.jpg".
	 */
	public static String getListImg(int type, HashMap<String, String> linkObjHM, String content) {
		String listImg = "";
		Logger.v("### 解析本地图库、网络图库、随手拍图片 type : " + type);
		Logger.v("### 解析本地图库、网络图库、随手拍图片 getListImg : " + linkObjHM.size());
		if (linkObjHM.size() >= 2) {
			listImg = linkObjHM.get("linkobjImage");
			Logger.v("### 解析本地图库、网络图库、随手拍图片 content : " + content);
			// 检查第二个链接的链接类型
			HashMap<String, String> secondLinkObj = ParsingHtmlUtil.getLinkObj(content, 2);
			Logger.v("### 解析本地图库、网络图库、随手拍图片 getLinkObj linkObjList2 size : " + secondLinkObj.size());
			int secondType = -1;
			try {
				secondType = Integer.parseInt(secondLinkObj.get("linkobjType"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (secondType == type && secondLinkObj.size() >= 2) {
				listImg += ("," + secondLinkObj.get("linkobjImage"));
				// 检查第三个链接的链接类型
				HashMap<String, String> thirdLinkObj = ParsingHtmlUtil.getLinkObj(content, 3);
				Logger.v(">>>> getLinkObj linkObjList3 size : " + thirdLinkObj.size());
				int thirdType = -1;
				try {
					thirdType = Integer.parseInt(thirdLinkObj.get("linkobjType"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (thirdType == type && thirdLinkObj.size() >= 2) {
					listImg += ("," + thirdLinkObj.get("linkobjImage"));
				}
			}
		}
		return listImg;
	}

	/**
	 * From offset on, the first "<a ", "href=", "<img " and "</a>" must appear in that order; then
	 * tag[0] gets the absolute start and tag[1] the index just past "</a>", so tag needs two
	 * slots. Only first occurrences count. Example: "xx<a href=y><img src=z></a>" at offset 0
	 * gives [2, 27]. The parameter hides the static offset, which stays untouched.
	 */
	public static boolean getAHrefLocation(String content, int offset, int[] tag) {
		String offsetContent = content.substring(offset);
		if (offsetContent.contains("<a ") && offsetContent.contains("href=") && offsetContent.contains("<img ")
				&& offsetContent.contains("</a>")) {
			int start = offsetContent.indexOf("<a ");
			int markerTag = offsetContent.indexOf("href=");
			int markerImgTag = offsetContent.indexOf("<img ");
			int end = offsetContent.indexOf("</a>");

			if (start < markerTag && markerTag < markerImgTag && markerImgTag < end) {
				tag[0] = offset + start;
				tag[1] = offset + end + "</a>".length();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
