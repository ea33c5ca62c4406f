/*
 * Shows a web page in a WebView with a title bar, a progress bar and a share button, after first
 * trying to hand the incoming URL to a native screen. onCreate reads the url and isFromQrcode
 * extras and lets UrlRouter.route or the yitu-scheme check consume the URL and finish the
 * activity. Otherwise it sets up the WebView and loads the page with Authorization and User-Agent
 * headers. The headers map is shared with JsBridgeWebViewClient and is refreshed when a User is
 * posted on EventBus, which also replays a URL held while login was requested. The share fields
 * are filled from page loads and from JavaScript calls on the local_obj bridge, then read when the
 * share button is tapped.
 */
package com.dortavel.decoration.browser;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.browser.entity.PayEvent;
import com.dortavel.decoration.browser.entity.RefreshEvent;
import com.dortavel.decoration.browser.entity.ShareLinkEntity;
import com.dortavel.decoration.browser.link.JsBridgeWebViewClient;
import com.dortavel.decoration.browser.link.UrlRouter;
import com.dortavel.decoration.device.DeviceInfo;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.homepage.util.Destination;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BrowserActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.imgbtn_action)
    ImageButton imgbtn_action;
    @BindView(R.id.wv_browser)
    WebView wv_browser;
    @BindView(R.id.pb_web)
    ProgressBar pb_web;
    private String url = "";
    /**
     * Link passed to the share screen: first the start URL, then each loaded page URL, and
     * replaced by whatever getShareInfo receives from JavaScript.
     */
    private String shareUrl = "";
    /**
     * URL a page asked for while login was required; onLogined loads it once and resets it to
     * empty.
     */
    private String pendingUrl = "";
    /**
     * Empty until the JS bridge sets it; onClick substitutes a fixed image URL when it is still
     * empty.
     */
    private String shareImage = "";
    private String pageTitle = "";
    private String shareContent = "";
    /**
     * When true, a URL without :// is shown as escaped text instead of being loaded as an http
     * address.
     */
    private boolean fromQrcode;
    /**
     * Holds Authorization, only while a user is signed in, and the extended User-Agent; handed to
     * the web client for its requests.
     */
    private Map<String, String> headers = new HashMap();
    private JsBridgeWebViewClient webClient;
    private JsBridgeWebViewClient.PageListener pageListener = new JsBridgeWebViewClient.PageListener() {

        @Override
        public void onPageLoaded(String url) {
            // The share button is shown only once a loaded page has a non-empty title, so a share
            // is not offered before a titled page exists.
            tv_title.setText(wv_browser.getTitle());
            pageTitle = wv_browser.getTitle();
            shareUrl = url;
            if (!TextUtils.isEmpty(pageTitle))
                imgbtn_action.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoginRequested(String url) {
            // Saved before opening login so onLogined can replay it with the new Authorization
            // header.
            pendingUrl = url;
            Navigator.openLogin(BrowserActivity.this, new Destination.EmptyDestination());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Registration happens before routing, so it is in place even when the method returns
        // early; onDestroy unregisters in every case.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            fromQrcode = getIntent().getExtras().getBoolean("isFromQrcode");
            // Returning skips initWebView. Either the URL was empty or was routed to a native
            // screen, or a yitu link was handled, and in each case the activity has already been
            // finished.
            if (UrlRouter.route(this, url, true) || handleYituScheme())
                return;
        }
        initWebView();

        this.shareUrl = url;
        // The URL is lower-cased before parsing so the host check ignores case. For example, host
        // showWaActivity with watype=3 opens the Wa screen with type 3 and closes this activity,
        // while the page load started by initWebView has already begun.
        Uri uri = Uri.parse(url.toLowerCase());
        if ("showWaActivity".equalsIgnoreCase(uri.getHost())) {
            String waType = uri.getQueryParameter("watype");
            if (!TextUtils.isEmpty(waType)) {
                Navigator.openWa(this, Integer.parseInt(waType), false);
                finish();
            }
        }
    }

    /**
     * Configures the WebView and starts the first load. url is non-null here because route returns
     * true for an empty or null url, so onCreate never reaches this call with one.
     */
    public void initWebView() {
        //  打开支持javascript脚本
        pb_web.setMax(100);
        wv_browser.setWebChromeClient(new ProgressChromeClient());
        wv_browser.getSettings().setDomStorageEnabled(true);
        wv_browser.getSettings().setJavaScriptEnabled(true);
        // Exposes JsBridge to page scripts as local_obj, which is how pages push share data; this
        // relies on JavaScript being enabled above.
        wv_browser.addJavascriptInterface(new JsBridge(), "local_obj");
        wv_browser.getSettings().setSupportZoom(true); //支持缩放
        wv_browser.getSettings().setBuiltInZoomControls(true); //显示缩放工具
        wv_browser.getSettings().setUseWideViewPort(true); //扩大比例的缩放
        wv_browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_browser.getSettings().setLoadWithOverviewMode(true);
        // Anonymous visitors get no Authorization entry until onLogined adds one built from the
        // user id and session id.
        User user = UserSession.getCurrentUser();
        if (user != null) {
            headers.put("Authorization", "u=" + user.getUserId() + ",t=0" + " ,s=" + user.getSessionId());
        }

        // App markers are appended to the WebView's default agent, and the same string is set on
        // the settings so requests the WebView makes on its own also carry it.
        headers.put("User-Agent", wv_browser.getSettings().getUserAgentString() + " IsApp=true sourceApp=4"
                + " Appversion=" + DeviceInfo.versionCode + " DeviceId=" + DeviceInfo.deviceUuid + " fromyituapp=4");

        wv_browser.getSettings().setUserAgentString(headers.get("User-Agent"));

        webClient = new JsBridgeWebViewClient(this, wv_browser, headers, pageListener);
        wv_browser.setWebViewClient(webClient);
        // Replaces the plain ProgressChromeClient set earlier, keeping the progress handling and
        // also copying each received title into the title bar.
        wv_browser.setWebChromeClient(new ProgressChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        });

        if (url.indexOf("://") == -1) {
            if (fromQrcode) {
                String end = "</font></body></html>";
                String start = "<html><title></title><body><font size=\"12\">";
                // htmlEncode escapes the scanned text so it is displayed literally rather than
                // parsed as markup; the return skips the loadUrl below.
                wv_browser.loadDataWithBaseURL(null, start + TextUtils.htmlEncode(url) + end, "text/html", "utf-8", null);
                return;
            }
            url = "http://" + url;
        }
        wv_browser.loadUrl(url, webClient.headersFor(url));
    }

    @OnClick({R.id.iv_back, R.id.imgbtn_action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.imgbtn_action:
                // Both fallbacks are written back into the fields, so they also apply to every
                // later share from this page.
                if (TextUtils.isEmpty(shareContent))
                    shareContent = pageTitle;
                if (TextUtils.isEmpty(shareImage)) {
                    shareImage = "http://nestapp.homesite.example/Content/images/nestapp.png";
                }

                Navigator.openShare(this, new ShareLinkEntity(pageTitle, shareContent, shareUrl, shareImage));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and leaves the activity only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_browser.canGoBack()) {
            wv_browser.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles links with the yitu scheme, compared case-insensitively, by passing their query,
     * with keys lower-cased, to JsBridgeWebViewClient.handleAppLink; the activity finishes only
     * when that call reports success.
     */
    private boolean handleYituScheme() {
        boolean handled = false;
        Uri uri = Uri.parse(url);
        if ((uri.getScheme() != null && "yitu".equalsIgnoreCase(uri.getScheme()))
                && JsBridgeWebViewClient.handleAppLink(this, JsBridgeWebViewClient.lowerCaseKeys(uri))) {
            handled = true;
            finish();
        }
        return handled;
    }

    /**
     * Runs on the main thread when a User is posted. It rebuilds Authorization with the new
     * session, loads the pending URL once, and passes the updated map to the web client.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogined(User user) {
        if (user != null) {
            headers.put("Authorization", "u=" + user.getUserId() + ",t=0" + ",s=" + user.getSessionId());
            if (!TextUtils.isEmpty(pendingUrl)) {
                wv_browser.loadUrl(pendingUrl, webClient.headersFor(pendingUrl));
                pendingUrl = "";
            }
            if (webClient != null) {
                webClient.setHeaders(headers);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefeshEvent(RefreshEvent event) {
        // Reloads the current page whenever any RefreshEvent is posted; the event's contents are
        // not read.
        wv_browser.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        // Forwards any PayEvent to the web client's onPaySuccess without reading the event.
        webClient.onPaySuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // CookieSyncManager.createInstance is called before CookieManager is used, which older
        // WebView versions require. Session and persistent cookies are then removed, so the next
        // WebView load starts with no cookies.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    /**
     * Progress runs from 0 to 100, matching the bar's max set in initWebView. The bar is hidden at
     * 100 and shown again when a new load reports lower progress.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                pb_web.setVisibility(View.GONE);
            } else {
                if (pb_web.getVisibility() == View.GONE)
                    pb_web.setVisibility(View.VISIBLE);
                pb_web.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * js调用java方法
     */
    public final class JsBridge {

        /**
         * Called from page JavaScript on a WebView background thread, not the main thread; the
         * argument is stored unchanged as the share image.
         */
        @JavascriptInterface
        public void showSource(String html) {
            shareImage = html;
        }

        @JavascriptInterface
        public void getShareInfo(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    String sUrl = object.getString("sUrl");
                    String title = object.getString("title");
                    String content = object.getString("content");
                    String imgUrl = object.getString("imgUrl");
                    shareUrl = sUrl;
                    pageTitle = title;
                    shareContent = content;
                    if (!TextUtils.isEmpty(imgUrl))
                        shareImage = imgUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
