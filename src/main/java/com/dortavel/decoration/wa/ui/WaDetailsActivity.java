package com.dortavel.decoration.wa.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.common.util.DisplayUtil;
import com.dortavel.common.widget.ItemListDialog;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.media.BDVideoView;
import com.dortavel.decoration.media.MediaItem;
import com.dortavel.decoration.media.OrientationUtil;
import com.dortavel.decoration.media.PlaybackListenerAdapter;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.dortavel.decoration.wa.contract.WaCommentContract;
import com.dortavel.decoration.wa.entity.ArticleReplySuccess;
import com.dortavel.decoration.wa.presenter.ArticlePresenter;
import com.dortavel.decoration.widget.ImageLongClickHelper;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.refreshWebView.MyWebView;
import com.dortavel.decoration.widget.refreshWebView.PullToRefreshWebView;
import com.dortavel.decoration.widget.refreshWebView.Refreshable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts both as the view the presenter calls back and as the StringHandlerCallback through which
 * the image helper passes an image URL and a Handler that receives the save result.
 */
public class WaDetailsActivity extends BaseActivity implements WaCommentContract.CommentView, StringHandlerCallback {
    @BindView(R.id.pb_web)
    ProgressBar pb_web;
    @BindView(R.id.wv_detail)
    PullToRefreshWebView wv_detail;
    @BindView(R.id.iv_show_tip)
    View flyt_show_tip;
    @BindView(R.id.tv_current_page)
    TextView tv_current_page;
    @BindView(R.id.tv_praise)
    TextView tv_praise;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_share)
    View tv_share;
    @BindView(R.id.pro_view)
    LoadingView pro_view;
    /**
     * Not bound by ButterKnife: initWebView takes it from wv_detail, so it stays null until then,
     * which is why onPause and onDestroy check it.
     */
    MyWebView webView;
    @BindView(R.id.video_root_temp)
    View video_root_temp;
    @BindView(R.id.vc_video)
    BDVideoView mVideoView;
    @BindView(R.id.iv_video_cover)
    ImageView mIvCover;

    /**
     * Attached to webView in initWebView, and given the presenter's image list every time showPage
     * runs.
     */
    ImageLongClickHelper webViewHelper;
    /**
     * Stores the font size index chosen in the font dialog.
     */
    SettingPrefs settings;
    ItemListDialog fontSizeDialog;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return asView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_details);
        // Hands MyWebView the application-level WindowManager rather than the activity's own.
        MyWebView.setConfigCallback((WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE));
        ButterKnife.bind(this);
        webViewHelper = new ImageLongClickHelper();
        settings = new SettingPrefs(this.getApplicationContext());
        // With a cover URL, Glide shows the default drawable both while loading and on error, and
        // the transition name lets a shared-element transition land on the cover. Without one, the
        // video container is hidden.
        if (hasCoverUrl()) {
            String coverUrl = getIntent().getStringExtra("coverUrl");
            Glide.with(this).load(coverUrl).error(R.drawable.ic_wo_list_wide_default).placeholder(R.drawable.ic_wo_list_wide_default).into(mIvCover);
            ViewCompat.setTransitionName(mIvCover, "videoCover");
        } else {
            //隐藏空白占位view
            video_root_temp.setVisibility(View.GONE);
        }
        // Must run before loadArticle(). Contract callbacks such as loadUrl and showPage dereference
        // webView, which is only assigned here.
        initWebView();
        // The bottom bar controls stay disabled until setEnabled(true) is called.
        setEnabled(false);
        initFontDialog();
        ((WaCommentContract.CommentPresenter) getPresenter()).loadArticle();
        // Lets refresh receive ArticleReplySuccess events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private boolean hasCoverUrl() {
        Intent intent = getIntent();
        // True only when there is an intent and it carries a non-null "coverUrl" extra.
        return intent != null && intent.getStringExtra("coverUrl") != null;
    }

    /**
     * 横竖屏切换时触发
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait clears full screen and sets the video container to 200dp converted to pixels.
        // Landscape goes full screen and grows the container to the screen height only while the
        // video view is visible; otherwise the height is left as it was.
        ViewGroup.LayoutParams lp = video_root_temp.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lp.height = DisplayUtil.dp2px(getContext(), 200);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mVideoView.getVisibility() == View.VISIBLE)
                lp.height = DisplayUtil.getScreenHeight(this);
        }
        video_root_temp.setLayoutParams(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause stops the video and clears the web view's cache and history. WebView.onPause
        // is called only on API 11 and up.
        mVideoView.pause();
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            if (Build.VERSION.SDK_INT >= 11) {
                webView.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Video resources are released after super.onDestroy, and then the web view is destroyed
        // if it was ever created.
        mVideoView.release();
        if (webView != null) {
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1703 with RESULT_OK, the "result" string is handed to goToPage().
        if (requestCode == 1703) {
            if (resultCode == RESULT_OK) {
                String content = data.getStringExtra("result");
                ((WaCommentContract.CommentPresenter) this.getPresenter()).goToPage(content);
            }
        }
        // For 17329 with RESULT_OK and data, the "collect" extra defaults to the presenter's
        // current value, so a result without the extra sets collected to what it already was.
        if (requestCode == 17329) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean collected = data.getBooleanExtra("collect", ((WaCommentContract.CommentPresenter) this.getPresenter()).isCollected());
                    ((WaCommentContract.CommentPresenter) this.getPresenter()).setCollected(collected);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back is first offered to the video view. If the video view does not
        // consume it, the screen rotates instead of closing. Only portrait leaves the activity.
        if (!OrientationUtil.isPortrait(this)) {
            if (!mVideoView.onBackPressed())
                OrientationUtil.toggleOrientation(this);
        } else {
            super.onBackPressed();
        }
    }

    public WaCommentContract.CommentPresenter newPresenter() {
        return new ArticlePresenter();
    }

    public WaCommentContract.CommentView asView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Covers the four bottom-bar controls together.
        tv_current_page.setEnabled(enabled);
        tv_praise.setEnabled(enabled);
        tv_comment.setEnabled(enabled);
        tv_share.setEnabled(enabled);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void setPraiseCount(String count) {
        tv_praise.setText(count);
    }

    @Override
    public void showPageNumber(String pageNumber) {
        tv_current_page.setText(pageNumber);
    }

    @Override
    public void setPullLabels(String headerPull, String headerRelease, String footerPull, String footerRelease) {
        // Footer labels are set before header labels; each pair is the pull text, then the release
        // text.
        wv_detail.setFooterLabels(footerPull, footerRelease);
        wv_detail.setHeaderLabels(headerPull, headerRelease);
    }

    @Override
    public void showPage(String content, String baseUrl) {
        // Cache and history are cleared before each page's HTML is loaded. Relative links resolve
        // against the fixed forum address, and the method's baseUrl argument fills
        // loadDataWithBaseURL's history-URL slot.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadDataWithBaseURL("http://bbs.forum.example/", content, "text/html", "utf-8", baseUrl);
        // Refreshing the helper's image list here keeps it in step with the page just loaded. The
        // pull-to-refresh spinner then stops.
        webViewHelper.setPics(((WaCommentContract.CommentPresenter) this.getPresenter()).getImages());
        onRefreshComplete();
    }

    @Override
    public void onRefreshComplete() {
        wv_detail.onRefreshComplete();
    }

    @Override
    public void setPraised(boolean praised) {
        tv_praise.setActivated(praised);
    }

    @Override
    public void showVideo(boolean hasVideo, String url, long size, long time, String coverUrl) {
        // The video is played with an empty title. The listener replays the same item on every
        // state change, and onFinish toggles the orientation.
        video_root_temp.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            final MediaItem item = new MediaItem();
            item.title = "";
            item.url = url;
            mVideoView.setOnVideoControlListener(new PlaybackListenerAdapter() {
                @Override
                public void onStateChanged(int state) {
                    mVideoView.play(item);
                }

                @Override
                public void onFinish() {
                    OrientationUtil.toggleOrientation(WaDetailsActivity.this);
                }
            });
            mVideoView.play(item);
        }
    }

    @Override
    public void showContent() {
        // Swaps the loading view for the page.
        pro_view.setVisibility(View.GONE);
        wv_detail.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        // A plain message goes to the error view's message slot and is not treated as a network
        // error.
        showErrorState(message, false);
    }

    @Override
    public void showNetworkError() {
        // The message is empty because the network-error view ignores it.
        showErrorState("", true);
    }

    @Override
    public void showLoadingState() {
        pro_view.setVisibility(View.VISIBLE);
        wv_detail.setVisibility(View.GONE);
        pro_view.showLoading();
    }

    private void initWebView() {
        // A maximum of 100 matches the 0–100 values that onProgressChanged passes in.
        pb_web.setMax(100);
        // Pulling down calls the presenter's loadPreviousPage, and pulling up calls its loadNextPage.
        wv_detail.setMode(Refreshable.RefreshMode.BOTH);
        // Placeholders until showPageNumber and setPraiseCount supply real values.
        tv_current_page.setText("1/1");
        tv_praise.setText("0");
        wv_detail.setOnRefreshListener(new Refreshable.OnRefreshListener<MyWebView>() {

            @Override
            public void onPullDownToRefresh(Refreshable<MyWebView> refreshView) {
                ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).loadPreviousPage();
            }

            @Override
            public void onPullUpToRefresh(Refreshable<MyWebView> listViewRefreshable) {
                ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).loadNextPage();
            }
        });
        webView = wv_detail.getRefreshableView();
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(getResources().getColor(R.color.color_96));
        // On a scroll while the "detail tip" flag is false, the flag is set and the tip appears.
        // Once the flag is set, later scrolls do nothing. A new SettingPrefs is built on every
        // scroll event.
        webView.setOnCustomScroolChangeListener(new MyWebView.OnCustomScrollChangeListener() {
            @Override
            public void onCustomScrollChanged() {
                SettingPrefs prefs = new SettingPrefs(getApplicationContext());
                if (!prefs.isShowDetailTip()) {
                    prefs.setShowDetailTip(true);
                    flyt_show_tip.setVisibility(View.VISIBLE);
                }
            }
        });

        // Passing this as the callback is how handle receives image URLs from the helper.
        webViewHelper.attachTo(webView, this);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Content is revealed at 70% when the loading view is still up, and the bar is not
                // updated on that tick. For example, 40 shows the bar at 40, and 70 calls
                // showContent. After that the condition is false, so later values only move the
                // bar, and 100 hides it.
                if (newProgress >= 70 && wv_detail.getVisibility() != View.VISIBLE && pro_view.getVisibility() != View.GONE) {
                    showContent();
                } else {
                    if (pb_web.getVisibility() == View.GONE)
                        pb_web.setVisibility(View.VISIBLE);

                    pb_web.setProgress(newProgress);
                }

                if (newProgress == 100) {
                    pb_web.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A load that ends after finish() has started does nothing.
                if (isFinishing()) {
                    return;
                }
                // Runs on every finished load, including each page change: it hides the bar,
                // reveals content if it is still hidden, asks for related items, and runs the
                // page's scrollLocation script.
                pb_web.setVisibility(View.GONE);
                if (wv_detail.getVisibility() != View.VISIBLE && pro_view.getVisibility() != View.GONE) {
                    showContent();
                }

                ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).loadRelated();
                WaDetailsActivity.this.loadUrl("javascript:scrollLocation()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isTransition = false;
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                    Navigator.openBrowser(WaDetailsActivity.this, url);
                    isTransition = true;
                } else if (uri.getScheme().equals("android")) {
                    // every android:// link is handled in-app
                    isTransition = true;
                    // Both the userHead and at hosts open the profile of the integer in the UserId
                    // query parameter.
                    if (uri.getHost().equals("userHead") || uri.getHost().equals("at")) {
                        String queryParameter = uri.getQueryParameter("UserId");
                        Navigator.openUserInfo(WaDetailsActivity.this, Integer.parseInt(queryParameter));
                    } else if (uri.getHost().equals("quote")) {
                        StatService.onEvent(WaDetailsActivity.this, "5", "评论");
                        // Quoting requires login. floor and index go to replyToFloor.
                        if (!UserSession.isLoggedIn()) {
                            Navigator.openLoginDefault(WaDetailsActivity.this);
                        } else {
                            // floor and index must be integer query parameters; they are parsed
                            // before the presenter is called.
                            int floor = Integer.parseInt(uri.getQueryParameter("floor"));
                            int index = Integer.parseInt(uri.getQueryParameter("index"));
                            ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).replyToFloor(floor, index);
                        }
                    } else if (uri.getHost().equals("praise")) {
                        if (!UserSession.isLoggedIn()) {
                            Navigator.openLoginDefault(WaDetailsActivity.this);
                        } else {
                            String queryParameter = uri.getQueryParameter("reply");
                            String isPraise = uri.getQueryParameter("isPraise");
                            String floorIndex = uri.getQueryParameter("floorIndex");
                            // "ishot" equal to 1 marks a hot floor. String.valueOf turns a missing
                            // isPraise into the text "null", which is not "1", so a missing value
                            // is passed as false.
                            int isHotFloorTemp = Integer.parseInt(uri.getQueryParameter("ishot"));
                            boolean isHotFloor = false;

                            if (isHotFloorTemp == 1) {
                                isHotFloor = true;
                            }
                            if (String.valueOf(isPraise).equals("1")) {
                                ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).toggleReplyPraise(Integer.parseInt(queryParameter), Integer.parseInt(floorIndex), true, isHotFloor);
                            } else {
                                ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).toggleReplyPraise(Integer.parseInt(queryParameter), Integer.parseInt(floorIndex), false, isHotFloor);
                            }
                        }
                    } else if (uri.getHost().equals("img")) {
                        String imgUrl = uri.getQueryParameter("imgurl");
                        // Only the path segment is rewritten before the preview opens; for
                        // example, .../mobileimages/a.jpg becomes .../images/a.jpg. The preview
                        // also gets the presenter's full image list.
                        imgUrl = imgUrl.replace("/mobileimages/", "/images/");
                        ArrayList<CommentPic> images = ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).getImages();
                        Navigator.openCommentPicPreview(WaDetailsActivity.this, images, imgUrl);
                    } else if (uri.getHost().equals("checktag")) {
                        StatService.onEvent(WaDetailsActivity.this, "5", "标签");
                        String tagId = uri.getQueryParameter("tagid");
                        String tagName = uri.getQueryParameter("TagName");
                        // tagid and TagType are parsed as integers, while TagName is passed
                        // through as text.
                        int tagType = Integer.parseInt(uri.getQueryParameter("TagType"));
                        Navigator.openTagFilter(WaDetailsActivity.this, Integer.parseInt(tagId), tagType, tagName);
                    } else if ("relateRecommend".equals(uri.getHost())) {
                        // Opens a new details screen for the related article whose id is in the
                        // "id" parameter.
                        int aid = Integer.parseInt(uri.getQueryParameter("id"));
                        Navigator.openWaDetailsByArticle(WaDetailsActivity.this, aid);
                    }
                }

                return isTransition;
            }
        });
    }

    private void initFontDialog() {
        // Three size labels map to positions 0, 1 and 2.
        fontSizeDialog = new ItemListDialog(this, new String[]{"小", "中", "大"}, R.style.notitle_dialog);
        fontSizeDialog.setOnItemClickListener(new ItemListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only positions 0–2 are stored. The page script gets the position whatever it is,
                // so position 2 runs "javascript:FontAction('2')", and then the dialog closes.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        settings.setFontSize(position);
                        break;
                }
                webView.loadUrl("javascript:FontAction('" + position + "')");
                fontSizeDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_praise, R.id.tv_comment, R.id.iv_show_tip, R.id.tv_current_page, R.id.tv_share})
    public void onClick(View view) {
        // Each bound view id is routed to its action. The tip view hides itself when tapped.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_current_page:
                // Logs a StatService event before the presenter opens the page-picker dialog.
                StatService.onEvent(this, "5", "翻页");
                ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).openPageDialog();
                break;
            case R.id.tv_praise:
                ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).togglePraise();
                break;
            case R.id.tv_share:
                ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).share();
                break;
            case R.id.tv_comment:
                ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).replyToArticle();
                break;
            case R.id.iv_show_tip:
                flyt_show_tip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A network error shows the generic network-error view and ignores msg. Retry shows loading
     * and then calls reload.
     */
    public void showErrorState(String msg, boolean loadByNetIsError) {
        // The web view is hidden while the error shows. Each call replaces the retry listener,
        // which switches back to the loading spinner before asking the presenter to reload.
        pro_view.setVisibility(View.VISIBLE);
        wv_detail.setVisibility(View.GONE);
        if (loadByNetIsError) {
            pro_view.showNetError();
        } else {
            pro_view.showError(msg);
        }
        pro_view.showRetryButton(true);
        pro_view.setOnBtnClickListener(new LoadingView.ClickListener() {

            @Override
            public void onClick() {
                pro_view.showLoading();

                ((WaCommentContract.CommentPresenter) WaDetailsActivity.this.getPresenter()).reload();
            }

        });
    }

    @Subscribe
    public void refresh(ArticleReplySuccess articleReplySuccess) {
        ((WaCommentContract.CommentPresenter) this.getPresenter()).goToLastPage();
    }

    /**
     * These two fields carry the request from handle to onPermissionsGranted, which runs only
     * after the permission result arrives.
     */
    private Handler imageSaveHandler;
    private String imageUrl;
    @Override
    public void handle(String imageUrl, Handler imageSaveHandler) {
        this.imageUrl = imageUrl;
        this.imageSaveHandler = imageSaveHandler;

        // 请求权限
        checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 权限请求成功
     *
     * @param requestCode 请求码，可用来标记请求，参考 {@link #checkAndRequestPermissions(String...)}
     * @param perms       请求成功的权限
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        try {
            // Each save creates a new "Decoration…jpg" temp file in the app image directory. If
            // creation throws, the handler gets the failure message.
            File file = File.createTempFile("Decoration", ".jpg", AppDirs.getImageDir());
            // The image at imageUrl is saved to the temp file's path. The handler gets message 400
            // on success and 500 on failure. It is then set to null, so each request sends at most
            // one message.
            ImageLoader2.getInstance().load(this, imageUrl)
                    .setLoadCallback(new ImageLoader2.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            if (null != imageSaveHandler) {
                                imageSaveHandler.sendEmptyMessage(400);
                                imageSaveHandler = null;
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (null != imageSaveHandler) {
                                imageSaveHandler.sendEmptyMessage(500);
                                imageSaveHandler = null;
                            }
                        }
                    }).saveImage(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            if (null != imageSaveHandler) {
                imageSaveHandler.sendEmptyMessage(500);
                imageSaveHandler = null;
            }
        }
    }

    /**
     * 权限请求拒绝
     *
     * @param requestCode 请求码，可用来标记请求，参考 {@link #checkAndRequestPermissions(String...)}
     * @param perms       请求拒绝的权限
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // When permission is denied, the handler gets no message. Navigator.checkStoragePermission
        // takes over instead.
        Navigator.checkStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
