/*
 * Holds one file's details as a plain Serializable record: path, name, raw and formatted size,
 * edit time and selection flag.
 */
package com.dortavel.library.entity;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 
 * 文件信息
 * 
 */

public class FolderEntity implements Serializable {
	public LinkedList<com.dortavel.library.entity.FileEntity> fileList;
	public String FolderName;
	public String ImageUrl;
	public int bucketId;
	public String path;
	public int fileType;
	/**
	 * Size in bytes; fileSize holds the formatted text.
	 */
	public long size;
	/** 文件总大小 */
	public String fileSize;
	public long fileEditDate;
	public boolean isSelected;
	/**
	 * 文件个数
	 */
	public int imageCount;

	public String thumbPath;

	public FolderEntity() {
		fileList = new LinkedList<com.dortavel.library.entity.FileEntity>();
	}

}
