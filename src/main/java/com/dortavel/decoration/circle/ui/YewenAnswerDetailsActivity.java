/*
 * Shows one answer with its comments in a pull-to-refresh WebView, with a bottom bar for reply,
 * agree, oppose and share, and hands loading and actions to an AnswerDetailsPresenter. onCreate
 * starts loading with loadFromFloor. The presenter then calls back into the view: showAnswer
 * replaces the whole page, updateAnswer appends HTML through a JavaScript call, and
 * setLoadingState plus the count and state setters update the rest of the screen. Links that the
 * page fires are routed in shouldOverrideUrlLoading: "android:" links become navigation or
 * presenter actions, and http(s) links open in the browser. When a page finishes loading, the
 * presenter is asked for comments and extensions. A separate path saves web images: handle stores
 * the image URL and a Handler, asks for storage permission, and the permission result reports 400
 * or 500 through that Handler.
 */
package com.dortavel.decoration.circle.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.circle.contract.AnswerDetailsContract;
import com.dortavel.decoration.circle.entity.AnswerDetailsEntity;
import com.dortavel.decoration.circle.entity.ReplyCommentQuestionSuccess;
import com.dortavel.decoration.circle.answerdetails.AnswerDetailsPresenter;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.dortavel.decoration.wa.ui.StringHandlerCallback;
import com.dortavel.decoration.widget.DetailPopup;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.ImageLongClickHelper;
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

/**
 * Describe:求业问答-答案页面
 */
public class YewenAnswerDetailsActivity extends BaseActivity implements AnswerDetailsContract.View2, StringHandlerCallback, DetailPopup.OnItemSelectListener {

    /**
     * Parallel arrays that feed the action popup. Entry 0 is the only one, and position 0 in
     * onItemSelected opens the font size dialog.
     */
    private static final String[] fontNames = {"字体"};
    private static final Integer[] fontIcons = {R.drawable.ic_detail_font};
    TextView titleView;
    TextView replyCountView;
    TextView againstCountView;
    TextView agreeCountView;
    View shareView;
    DetailPopup actionPopup;
    ImageButton actionButton;
    /**
     * Holds the picture list from the latest showAnswer or updateAnswer. It is passed to the image
     * preview when the page fires an "img" link.
     */
    ArrayList<CommentPic> commentPics;
    private LoadingView loadingView;
    private SettingPrefs fontSizeDao;
    private ListDialog fontSizeDialog;
    private MyWebView webView;
    private RelativeLayout webContainer;
    private ProgressBar progressBar;
    private ImageLongClickHelper webImageBridge;
    private LinearLayout replyLayout;
    private LinearLayout agreeLayout;
    private ImageView agreeIcon;
    private LinearLayout againstLayout;
    private ImageView againstIcon;
    private LinearLayout shareLayout;

    /**
     * Three labels whose indexes 0 to 2 are the values the font dialog saves to SettingPrefs.
     */
    private String[] fontSizeLabels = {"小", "中", "大"};

