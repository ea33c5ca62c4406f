/*
 * Holds one group file record as public fields: id, type, name, size, delete permission, owning
 * group, share, download and thumbnail URLs, MD5, uploader and upload time. It is followed by
 * lower-case fields that carry no description.
 */
package com.dortavel.decoration.groupfile.entity;

public class DownLoadInfoEntity {
    /*云盘文件id*/
    public int FileId;
    /*文件类型*/
    public int FileType;
    /*云盘文件名称*/
    public String FileName;
    /*云盘文件大小*/
    public int FileSize;
    /*是否拥有删除权限，true：拥有，false：没有权限*/
    public boolean DeletePermissions;
    /*群聊id*/
    public int GroupId;
    /*分享url*/
    public String ShareUrl;
    /*云盘文件下载标识*/
    public String DownloadUrl;
    /*文件Md5*/
    public String FileMd5;
    /*文件缩略图下载标识*/
    public String ThumbUrl;
    /*文件所属群聊名称*/
    public String GroupName;
    /*文件所属群聊头像*/
    public String GroupImage;
    /*上传用户id*/
    public int UserId;
    /*上传用户名称*/
    public String UserName;
    /*上传时间*/
    public long UploadTime;
    /*文件扩展名*/
    public String FileExtension;
    public String localFile;
    public boolean isDownload;
    public int state;
    public long uploadTimeStamp;
    public long totalSize;
    public long compeleteSize;
    public long timeSize;
}
