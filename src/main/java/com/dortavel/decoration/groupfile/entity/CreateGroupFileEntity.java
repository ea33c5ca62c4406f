/*
 * Plain data holder for one created or updated group file: its id, download URL, name, size,
 * status, MD5 and a description message.
 */
package com.dortavel.decoration.groupfile.entity;

public class CreateGroupFileEntity {
    /*创建或者更新的文件Id*/
    public int FileId;
    /*创建或者更新的文件下载标识*/
    public String DownloadUrl;
    /*创建或者更新的文件名称*/
    public String FileName;
    /*创建或者更新的文件大小*/
    public int FileSize;
    /*	创建或者更新的文件类型*/
    public int FileStatus;
    /*创建或者更新的文件md5*/
    public String FileMd5;
    /*文件的描述信息*/
    public String Message;
}
