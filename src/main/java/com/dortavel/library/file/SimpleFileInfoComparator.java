/*
 * Orders SimpleFileInfoEntity items for the file list, casting both raw Comparator arguments and
 * dispatching on sortMode to one of six comparisons by name, creation time or size, each ascending
 * or descending. Every comparison puts folders before files whatever the direction, and orders
 * only within the same kind. The constructor sets name-ascending mode, and a mode with no case
 * returns 0, treating the items as equal.
 */
package com.dortavel.library.file;

import com.dortavel.library.entity.SimpleFileInfoEntity;
import com.dortavel.library.file.FileUtils.FileType;

import java.util.Comparator;
import java.util.Locale;

/**
 * 文件信息类比较器 - SimpleFileInfoEntity
 * 
 * 
 */

public class SimpleFileInfoComparator implements Comparator {
	/* 排序方式 */
	/** 默认名称正序 **/
	private int sortMode = 0;

	/**
	 * 按名称 正序
	 */
	private static final int SORT_MODE_NAME_ASC = 0;
	/**
	 * 按名称 逆序
	 */
	private static final int SORT_MODE_NAME_DESC = 1;
	/**
	 * 按修改日期 正序
	 */
	private static final int SORT_MODE_DATE_ASC = 2;
	/**
	 * 按修改日期 逆序
	 */
	private static final int SORT_MODE_DATE_DESC = 3;
	/**
	 * 按文件大小 正序
	 */
	private static final int SORT_MODE_SIZE_ASC = 4;
	/**
	 * 按文件大小 逆序
	 */
	private static final int SORT_MODE_SIZE_DESC = 5;

	/**
	 * 构造函数 默认文件名称正序
	 */
	public SimpleFileInfoComparator() {
		// Mode 0 is name ascending; compareByMode reads this field on every call.
		this.sortMode = SORT_MODE_NAME_ASC;

	}

	@Override
	public int compare(Object object1, Object object2) {

		// Items of any other class make the cast throw ClassCastException.
		return compareByMode((SimpleFileInfoEntity) object1,
				(SimpleFileInfoEntity) object2);

	}

	/**
	 * 比较两个FileInfoEntity，按当前的排序方式排序
	 * 
	 * @param entity1
	 *            FileInfoEntity
	 * @param entity2
	 *            FileInfoEntity
	 * @return int +负数表示小于，0表示等于,正数表示大于; + 小,0 等于，-号表示大
	 */
	public int compareByMode(SimpleFileInfoEntity entity1,
			SimpleFileInfoEntity entity2) {
		int retVal = 0;
		// Each case returns a negative, zero or positive int, with negative meaning entity1 sorts
		// first.
		switch (sortMode) {

		case SORT_MODE_NAME_ASC:
			retVal = compareNameAsc(entity1, entity2);
			break;

		case SORT_MODE_NAME_DESC:
			retVal = compareNameDesc(entity1, entity2);
			break;

		case SORT_MODE_DATE_ASC:
			retVal = compareCreateTimeAsc(entity1, entity2);
			break;
		case SORT_MODE_DATE_DESC:
			retVal = compareCreateTimeFoldersFirstDesc(entity1, entity2);
			break;
		case SORT_MODE_SIZE_ASC:
			retVal = compareSizeAsc(entity1, entity2);
			break;
		case SORT_MODE_SIZE_DESC:
			retVal = compareSizeDesc(entity1, entity2);
			break;
		default:
			retVal = 0;
		}
		return retVal;
	}

