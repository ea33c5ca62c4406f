/*
 * Summary of one image folder: its path, first image path, name (empty by default) and image
 * count.
 */
package com.dortavel.decoration.entity;

public class PictrueFolderEntity {
    
    /**
     * 图片的文件夹路径
     */
    public String dirPath;
    /**
     * 第一张图片的路径
     */
    public String firstPath;
    /**
     * 文件夹的名称
     */
    public String folderName = "";
    /**
     * 图片的数量
     */
    public int picCount;
}
