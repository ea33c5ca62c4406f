/*
 * Shows one forum article and its paged replies in a WebView, building the page by filling HTML
 * templates from assets with fetched data. initData reads the templates and asks for the subject;
 * the subject callback fills the author block and then requests one page of replies, whose
 * callback renders each reply before loadHTML joins head, author, comments and foot into the
 * WebView. Paging state (currentPage, toLoadPage, start, STATE, maxPage) is shared by the swipe
 * listener, the page picker result, the JavaScript bridge and the failure handlers, which roll the
 * page back. Every image found while rendering is added to imgUrList, and the list's size at that
 * moment becomes the album index the page passes back through checkAlbum.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.entity.ArticleReplyEntity;
import com.dortavel.decoration.entity.ArticleSubjectEntity;
import com.dortavel.decoration.fetcher.ArticleDetailsFetcherV2;
import com.dortavel.decoration.fetcher.FavoriteFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.swipe.SwipyRefreshLayout;
import com.dortavel.decoration.widget.swipe.SwipyRefreshLayoutDirection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the click listener for every header, bottom-bar and reload control wired up in
 * initHead, initBottomView and initWebView.
 */
@TargetApi(19)
public class ArticleDetailsActivityV2 extends BaseActivity implements View.OnClickListener {

    private Activity mContext = this;
    private DecorationApplication mApplication = DecorationApplication.mApp;

    /**
     * The head, foot, author, comment and replay fields hold raw asset templates read once;
     * loadauthorHTML and loadCommentHTML hold the rendered author and comment blocks of the page
     * on screen, and loadauthorHTML is cleared for pages after the first so only page 1 shows the
     * opening post.
     */
    private String headHTML = "", footHTML = "", authorHTML = "", commentHTML = "", loadCommentHTML = "", loadauthorHTML = "", replayHTML = "";

    /**
     * start is always recomputed as (page - 1) * size before a reply request, so page 3 with size
     * 20 asks from offset 40.
     */
    private int id, start = 0, size = 20;// start每页开始标识，size每页最大条目

    /**
     * Created on the main thread with this activity, so runnables posted from the JavaScript
     * bridge run where WebView calls are allowed.
     */
    private Handler mHandler = new Handler();

    private WebView webView;