    /**
     * Stays null until initViews runs. The presenter callbacks that use it assume onCreate has
     * already built the views.
     */
    private PullToRefreshWebView refreshWebView = null;
    /**
     * Shared by the title view and the four bottom bar layouts, and dispatched on view id. The
     * title is not part of setBottomBarEnabled, so it stays clickable while the bar is disabled.
     */
    private View.OnClickListener bottomBarClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.tv_title:
                    onTitleClick();
                    break;
                case R.id.llyt_yewen_bottom_bar_reply:
                    ((AnswerDetailsContract.Presenter) getPresenter()).openReply();
                    break;
                case R.id.llyt_yewen_bottom_bar_agree:
                    // The presenter is called only after a successful login check. The agree
                    // action passes -1 to togglePraise.
                    if ( UserSession.checkLogin(YewenAnswerDetailsActivity.this) )
                        ((AnswerDetailsContract.Presenter) getPresenter()).togglePraise(-1);
                    break;
                // The oppose action is gated by the same login check as agree, but toggleOppose
                // takes no floor argument.
                case R.id.llyt_yewen_bottom_bar_against:
                    if ( UserSession.checkLogin(YewenAnswerDetailsActivity.this) )
                        ((AnswerDetailsContract.Presenter) getPresenter()).toggleOppose();
                    break;
                case R.id.llyt_yewen_bottom_bar_share:
                    ((AnswerDetailsContract.Presenter) getPresenter()).shareAnswer();
                    break;
            }
        }
    };


    /**
     * Every getPresenter() result in this class is cast to AnswerDetailsContract.Presenter, so an
     * override of newPresenter must return that type.
     */
    @Override
    public AnswerDetailsContract.Presenter createPresenter()
    {
        return newPresenter();
    }

    @Override
    public MvpView createView()
    {
        return getActivityView();
    }

    public AnswerDetailsContract.Presenter newPresenter()
    {
        return new AnswerDetailsPresenter();
    }

    public AnswerDetailsContract.View2 getActivityView()
    {
        return this;
    }

    @Override
    public Context getViewContext()
    {
        return this;
    }

    /**
     * The order matters here. SettingPrefs and ImageLongClickHelper must exist before initViews,
     * because initViews attaches the helper to the WebView and the font dialog writes to
     * fontSizeDao. loadFromFloor comes last because the presenter's callbacks touch the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewen_details);

        EventBus.getDefault().register(this);
        fontSizeDao = new SettingPrefs(getApplicationContext());
        webImageBridge = new ImageLongClickHelper();
        initViews();
        ((AnswerDetailsContract.Presenter) getPresenter()).loadFromFloor();
    }

    /**
     * Detaches the WebView from its container and refresh wrapper before destroying it. EventBus
     * is then unregistered to match the registration in onCreate.
     */
    @Override
    protected void onDestroy()
    {
        if ( webContainer != null )
            webContainer.removeAllViews();
        if ( refreshWebView != null )
            refreshWebView.getRefreshableViewWrapper().removeAllViews();

        if ( webView != null ) {
            webView.removeAllViews();
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The "collect" extra defaults to the presenter's current isCollected(), so a result without
        // that extra leaves the value unchanged.
        if ( requestCode == 17678 && resultCode == RESULT_OK && data != null ) {
            ((AnswerDetailsContract.Presenter) getPresenter()).setCollected(data.getBooleanExtra("collect", ((AnswerDetailsContract.Presenter) getPresenter()).isCollected()));
        }
    }

    @Override
    public void finishRefresh()
    {
        refreshWebView.onRefreshComplete();
    }

    /**
     * The script goes to loadUrl, so it has to be a "javascript:" URL to run inside the current
     * page rather than navigate away.
     */
    @Override
    public void runScript(String script)
    {
        webView.loadUrl(script);
    }

    /**
     * Performs a full page replacement. It clears cache and history first so earlier content is
     * not kept, and loads the HTML with no base URL. When this load finishes, onPageFinished asks
     * the presenter for comments and extensions again.
     */
    @Override
    public void showAnswer(AnswerDetailsEntity answer, String html, ArrayList<CommentPic> commentPics)
    {
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        refreshWebView.onRefreshComplete();
        this.commentPics = commentPics;
        this.webImageBridge.setPics(this.commentPics);
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "");
    }

    /**
     * Appends content without reloading. The HTML is escaped and then embedded as a single-quoted
     * string argument to the page's addendAnswerItemHtml function.
     */
    @Override
    public void updateAnswer(AnswerDetailsEntity answer, String html, ArrayList<CommentPic> commentPics)
    {
        refreshWebView.onRefreshComplete();
        this.commentPics = commentPics;
        this.webImageBridge.setPics(this.commentPics);
        this.webView.loadUrl(String.format("javascript:addendAnswerItemHtml('%1$s')", toJsStringContent(html)));
    }

    private static String toJsStringContent(String value)
    {
        if ( value == null )
            return "";
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for ( int i = 0; i < value.length(); i++ )
        {
            char c = value.charAt(i);
            // Covers control characters below 0x20, both quote kinds, backslash, angle brackets,
            // percent, ampersand, and the line separators U+2028 and U+2029, which would otherwise
            // end a JavaScript string.
            if ( c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029' )
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Hides the web content and shows the loading view in the given mode. A blank or null error
     * shows nothing extra. A non-blank error is both shown as a message and placed in the loading
     * view. The bottom bar is disabled until the presenter enables it again.
     */
    @Override
    public void setLoadingState(String error, LoadingView.LoadingMode mode)
    {
        refreshWebView.onRefreshComplete();
        refreshWebView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setMode(mode);
        if(error!=null&&!"".equals(error.trim())){
            Navigator.showMessage(this,error);
            loadingView.showLoadError(error, true);
        }
        setBottomBarEnabled(false);
    }

    @Override
    public void showOpposed(boolean opposed)
    {
        againstIcon.setActivated(opposed);
    }

    @Override
    public void showPraised(boolean praised)
    {
        agreeIcon.setActivated(praised);
    }

    @Override
    public void showPraiseCount(String info)
    {
        agreeCountView.setText(info);
    }

    @Override
    public void showOpposeCount(String info)
    {
        againstCountView.setText(info);
    }

    @Override
    public void setRefreshLabels(String pullDownLabel, String releaseDownLabel, String pullUpLabel, String releaseUpLabel) {
        refreshWebView.setPullDownLabels(pullDownLabel,releaseDownLabel);
        refreshWebView.setPullUpLabels(pullUpLabel,releaseUpLabel);
    }

    @Override
    public void showReplyCount(String info)
    {
        replyCountView.setText(info);
    }

    /**
     * Changes only clickability, not appearance. It is called with false at the end of initViews
     * and in setLoadingState.
     */
    @Override
    public void setBottomBarEnabled(boolean enabled)
    {
        replyLayout.setClickable(enabled);
        againstLayout.setClickable(enabled);
        agreeLayout.setClickable(enabled);
        shareLayout.setClickable(enabled);
        actionButton.setClickable(enabled);
    }

    /**
     * Position 0 is the font entry. If the dialog is already showing, it is dismissed before show
     * is called again. Other positions do nothing.
     */
    @Override
    public void onItemSelected(int position)
    {
        switch ( position )
        {
            case 0:
                if ( fontSizeDialog.isShowing() )
                    fontSizeDialog.dismiss();
                fontSizeDialog.show();
                break;
            default:
                ;
                break;
        }
    }

    /**
     * Wires the title, back and action buttons, the loading view, the pull-to-refresh WebView, the
     * font dialog and the inflated bottom bar. It ends in the initial loading state.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("答案");
        titleView.setGravity(Gravity.CENTER);
        titleView.setOnClickListener(bottomBarClickListener);

        View v = findViewById(R.id.imgbtn_back);
        v.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        actionButton = ( ImageButton ) findViewById(R.id.imgbtn_action);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showFontPopup(v);
            }
        });

        // The loading view's button retries with loadFromFloor, the same entry point that onCreate
        // uses.
        loadingView = (LoadingView) findViewById(R.id.pro_view);

        loadingView.setOnBtnClickListener(new LoadingView.ClickListener()
        {
            @Override
            public void onClick()
            {
                ((AnswerDetailsContract.Presenter) getPresenter()).loadFromFloor();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        // A maximum of 100 matches the 0 to 100 progress range that ProgressChromeClient receives.
        progressBar.setMax(100);
        webContainer = (RelativeLayout) findViewById(R.id.rlyt_webview);
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.wv_detail);
        refreshWebView.setMode(Refreshable.RefreshMode.BOTH);
        // Pull down calls the presenter's loadAnswer and pull up calls loadMore.
        // onRefreshComplete ends either one in the view callbacks.
        refreshWebView.setOnRefreshListener(new Refreshable.OnRefreshListener<MyWebView>()
        {

            /**
             * 下拉刷新
             *
             * @param refreshView
             */
            @Override
            public void onPullDownToRefresh(Refreshable<MyWebView> refreshView)
            {
                ((AnswerDetailsContract.Presenter) getPresenter()).loadAnswer();
            }

            /**
             * 上拉刷新
             *
             * @param refreshView
             */
            @Override
            public void onPullUpToRefresh(Refreshable<MyWebView> refreshView)
            {
                ((AnswerDetailsContract.Presenter) getPresenter()).loadMore();
            }
        });
        // This local variable shadows the field. The field is assigned only after the WebView has
        // been fully configured.
        MyWebView webView = refreshWebView.getRefreshableView();

        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is enabled so the page can be driven through javascript: URLs from
        // runScript and updateAnswer.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setBackgroundColor(getResources().getColor(R.color.color_96));

        // webViewClient is an instance field initializer, so it is built during construction and
        // is non-null here.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressChromeClient());
        // This activity implements StringHandlerCallback. Its handle method starts the image save
        // flow further down.
        webImageBridge.attachTo(webView, this);
        this.webView = webView;

        // Item clicks save the chosen size, pass it to the presenter, and close the dialog.
        fontSizeDialog = new ListDialog(this, fontSizeLabels, R.style.notitle_dialog);
        fontSizeDialog.setOnItemClickListener(new ListDialog.OnDialogItemClickListener()
        {
            @Override
            public void onItemClick(int which)
            {
                // Only indexes 0 to 2 are saved as the font size. The presenter's setFontSize is
                // called with any index.
                switch ( which )
                {
                    case 0:
                    case 1:
                    case 2:
                        fontSizeDao.setFontSize(which);
                        break;
                }
                ((AnswerDetailsContract.Presenter) getPresenter()).setFontSize(which);
                fontSizeDialog.dismiss();
            }
        });

        // The bottom bar layout is inflated into ll_bottom_bar_root, and its views are then looked
        // up inside that root.
        ViewGroup rootBottomLayout = (ViewGroup) findViewById(R.id.ll_bottom_bar_root);
        LayoutInflater.from(this).inflate(R.layout.activity_yewen_answer_details_bottom_bar, rootBottomLayout, true);

        replyCountView = (TextView) rootBottomLayout.findViewById(R.id.tv_yewen_bottom_bar_reply);
        replyLayout = (LinearLayout) rootBottomLayout.findViewById(R.id.llyt_yewen_bottom_bar_reply);
        againstCountView = (TextView) rootBottomLayout.findViewById(R.id.tv_yewen_bottom_bar_against);
        againstLayout = (LinearLayout) rootBottomLayout.findViewById(R.id.llyt_yewen_bottom_bar_against);
        againstIcon = (ImageView) rootBottomLayout.findViewById(R.id.iv_yewen_bottom_bar_against);
        replyLayout.setOnClickListener(bottomBarClickListener);
        againstLayout.setOnClickListener(bottomBarClickListener);
        shareView = rootBottomLayout.findViewById(R.id.tv_yewen_bottom_bar_share);
        shareLayout = (LinearLayout) rootBottomLayout.findViewById(R.id.llyt_yewen_bottom_bar_share);
        agreeCountView = (TextView) rootBottomLayout.findViewById(R.id.tv_yewen_bottom_bar_agree);
        agreeLayout = (LinearLayout) rootBottomLayout.findViewById(R.id.llyt_yewen_bottom_bar_agree);
        agreeIcon = (ImageView) rootBottomLayout.findViewById(R.id.iv_yewen_bottom_bar_agree);
        shareLayout.setOnClickListener(bottomBarClickListener);
        agreeLayout.setOnClickListener(bottomBarClickListener);
        rootBottomLayout.findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // Initial state: the bar is disabled, the WebView is hidden, and the loading view spins.
        // ProgressChromeClient reveals the WebView once page progress reaches 50.
        setBottomBarEnabled(false);
        refreshWebView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
    }

    /**
     * The popup is created once and reused. Its data is rebuilt on every call, with no item
     * selected and this activity as the listener.
     */
    protected void showFontPopup(View v)
    {
        if ( actionPopup == null )
            actionPopup = new DetailPopup(this);

        actionPopup.setData(new DetailPopup.Builder()
                .setLabels(Arrays.asList(fontNames))
                .setIcons(Arrays.asList(fontIcons))
                .setSelected(null)
                .setListener(this));

        actionPopup.show(v);
    }

    /**
     * Reached both from a tap on the title view and from the page's "titleOnClick" link.
     */
    private void onTitleClick()
    {
        ((AnswerDetailsContract.Presenter) getPresenter()).openQuestion();
    }

    /**
     * Swaps the loading view for the WebView once a load is halfway done, and drives the progress
     * bar.
     */
    public class ProgressChromeClient extends WebChromeClient
    {

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Trace with the loading view shown and the WebView hidden: progress 30 shows the bar
            // at 30. Progress 60 takes the else branch, which shows the WebView and hides the
            // loading view without updating the bar. Progress 80 takes this branch again because
            // the WebView is now visible.
            if ( newProgress < 50 || refreshWebView.getVisibility() == View.VISIBLE || loadingView.getVisibility() == View.GONE )
            {
                if ( progressBar.getVisibility() == View.GONE )
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            } else
            {
                refreshWebView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
            // At 100 the bar is hidden no matter which branch ran.
            if ( newProgress == 100 )
            {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Rules for links: "about:blank" is swallowed and http(s) goes to the external browser. The
     * "android" scheme is dispatched on its host and is always consumed. Any other scheme returns
     * false, so the WebView loads it itself.
     */
    WebViewClient webViewClient = new WebViewClient()
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if("about:blank".equals(url))
            {
                return true;
            } else {
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("http") || uri.getScheme().equals("https"))
                {
                    Navigator.openBrowser(YewenAnswerDetailsActivity.this, url);
                    return true;
                } else if (uri.getScheme().equals("android")) {
                    String target = uri.getHost();
                    if ("img".equals(target))
                    {
                        // The preview uses the full-size path. For example, "…/mobileimages/a.jpg"
                        // becomes "…/images/a.jpg" before it is matched against commentPics.
                        String imgUrl = uri.getQueryParameter("imgurl").replace("/mobileimages/", "/images/");
                        Navigator.openCommentPicPreview(YewenAnswerDetailsActivity.this, commentPics, imgUrl);
                    } else if ("community".equals(target))
                    {
                        // ProjectId must be present and numeric for parseInt to produce an id.
                        int iProjectId = Integer.parseInt(uri.getQueryParameter("ProjectId"));//小区编号
                        Navigator.openCommunityHome(YewenAnswerDetailsActivity.this, iProjectId);
                    } else if ("tagList".equals(target)) {
                        // 标签列表不做处理
                    } else if ("reward".equals(target)) {
                        // For "reward", only a message is shown; no further action is taken.
                        Navigator.showMessage(YewenAnswerDetailsActivity.this,"跳转打赏点击");
                    } else if ("at".equals(target) || "headPortraitOnClick".equals(target)) {
                        // Both "at" and "headPortraitOnClick" open a user profile from the numeric
                        // UserId parameter.
                        int iUserId = Integer.parseInt(uri.getQueryParameter("UserId"));//用户编号
                        Navigator.openUserInfo(YewenAnswerDetailsActivity.this, iUserId);
                    } else if ("praise".equals(target))
                    {
                        // When the login check fails, the link is consumed and nothing else
                        // happens.
                        if ( !UserSession.checkLogin(YewenAnswerDetailsActivity.this) )
                            return true;
                        // This passes the page's floor number, whereas the bottom bar agree button
                        // passes -1.
                        int iAnswerFloor = Integer.parseInt(uri.getQueryParameter("AnswerFloor"));//回答楼层
                        ((AnswerDetailsContract.Presenter) getPresenter()).togglePraise(iAnswerFloor);
                    } else if ("praiseAnswerComment".equals(target))
                    {
                        if ( !UserSession.checkLogin(YewenAnswerDetailsActivity.this) )
                            return true;
                        // All four parameters must be present and numeric. toggleCommentPraise takes them
                        // in the order index, commentId, answerId, commentfloor.
                        int iCommentId = Integer.parseInt(uri.getQueryParameter("commentId"));//评论编号
                        int iAnswerId = Integer.parseInt(uri.getQueryParameter("answerId"));//回答编号
                        int iCommentFloor = Integer.parseInt(uri.getQueryParameter("commentfloor"));//评论楼层
                        int iCommentNo = Integer.parseInt(uri.getQueryParameter("index"));//编号
                        ((AnswerDetailsContract.Presenter) getPresenter()).toggleCommentPraise(iCommentNo, iCommentId, iAnswerId, iCommentFloor);
                    } else if ("showAllAnswer".equals(target))
                    {
                        ((AnswerDetailsContract.Presenter) getPresenter()).loadAnswer();
                    } else if ("titleOnClick".equals(target))
                    {
                        onTitleClick();
                    }
                    // Unknown "android" hosts are consumed here as well, so the WebView never
                    // tries to load them.
                    return true;
                }
                return false;
            }
        }

        // Skipped while the activity is finishing. Otherwise comments are requested before
        // extensions, in that order.
        @Override
        public void onPageFinished(WebView view, String url)
        {
            if (!isFinishing()) {
                ((AnswerDetailsContract.Presenter) getPresenter()).showComments();
                ((AnswerDetailsContract.Presenter) getPresenter()).loadExtension();
            }
        }

    };

    /**
     * Holds the pending save request between handle and the permission callback. A second handle
     * call before the callback overwrites both values.
     */
    private Handler saveHandler;
    private String imageUrl;

    /**
     * Stores the URL and the reply Handler, then asks for write storage permission. The actual
     * save happens in onPermissionsGranted.
     */
    @Override
    public void handle(String url, Handler saveHandler) {
        imageUrl = url;
        this.saveHandler = saveHandler;
        checkAndRequestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * Saves the stored image URL into a new file in the image directory. The Handler receives 400
     * on success and 500 on a load failure or an IOException. It is cleared after that one
     * message, so each request gets one reply.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        try {
            // createTempFile makes a new uniquely named file in the image directory. If it throws,
            // the handler receives the failure message.
            File destFile = File.createTempFile("Decoration", ".jpg", AppDirs.getImageDir());
            ImageLoader2.getInstance()
                    .load(this, imageUrl)
                    .setLoadCallback(new ImageLoader2.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            if (saveHandler != null) {
                                saveHandler.sendEmptyMessage(400);
                                saveHandler = null;
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (saveHandler != null) {
                                saveHandler.sendEmptyMessage(500);
                                saveHandler = null;
                            }
                        }
                    })
                    .saveImage(destFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            if (saveHandler != null) {
                saveHandler.sendEmptyMessage(500);
                saveHandler = null;
            }
        }
    }

    /**
     * On denial, the storage permission check is delegated to Navigator with the same permission
     * name.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        Navigator.checkStoragePermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Any posted ReplyCommentQuestionSuccess reloads through loadFromFloor. Events arrive only
     * between registration in onCreate and unregistration in onDestroy.
     */
    @Subscribe
    public void refreshAnswerComment(ReplyCommentQuestionSuccess replyCommentQuestionSuccess) {
        ((AnswerDetailsContract.Presenter) getPresenter()).loadFromFloor();
    }
}
