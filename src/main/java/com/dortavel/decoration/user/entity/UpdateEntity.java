package com.dortavel.decoration.user.entity;

/**
 * Public fields with no initialisers: strings start null, numbers 0 and the flag false until
 * assigned.
 */
public class UpdateEntity {
    public int AppVersionCode; // 版本号
    public String AppVersionName; // apk版本号
    public String AppBuild; // 打包编号
    public String DownloadUrl; // 应用下载地址
    public String UpdateLog; // 描述信息
    public long UpdateTime; // 发布时间
    public String TokenName; // 动态TokenName
    public String TokenValue; // 动态Token
    public boolean IsBanVersion; // 是否强制升级
    public long Time; // 服务器当前时间戳
    public int LowerestVersionCode; // 允许的最低版本
}
