/*
 * Requests server-side payment orders for WeChat Pay and Alipay. Both methods send the same two
 * fields, OrderId and Sign, and differ only in the endpoint path.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

public class PayApi {

    /**
     * 微信服务端订单
     */
    public static void wxPayOrder(String orderId, String Sign, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The order id and signature pass through as given, with nothing computed or checked here,
        // so the caller supplies the signature.
        map.put("OrderId", orderId);
        map.put("Sign", Sign);
        RxHelper.subscribe(RequestBuilder.create("Pay/WxPayOrder", map).asJson().send(), callback);
    }

    /**
     * 支付宝服务端订单
     */
    public static void aliPayOrder(String orderId, String Sign, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("OrderId", orderId);
        map.put("Sign", Sign);
        RxHelper.subscribe(RequestBuilder.create("Pay/AliPayOrder", map).asJson().send(), callback);
    }
}
