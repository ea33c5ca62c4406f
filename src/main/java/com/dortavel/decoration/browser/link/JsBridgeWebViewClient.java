/*
 * Routes each navigation in the WebView: UrlRouter gets the first chance, http and https pages are
 * reloaded here with headers chosen per host, and "yitu" links act as commands from the page (run
 * a JS function, ask for login, start a payment, open app screens through handleAppLink). A pay
 * command stores its returnurl, asks PayApi for a signed order, then starts Alipay on a worker
 * thread or sends a WeChat PayReq. The Alipay result returns through payHandler, and onPaySuccess
 * reloads returnUrl only when its host is the app's own site. After each page loads, scripts are
 * injected that call window.local_obj, and the PageListener is notified.
 */
package com.dortavel.decoration.browser.link;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alipay.sdk.app.PayTask;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.PayApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.browser.entity.AliDownOrderEntity;
import com.dortavel.decoration.browser.entity.DownOrderEntity;
import com.dortavel.decoration.browser.entity.ShareLinkEntity;
import com.dortavel.decoration.utils.AlipayResult;
import com.dortavel.decoration.utils.ContextUtils;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.PayStringBuilder;
import com.dortavel.decoration.utils.UserSession;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * description：实现JavaScript跟JAVA通讯
 */
public class JsBridgeWebViewClient extends WebViewClient {

    public BaseCommonActivity activity;
    public WebView webView;
    /**
     * Replaced by the constructor and by setHeaders; headersFor returns this map itself or a copy
     * of it without Authorization.
     */
    public Map<String, String> headers = new HashMap<>();
    public PageListener listener;

    /**
     * Set by a pay command and read by onPaySuccess; it starts empty, so a payment success before
     * any pay command loads nothing.
     */
    private String returnUrl = "";

    /**
     * Created once in the constructor; used for the install check and for sending the PayReq.
     */
    private IWXAPI wxApi;
    /**
     * Rebuilt for each WeChat payment in sendWechatPayRequest.
     */
    private PayReq payRequest;

    public interface PageListener {
        void onPageLoaded(String url);

        void onLoginRequested(String returnUrl);
    }