	/**
	 * 按创建时间比较方法（逆序，文件夹优先）
	 * 
	 * @param entity1
	 *            FileInfoEntity
	 * @param entity2
	 *            FileInfoEntity
	 * @return int +负数表示小于，0表示等于,正数表示大于; + 小,0 等于，-号表示大
	 */
	private int compareCreateTimeFoldersFirstDesc(SimpleFileInfoEntity entity1,
			SimpleFileInfoEntity entity2) {
		int retVal = 0;
		// Folder-first rule: a folder against a file returns -1 and a file against a folder
		// returns 1, whichever time is larger; two of the same kind compare by time.
		if (entity1.getFileType() == FileType.TYPE_FOLDER) {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				long diffTime = entity1.getCreateTime()
						- entity2.getCreateTime();
				if (diffTime != 0) {
					// Newer first: times 200 and 100 give a difference of 100, so -1 and the 200
					// item sorts earlier; equal times leave 0.
					retVal = (diffTime > 0) ? -1 : 1;
				}
			} else {
				retVal = -1;
			}
		} else {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				retVal = 1;
			} else {
				long diffTime = entity1.getCreateTime()
						- entity2.getCreateTime();
				if (diffTime != 0) {
					retVal = (diffTime > 0) ? -1 : 1;
				}
			}
		}
		return retVal;
	}

	/**
	 * 按文件大小比较方法（逆序，文件夹优先）
	 * 
	 * @param entity1
	 *            FileInfoEntity
	 * @param entity2
	 *            FileInfoEntity
	 * @return int +负数表示小于，0表示等于,正数表示大于; + 小,0 等于，-号表示大
	 */
	private int compareSizeDesc(SimpleFileInfoEntity entity1,
			SimpleFileInfoEntity entity2) {
		int retVal = 0;
		// Same folder-first shape as the time comparison, applied to getFileSize; for folders
		// bindItem shows this value as an item count.
		if (entity1.getFileType() == FileType.TYPE_FOLDER) {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				long diffSize = entity1.getFileSize() - entity2.getFileSize();
				if (diffSize != 0) {
					// Larger first: sizes 5 and 2 give -1, placing the 5 item ahead.
					retVal = (diffSize > 0) ? -1 : 1;
				}
			} else {
				retVal = -1;
			}
		} else {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				retVal = 1;
			} else {
				long diffSize = entity1.getFileSize() - entity2.getFileSize();
				if (diffSize != 0) {
					retVal = (diffSize > 0) ? -1 : 1;
				}
			}
		}
		return retVal;
	}

	/**
	 * 按创建时间比较方法（正序，文件夹优先）
	 * 
	 * @param entity1
	 *            FileInfoEntity
	 * @param entity2
	 *            FileInfoEntity
	 * @return int +负数表示小于，0表示等于,正数表示大于; + 小,0 等于，-号表示大
	 */
	private int compareCreateTimeAsc(SimpleFileInfoEntity entity1,
			SimpleFileInfoEntity entity2) {
		int retVal = 0;
		if (entity1.getFileType() == FileType.TYPE_FOLDER) {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				long diffTime = entity1.getCreateTime()
						- entity2.getCreateTime();
				if (diffTime != 0) {
					// Older first, the reverse of the descending case: times 200 and 100 give 1,
					// so the 100 item sorts earlier.
					retVal = (diffTime > 0) ? 1 : -1;
				}
			} else {
				retVal = -1;
			}
		} else {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				retVal = 1;
			} else {
				long diffTime = entity1.getCreateTime()
						- entity2.getCreateTime();
				if (diffTime != 0) {
					retVal = (diffTime > 0) ? 1 : -1;
				}
			}
		}
		return retVal;
	}

	/**
	 * 按文件大小比较方法（正序，文件夹优先）
	 * 
	 * @param entity1
	 *            FileInfoEntity
	 * @param entity2
	 *            FileInfoEntity
	 * @return int +负数表示小于，0表示等于,正数表示大于; + 小,0 等于，-号表示大
	 */
	private int compareSizeAsc(SimpleFileInfoEntity entity1,
			SimpleFileInfoEntity entity2) {
		int retVal = 0;
		if (entity1.getFileType() == FileType.TYPE_FOLDER) {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				long diffSize = entity1.getFileSize() - entity2.getFileSize();
				if (diffSize != 0) {
					// Smaller first: sizes 2 and 5 give -1.
					retVal = (diffSize > 0) ? 1 : -1;
				}
			} else {
				retVal = -1;
			}
		} else {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				retVal = 1;
			} else {
				long diffSize = entity1.getFileSize() - entity2.getFileSize();
				if (diffSize != 0) {
					retVal = (diffSize > 0) ? 1 : -1;
				}
			}
		}
		return retVal;
	}

	/**
	 * 按文件名称比较方法（逆序，文件夹优先）
	 * 
	 * @param entity1
	 *            FileInfoEntity
	 * @param entity2
	 *            FileInfoEntity
	 * @return int +负数表示小于，0表示等于,正数表示大于; + 小,0 等于，-号表示大
	 */
	private int compareNameDesc(SimpleFileInfoEntity entity1,
			SimpleFileInfoEntity entity2) {
		int retVal = 0;
		if (entity1.getFileType() == FileType.TYPE_FOLDER) {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				// Names are lowercased with Locale.CHINA before compareTo so case is ignored, and
				// the result is negated: "apple" against "Banana" gives a positive value, so
				// Banana comes first.
				retVal = entity1
						.getName()
						.toLowerCase(Locale.CHINA)
						.compareTo(
								entity2.getName().toLowerCase(Locale.CHINA))
						* -1;
			} else {
				retVal = -1;
			}
		} else {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				retVal = 1;
			} else {
				retVal = entity1
						.getName()
						.toLowerCase(Locale.CHINA)
						.compareTo(
								entity2.getName().toLowerCase(Locale.CHINA))
						* -1;
			}
		}
		return retVal;

	}

	/**
	 * 按文件名称比较方法（正序，文件夹优先）
	 * 
	 * @param entity1
	 *            FileInfoEntity
	 * @param entity2
	 *            FileInfoEntity
	 * @return int +负数表示小于，0表示等于,正数表示大于; + 小,0 等于，-号表示大
	 */
	private int compareNameAsc(SimpleFileInfoEntity entity1,
			SimpleFileInfoEntity entity2) {
		int retVal = 0;
		if (entity1.getFileType() == FileType.TYPE_FOLDER) {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				// Without negation, "apple" against "Banana" compares as "apple" and "banana",
				// negative, so apple comes first; names that differ only in case return 0.
				retVal = entity1
						.getName()
						.toLowerCase(Locale.CHINA)
						.compareTo(
								entity2.getName().toLowerCase(Locale.CHINA));
			} else {
				// A folder always precedes a file here too, so ascending and descending name
				// orders differ only within folders and within files.
				retVal = -1;
			}
		} else {
			if (entity2.getFileType() == FileType.TYPE_FOLDER) {
				retVal = 1;
			} else {
				retVal = entity1
						.getName()
						.toLowerCase(Locale.CHINA)
						.compareTo(
								entity2.getName().toLowerCase(Locale.CHINA));
			}
		}
		return retVal;
	}
}
