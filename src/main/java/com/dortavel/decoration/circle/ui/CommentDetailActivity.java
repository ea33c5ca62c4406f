/*
 * Shows a paged comment thread in a pull-to-refresh WebView and routes user actions to the
 * CommentPicContract.Presenter that buildPresenter creates. onCreate registers for EventBus and
 * two broadcast actions, wires the views, disables the controls and asks the presenter to refresh.
 * The presenter then calls back through the View2 methods (showPage, updatePageLabels,
 * showPraiseCount and the rest) to fill the page and the bars. Pulling down or up asks for the
 * previous or next page, and URLs the page tries to open are caught in shouldOverrideUrlLoading
 * and turned into presenter calls or navigation. Saving a long-pressed image runs through handle
 * and the storage-permission callbacks, which share pendingImageName and pendingHandler.
 */
package com.dortavel.decoration.circle.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.common.widget.ListDialog;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.circle.answerdetails.CommentDetailsPresenter;
import com.dortavel.decoration.circle.contract.CommentPicContract;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.dortavel.decoration.wa.entity.CommentPostSuccess;
import com.dortavel.decoration.wa.ui.StringHandlerCallback;
import com.dortavel.decoration.widget.DetailPopup;
import com.dortavel.decoration.widget.ImageLongClickHelper;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.refreshWebView.MyWebView;
import com.dortavel.decoration.widget.refreshWebView.PullToRefreshWebView;
import com.dortavel.decoration.widget.refreshWebView.Refreshable;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This one instance is the MVP view, the click listener for every bar control, the popup menu
 * listener and the image-save callback, so all of those routes end in methods of this class.
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener, CommentPicContract.View2, StringHandlerCallback, DetailPopup.OnItemSelectListener {

    /**
     * Every getPresenter() call below is cast to CommentPicContract.Presenter, so buildPresenter
     * must keep returning that type.
     */
    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public MvpView createView() {
        return getCommentView();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
    /**
     * Attached to the WebView in initWebView together with this activity as its
     * StringHandlerCallback. showPage hands it the current page's picture list each time a page
     * loads.
     */
    ImageLongClickHelper webViewHelper;
    View actionButton;
    View viewAllTab;
    View viewAllIndicator;
    View viewAuthorTab;
    View viewAuthorIndicator;
    RelativeLayout commentLayout;
    TextView commentText;
    ImageView commentImage;
    TextView praiseText;
    TextView currentPageText;
    TextView shareText;
    LoadingView loadingView;
    PullToRefreshWebView refreshWebView;
    MyWebView webView;
    ProgressBar progressBar;
    /**
     * Three-item font size dialog built in initFontDialog and opened from the popup menu's second
     * item.
     */
    ListDialog fontDialog;
    /**
     * Stores the font size chosen in the font dialog.
     */
    SettingPrefs settingsStore;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    CommentReceiver commentReceiver;
    /**
     * Created on the first action-button click and reused afterwards. Its data is rebuilt on every
     * show.
     */
    DetailPopup popupMenu;
    /**
     * Hint overlay shown by the first WebView scroll while the stored tip flag is false. Tapping
     * it hides it.
     */
    View tipView;
    /**
     * Image source waiting for the storage permission. handle sets it and onPermissionsGranted
     * reads it.
     */
    private String pendingImageName;
    /**
     * Receives a single 400 or 500 result and is set to null after it sends, so each save request
     * gets at most one reply.
     */
    private Handler pendingHandler;
    /**
     * Parallel to the two labels built in showPopupMenu: index 0 is the order item and index 1 is
     * the font item, matching the positions in onItemSelected.
     */
    private static final Integer[] menuIcons = new Integer[]{R.drawable.ic_comment_detail_reversed_order_selector, R.drawable.ic_detail_font};

    public CommentPicContract.Presenter buildPresenter() {
        return new CommentDetailsPresenter();
    }

    public CommentPicContract.View2 getCommentView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // Needed for the refreshComment subscriber. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Passes the application context's WindowManager rather than the activity's.
        MyWebView.setConfigCallback(((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)));
        webViewHelper = new ImageLongClickHelper();
        commentReceiver = new CommentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_comment");
        filter.addAction("action_weixin_share");
        // Both actions are handled in CommentReceiver.
        registerReceiver(commentReceiver, filter);
        settingsStore = new SettingPrefs(getApplicationContext());
        // Views must exist before setControlsEnabled and the first presenter call, since both
        // dereference them. webViewHelper is created above because initWebView attaches it.
        initViews();
        // Controls start disabled so no tap can reach the presenter before the first refresh. Only
        // setControlsEnabled, which the presenter can call through View2, turns them back on.
        setControlsEnabled(false);
        ((CommentPicContract.Presenter) getPresenter()).refreshComments();
    }

    /**
     * Runs on every pause: it drops the WebView's cache and back history, then pauses the
     * WebView's own work.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            // WebView.onPause and onResume exist only from API 11, hence the version guard here
            // and in onResume.
            if (Build.VERSION.SDK_INT >= 11)
                webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 11)
            webView.onResume();
    }

    /**
     * Undoes both registrations made in onCreate and destroys the WebView to release its
     * resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(commentReceiver);
        if (webView != null)
            webView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "result" string from request code 1703 is passed unchanged to jumpToPage.
        if (requestCode == 1703 && resultCode == RESULT_OK) {
            String content = data.getStringExtra("result");
            ((CommentPicContract.Presenter) getPresenter()).jumpToPage(content);
        }
        // A missing data is ignored, and a missing "collect" extra falls back to the presenter's
        // current collect flag.
        if (requestCode == 17670 && resultCode == RESULT_OK) {
            if (data == null) return;
            ((CommentPicContract.Presenter) getPresenter()).setCollected(data.getBooleanExtra("collect", ((CommentPicContract.Presenter) getPresenter()).isCollected()));
        }
    }

    /**
     * Covers the top action button, both tabs and the bottom-bar items. The back button is not in
     * this list, so it stays usable while the page loads.
     */
    @Override
    public void setControlsEnabled(boolean enabled) {
        actionButton.setEnabled(enabled);
        viewAllTab.setEnabled(enabled);
        viewAuthorTab.setEnabled(enabled);
        commentLayout.setEnabled(enabled);
        currentPageText.setEnabled(enabled);
        shareText.setEnabled(enabled);
        praiseText.setEnabled(enabled);
    }

    /**
     * The loading view and the WebView container are always switched to opposite visibility. The
     * mode is applied only when the loading view is shown, so setLoadingState(false, anything)
     * just reveals the WebView.
     */
    @Override
    public void setLoadingState(boolean state, LoadingView.LoadingMode mode) {
        loadingView.setVisibility((state) ? View.VISIBLE : View.GONE);
        refreshWebView.setVisibility((!state) ? View.VISIBLE : View.GONE);
        if (state) {
            loadingView.setMode(mode);
        }
    }

    /**
     * Because state is false, this hides the loading view and shows the WebView; the MODE_NO_DATA
     * argument has no effect.
     */
    public void showNoData() {
        setLoadingState(false, LoadingView.LoadingMode.MODE_NO_DATA);
    }

    @Override
    public void runScript(String script) {
        // script is handed to loadUrl, so it must be a URL or a javascript: string.
        webView.loadUrl(script);

    }

    @Override
    public void showPraiseCount(String count) {
        praiseText.setText(count);
    }

    @Override
    public void showPraised(boolean praised) {
        // Activated state lets the view's selector draw the praised look.
        praiseText.setActivated(praised);
    }

    @Override
    public void showCurrentPage(String page) {
        currentPageText.setText(page);
    }

    /**
     * Exactly one of the two is visible: the text when a reply is allowed, the image otherwise.
     */
    @Override
    public void setCanReply(boolean canReply) {
        commentText.setVisibility(canReply ? View.VISIBLE : View.GONE);
        commentImage.setVisibility(canReply ? View.GONE : View.VISIBLE);
    }

    /**
     * The checks run in order and later ones overwrite earlier labels. With totalPage 3: page 1
     * offers page 2 on pull-up and a plain refresh on pull-down; page 2 offers 3 and 1; page 3
     * first gets "page 4" from the second block, then the third block replaces the pull-up labels
     * with the last-page text and keeps page 2 on pull-down. With totalPage above 1 and currPage
     * 0, no labels are changed.
     */
    @Override
    public void updatePageLabels(int totalPage, int currPage) {
        if (totalPage == 1) {
            refreshWebView.setPullUpLabels("已是最后一页", "已是最后一页");
            refreshWebView.setPullDownLabels("下拉刷新", "松开刷新");
        } else {
            if (currPage == 1) {
                refreshWebView.setPullUpLabels("上拉加载第" + (currPage + 1) + "页", "松开加载第" + (currPage + 1) + "页");
                refreshWebView.setPullDownLabels("下拉刷新", "松开刷新");
            }
            if (currPage > 1) {
                refreshWebView.setPullUpLabels("上拉加载第" + (currPage + 1) + "页", "松开加载第" + (currPage + 1) + "页");
                refreshWebView.setPullDownLabels("下拉加载第" + (currPage - 1) + "页", "松开加载第" + (currPage - 1) + "页");
            }
            if (currPage == totalPage) {
                refreshWebView.setPullUpLabels("已是最后一页", "已是最后一页");
                refreshWebView.setPullDownLabels("下拉加载第" + (currPage - 1) + "页", "松开加载第" + (currPage - 1) + "页");
            }
        }
    }

    @Override
    public void showPage(String html, String historyUrl) {
        webView.clearCache(true);
        webView.clearHistory();
        // The base URL resolves relative links and resources in the HTML, and historyUrl is only
        // recorded as the history entry. Clearing cache and history first means back navigation
        // cannot return to the previously loaded page.
        webView.loadDataWithBaseURL("http://bbs.example/", html, "text/html", "utf-8", historyUrl);
        // Refreshed on every page so the long-click helper works with the pictures of the page now
        // shown.
        webViewHelper.setPics(((CommentPicContract.Presenter) getPresenter()).getPicList());
        // Ends the pull animation that previousPage or nextPage started.
        finishRefresh();
    }

    @Override
    public void finishRefresh() {
        refreshWebView.onRefreshComplete();
    }

    /**
     * Puts the loading view into its error display and hides the WebView, the same swap as
     * setLoadingState(true, …).
     */
    @Override
    public void showLoadError(String message) {

        loadingView.showLoadError(message, false);
        loadingView.setVisibility(View.VISIBLE);
        refreshWebView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every id here had this activity set as its click listener in initTopBar or
        // initCommentBar.
        switch (v.getId()) {
            case R.id.imgbtn_action:
                // showPopupMenu reads only its last argument. A sort type of 0 labels the order
                // item "逆序" and any other sort type "顺序", and only a sort type of 1 marks it
                // selected.
                boolean collected = ((CommentPicContract.Presenter) getPresenter()).isCollected();
                int sortType = ((CommentPicContract.Presenter) getPresenter()).getSortType();
                boolean followed = ((CommentPicContract.Presenter) getPresenter()).isFollowed();
                showPopupMenu(v, followed, collected, sortType);
                break;
            case R.id.tv_view_all:
                // The tab highlight changes before the presenter reloads, so the tab reflects the
                // choice even while the reload is running.
                setTabSelected(true);
                ((CommentPicContract.Presenter) getPresenter()).showAllReplies();
                break;
            case R.id.tv_view_author:
                setTabSelected(false);
                ((CommentPicContract.Presenter) getPresenter()).showAuthorReplies();
                break;
            case R.id.imgv_back:
                finish();
                break;
            case R.id.rllyt_comment:
                // Reply and praise require a login through checkLogin. The page picker and share
                // do not.
                if (UserSession.checkLogin(CommentDetailActivity.this)) {
                    ((CommentPicContract.Presenter) getPresenter()).openReply();
                }
                break;
            case R.id.tv_praise:
                if (UserSession.checkLogin(CommentDetailActivity.this))
                    ((CommentPicContract.Presenter) getPresenter()).togglePraise();
                break;
            case R.id.tv_current_page:
                ((CommentPicContract.Presenter) getPresenter()).openPagePicker();
                break;
            case R.id.tv_share:
                ((CommentPicContract.Presenter) getPresenter()).share();
                break;
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Positions follow the label order built in showPopupMenu: 0 is the sort item and 1 is the
        // font item.
        switch (position) {
            case 0:
                ((CommentPicContract.Presenter) getPresenter()).toggleSort();
                break;
            case 1:
                // Dismissing first means a dialog that is already showing is reopened instead of
                // stacked.
                if (fontDialog.isShowing()) fontDialog.dismiss();
                fontDialog.show();
                break;
        }
    }

    /**
     * Drives the top progress bar and can reveal the WebView before loading finishes.
     */
    class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Once progress reaches 50 while the loading view still covers the hidden WebView, the
            // views are swapped and the bar is not updated on that call. For example, 30 sets the
            // bar to 30, and 60 with the loading view up calls showNoData instead.
            if (newProgress >= 50 &&
                    (refreshWebView.getVisibility() != View.VISIBLE
                            && loadingView.getVisibility() != View.GONE)) {
                showNoData();
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            // At 100 the bar is hidden whichever branch ran above.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Sets every view field and listener. onCreate relies on all of them existing before
     * setControlsEnabled and the first presenter call.
     */
    private void initViews() {
        initTopBar();
        initWebView();
        initCommentBar();
        initFontDialog();
    }

    private void initFontDialog() {
        fontDialog = new ListDialog(this, new String[]{"小", "中", "大"}, R.style.notitle_dialog);
        fontDialog.setListener(new ListDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The dialog has three items, so position is always 0, 1 or 2 and is saved as the
                // font size.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        settingsStore.setFontSize(position);
                        break;
                }
                // The page's FontAction script receives the same index that was saved, for example
                // "1" for the middle item.
                webView.loadUrl("javascript:FontAction('" + position + "')");
                fontDialog.dismiss();
            }
        });
    }

    private void initCommentBar() {
        commentLayout = (RelativeLayout) findViewById(R.id.rllyt_comment);
        commentText = (TextView) findViewById(R.id.tv_comment);
        commentImage = (ImageView) findViewById(R.id.imgv_comment);
        praiseText = (TextView) findViewById(R.id.tv_praise);
        // Placeholders until the presenter pushes the real praise count and page label.
        praiseText.setText("0");
        currentPageText = (TextView) findViewById(R.id.tv_current_page);
        currentPageText.setText("1/1");
        shareText = (TextView) findViewById(R.id.tv_share);
        commentLayout.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        currentPageText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.pro_view);
        // The loading view's button retries by asking the presenter to reload the current page.
        loadingView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                ((CommentPicContract.Presenter) getPresenter()).reloadPage();
            }
        });
    }

    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        progressBar.setMax(100);
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        // Pulling down calls previousPage and pulling up calls nextPage.
        refreshWebView.setMode(Refreshable.RefreshMode.BOTH);
        refreshWebView.setOnRefreshListener(new Refreshable.OnRefreshListener<MyWebView>() {
            @Override
            public void onPullDownToRefresh(Refreshable<MyWebView> pullToRefreshBase) {
                ((CommentPicContract.Presenter) getPresenter()).previousPage();
            }

            @Override
            public void onPullUpToRefresh(Refreshable<MyWebView> pullToRefreshBase) {
                ((CommentPicContract.Presenter) getPresenter()).nextPage();
            }
        });
        // The actual WebView inside the pull-to-refresh wrapper. Every load and script call goes
        // through it.
        webView = (MyWebView) refreshWebView.getRefreshableView();
        webView.getSettings().setBuiltInZoomControls(false);
        // Required because the page is driven by javascript: URLs: runScript, FontAction and
        // scrollLocation.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(getResources().getColor(R.color.color_11));
        // The tip flag is stored in SettingPrefs, so only the first scroll while the flag is false
        // shows the tip. After that it stays hidden on later launches too.
        webView.setOnCustomScroolChangeListener(new MyWebView.OnCustomScrollChangeListener() {
            @Override
            public void onCustomScrollChanged() {
                SettingPrefs prefs = new SettingPrefs(getApplicationContext());
                if (!prefs.isShowDetailTip()) {
                    prefs.setShowDetailTip(true);
                    tipView.setVisibility(View.VISIBLE);
                }
            }
        });
        webViewHelper.attachTo(webView, this);
        // Anonymous subclass of ProgressChromeClient. Its title override only calls super, so the
        // progress handling is unchanged.
        webView.setWebChromeClient(new ProgressChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // After each load this hides the bar, does the same view swap as the progress handler,
            // asks the presenter to load related data and runs the page's scrollLocation script.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                if (refreshWebView.getVisibility() != View.VISIBLE
                        && loadingView.getVisibility() != View.GONE) {
                    showNoData();
                }
                ((CommentPicContract.Presenter) getPresenter()).loadRelation();
                view.loadUrl("javascript:scrollLocation()");
            }

            // Returning true means the activity has handled the URL and the WebView does not load
            // it. Any android: URL returns true even when its host matches none of the cases,
            // while unrecognized yitujz hosts and every other scheme return false and are loaded
            // by the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                boolean flag = true;
                // http/https 链接交给浏览器，android/yitujz 链接是页面调用的本地功能
                if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                    Navigator.openBrowser(CommentDetailActivity.this, url);
                } else {
                    String method = uri.getHost();//方法名
                    if (uri.getScheme().equals("android")) {
                        if ("moreSendMsg".equals(method)) {//发私信
                            String imAccount = uri.getQueryParameter("IMAccount");//IM帐号
                            String userName = uri.getQueryParameter("UserName");//发私信给谁的用户名
                            if (!UserSession.isLoggedIn()) {
                                Navigator.showMessage(CommentDetailActivity.this, "未登录或登录已超时");
                            } else {
                                Navigator.showMessage(CommentDetailActivity.this, "发送悄悄话" + userName);
                            }
                        } else if ("moreOnlyWatch".equals(method)) {//只看
                            String userId = uri.getQueryParameter("UserId");
                            CommentPicContract.Presenter presenter = (CommentPicContract.Presenter) getPresenter();
                            // Integer.parseInt throws NumberFormatException if the parameter is
                            // missing or not numeric, and the same holds for every parseInt in
                            // this method.
                            presenter.filterByUser(Integer.parseInt(userId));
                        } else if ("userHead".equals(method) || "at".equals(method)) {//点头像，点@我
                            String userId = uri.getQueryParameter("UserId");//获取查看的用户Id
                            Navigator.openUserInfo(CommentDetailActivity.this, Integer.parseInt(userId));
                        } else if ("quote".equals(method)) {//引用回复
                            if (UserSession.checkLogin(CommentDetailActivity.this)) {
                                int floor = Integer.parseInt(uri.getQueryParameter("floor"));
                                int floorIndex = Integer.parseInt(uri.getQueryParameter("index"));
                                CommentPicContract.Presenter presenter = (CommentPicContract.Presenter) getPresenter();
                                presenter.openQuoteReply(floor, floorIndex);
                            }
                        } else if ("praise".equals(method)) {//点赞
                            if (UserSession.checkLogin(CommentDetailActivity.this)) {
                                String Bbsreply = uri.getQueryParameter("reply");//Id
                                String isPraise = uri.getQueryParameter("isPraise");//点赞回显0:取消赞 1:点赞
                                String isHot = uri.getQueryParameter("ishot");
                                String floorIndex = uri.getQueryParameter("floorIndex");
                                // String.valueOf turns a missing isPraise into "null", so anything
                                // but "1" takes the false branch. The two calls differ only in
                                // that flag, and ishot equal to 1 becomes the last argument.
                                if (String.valueOf(isPraise).equals("1")) {
                                    ((CommentPicContract.Presenter) getPresenter()).toggleReplyPraise(Integer.parseInt(Bbsreply), Integer.parseInt(floorIndex), true, Integer.parseInt(isHot) == 1);
                                } else {
                                    ((CommentPicContract.Presenter) getPresenter()).toggleReplyPraise(Integer.parseInt(Bbsreply), Integer.parseInt(floorIndex), false, Integer.parseInt(isHot) == 1);
                                }
                            }
                        } else if ("img".equals(method)) {//图片点击事件
                            // The "/mobileimages/" path segment is rewritten to "/images/" before
                            // the URL is passed to the preview together with the presenter's
                            // picture list.
                            String imgUrl = uri.getQueryParameter("imgurl").replace("/mobileimages/", "/images/");
                            Navigator.openCommentPicPreview(CommentDetailActivity.this, ((CommentPicContract.Presenter) getPresenter()).getPicList(), imgUrl);
                        } else if ("checkegroupinfo".equals(method)) {//查看某个群组详情
                            String groupId = uri.getQueryParameter("groupid");
                            Navigator.openGroupDetail(CommentDetailActivity.this, Integer.parseInt(groupId));
                        } else if ("checktag".equals(method)) {//查看某个标签
                            int tagId = Integer.parseInt(uri.getQueryParameter("tagid"));
                            String tagName = uri.getQueryParameter("TagName");
                            int tagType = Integer.parseInt(uri.getQueryParameter("TagType"));
                            Navigator.openTagFilter(CommentDetailActivity.this, tagId, tagType, tagName);
                        } else if ("checkhotgroup".equals(method)) {//查看热门群组
                            String hotGroupCount = uri.getQueryParameter("hotgroupcount");
                            String groupid = uri.getQueryParameter("groupid");
                            // With exactly one hot group, its detail page opens directly. Any
                            // other count only shows a message with the count and id.
                            if (Integer.parseInt(hotGroupCount) == 1) {
                                Navigator.openGroupDetail(CommentDetailActivity.this, Integer.parseInt(groupid));
                            } else {
                                Navigator.showMessage(CommentDetailActivity.this, "热门群组" + hotGroupCount + "===>" + groupid);
                            }
                        } else if ("checkrelatecomment".equals(method)) {//查看评论详情
                            String commentId = uri.getQueryParameter("CommentId");
                            String projectId = uri.getQueryParameter("ProjectId");
                            Navigator.openCommentDetailFull(CommentDetailActivity.this, Integer.parseInt(projectId), 0, Integer.parseInt(commentId), 0, 0, 1);
                        }
                    } else if (uri.getScheme().equals("yitujz")) {
                        // Hosts under yitujz are compared in lower case, so "goColumn" also
                        // matches. Hosts under android must match exactly.
                        if ("gocolumn".equals(method.toLowerCase())) {
                            int projectId = Integer.parseInt(uri.getQueryParameter("projectId"));
                            Navigator.openCommunityHome(CommentDetailActivity.this, projectId);
                        } else if ("loadmore".equals(method.toLowerCase())) {//刷新
                            ((CommentPicContract.Presenter) getPresenter()).reloadPage();
                        } else {
                            flag = false;
                        }
                    } else {
                        flag = false;
                    }
                }
                return flag;
            }
        });
    }

    /**
     * The "all" tab starts activated, and the tip overlay closes when tapped.
     */
    private void initTopBar() {
        findViewById(R.id.imgv_back).setOnClickListener(this);

        actionButton = findViewById(R.id.imgbtn_action);
        actionButton.setOnClickListener(this);

        viewAllTab = findViewById(R.id.tv_view_all);
        viewAllTab.setActivated(true);
        viewAllTab.setOnClickListener(this);

        viewAuthorTab = findViewById(R.id.tv_view_author);
        viewAuthorTab.setOnClickListener(this);

        viewAllIndicator = findViewById(R.id.view_all_indicator);
        viewAuthorIndicator = findViewById(R.id.view_author_indicator);
        tipView = findViewById(R.id.flyt_show_tip);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
            }
        });
    }

    protected void showPopupMenu(View v, boolean followed, boolean collected, int sortType) {
        if (popupMenu == null) {
            popupMenu = new DetailPopup(this);
        }
        // The builder is rebuilt on each show, so the order label and its selected state match the
        // sort type at the moment of the click.
        DetailPopup.Builder builder = new DetailPopup.Builder()
                .setLabels(Arrays.asList(sortType == 0 ? "逆序" : "顺序", "字体"))
                .setIcons(Arrays.asList(menuIcons))
                .setSelected(Arrays.asList(sortType == 1, false))
                .setListener(this);
        popupMenu.setData(builder);
        popupMenu.show(v);
    }

    /**
     * Makes the two tabs mutually exclusive. INVISIBLE keeps the hidden indicator's space, so the
     * layout does not shift between tabs.
     */
    private void setTabSelected(boolean selectAll) {
        viewAllTab.setActivated(selectAll);
        viewAuthorTab.setActivated(!selectAll);
        viewAllIndicator.setVisibility(selectAll ? View.VISIBLE : View.INVISIBLE);
        viewAuthorIndicator.setVisibility(selectAll ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Saves the request and waits for the permission result. A second call before that result
     * overwrites both pending fields, so only the latest handler is answered.
     */
    @Override
    public void handle(String src, Handler h) {
        // The image source is kept for onPermissionsGranted, which runs after the asynchronous
        // permission request.
        this.pendingImageName = src;
        this.pendingHandler = h;
        checkAndRequestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});

    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        try {
            // If the temp file cannot be created, the IOException is caught and the handler gets
            // the failure message.
            File image = File.createTempFile("Decoration", ".jpg", AppDirs.getImageDir());
            // 保存结果通过 Handler 通知：400 成功，500 失败
            ImageLoader2.getInstance().load(this, pendingImageName).setLoadCallback(new ImageLoader2.LoadCallback() {
                @Override
                public void onSuccess() {
                    if (pendingHandler != null) {
                        pendingHandler.sendEmptyMessage(400);
                        // Cleared after sending, so a later callback cannot reply to the same
                        // handler twice.
                        pendingHandler = null;
                    }
                }

                @Override
                public void onFailure() {
                    if (pendingHandler != null) {
                        pendingHandler.sendEmptyMessage(500);
                        pendingHandler = null;
                    }
                }
            }).saveImage(image.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            if (pendingHandler != null) {
                pendingHandler.sendEmptyMessage(500);
                pendingHandler = null;
            }
        }
    }

    /**
     * Leaves pendingHandler set and sends it neither 400 nor 500. It only passes the denied
     * storage permission to Navigator.checkStoragePermission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        Navigator.checkStoragePermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * When EventBus delivers a CommentPostSuccess event, the presenter is sent to the last page,
     * the same action as the "action_refresh_comment" broadcast.
     */
    @Subscribe
    public void refreshComment(CommentPostSuccess event) {
        ((CommentPicContract.Presenter) getPresenter()).goToLastPage();
    }

    class CommentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh action moves the presenter to the last page. The share action reads
            // shareId, defaulting to -1, and shows a fixed message.
            if (intent.getAction().equals("action_refresh_comment")) {
                ((CommentPicContract.Presenter) getPresenter()).goToLastPage();
            } else if ("action_weixin_share".equals(intent.getAction())) {
                int id = intent.getIntExtra("shareId", -1);
                Message msg = new Message();
                msg.what = id;
                Navigator.showMessage(context, "分享加积分");
            }
        }
    }
}
