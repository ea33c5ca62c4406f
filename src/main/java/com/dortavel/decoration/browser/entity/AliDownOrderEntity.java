package com.dortavel.decoration.browser.entity;

/**
 * Every field is public and kept as a String, including TotalFee and ItBPay.
 */
public class AliDownOrderEntity {
    public String Service;
    public String Subject;// 	商品标题
    public String Body;// 	对交易或商品的描述
    public String ItBPay;//    支付超时时间
    public String OutTradeNo;// 	商户网站唯一订单号: 商家订单号
    public String InputCharset;// 	编码
    public String SignType;// 	签名方式
    public String Sign;// 	签名
    public String PaymentType;// 	支付类型
    public String TotalFee;// 	总金额
}
