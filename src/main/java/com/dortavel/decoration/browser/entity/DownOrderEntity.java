/*
 * Public-field holder for order values such as prepay id, nonce, signature and timestamp, with no
 * behavior.
 */
package com.dortavel.decoration.browser.entity;

public class DownOrderEntity {
    public String Appid;
    public int PartnerId;
    public String PrepayId;
    public String NonceStr;
    public String Package;
    public String OutTradeNo;
    public String Sign;
    public int Timestamp;
}
