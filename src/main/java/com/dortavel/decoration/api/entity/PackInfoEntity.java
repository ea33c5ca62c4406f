/*
 * Holds app version-check data: the online version, the download URL, and the rollback and
 * update-prompt flags.
 */
package com.dortavel.decoration.api.entity;

public class PackInfoEntity {
    public String BugId;//上传错误弹出BugId
    public boolean IsRollback;//true强制退回到旧版本
    public int PackVersion;//线上版本号
    public String DownloadUrl;//下载最新版本地址
    public boolean IsWifi;//是否无网络,true依然弹出更新
}
