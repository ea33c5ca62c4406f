/*
 * Holds the full detail of one bargain group deal for the current user: price figures, rule and
 * detail texts, two parallel sets of share texts (Share* and TopShare*), images and status codes.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class TuanDetailsEntity {
    public String Title;
    public String ShowText;
    public double NowPrice;
    public String NowAmount;
    public double BasePrice;
    public double OrigPrice;
    public double AlredyBargainPrice;
    public String ExChangeQRImageUrl;
    public String ActivityRule;
    public String ActivityDetail;
    public String ActivityDetailUrl;
    public long TimeDiff;
    public int ResultStatusCode;
    public String ResultStatusMessage;
    public long ShowTime;
    public String ShareTitle;
    public String ShareContent;
    public String ShareImgUrl;
    public String ShareLink;
    public String TopShareTitle;
    public String TopShareContent;
    public String TopShareImgUrl;
    public String TopShareLink;


    /**
     * A second status pair alongside ResultStatusCode and ResultStatusMessage; only the Result
     * codes have constants in this class.
     */
    public int RealStatusCode;
    public String RealStatusMessage;

    public ArrayList<String> ImageList;

    /**
     * ResultStatusCode values: the two negative codes mark a deal that is not running, and 1 to 6
     * describe the bargaining state.
     */
    public final static int RESULTSTATUSCODE_NOTSTARTED = -1;//活动没有开始
    public final static int RESULTSTATUSCODE_NOTBARGAIN = 1;//可砍价
    public final static int RESULTSTATUSCODE_ALREADYBARGAIN = 2;//已砍价
    public final static int RESULTSTATUSCODE_BARGAINBOTTOM = 3;//砍价达到底价
    public final static int RESULTSTATUSCODE_END = -2;//活动结束
    public final static int RESULTSTATUSCODE_NOTHELPBARGAIN = 4;//当前用户没有小伙伴助力砍价
    public final static int RESULTSTATUSCODE_ALREADYHELPBARGAIN = 5;
    public final static int RESULTSTATUSCODE_TAALREADYBOTTOM = 6;//TA已经砍到底了
}