    /**
     * Keeps every link clicked inside the generated page from navigating the WebView, and finishes
     * pending swipe work once a document is ready.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isFirstLoad) {
                isFirstLoad = false;

            }
            // A backward swipe or a newly posted comment sets isJumpToBottom; the page's
            // jumpToBottom script is called only after loading finishes, when the function exists
            // in the new document, and the flag is cleared so later loads keep the top position.
            if (!isJumpToBottom) {
            } else {
                isJumpToBottom = false;
                webView.loadUrl("javascript:jumpToBottom()");
            }
            // Stops the spinner on every finished load, whether or not a swipe started it.
            pull_refresh_swipeview.setRefreshing(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the WebView navigation; the URL is opened through
            // actionBrowserActivity instead.
            Log.e("webview加载的url", "url:" + url);
            UIHelper.actionBrowserActivity(mContext, url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.e("onLoadResource", "url:" + url);
        }
    };
    private ArticleDetailsFetcherV2 mDetailsFetcher;
    /**
     * First stage of loading page 1: renders the author block, then chains the reply request for
     * the same page.
     */
    private ArticleDetailsFetcherV2.OnGetArticleSubjectListener getArticleSubjectListener =
            new ArticleDetailsFetcherV2.OnGetArticleSubjectListener() {

                @Override
                public void onSuccess(ArticleSubjectEntity articleSubjectEntity) {
                    // A target page recorded by webViewLoadPage becomes currentPage only once data
                    // arrives, so a failed request leaves the page number of what is still shown.
                    if (toLoadPage != -1) {
                        currentPage = toLoadPage;
                        toLoadPage = -1;
                    }
                    if (isFirstLoad) {
                        hideErrorView();
                    }
                    mSubjectEntity = articleSubjectEntity;
                    // The collect state is shown only for a logged-in user; otherwise the button
                    // is always unselected.
                    btn_collect.setSelected(LoginFetcher.isLogin() ? mSubjectEntity.isCollect : false);

                    loadauthorHTML = "";
                    // Each placeholder is filled with String.replace, which substitutes every
                    // occurrence of it in the template.
                    loadauthorHTML = authorHTML.replace("${article.title}", articleSubjectEntity.subject);
                    loadauthorHTML =
                            loadauthorHTML.replace("${article.authorid}", articleSubjectEntity.userId + "");
                    // Overwrites the style name read from the intent with the one derived from
                    // houseType; an empty result falls back to a fixed default label.
                    styleName = Utils.getHouseTypeName(articleSubjectEntity.houseType);

                    loadauthorHTML =
                            loadauthorHTML.replace("${article.style}", TextUtils.isEmpty(styleName) ? "其他"
                                    : styleName);
                    loadauthorHTML = loadauthorHTML.replace("${article.authorname}", articleSubjectEntity.userName);
                    loadauthorHTML = loadauthorHTML.replace("${article.authorface}", articleSubjectEntity.userHead);
                    String content = articleSubjectEntity.detail;
                    // Mentions are turned into spans first; imgUrList is cleared before
                    // doImageSize so the author's images get album indices from 0.
                    content = showAt(content);
                    imgUrList.clear();
                    content = doImageSize(content, 0);
                    loadauthorHTML = loadauthorHTML.replace("${article.authorcontent}", content);

                    loadauthorHTML = loadauthorHTML.replace("${article.authortime}", articleSubjectEntity.date);

                    // The reply request needs the author's userId, which is only known after the
                    // subject has loaded, together with the tab flag isLoadAuthor.
                    mDetailsFetcher.getReplyList(id, start, size, mSubjectEntity.userId,
                            isLoadAuthor, replyListener);
                }

                @Override
                public void onFailed() {
                    toLoadPage = -1;
                    UIHelper.showToastShort(mContext, "加载失败");
                    pull_refresh_swipeview.setRefreshing(false);
                    reSetPage();
                    resetSwitchState();
                    if (isFirstLoad) {
                        showErrorView();
                    }
                }
            };
    /**
     * Second stage of every page load: renders one page of replies into loadCommentHTML and
     * triggers loadHTML.
     */
    private ArticleDetailsFetcherV2.OnReplyListener replyListener =
            new ArticleDetailsFetcherV2.OnReplyListener() {

                @Override
                public void onSuccess(List<ArticleReplyEntity> list, int count) {
                    if (isFirstLoad) {
                        hideErrorView();
                    }
                    // After the first successful load the swipe layout accepts both directions, so
                    // a pull from the bottom can reach the next page.
                    if (pull_refresh_swipeview.getDirection() == SwipyRefreshLayoutDirection.TOP) {
                        pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    ArticleDetailsActivityV2.this.count = count;
                    replyEntities = list;
                    if (toLoadPage != -1) {
                        currentPage = toLoadPage;
                        toLoadPage = -1;
                    }
                    // On page 1 imgUrList already holds the author's images from the subject
                    // callback, so reply images continue their numbering; later pages have no
                    // author block, so the list restarts at 0.
                    if (currentPage != 1) {
                        imgUrList.clear();
                    }
                    // Tabs are refreshed only on page 1 because every tab change reloads through
                    // webViewLoadPage(1).
                    if (currentPage == 1) {
                        setSwitchState(isLoadAuthor);
                    }
                    // maxPage is count divided by size rounded up: 45 replies give 45 % 20 = 5, so
                    // 45 / 20 + 1 = 3 pages; 40 give 2; 0 give 0.
                    maxPage = ArticleDetailsActivityV2.this.count % size == 0 ? ArticleDetailsActivityV2.this.count
                            / size : ArticleDetailsActivityV2.this.count / size + 1;
                    loadCommentHTML = "";
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            ArticleReplyEntity articleReplyEntity = list.get(i);
                            // Each reply fills its own copy of commentHTML, appended to the page
                            // in list order.
                            String relay = commentHTML.replace("${article.commentface}", articleReplyEntity.userFace);
                            relay = relay.replace("${article.commentname}", articleReplyEntity.userName);
                            relay = relay.replace("${article.commentuserid}", articleReplyEntity.userId + "");
                            String content = articleReplyEntity.detail;
                            // Order matters: mentions first, then bracket quotes, then
                            // blockquotes, then inline image sizing, and the reply's separate
                            // image last, so its album index follows those of its inline images.
                            content = showAt(content);
                            content = passQuote(content);
                            content = dealBlockquote(content);
                            content = doImageSize(content, 0);
                            content = addExtraImage(content, articleReplyEntity.imageUrl);
                            relay = relay.replace("${article.commentcontent}", content);
                            relay = relay.replace("${article.commenttime}", articleReplyEntity.date);
                            // The arithmetic runs before the string join, giving a page-wide reply
                            // number: i = 4 on page 3 gives 4 + 1 + 2 * 20 = 45; actionReply
                            // reverses this to find the entity.
                            relay = relay.replace("${article.commentindex}", i + 1 + (currentPage - 1) * size + "");
                            loadCommentHTML += relay;
                        }
                        // Only the last page gets a link calling the bridge's loadMore, which
                        // reloads maxPage to pick up newer replies.
                        if (currentPage == maxPage) {
                            loadCommentHTML +=
                                    "<article class=\"morLink\" onclick=\"window.android.loadMore()\" ><a href=\"javascript:void(0)\">获取最新回帖</a></article>";
                        }
                    }
                    btn_page_num.setText("第" + currentPage + "页");
                    loadHTML();
                }