    /**
     * @param headers 页面头部信息
     */
    public JsBridgeWebViewClient(BaseCommonActivity activity, WebView w, Map<String, String> headers, PageListener listener) {
        this.activity = activity;
        this.webView = w;
        this.headers = headers;
        this.listener = listener;

        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Returning true tells the WebView the URL was handled here; false lets the WebView load it
     * itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!UrlRouter.route(activity, url, false)) {
            Uri uri = Uri.parse(url);
            // Loading through loadUrl with headersFor keeps the session's Authorization off pages
            // of other hosts.
            if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                view.loadUrl(url, headersFor(url));
            } else if (uri.getScheme().equals("yitu")) {
                if (uri.getHost().toLowerCase().equals("jsfun")) {
                    String jsMethod = uri.getQueryParameter("Method");
                    try {
                        webView.loadUrl("javascript:" + jsMethod + "('')");
                    } catch (Exception e) {
                    } catch (Throwable throwable) {
                    }
                } else {
                    Uri jsFunUri = lowerCaseKeys(Uri.parse(url));
                    if (jsFunUri.getHost().equals("loginaction")) {
                        // This local variable shadows the field, so a login request never changes
                        // the payment returnUrl.
                        String returnUrl = jsFunUri.getQueryParameter("returnurl");
                        if (listener != null) {
                            listener.onLoginRequested(returnUrl);
                        }
                    } else if (jsFunUri.getHost().equals("pay")) {
                        String payType = jsFunUri.getQueryParameter("paytype");
                        String orderId = jsFunUri.getQueryParameter("orderid");
                        String sign = jsFunUri.getQueryParameter("sign");
                        // Kept in the field because the payment result arrives later, in
                        // onPaySuccess.
                        returnUrl = jsFunUri.getQueryParameter("returnurl");

                        handlePayType(payType, orderId, sign);
                    } else {
                        if (jsFunUri.getHost().equalsIgnoreCase("showWaActivity")) {

                            String watype = jsFunUri.getQueryParameter("watype");
                            // An empty or missing watype falls through to handleAppLink.
                            if (!TextUtils.isEmpty(watype)) {
                                Navigator.openWa(activity, Integer.parseInt(watype), false);
                                return true;
                            }
                        }
                        // An unknown host makes handleAppLink return false, and the WebView then
                        // tries to load the yitu URL itself.
                        return handleAppLink(activity, jsFunUri);
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Expects a URI already passed through lowerCaseKeys, since hosts and parameter names are
     * compared in lower case. It returns true for each recognised host, also when chat stops at
     * the login check, and false otherwise.
     */
    public static boolean handleAppLink(BaseCommonActivity activity, Uri jsFunUri) {

        if (jsFunUri.getHost().equals("gouserinfo")) {
            String userId = jsFunUri.getQueryParameter("userid").trim();
            Navigator.openUserInfo(activity, Integer.parseInt(userId));
        } else if (jsFunUri.getHost().equals("chataction")) {
            // If checkLogin reports no login, the link is still consumed and no chat opens.
            if (!UserSession.checkLogin(activity)) {
                return true;
            }
            int uType = Integer.parseInt(jsFunUri.getQueryParameter("utype").trim());
            String uId = jsFunUri.getQueryParameter("uid");
            String nickName = jsFunUri.getQueryParameter("nickname");
            String neteaseId = jsFunUri.getQueryParameter("neteaseid");

            // A utype of 9 opens the customer-service chat with uid as a number; a uid that fails
            // to parse is logged and sent as 0.
            if (uType == 9) {
                int intuid = 0;
                try {
                    intuid = Integer.parseInt(uId);
                } catch (NumberFormatException e) {
                    System.err.println("不能转换为整型");
                }
                Navigator.openCustomerServiceChat(activity, neteaseId, intuid);
            } else {
                Navigator.openSingleChat(activity, neteaseId, nickName);
            }
        } else if (jsFunUri.getHost().equals("groupdetail")) {
            String groupId = jsFunUri.getQueryParameter("groupid");
            Navigator.openGroupDetail(activity, Integer.parseInt(groupId));
        } else if (jsFunUri.getHost().equals("shareaction")) {
            String surl = jsFunUri.getQueryParameter("surl");
            String title = jsFunUri.getQueryParameter("title");
            String content = jsFunUri.getQueryParameter("content");
            String imgurl = jsFunUri.getQueryParameter("imgurl");

            Navigator.openShare(activity, new ShareLinkEntity(title, content, surl, imgurl));
        } else if(jsFunUri.getHost().equals("wechat")){
            // The "copy" value goes to the clipboard before WeChat is launched by its package
            // name.
            StringUtils.copyToClipboard(activity, jsFunUri.getQueryParameter("copy"));
            openInstalledApp("com.tencent.mm", activity);
        } else {
            return false;
        }

        return true;
    }

    private static void openInstalledApp(String packageName, BaseCommonActivity activity) {
        // getLaunchIntentForPackage gives null when the package is not installed or has no launch
        // activity, which leads to the message below.
        Intent resolveIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (resolveIntent != null) {
            activity.startActivity(resolveIntent);
        } else {
            Navigator.showMessage(activity, "未安装微信，请先下载微信后打开！");
        }
    }

    /**
     * Rebuilds the URI with its query cleared, lower-cases the authority and appends each name in
     * lower case with its first value. For "Id=1&id=2&a=3&a=4" the result is "id=1&id=2&a=3": the
     * repeated "a" keeps only 3, and a later getQueryParameter("id") gives 1.
     */
    public static Uri lowerCaseKeys(Uri uri) {
        Uri.Builder builder = uri.buildUpon().clearQuery();
        if (uri.getEncodedAuthority() != null) {
            builder.encodedAuthority(uri.getEncodedAuthority().toLowerCase());
        }
        for (String name : uri.getQueryParameterNames()) {
            builder.appendQueryParameter(name.toLowerCase(), uri.getQueryParameter(name));
        }
        return builder.build();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Sends the src of the page's first img and the value attribute of the element with id
        // "getshareinfo" to window.local_obj; if the page lacks them, the script fails inside the
        // page and this method goes on.
        webView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('img')[0].src);");
        webView.loadUrl("javascript:window.local_obj.getShareInfo(document.getElementById(" +
                "\"getshareinfo\").attributes[" +
                "\"value\"" +
                "].value);");
        // The listener is called after both scripts are queued.
        if (listener != null) {
            listener.onPageLoaded(url);
        }
    }


    /**
     * 更新页面头部信息
     *
     * @param headers 头部信息
     */
    public void setHeaders(Map<String, String> headers) {
        // Only later loads use the new map; loads already started keep the headers they were
        // given.
        this.headers = headers;
    }

    /**
     * The headers for url: the session's Authorization goes only to the backend's host (the setting
     * server_base_url) and the app's own site, never to another site's page.
     */
    public Map<String, String> headersFor(String url) {
        // A URL with no host, such as a malformed one, becomes "" and so gets the copy without
        // Authorization.
        String host = Uri.parse(url).getHost();
        host = host == null ? "" : host.toLowerCase();
        if (host.equals(Uri.parse(activity.getString(R.string.server_base_url)).getHost())
                || isOwnSite(host)) {
            return headers;
        }
        Map<String, String> others = new HashMap<>(headers);
        others.remove("Authorization");
        return others;
    }

    /** Whether host, in lower case, is the app's own site: sample.example or one of its subdomains. */
    private static boolean isOwnSite(String host) {
        // The leading dot in the suffix keeps "notsample.example" from matching while
        // "m.sample.example" does.
        return host.equals("sample.example") || host.endsWith(".sample.example");
    }


    /**
     * Created during construction without a Looper argument, it binds to the Looper of the
     * constructing thread, so the worker thread's Alipay result is handled and its toasts shown
     * there.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what 0, the value posted by startAlipay, is handled; any other message is
                // ignored.
                case 0:
                    AlipayResult result = new AlipayResult((String) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                        // Every status other than 9000 and 8000 shows the failure toast.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    private void handlePayType(String payType, String orderId, String sign) {
        // parseInt throws NumberFormatException for a null or non-numeric paytype; 0 picks Alipay,
        // 1 WeChat, and any other number does nothing.
        int payId = Integer.parseInt(payType);
        switch (payId) {
            case 0:
                requestAlipayOrder(orderId, sign);
                break;
            case 1:
                if (!wxApi.isWXAppInstalled()) {
                    Navigator.showMessage(activity, "请先安装微信客户端");
                } else {
                    requestWechatPay(orderId, sign);
                }
                break;
        }
    }

    private void requestWechatPay(String orderNo, String sign) {
        PayApi.wxPayOrder(orderNo, sign, new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String response) {
                // The reply may come after the activity is gone, so nothing is shown then.
                if (ContextUtils.isContextDestroyed(activity))
                    return;

                // The TypeToken keeps the generic arguments that Gson needs to fill Data as a
                // DownOrderEntity.
                Type type = new TypeToken<JsonResponseEntity<DownOrderEntity, Object>>() {
                }.getType();
                JsonResponseEntity<DownOrderEntity, Object> downOrderEntity = GsonProvider.getGson().fromJson(response, type);
                // Status 1 with null Data ends silently; any other status shows the server's
                // Message.
                if (downOrderEntity.Status == 1) {
                    if (downOrderEntity.Data != null) {
                        String appId = downOrderEntity.Data.Appid;
                        int partnerId = downOrderEntity.Data.PartnerId;
                        String prepayId = downOrderEntity.Data.PrepayId;
                        String packageValue = downOrderEntity.Data.Package;
                        String nonceStr = downOrderEntity.Data.NonceStr;
                        int timestamp = downOrderEntity.Data.Timestamp;
                        String sign = downOrderEntity.Data.Sign;
                        String outTradeNo = downOrderEntity.Data.OutTradeNo;
                        sendWechatPayRequest(appId, partnerId, prepayId, packageValue, nonceStr, timestamp, sign);
                    }
                } else {
                    Navigator.showMessage(activity, downOrderEntity.Message);
                }
            }


            @Override
            public void onFailure(Throwable error) {

                if (ContextUtils.isContextDestroyed(activity))
                    return;

                NetworkUtils.showNetworkError(activity);
            }
        });
    }

    private void requestAlipayOrder(String orderNo, String sign) {
        // Same flow as requestWechatPay, but the order fields are turned into an Alipay order
        // string.
        PayApi.aliPayOrder(orderNo, sign, new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String response) {
                if (ContextUtils.isContextDestroyed(activity))
                    return;

                Gson gson = new Gson();
                JsonResponseEntity<AliDownOrderEntity, Object> downOrderEntity =
                        gson.fromJson(response, new TypeToken<JsonResponseEntity<AliDownOrderEntity, Object>>() {
                        }.getType());
                if (downOrderEntity.Status == 1) {
                    if (downOrderEntity.Data != null) {
                        String alipayMsg;
                        // The order string is built from the server's trade number, subject, body
                        // and total fee; the server's sign and the sign type are then appended,
                        // the sign in double quotes, joined by "&".
                        alipayMsg = PayStringBuilder
                                .buildOrderInfo(downOrderEntity.Data.OutTradeNo, downOrderEntity.Data.Subject,
                                        downOrderEntity.Data.Body, downOrderEntity.Data.TotalFee, 1);

                        alipayMsg += "&sign=\"" + downOrderEntity.Data.Sign + "\"&"
                                + PayStringBuilder.getSignType();
                        startAlipay(alipayMsg);
                    }
                } else {
                    Navigator.showMessage(activity, downOrderEntity.Message);
                }
            }


            @Override
            public void onFailure(Throwable error) {

                if (ContextUtils.isContextDestroyed(activity))
                    return;

                NetworkUtils.showNetworkError(activity);
            }
        });
    }

    /**
     * PayTask.pay runs on a new thread, and its result string goes back to payHandler as a message
     * with what 0.
     */
    protected void startAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * PayReq takes strings, so the numeric partner id and timestamp are converted here;
     * registerApp is called before every sendReq.
     */
    private void sendWechatPayRequest(String appId, int partnerId, String prepayId, String packageValue, String nonceStr, int timestamp, String sign) {
        payRequest = new PayReq();
        payRequest.appId = appId;
        payRequest.partnerId = String.valueOf(partnerId);
        payRequest.prepayId = prepayId;
        payRequest.packageValue = packageValue;
        payRequest.nonceStr = nonceStr;
        payRequest.timeStamp = String.valueOf(timestamp);
        payRequest.sign = sign;
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(payRequest);
    }

    /**
     * Reached from the Alipay branch when the status is "9000".
     */
    public void onPaySuccess() {
        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
        String returnHost = returnUrl != null ? Uri.parse(returnUrl).getHost() : null;
        if (returnHost != null) {
            returnHost = returnHost.toLowerCase();
        }
        if (returnUrl != null && returnUrl.length() > 0 && returnHost != null
                && isOwnSite(returnHost)) {
            webView.loadUrl(returnUrl, headers);
        }
    }
}
