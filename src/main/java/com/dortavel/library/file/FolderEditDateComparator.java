package com.dortavel.library.file;

import com.dortavel.library.entity.FolderEntity;

import java.util.Comparator;

/**
 * 文件夹信息类比较器 - 按文件修改时间排序(降序,默认)
 * 
 * 
 * 
 */

public class FolderEditDateComparator implements Comparator {

    /**
     * 正序，逆序，默认
     **/
    private int sortOrder = SORT_ASCENiDING;
    /** 正序 **/
    private static final int SORT_ASCENiDING = 2;
    /** 逆序 **/
    private static final int SORT_DESCENDING = 3;

    /**
     * Raw Comparator: both arguments are cast to FolderEntity, so any other element type throws
     * ClassCastException.
     */
    @Override
    public int compare(Object object1, Object object2) {

        return compareWithOrder((FolderEntity) object1, (FolderEntity) object2);

    }

    /**
     * 构造函数 默认逆序
     */
    public FolderEditDateComparator() {
        // This overrides the field initializer, so every instance built here sorts by newest edit
        // date first.
        sortOrder = SORT_DESCENDING;
    }

    /**
     * 按文件修改时间 排序方式比较方法
     * 
     * @param entity1
     *            FolderEntity
     * @param entity2
     *            FolderEntity
     * @return int +负数表示小于，0表示等于,正数表示大于; + 小,0 等于，- 大
     */
    public int compareWithOrder(FolderEntity entity1, FolderEntity entity2) {
        int retVal = 0;

        switch (this.sortOrder) {

        case SORT_ASCENiDING:
            retVal = compareAscending(entity1, entity2);
            break;

        case SORT_DESCENDING:
            retVal = compareDescending(entity1, entity2);
            break;

        // An unrecognised sortOrder returns 0 and treats all entries as equal.
        default:
            break;
        }

        return retVal;

    }

    /**
     * 按文件修改时间 排序方式比较方法（逆序）
     * 
     * @param entity1
     *            FolderEntity
     * @param entity2
     *            FolderEntity
     * @return int +负数表示小于，0表示等于,正数表示大于; + 小,0 等于，- 大
     */
    private int compareDescending(FolderEntity entity1, FolderEntity entity2) {

        long difference = entity1.fileEditDate - entity2.fileEditDate;

        if (difference == 0) {
            return 0;
        }

        // Returns ±1 instead of the long difference, which could lose its sign if cast to int.
        // Example: 200 vs 100 gives -1, so the later edit sorts first.
        return (difference > 0) ? -1 : 1;
    }

    /**
     * 按文件修改时间 排序方式比较方法（正序）
     * 
     * @param entity1
     *            FolderEntity
     * @param entity2
     *            FolderEntity
     * @return int +负数表示小于，0表示等于,正数表示大于; + 小,0 等于，-号表示大
     */
    private int compareAscending(FolderEntity entity1, FolderEntity entity2) {

        long difference = entity1.fileEditDate - entity2.fileEditDate;

        if (difference == 0) {
            return 0;
        }
        return (difference > 0) ? 1 : -1;
    }

}
