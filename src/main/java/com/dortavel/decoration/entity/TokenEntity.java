package com.dortavel.decoration.entity;

public class TokenEntity {
    
    /**
     * 1070800,
     * Token: <TOKEN>
     * 以下是版本升级信息
     * AppVersionCode: 客户端最新版本,
     * LastSuppertVersion: 最低支持的版本,
     * DownloadUrl: 下载地址,
     * UpdateLog: 更新内容,  
     * IsBanVersion: 是否封掉当前版本
     */
    public int status;
    public String time;
    public String tokenValue;
    public String tokenName;
    /**
     * Versions are doubles, so compare them numerically, not as text.
     */
    public double appVersionCode;
    public double lastSuppertVersion;
    public String downloadUrl;
    public String updateLog;
    /**
     * isBanVersion marks the running version as blocked.
     */
    public boolean isBanVersion;
    public AdvLoadEntity ad;
}
