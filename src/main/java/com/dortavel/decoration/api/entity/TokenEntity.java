/*
 * Holds the server's token reply: the token name and value, app version and update data, a ban
 * flag for the running version, report links, an embedded TokenAdEntity advert and switches for
 * optional features.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class TokenEntity {
    public float AppVersionCode;
    public String AppVersionName;
    public String UpdateUrl;
    public long UpdateTime;
    public float LowerestVersionCode;
    public String TokenValue;
    public String TokenName;
    public long Time;
    public String DownloadUrl;
    public String UpdateLog;
    public String FileUploadUrl;
    public String AppBuild;
    public ArrayList<TokenReportListEntity> ReportList;
    public boolean IsBanVersion;
    public TokenAdEntity AD;
    public boolean IsShowOAuths;    //是否开启三方登陆
    public boolean IsShowAppEvaluate;    //是否开启新应用评分
}
