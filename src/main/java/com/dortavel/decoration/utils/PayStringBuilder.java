/*
 * Joins the Alipay order fields as key="value" pairs separated by &, for the server to sign.
 * getSignType gives the sign type part on its own.
 */
package com.dortavel.decoration.utils;

/**
 * Builds the order text that the Alipay SDK pays; the server signs it.
 */
public final class PayStringBuilder {
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    public static String buildOrderInfo(String outTradeNo, String subject, String body, String totalFee, int paymentType) {
        // Values go in as given between double quotes; for example outTradeNo A1 and paymentType 1
        // give out_trade_no="A1" and payment_type="1". it_b_pay is fixed at 30m.
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + totalFee + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"" + paymentType + "\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private PayStringBuilder() {
    }
}