                @Override
                public void onFailed() {
                    // Drops the pending page, lets reSetPage undo a swipe's step and restores
                    // isLoadAuthor from the tab still shown as selected.
                    toLoadPage = -1;

                    pull_refresh_swipeview.setRefreshing(false);
                    reSetPage();
                    resetSwitchState();
                    if (isFirstLoad) {
                        showErrorView();
                    }
                    UIHelper.showToast(mContext, "加载失败", Toast.LENGTH_SHORT);
                }
            };

    /**
     * Appends a reply's separate image at full width; the index written into checkAlbum is
     * imgUrList.size() before the add, so with two URLs listed it writes '2' and the URL lands at
     * position 2.
     */
    private String addExtraImage(String context, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            context +=
                    "<img src=\"" + imageUrl
                            + "\" width=\"100%\" onclick=\"window.android.checkAlbum('" + imgUrList.size() + "')\" />";
            imgUrList.add(imageUrl);
        }
        return context;
    }

    private ArticleSubjectEntity mSubjectEntity;

    private List<ArticleReplyEntity> replyEntities;
    /**
     * currentPage counts from 1; maxPage stays 0 until a reply list arrives; count is the total
     * reply count reported by the fetcher.
     */
    private int currentPage = 1, maxPage, count;

    /**
     * Album order for the rendered page; each position must match the index written into the HTML,
     * and saveAlbumList publishes it to the application.
     */
    private List<String> imgUrList = new ArrayList<String>();
    /**
     * Direction of the last swipe, read by reSetPage to undo it on failure: 1 backward, 2 forward,
     * 0 for direct page loads.
     */
    private int STATE = 0;

    /**
     * Set by the tab clicks and passed to every getReplyList call alongside the author's userId.
     */
    private boolean isLoadAuthor;
    private boolean isJumpToBottom;

    /**
     * Pulling from the top moves one page back and pulling from the bottom moves one page forward;
     * currentPage is changed before the request and undone by reSetPage if it fails.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            switch (direction) {
                case TOP: {
                    currentPage--;
                    start = (currentPage - 1) * size;
                    // Pulling on page 1 drops to 0, which is clamped back to 1 and simply reloads
                    // page 1 without setting STATE or the jump flag.
                    if (currentPage < 1) {
                        currentPage = 1;
                        start = 0;
                        mDetailsFetcher.getArticleSubject(id, getArticleSubjectListener);
                        return;
                    } else {
                        // Going back lands at the bottom of the earlier page once it has loaded.
                        isJumpToBottom = true;
                        STATE = 1;
                        loadauthorHTML = "";
                        // Page 1 goes through the subject request because it carries the author
                        // block; other pages need only replies.
                        if (currentPage == 1) {
                            mDetailsFetcher.getArticleSubject(id, getArticleSubjectListener);
                        } else {
                            mDetailsFetcher.getReplyList(id, start, size, mSubjectEntity.userId, isLoadAuthor,
                                    replyListener);
                        }
                    }
                    break;
                }
                case BOTTOM: {
                    // No forward move on the last page, or when the page on screen rendered no
                    // comments at all.
                    if (currentPage == maxPage || TextUtils.isEmpty(loadCommentHTML)) {
                        pull_refresh_swipeview.setRefreshing(false);
                        UIHelper.showToastShort(mContext, "已经是最后一页了");
                        return;
                    } else {
                        currentPage++;
                        STATE = 2;
                    }
                    start = (currentPage - 1) * size;
                    loadauthorHTML = "";
                    mDetailsFetcher.getReplyList(id, start, size, mSubjectEntity.userId, isLoadAuthor,
                            replyListener);
                    break;
                }
            }
        }
    };

    private String styleName;
    private FavoriteFetcher mFavoriteFetcher;
    /**
     * On success the local isCollect flag is flipped instead of reloaded; a failure leaves the
     * button as it was.
     */
    private FavoriteFetcher.OnFavoriteResult favorListener = new FavoriteFetcher.OnFavoriteResult() {

        @Override
        public void onSuccess() {
            mSubjectEntity.isCollect = !mSubjectEntity.isCollect;
            btn_collect.setSelected(mSubjectEntity.isCollect);

        }

        @Override
        public void onFailed() {
        }
    };
    private TextView back_home_btn, tv_all, tv_author;
    private LinearLayout llyt_all, llyt_author;
    private LinearLayout llyt_write_comment;
    private Button btn_collect, btn_page_num;
    private Button btn_share;
    private SwipyRefreshLayout pull_refresh_swipeview;
    private RelativeLayout rlyt_reload;
    private View view_all, view_author;
    /**
     * Read from the intent with a default of true; when false the collect button gets a disabled
     * icon and its clicks do nothing.
     */
    private boolean isCase;
    /**
     * Only the length of this tag is used, by cutReply, to decide whether a cut fell inside an
     * image.
     */
    private String emojiStr = "<img src=\"http://static.homeportal.example/bbs/face/$$.gif\" border=\"0\" />";
    private String userNameCheck = "^[A-Za-z0-9_\u4e00-\u9fa5]{2,20}$";
    /**
     * Patterns for bracket quote markup with and without a span wrapper, tried in that order by
     * passQuote.
     */
    private String quoteRegex = "[\\[]quote[\\]]<span>[\\[].{2,}[\\]][\\(].*[\\)]</span>.*[\\[/quote[\\]]]";
    private String quoteRegex2 = "[\\[]quote[\\]][\\[].{2,}[\\]][\\(].*[\\)].*[\\[/quote[\\]]]";

    /**
     * initUI must run before initData, which changes btn_collect and starts requests whose
     * callbacks update the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        initUI();
        initData();
    }

    /**
     * Clears the album list published for this page and destroys the WebView after removing its
     * children.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.setAlbumEntitiesforarticle(null);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * A missing id extra gives 0. Templates are read before the first request is issued so the
     * callbacks find them filled.
     */
    private void initData() {
        Intent mIntent = getIntent();
        id = mIntent.getIntExtra("id", 0);
        styleName = mIntent.getStringExtra("style");
        isCase = mIntent.getBooleanExtra("isCase", true);
        mDetailsFetcher = new ArticleDetailsFetcherV2(mContext);
        mFavoriteFetcher = new FavoriteFetcher(mContext);
        mFavoriteFetcher.setOnFavoriteResult(favorListener);
        initWebPage();
        mDetailsFetcher.getArticleSubject(id, getArticleSubjectListener);
        if (!isCase) {
            btn_collect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                    R.drawable.ic_favorite_disable), null, null);
        }

    }

    /**
     * All five streams are opened before any is read, so a failed open leaves every template
     * empty.
     */
    private void initWebPage() {
        AssetManager assets = getResources().getAssets();
        try {
            InputStream headIs = assets.open("article_details_page_head.html");
            InputStream footIs = assets.open("article_details_page_foot.html");
            InputStream authorIs = assets.open("article_details_page_author.html");
            InputStream commentIs = assets.open("article_details_page_comment.html");
            InputStream replayIs = assets.open("article_details_page_comment_replay.html");
            headHTML = stream2String(headIs);
            footHTML = stream2String(footIs);
            authorHTML = stream2String(authorIs);
            commentHTML = stream2String(commentIs);
            replayHTML = stream2String(replayIs);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        initHead();
        initBottomView();
        initWebView();
    }

    /**
     * The swipe layout starts top-only until replies arrive; JsObject is registered under the name
     * the generated HTML calls as window.android; the cache mode prefers cached resources over the
     * network.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        rlyt_reload = (RelativeLayout) findViewById(R.id.rlyt_reload);
        rlyt_reload.setOnClickListener(this);
        pull_refresh_swipeview = (SwipyRefreshLayout) findViewById(R.id.pull_refresh_swipeview);
        pull_refresh_swipeview.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.TOP);
        webView = (WebView) findViewById(R.id.webview);
        pull_refresh_swipeview.setOnRefreshListener(refreshListener);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(client);
        webView.addJavascriptInterface(new JsObject(), "android");
        // TEXT_AUTOSIZING exists from KitKat onward; older versions get NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * setSwitchState runs with the initial false flag, so the all-replies tab starts selected.
     */
    private void initHead() {
        back_home_btn = (TextView) findViewById(R.id.back_home_btn);

        llyt_all = (LinearLayout) findViewById(R.id.llyt_all);
        llyt_author = (LinearLayout) findViewById(R.id.llyt_author);

        tv_all = (TextView) findViewById(R.id.tv_all);
        view_all = findViewById(R.id.view_all);
        tv_author = (TextView) findViewById(R.id.tv_author);
        view_author = findViewById(R.id.view_author);

        llyt_all.setOnClickListener(this);
        llyt_author.setOnClickListener(this);
        back_home_btn.setOnClickListener(this);
        setSwitchState(isLoadAuthor);
    }

    private void initBottomView() {
        llyt_write_comment = (LinearLayout) findViewById(R.id.llyt_write_comment);
        btn_collect = (Button) findViewById(R.id.btn_collect);
        btn_page_num = (Button) findViewById(R.id.btn_page_num);
        btn_share = (Button) findViewById(R.id.btn_share);

        llyt_write_comment.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        btn_page_num.setOnClickListener(this);
        btn_share.setOnClickListener(this);
    }


    /**
     * The album list is published before loading so an album opened from the new page sees its
     * images; the whole document is loaded from a string with an empty base URL.
     */
    private void loadHTML() {
        pull_refresh_swipeview.setRefreshing(false);
        saveAlbumList();
        String data = "";
        data += headHTML + loadauthorHTML + loadCommentHTML + footHTML;
        try {
            webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no images found the previously published list is left in place.
     */
    private void saveAlbumList() {
        if (!imgUrList.isEmpty()) {
            List<AlbumEntity> list = new ArrayList<AlbumEntity>();
            AlbumEntity albumEntity;
            for (String url : imgUrList) {
                albumEntity = new AlbumEntity();
                albumEntity.imageUrl = url;
                list.add(albumEntity);
            }
            mApplication.setAlbumEntitiesforarticle(list);
        }
    }

    /**
     * Methods called from the page's JavaScript; they run on a WebView background thread, and
     * numeric arguments arrive as strings parsed with Integer.parseInt.
     */
    private class JsObject {
        @JavascriptInterface
        public void checkAlbum(String indexStr) {
            // The index points into the list published by saveAlbumList; 4 is passed to the album
            // screen as-is.
            UIHelper.showAlbumDetailsActivity(mContext, Integer.parseInt(indexStr), 4);
        }

        @JavascriptInterface
        public void checkPersonalCenter(String idStr, String username) {
            UIHelper.showUserHomePage(mContext, username, "", Integer
                    .parseInt(idStr));

        }

        @JavascriptInterface
        public void actionSendmsg(String username, String userId) {
            UIHelper.showTalkActivity(mContext, Integer.parseInt(userId), username);
        }

        @JavascriptInterface
        public void actionWriteComment() {
            writeComment();
        }

        @JavascriptInterface
        public void actionReply(String index) {
            if (!LoginFetcher.isLogin()) {
                UIHelper.actionEnterLogin(mContext);
                return;
            }
            // Reverses the page-wide reply number: index 45 on page 3 gives 45 - 1 - 40 = 4 within
            // replyEntities.
            int position = Integer.parseInt(index) - 1 - (currentPage - 1) * size;
            if (replyEntities != null && !replyEntities.isEmpty()) {
                ArticleReplyEntity entity = replyEntities.get(position);
                String detail = entity.detail;
                UIHelper.showArticleReply(mContext, id,
                        entity.userName, detail, entity.date, entity.userId, 101);
            }
        }


        @JavascriptInterface
        public void pageHeight(String pageHeight) {
            Log.i("webview的高度", "js高度:" + Integer.parseInt(pageHeight));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("webview的高度", "webview高度:" + webView.getHeight());
                    Log.i("webview的高度", "webview内容高度:" + webView.getContentHeight());
                }
            });
        }

        @JavascriptInterface
        public void loadMore() {
            webViewLoadPage(maxPage);
        }
    }

    /**
     * The tab's selected state is the source of truth when a tab switch fails.
     */
    private void resetSwitchState() {
        isLoadAuthor = tv_author.isSelected();
    }

    // Widens images over 300px to full width and makes images with a width open the album viewer
    private String doImageSize(String content, int indexStart) {

        int indexOf = content.indexOf("<img src=\"", indexStart);
        if (indexOf != -1) {
            int indexEnd = content.indexOf(">", indexOf);
            if (indexEnd != -1) {
                String imgStr = content.substring(indexOf, indexEnd + 1);
                Log.i("ssssrewrs", "imgStr:" + imgStr);
                int indexOfUrlEnd = imgStr.indexOf("\"", "<img src=\"".length());
                if (indexOfUrlEnd > -1) {
                    String imgUrl = imgStr.substring("<img src=\"".length(), indexOfUrlEnd);
                    if (imgStr.contains("width=")) {
                        int indexOfWidth = imgStr.indexOf("width=");
                        int width = 0;
                        try {
                            String widthStr =
                                    imgStr.substring(indexOfWidth + "width=".length() + 1, imgStr.indexOf("\"", indexOfWidth
                                            + "width=".length() + 1));
                            width = Integer.parseInt(widthStr);
                        } catch (NumberFormatException e) {
                            width = 0;
                        } catch (IndexOutOfBoundsException e) {
                            width = 0;
                        }
                        if (width > 300) {
                            String newImg =
                                    imgStr.substring(0, indexOfWidth)
                                            + " width=\"100%\" onclick=\"window.android.checkAlbum('" + imgUrList.size() + "')\" />";
                            content = content.replace(imgStr, newImg);
                            // Resumes after the rebuilt tag so it is not scanned again.
                            indexEnd = content.indexOf(newImg) + newImg.length();
                        } else {
                            content =
                                    content.replace(imgStr, imgStr.replace("/>", "onclick=\"window.android.checkAlbum('"
                                            + imgUrList.size() + "')\" />"));
                        }
                        imgUrList.add(imgUrl);
                    }
                    content = doImageSize(content, indexEnd);
                } else {
                    content = doImageSize(content, indexEnd);
                }

            }
        }
        return content;
    }


    /**
     * Copies the stream in 1 KB chunks and decodes it with the platform default charset; on an
     * IOException the result stays empty.
     */
    public String stream2String(InputStream is) {
        String content = "";
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = is.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            is.close();
            content = bos.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bos != null) {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Handles only the first blockquote that starts with a span, up to the first closing tag. The
     * quote is expected as [name](time) with an optional {face} URL and its text after the first
     * <br />. A nested quote inside the text is cut off, a missing face uses a bundled default
     * drawable, and the text is shortened by cutReply before it fills replayHTML.
     */
    private String dealBlockquote(String content) {

        int indexOf = content.indexOf("<blockquote><span>");
        if (indexOf > -1) {
            int indexOfend = content.indexOf("</blockquote>");
            if (indexOfend > -1 && indexOfend > indexOf) {
                String quote = content.substring(indexOf, indexOfend + "</blockquote>".length());
                if (quote.contains("[") && quote.contains("]") && quote.contains("(") && quote.contains(")")) {
                    int indexOfNameStart = quote.indexOf("[", "<blockquote><span>".length());
                    String name = quote.substring(indexOfNameStart + 1, quote.indexOf("]", indexOfNameStart));
                    int indexOfTimeStart = quote.indexOf("(", "<blockquote><span>".length());
                    String time = quote.substring(indexOfTimeStart + 1, quote.indexOf(")", indexOfTimeStart));
                    String face = "";
                    if (quote.contains("{") && quote.contains("}")) {
                        int indexOfFaceStart = quote.indexOf("{", "<blockquote><span>".length());
                        face = quote.substring(indexOfFaceStart + 1, quote.indexOf("}", indexOfFaceStart));
                    }

                    int indexOfDetailsStart = quote.indexOf("<br />", "<blockquote><span>".length());
                    String details =
                            quote.substring(indexOfDetailsStart
                                    + "<br />".length(),
                                    quote.length() - "</blockquote>".length());
                    if (details.contains("<blockquote><span>") && details.contains("</blockquote>")
                            && details.indexOf("<blockquote><span>") < details.indexOf("</blockquote>")) {
                        details = details.substring(0, details.indexOf("<blockquote><span>"));
                    }

                    String reply = replayHTML;
                    reply =
                            reply.replace(
                                    "${chat.commentAtface}",
                                    TextUtils.isEmpty(face) ? "file:///android_res/drawable/bg_default_head_portrait_boy.png"
                                            : face).replace("${chat.commentAtname}", name)
                                    .replace("${chat.commentAtdate}", time);

                    details = cutReply(details);
                    reply = reply.replace("${chat.commentAtcontent}", details);
                    content = content.replace(quote, reply);
                }
            }
        }
        return content;
    }

    /**
     * Text over 500 characters is cut to 500; if the last image start lies closer to the cut than
     * the length of emojiStr, everything from it is dropped so no half tag remains, then a notice
     * is appended. With no image start lastIndexOf gives -1, so the difference is 501 and nothing
     * more is cut.
     */
    private String cutReply(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 500) {
                content = content.substring(0, 500);
                if (500 - content.lastIndexOf("<img src=\"") < emojiStr.length()) {
                    content = content.substring(0, content.lastIndexOf("<img src=\""));
                }
                content += "<br>...(全文太长,已省略)";
            }
        }
        return content;
    }

    /**
     * Turns each [at:id,name] mention into a blue span calling checkPersonalCenter with the id and
     * name; the name must be 2 to 20 letters, digits, underscores or CJK ideographs, and the id
     * may be empty. Matching runs on the original text while replacements build the result.
     */
    private static String showAt(String content) {
        String atStrat = "[at:";
        Pattern pattern = Pattern.compile("[\\[]at:[0-9]*[,][A-Za-z0-9_\u4e00-\u9fa5]{2,20}[\\]]");
        Matcher matcher = pattern.matcher(content);
        String group;
        String id;
        String name;
        String newAt;
        while (matcher.find()) {
            group = matcher.group();
            id = group.substring(group.indexOf(atStrat) + atStrat.length(), group.indexOf(","));
            name = group.substring(group.indexOf(",") + 1, group.indexOf("]"));
            newAt = "<span style=\"color: blue;\" onclick=\"window.android.checkPersonalCenter('"
                    + id + "','" + name + "')\">@" + name + " </span>";
            content = content.replace(group, newAt);
        }
        return content;
    }


    /**
     * Keeps the last match of the first pattern, or of the second if the first finds none. A
     * second [quote] inside the match is cut off and the quote re-closed. The name comes from the
     * first bracket pair after [quote], the date from the following parentheses and the text from
     * there to [/quote], and the whole matched text is replaced by the filled replay template.
     */
    private String passQuote(String content) {
        Pattern pattern = Pattern.compile(quoteRegex);
        Matcher matcher = pattern.matcher(content);
        String tempQuote = "";
        while (matcher.find()) {
            tempQuote = matcher.group();
        }

        if (TextUtils.isEmpty(tempQuote)) {
            Pattern pattern2 = Pattern.compile(quoteRegex2);
            Matcher matcher2 = pattern2.matcher(content);
            while (matcher2.find()) {
                tempQuote = matcher2.group();
            }
        }

        if (!TextUtils.isEmpty(tempQuote)) {
            String quote;
            int secIndex = tempQuote.indexOf("[quote]", "[quote]".length());
            if (secIndex > -1) {
                quote = tempQuote.substring(0, secIndex);
                quote += "[/quote]";
            } else {
                quote = tempQuote;
            }

            int indexOfNameStart = quote.indexOf("[", "[quote]".length()) + 1;
            int indexOfNameEnd = quote.indexOf("]", "[quote]".length());
            String username = quote.substring(indexOfNameStart, indexOfNameEnd);

            int indexOfDateStart = quote.indexOf("(", indexOfNameEnd + 1) + 1;
            int indexOfDateEnd = quote.indexOf(")", indexOfNameEnd + 1);
            String date = quote.substring(indexOfDateStart, indexOfDateEnd);

            int indexOfDetailStart = indexOfDateEnd + 1;
            int indexOfDetailEnd = quote.length() - "[/quote]".length();
            String detail = quote.substring(indexOfDetailStart, indexOfDetailEnd);

            String reply = replayHTML;
            reply =
                    reply.replace("${chat.commentAtname}", username)
                            .replace("${chat.commentAtdate}", date).replace("${chat.commentAtcontent}", detail);

            content = content.replace(tempQuote, reply);
        }
        return content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100: {

                    int page = data.getIntExtra("page", -1);
                    // A page number of 0 or less, or the current page, causes no reload.
                    if (page > 0 && page != currentPage) {
                        webViewLoadPage(page);
                    }


                    break;
                }
                case 101: {
                    Log.i("pinglun", "评论的回调");
                    // One new reply is counted and maxPage recomputed: 40 replies become 41,
                    // giving 3 pages, and that last page is loaded with the jump to its bottom.
                    count += 1;
                    maxPage = count % size == 0 ? ArticleDetailsActivityV2.this.count
                            / size : ArticleDetailsActivityV2.this.count / size + 1;
                    webViewLoadPage(maxPage);
                    isJumpToBottom = true;
                    break;
                }
                case 1000: {
                    // Return from the login started by shareToGroupCheckUserLogin with code 1000.
                    UIHelper.showShareGroup(this);
                    break;
                }
                case 1001: {
                    shareToGroupCheckUserLogin();
                    break;
                }
                case 1002: {
                    // Builds a one-item import list from the loaded subject and opens the chosen
                    // group chat only when a group is set; any exception, including a subject not
                    // yet loaded, is printed and ignored.
                    try {
                        ArticleEntity mArticleEntity = new ArticleEntity();
                        mArticleEntity.bbsId = mSubjectEntity.id;
                        mArticleEntity.title = mSubjectEntity.subject;
                        mArticleEntity.userName = mSubjectEntity.userName;
                        mArticleEntity.picList = new ArrayList<String>();
                        mArticleEntity.picList.add(mSubjectEntity.imageUrl);
                        ArrayList<ArticleEntity> mImportArticleList = new ArrayList<ArticleEntity>();
                        mImportArticleList.add(mArticleEntity);
                        mDecorationApplication.setmImportArticleList(mImportArticleList);
                        if (mDecorationApplication.getmGroupEntity() != null) {
                            UIHelper.actionJump2GroupNewChat(this, mDecorationApplication.getmGroupEntity().groupId,
                                    mDecorationApplication.getmGroupEntity().title,
                                    2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Without login the login screen is opened with code 1000, whose result opens the share group.
     */
    private void shareToGroupCheckUserLogin() {
        if (LoginFetcher.isLogin()) {
            UIHelper.showShareGroup(this);
        } else {
            UIHelper.actionEnterLogin(this, 1000);
        }
    }

    /**
     * Records the target in toLoadPage, committed only on success, and sets STATE 0 so a failure
     * does not shift currentPage. Page 1 goes through the subject request, which chains the
     * replies; later pages need mSubjectEntity already loaded for its userId.
     */
    private void webViewLoadPage(int page) {
        toLoadPage = page;
        STATE = 0;
        start = (page - 1) * size;
        if (page == 1) {
            mDetailsFetcher.getArticleSubject(id, getArticleSubjectListener);
        } else {
            loadauthorHTML = "";
            mDetailsFetcher.getReplyList(id, start, size, mSubjectEntity.userId, isLoadAuthor, replyListener);
        }
    }

    /**
     * The selected tab is made unclickable so tapping it again does not reload.
     */
    private void setSwitchState(boolean isLoadAuthor) {
        if (isLoadAuthor) {
            tv_all.setSelected(false);
            tv_author.setSelected(true);
            view_author.setBackgroundResource(R.drawable.bg_curr_page_sel);
            view_all.setBackgroundColor(Color.WHITE);
            llyt_author.setClickable(false);
            llyt_all.setClickable(true);
            tv_author.setSelected(true);
        } else {
            tv_all.setSelected(true);
            tv_author.setSelected(false);
            view_all.setBackgroundResource(R.drawable.bg_curr_page_sel);
            view_author.setBackgroundColor(Color.WHITE);
            llyt_author.setClickable(true);
            llyt_all.setClickable(false);
            tv_author.setSelected(false);
        }
    }

    /**
     * -1 means no page load is pending.
     */
    private int toLoadPage = -1;
    private boolean isFirstLoad = true;

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.rlyt_reload: {
                    // The reload overlay retries from page 1.
                    webViewLoadPage(1);

                    break;
                }
                case R.id.llyt_write_comment: {
                    writeComment();
                    break;
                }
                case R.id.btn_collect: {
                    // Needs a loaded subject and a favouritable article; the 1 is passed to the
                    // fetcher as-is.
                    if (mSubjectEntity != null && isCase) {
                        if (mSubjectEntity.isCollect) {
                            mFavoriteFetcher.deleteFavorite(1, id);
                        } else {
                            mFavoriteFetcher.addFavorite(1, id);
                        }
                    }
                    break;
                }
                case R.id.btn_page_num: {
                    // Request code 100 returns the chosen page to onActivityResult.
                    UIHelper.showPagePickActivity(mContext, 100, maxPage, currentPage - 1);
                    break;
                }
                case R.id.btn_share: {
                    if (mSubjectEntity != null) {
                        // The shared link is built from the subject id with %d.
                        String title = "装修宝典-案例分享 " + mSubjectEntity.subject;
                        UIHelper.actionShareDialog(this, title,
                                String.format("http://m.homeportal.example/Transit.aspx?id=%d&type=1", mSubjectEntity.id), true);
                    }
                    break;
                }
                case R.id.back_home_btn: {
                    finish();
                    break;
                }
                case R.id.llyt_all: {
                    // Both tabs set the flag and reload page 1; on failure resetSwitchState
                    // restores the flag from the tab shown.
                    isLoadAuthor = false;
                    webViewLoadPage(1);
                    break;
                }
                case R.id.llyt_author: {
                    try {
                        isLoadAuthor = true;
                        webViewLoadPage(1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Nothing happens before the subject is loaded; request code 101 makes a posted comment
     * trigger the jump to the last page.
     */
    private void writeComment() {
        if (mSubjectEntity != null) {
            if (LoginFetcher.isLogin()) {
                UIHelper.showArticleCommentActivity(mContext, mSubjectEntity.id, 101);
            } else {
                UIHelper.actionEnterLogin(mContext);
            }
        }
    }

    /**
     * Undoes the step made before a failed swipe: forward (2) is decremented and backward (1)
     * incremented; page 4 after a forward pull from 3 returns to 3, then the result is clamped to
     * 1 and then to maxPage.
     */
    private void reSetPage() {
        if (STATE == 2) {
            currentPage--;
        } else if (STATE == 1) {
            currentPage++;
        }
        if (currentPage < 1) {
            currentPage = 1;
        }
        if (currentPage > maxPage) {
            currentPage = maxPage;
        }
    }

    /**
     * Swaps the content swipe view for the reload overlay; used only while the first load has not
     * succeeded.
     */
    private void showErrorView() {
        if (pull_refresh_swipeview.getVisibility() == View.VISIBLE) {
            pull_refresh_swipeview.setVisibility(View.GONE);
        }
        if (rlyt_reload.getVisibility() == View.GONE) {
            rlyt_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses showErrorView so content is shown and the reload overlay hidden.
     */
    private void hideErrorView() {
        if (pull_refresh_swipeview.getVisibility() == View.GONE) {
            pull_refresh_swipeview.setVisibility(View.VISIBLE);
        }
        if (rlyt_reload.getVisibility() == View.VISIBLE) {
            rlyt_reload.setVisibility(View.GONE);
        }
    }
}
