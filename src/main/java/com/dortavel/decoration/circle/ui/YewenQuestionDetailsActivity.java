/*
 * Shows a question and its answers as HTML in a pull-to-refresh WebView, driven by a
 * QuestionDetailsContract presenter. onCreate builds the views, hides the page behind a loading
 * view and asks the presenter to load the question; the presenter then calls back showQuestion,
 * updateQuestion, setLoadingState and the other view methods. Links with an android: scheme are
 * routed in shouldOverrideUrlLoading to presenter actions or Navigator screens, while http and
 * https links open in a browser. Font size is chosen through a popup and a list dialog, saved in
 * SettingPrefs and pushed into the page as a script. EventBus events, registered in onCreate and
 * dropped in onDestroy, trigger reloads, like updates and font changes, and handle saves an image
 * once storage permission is granted.
 */
package com.dortavel.decoration.circle.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.common.widget.ListDialog;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.circle.answerdetails.QuestionDetailsPresenter;
import com.dortavel.decoration.circle.contract.QuestionDetailsContract;
import com.dortavel.decoration.circle.entity.PostReplyQuestionSuccess;
import com.dortavel.decoration.circle.entity.QuestionDetailsAnswerListEntity;
import com.dortavel.decoration.circle.entity.QuestionDetailsEntity;
import com.dortavel.decoration.circle.entity.UpdateFontSizeEntity;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.dortavel.decoration.wa.ui.StringHandlerCallback;
import com.dortavel.decoration.widget.DetailPopup;
import com.dortavel.decoration.widget.ImageLongClickHelper;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.refreshWebView.MyWebView;
import com.dortavel.decoration.widget.refreshWebView.PullToRefreshWebView;
import com.dortavel.decoration.widget.refreshWebView.Refreshable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YewenQuestionDetailsActivity extends BaseActivity implements QuestionDetailsContract.View2, StringHandlerCallback, DetailPopup.OnItemSelectListener {
    /**
     * Menu entries for the font popup. fontMenuItems and fontMenuIcons are passed as parallel
     * lists, so index 0 in one matches index 0 in the other, and onItemSelected acts only on index
     * 0.
     */
    private static final String[] fontMenuItems = new String[]{"字体"};
    private static final Integer[] fontMenuIcons = new Integer[]{R.drawable.ic_detail_font};
    /**
     * Labels for the font list dialog. A tapped position of 0, 1 or 2 is stored as the font size
     * and passed to the page's FontAction.
     */
    private static final String[] fontSizeLabels = new String[]{"小", "中", "大"};
    private TextView titleView;
    private LoadingView loadingView;
    private ImageButton actionButton;
    private LinearLayout agreeLayout;

    private TextView usefulCountView;
    private View answerLayout;
    private View inviteReplyLayout;
    private View shareLayout;
    private ImageView agreeIcon;
    private RelativeLayout webContainer;
    private MyWebView webView;
    private ProgressBar progressBar;
    /**
     * Holds the pull-to-refresh wrapper whose refreshable view becomes webView. It starts as null,
     * so onDestroy can tell whether initViews assigned it.
     */
    private PullToRefreshWebView refreshWebView = null;
    private ImageLongClickHelper imageClickHelper;
    private ListDialog listDialog;
    private DetailPopup fontPopup;

    private SettingPrefs settingsDao;
    /**
     * Picture list from the latest showQuestion or updateQuestion call. It is shared with
     * imageClickHelper and passed to the picture preview when the page opens an img link.
     */
    private ArrayList<CommentPic> answerPics;
    /**
     * Taken from the third underscore-separated part of the id in the last answerItem link.
     * updatePraiseAnswer uses it to tell the presenter which answer's like state changed, and it
     * stays 0 if no answer was opened.
     */
    private int selectedAnswerIndex;

    /**
     * Set by handle before the permission request and read in onPermissionsGranted. The handler is
     * set to null once a message is sent, so a later callback sends nothing.
     */
    private String pendingImageUrl;
    private Handler pendingHandler;

    @Override
    public QuestionDetailsContract.Presenter createPresenter() {
        return new QuestionDetailsPresenter();
    }

    @Override
    public QuestionDetailsContract.View2 createView() {
        return this;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewen_details);
        // Registered before the presenter starts loading, so events posted during the load already
        // reach the @Subscribe methods.
        EventBus.getDefault().register(this);

        settingsDao = new SettingPrefs(getApplicationContext());
        imageClickHelper = new ImageLongClickHelper();
        // initViews must run before the visibility calls below and before loadQuestion, because
        // they and the presenter's callbacks use the fields it assigns.
        initViews();

        // The page stays hidden behind the loading view until ProgressChromeClient reports
        // progress of 50 or more.
        refreshWebView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
        ((QuestionDetailsContract.Presenter) getPresenter()).loadQuestion();
    }

    @Override
    protected void onDestroy() {
        // Child views are detached before the WebView is destroyed, and EventBus is unregistered
        // before super.onDestroy.
        if (webContainer != null) webContainer.removeAllViews();
        if (refreshWebView != null)
            refreshWebView.getRefreshableViewWrapper().removeAllViews();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Back does not call super, so finishing the activity and setting any result are left to
     * finishWithResult. Both back buttons wired in initViews call this method as well.
     */
    @Override
    public void onBackPressed() {
        ((QuestionDetailsContract.Presenter) getPresenter()).finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored. If the "collect" extra is missing, the
        // presenter's current collect flag is passed back unchanged.
        if (requestCode == 17679) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ((QuestionDetailsContract.Presenter) getPresenter()).setCollected(data.getBooleanExtra("collect",
                        ((QuestionDetailsContract.Presenter) getPresenter()).isCollected()));
            }
        }
    }

    @Override
    public void showQuestion(QuestionDetailsEntity question, String detailHtml, ArrayList<CommentPic> pics) {
        // The title changes from its initial label to the answer count, for example AnswerCount 12
        // gives "12个回答".
        titleView.setText(String.format("%1$s个回答", question.AnswerCount));
        this.answerPics = pics;
        imageClickHelper.setPics(answerPics);
        // Cache and history are cleared before a full load, so the question starts fresh. With a
        // null base URL, detailHtml is rendered directly as UTF-8 HTML.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadDataWithBaseURL(null, detailHtml, "text/html", "utf-8", "");
    }

    @Override
    public void updateQuestion(QuestionDetailsEntity question, String detailHtml, ArrayList<CommentPic> pics) {
        // New answers are appended instead of reloading. Their escaped HTML is passed to the
        // page's addendAnswerItemHtml function, so the page from showQuestion must already be
        // loaded.
        this.answerPics = pics;
        imageClickHelper.setPics(answerPics);
        webView.loadUrl(String.format("javascript:addendAnswerItemHtml('%1$s')", escapeJsString(detailHtml)));
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns null into the text "null" instead of throwing.
        String text = String.valueOf(value);
        // The extra 16 characters only pre-size the builder for a few escapes, and it grows as
        // needed.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                case '%': sb.append("\\u0025"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void runScript(String script) {
        // Loads script as a URL. applyFontSize relies on that to run script in the page. Calls
        // made before initViews assigns webView are dropped.
        if (webView != null) webView.loadUrl(script);
    }

    @Override
    public void setLoadingState(String message, LoadingView.LoadingMode mode) {
        // Any refresh in progress ends first, then the page is swapped for the loading view in the
        // given mode. A null or blank message skips both the message and the error text, and the
        // bottom bar is disabled in every case.
        finishRefresh();
        refreshWebView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setMode(mode);
        if (message != null && !"".equals(message.trim())) {
            Navigator.showMessage(this, message);
            loadingView.showLoadError(message, true);
        }
        setBottomBarEnabled(false);
    }

    @Override
    public void showPraised(boolean praised) {
        agreeIcon.setActivated(praised);
    }

    @Override
    public void setBottomBarEnabled(boolean enabled) {
        // Only clickability changes; the listeners set in initViews stay attached.
        agreeLayout.setClickable(enabled);
        answerLayout.setClickable(enabled);
        inviteReplyLayout.setClickable(enabled);
        shareLayout.setClickable(enabled);
        actionButton.setClickable(enabled);
    }

    @Override
    public void setRefreshLabels(String pullDownLabel, String releaseDownLabel, String pullUpLabel, String releaseUpLabel) {
        refreshWebView.setPullUpLabels(pullUpLabel, releaseUpLabel);
        refreshWebView.setPullDownLabels(pullDownLabel, releaseDownLabel);
    }

    @Override
    public void showPraiseCount(int praiseCount) {
        // A zero or negative count shows the bare label, otherwise the count is appended in
        // parentheses, for example 5 gives "对我有用(5)".
        usefulCountView.setText(praiseCount <= 0 ? "对我有用" : String.format("对我有用(%1$s)", praiseCount));
    }

    @Override
    public void finishRefresh() {
        refreshWebView.onRefreshComplete();
    }

    @Override
    public void onItemSelected(int item) {
        switch (item) {
            case 0:
                // A dialog that is already showing is dismissed and shown again, so repeated taps
                // leave a single dialog open.
                if (listDialog.isShowing())
                    listDialog.dismiss();
                listDialog.show();
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setGravity(Gravity.CENTER);
        // Placeholder title shown until showQuestion replaces it with the answer count.
        titleView.setText("问问");
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actionButton = (ImageButton) findViewById(R.id.imgbtn_action);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showFontPopup(v);
            }
        });

        loadingView = (LoadingView) findViewById(R.id.pro_view);
        loadingView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                ((QuestionDetailsContract.Presenter) YewenQuestionDetailsActivity.this.getPresenter()).reload();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);

        webContainer = (RelativeLayout) findViewById(R.id.rlyt_webview);

        refreshWebView = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        refreshWebView.setMode(Refreshable.RefreshMode.BOTH);
        // Pulling down reloads from the first page. Pulling up pages in more answers.
        refreshWebView.setOnRefreshListener(new Refreshable.OnRefreshListener<MyWebView>() {//设置下拉刷新的监听

            @Override
            public void onPullDownToRefresh(Refreshable<MyWebView> refreshView) {
                ((QuestionDetailsContract.Presenter) YewenQuestionDetailsActivity.this.getPresenter()).reload();
            }

            @Override
            public void onPullUpToRefresh(Refreshable<MyWebView> refreshView) {
                ((QuestionDetailsContract.Presenter) YewenQuestionDetailsActivity.this.getPresenter()).loadMore();
            }
        });
        // The view is fully configured before it is stored in the field, so runScript ignores
        // calls until this point.
        MyWebView webView = (MyWebView) refreshWebView.getRefreshableView();
        webView.getSettings().setBuiltInZoomControls(false);
        // JavaScript is needed for the page functions that updateQuestion and applyFontSize call
        // through javascript: URLs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(getResources().getColor(R.color.color_96));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressChromeClient());
        // The helper receives this activity, which also implements StringHandlerCallback.
        imageClickHelper.attachTo(webView, this);
        this.webView = webView;

        listDialog = new ListDialog(this, fontSizeLabels, R.style.notitle_dialog);
        listDialog.setOnItemClickListener(new ListDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        // Only positions 0 to 2 are saved to SettingPrefs, but applyFontSize runs
                        // for any position.
                        settingsDao.setFontSize(position);
                        break;
                }
                applyFontSize(position);
                listDialog.dismiss();
            }
        });

        ViewGroup bottomBg = (ViewGroup) findViewById(R.id.ll_bottom_bar_root);
        // When inflate attaches to a root, it returns that root, so bottomBar is bottomBg and the
        // lookups below search its whole subtree.
        View bottomBar = LayoutInflater.from(this).inflate(R.layout.activity_yewen_details_bottom_bar, bottomBg, true);
        answerLayout = bottomBar.findViewById(R.id.llyt_yewen_bottom_bar_answer);
        inviteReplyLayout = bottomBar.findViewById(R.id.llyt_yewen_bottom_bar_invite_reply);
        answerLayout.setOnClickListener(bottomBarClickListener);
        inviteReplyLayout.setOnClickListener(bottomBarClickListener);
        shareLayout = bottomBar.findViewById(R.id.llyt_yewen_bottom_bar_share);
        agreeLayout = (LinearLayout) bottomBar.findViewById(R.id.llyt_yewen_bottom_bar_agree);
        agreeIcon = (ImageView) bottomBar.findViewById(R.id.iv_yewen_bottom_bar_agree);
        shareLayout.setOnClickListener(bottomBarClickListener);
        agreeLayout.setOnClickListener(bottomBarClickListener);
        usefulCountView = (TextView) bottomBar.findViewById(R.id.tv_yewen_bottom_bar_agree);
        // A back button inside the bottom bar area also routes through onBackPressed.
        bottomBar.findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starting state: plain useful label and a bottom bar that takes no clicks until
        // setBottomBarEnabled(true).
        showPraiseCount(0);
        setBottomBarEnabled(false);
    }

    /**
     * Routes bottom bar taps by view id. Answer and invite first pass UserSession.checkLogin,
     * while praise and share go straight to the presenter, and any other id is ignored.
     */
    private View.OnClickListener bottomBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.llyt_yewen_bottom_bar_agree:
                    ((QuestionDetailsContract.Presenter) getPresenter()).togglePraise();
                    break;
                case R.id.llyt_yewen_bottom_bar_share:
                    ((QuestionDetailsContract.Presenter) getPresenter()).shareQuestion();
                    break;
                case R.id.llyt_yewen_bottom_bar_answer:
                    if (UserSession.checkLogin(YewenQuestionDetailsActivity.this))
                        ((QuestionDetailsContract.Presenter) getPresenter()).openReply();
                    break;
                case R.id.llyt_yewen_bottom_bar_invite_reply:
                    if (UserSession.checkLogin(YewenQuestionDetailsActivity.this))
                        ((QuestionDetailsContract.Presenter) getPresenter()).openInvite();
                    break;
            }
        }
    };

    protected void showFontPopup(View anchor) {
        // The popup is created once and reused. Its data is reset on each call with no selected
        // item and this activity as listener, so the choice arrives at onItemSelected.
        if (fontPopup == null)
            fontPopup = new DetailPopup(this);
        fontPopup.setData(new DetailPopup.Builder().setLabels(Arrays.asList(fontMenuItems)).setIcons(Arrays.asList(fontMenuIcons)).setSelected(null).setListener(this));
        fontPopup.show(anchor);
    }

    public void applyFontSize(int fontSize) {
        // The size is passed to the page as a quoted string, for example 2 gives
        // javascript:FontAction('2').
        runScript("javascript:FontAction('" + fontSize + "')");
    }

    @Override
    public void handle(String url, Handler handler) {
        // Only one pending request is held, so a second call before the permission result replaces
        // the first URL and handler.
        this.pendingImageUrl = url;
        this.pendingHandler = handler;
        checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        try {
            // The target file is created before the download starts. If this throws, nothing is
            // downloaded and the handler receives the failure message (500).
            File dropFile = File.createTempFile("Decoration", ".jpg", AppDirs.getImageDir());

            // The image at pendingImageUrl is saved to the temp file's path. The handler gets
            // message 400 on success or 500 on failure.
            ImageLoader2.getInstance().load(this, pendingImageUrl).setLoadCallback(new ImageLoader2.LoadCallback() {
                @Override
                public void onSuccess() {
                    if (pendingHandler != null) {
                        pendingHandler.sendEmptyMessage(400);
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
            }).saveImage(dropFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            if (pendingHandler != null) {
                pendingHandler.sendEmptyMessage(500);
                pendingHandler = null;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial does not notify the pending handler; the stored URL and handler stay until the
        // next handle call.
        Navigator.checkStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * After a reply is posted, the list is reloaded and the new answer is opened by the event's
     * ReplyId.
     */
    @Subscribe
    public void refreshAnswer(PostReplyQuestionSuccess event) {
        ((QuestionDetailsContract.Presenter) getPresenter()).reload();
        ((QuestionDetailsContract.Presenter) getPresenter()).openAnswer(event.ReplyId);
    }

    /**
     * The like state from the event is applied at selectedAnswerIndex, the answer most recently
     * opened from an answerItem link.
     */
    @Subscribe
    public void updatePraiseAnswer(QuestionDetailsAnswerListEntity entity) {
        ((QuestionDetailsContract.Presenter) getPresenter()).toggleLike(selectedAnswerIndex, entity.IsPraised);
    }

    @Subscribe
    public void updateFontSize(UpdateFontSizeEntity entity) {
        // The size from the event is applied to the page only and is not written to SettingPrefs.
        applyFontSize(entity.fontSize);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Every finished page load asks the presenter to loadExtension unless the activity is
            // finishing.
            if (!isFinishing()) ((QuestionDetailsContract.Presenter) getPresenter()).loadExtension();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // about:blank is consumed so the WebView never navigates to it.
            if ("about:blank".equals(url)) return true;
            Uri uri = Uri.parse(url);
            // Web links leave the page and open through Navigator.openBrowser.
            if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                Navigator.openBrowser(YewenQuestionDetailsActivity.this, url);
                return true;
            }
            // For android: links the host names the action and the query parameters carry its
            // arguments. Numeric parameters go through Integer.parseInt. Every android: link
            // returns true, so a host not listed here is consumed without action.
            if (uri.getScheme().equals("android")) {
                String func = uri.getHost();
                if ("img".equals(func)) {
                    // The image path is rewritten before lookup, for example
                    // .../mobileimages/a.jpg becomes .../images/a.jpg, then the preview opens over
                    // answerPics.
                    String imgsrc = uri.getQueryParameter("imgurl").replace("/mobileimages/", "/images/");
                    Navigator.openCommentPicPreview(YewenQuestionDetailsActivity.this, answerPics, imgsrc);
                } else if ("community".equals(func)) {
                    int communityID = Integer.parseInt(uri.getQueryParameter("ProjectId"));
                    Navigator.openCommunityHome(YewenQuestionDetailsActivity.this, communityID);
                } else if ("tagList".equals(func)) {
                    int tagId = Integer.parseInt(uri.getQueryParameter("TagId"));
                    String name = uri.getQueryParameter("TagName");
                    int tagType = Integer.parseInt(uri.getQueryParameter("TagType"));
                    Navigator.openTagFilter(YewenQuestionDetailsActivity.this, tagId, tagType, name);
                } else if ("reward".equals(func)) {
                    // reward links are consumed without any action
                } else if ("at".equals(func) || "headPortraitOnClick".equals(func)) {
                    int userId = Integer.parseInt(uri.getQueryParameter("UserId"));
                    Navigator.openUserInfo(YewenQuestionDetailsActivity.this, userId);
                } else if ("praise".equals(func)) {
                    // Without a login the tap is consumed and no like is sent.
                    if (!UserSession.checkLogin(YewenQuestionDetailsActivity.this))
                        return true;
                    int answerId = Integer.parseInt(uri.getQueryParameter("AnswerId"));
                    int answerFloor = Integer.parseInt(uri.getQueryParameter("AnswerFloor"));
                    int position = Integer.parseInt(uri.getQueryParameter("Index"));
                    ((QuestionDetailsContract.Presenter) getPresenter()).toggleAnswerPraise(position, answerId, answerFloor);
                } else if ("answerItem".equals(func)) {
                    // An id such as 123_4_7 opens answer 123 and records index 7. Fewer than three
                    // parts shows a message and opens nothing.
                    String[] arr = uri.getQueryParameter("id").split("_");
                    if (arr.length < 3) {
                        Navigator.showMessage(YewenQuestionDetailsActivity.this, "问问回答数据异常请重试");
                        return true;
                    }
                    selectedAnswerIndex = Integer.parseInt(arr[2]);
                    ((QuestionDetailsContract.Presenter) getPresenter()).openAnswer(Integer.parseInt(arr[0]));
                } else if ("praiseQuestion".equals(func)) {
                    ((QuestionDetailsContract.Presenter) getPresenter()).togglePraise();
                } else if ("answersSort".equals(func)) {
                    // The sort index comes straight from the link and is passed to the presenter's
                    // sortBy.
                    int index = Integer.parseInt(uri.getQueryParameter("sortIndex"));
                    ((QuestionDetailsContract.Presenter) getPresenter()).sortBy(index);
                } else if ("praiseHeadPortraitOnClick".equals(func)) {
                    ((QuestionDetailsContract.Presenter) getPresenter()).openPraiseUsers();
                }
                return true;
            }
            // Any other scheme is left to the WebView to load.
            return false;
        }
    };

    /**
     * Reports page load progress and swaps the loading view for the page once progress reaches 50.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The swap happens once, since the page is visible afterwards. Example: progress 30
            // shows the bar at 30, progress 60 with the loading view still visible swaps the views
            // without updating the bar, and progress 100 hides the bar.
            if (newProgress >= 50 && refreshWebView.getVisibility() != View.VISIBLE && loadingView.getVisibility() != View.GONE) {
                refreshWebView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            // At 100 the bar is hidden, whichever branch ran above.
            if (newProgress == 100) progressBar.setVisibility(View.GONE);
            super.onProgressChanged(view, newProgress);
        }
    }

}
