/*
 * Builds the home feed screen. It fetches the home list, flattens the server's grouped sections
 * into one typed row list for the recycler adapter, and routes row taps to detail screens by row
 * type. After each list bind it may fetch a once-per-day highlight and show it in a full-screen
 * popup a second later. A header report button opens a dropdown whose phone and web entries come
 * from stored preferences, and a sign-in button applies a check-in to the UI before the request
 * and rolls it back on error. The root view is kept across view recreations, so view binding,
 * EventBus registration and listener setup run once per fragment instance, while needRefresh and
 * checkedIn are shared by lifecycle methods, EventBus handlers and network callbacks.
 */
package com.dortavel.decoration.wa.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.baidu.mobstat.StatService;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.common.utils.DateUtils;
import com.dortavel.common.utils.DensityUtils;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.WaApi;
import com.dortavel.decoration.api.entity.GetHomeListEntity;
import com.dortavel.decoration.api.entity.JsonGetHomeListEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.TodayDailyBreakEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.dao.prefs.TokenPrefs;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.user.bean.HolderBean;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wa.adapter.WaHomeListAdapter;
import com.dortavel.decoration.wa.state.FlagState;
import com.dortavel.decoration.wa.utils.SignCheckView;
import com.dortavel.decoration.widget.PullZoomRecyclerView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 哇-主页(不带缓存)
 */

public class WaFragment extends BaseCommonFragment implements View.OnClickListener {

    /**
     * Shared by the four slide animations in hideSignButton and showSignButton, so every slide
     * ends with the same bounce.
     */
    private static final Interpolator bounceInterpolator = new BounceInterpolator();

    @BindView(R.id.iv_home_page_sign)
    ImageView ivHomePageSign;
    @BindView(R.id.iv_home_page_search)
    ImageView ivHomePageSearch;
    @BindView(R.id.iv_home_page_report)
    ImageView ivHomePageReport;
    /**
     * Check mark that slides together with the sign button; it is made visible when a check-in is
     * sent and hidden again when that request fails.
     */
    @BindView(R.id.iv_home_page_mark_view)
    SignCheckView ivHomePageMarkView;

    /**
     * Pull-to-zoom list whose handleRelease is called after home-list responses and in
     * onDestroyView to end the pull state.
     */
    @BindView(R.id.rcly_wa)
    PullZoomRecyclerView rclyWa;
    private Unbinder unbinder;

    /**
     * Flat row list that bindHomeList clears and refills in place on every successful load before
     * handing it to the adapter.
     */
    private ArrayList<GetHomeListEntity> homeList = new ArrayList<>();
    private WaHomeListAdapter homeAdapter;
    /**
     * Inflated once and returned by onCreateView every time the fragment's view is recreated.
     */
    private View rootView;
    /**
     * Created anew on each showTodayPopup call; the view fields that follow point into the content
     * of the most recent one.
     */
    private PopupWindow popupWindow;
    private TextView newPriceView;
    private TextView oldPriceView;
    private LinearLayout groupBuyLayout;
    private LinearLayout articleLayout;
    private RelativeLayout videoLayout;
    private ImageView videoIcon;
    private TextView videoText;
    private TextView titleView;

    private TextView articleStyleView;
    private TextView articleAreaView;
    private RoundedImageView pictureView;
    /**
     * Entry last bound into the today popup, read when its picture is tapped to choose the
     * destination.
     */
    private TodayDailyBreakEntity todayBreak;
    private ImageView destroyView;
    private ImageView defaultPictureView;
    private RoundedImageView blackBackgroundView;
    /**
     * Built in setupReportPopup only when at least one report entry is stored; phoneNumber and
     * webUrl hold the targets its two rows open.
     */
    private PopupWindow reportPopup;
    private TextView phoneView;
    private TextView webLinkView;
    private View dividerView;
    private String phoneNumber;
    private String webUrl;

    /**
     * Day key for the once-a-day highlight request: two times on the same calendar day format to
     * the same string, so comparing strings compares days.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    /**
     * True until a home-list load completes while the fragment is added; onResume reloads only
     * while this holds, so afterwards the feed reloads only through pull-to-refresh.
     */
    private boolean needRefresh = true;
    /**
     * Set from the logged-in user, from a sign event posted elsewhere, and by markSigned and
     * markUnsigned around the check-in request.
     */
    private boolean checkedIn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates, binds views, registers with EventBus and wires listeners,
        // so registration happens once and pairs with the unregister in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_wa, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            initViews();
        } else {
            // The kept root view may still be attached to the previous container; a view can have
            // only one parent, so that parent's children are cleared before the view is returned
            // again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return rootView;
    }

    /**
     * Called from todayCallback's delayed runnable with an entry whose DataId is non-zero.
     */
    private void showTodayPopup(TodayDailyBreakEntity dailyBreakEntity) {
        // Inflated with a null parent because the popup window supplies its own container; each
        // call rebuilds the views and replaces the stored references.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.activity_every_hot, null);
        groupBuyLayout = (LinearLayout) contentView.findViewById(R.id.llyt_group_buy);
        newPriceView = (TextView) contentView.findViewById(R.id.tv_new_price);
        oldPriceView = (TextView) contentView.findViewById(R.id.tv_old_price);
        articleLayout = (LinearLayout) contentView.findViewById(R.id.llyt_article);
        videoLayout = (RelativeLayout) contentView.findViewById(R.id.rlyt_video);
        videoIcon = (ImageView) contentView.findViewById(R.id.iv_video);
        videoText = (TextView) contentView.findViewById(R.id.tv_video);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        articleStyleView = (TextView) contentView.findViewById(R.id.tv_article_style);
        articleAreaView = (TextView) contentView.findViewById(R.id.tv_article_area);
        destroyView = (ImageView) contentView.findViewById(R.id.iv_destory);
        pictureView = (RoundedImageView) contentView.findViewById(R.id.iv_picture);
        defaultPictureView = (ImageView) contentView.findViewById(R.id.iv_default_picture);
        blackBackgroundView = (RoundedImageView) contentView.findViewById(R.id.iv_bg_black);


        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // Not focusable, so key input stays with the activity; a background drawable is set
        // together with outside touch, which PopupWindow needs before outside taps can close it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        // The list serves only as the anchor that gives the popup its window; position is the
        // top-left corner with no offset.
        popupWindow.showAtLocation(rclyWa, Gravity.NO_GRAVITY, 0, 0);

        // Both clicks are handled by onClick, which tells them apart by view id.
        pictureView.setOnClickListener(this);
        destroyView.setOnClickListener(this);
        // Content is filled only while the fragment is attached, since bindPopup loads the image
        // with the activity as context.
        if (isAdded()) {
            bindPopup(dailyBreakEntity);
        }
    }

    private void dismissTodayPopup() {
        // Does nothing when no popup was created or it is already closed, so lifecycle and error
        // paths can call it at any time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setupReportPopup() {
        // Report entries come from TokenPrefs as a count plus a text and a target for the first
        // and second entries.
        TokenPrefs tokenPrefs = new TokenPrefs(getActivity());
        // With no stored entries the button is hidden and reportPopup stays null, so the report
        // click case cannot be reached.
        if (tokenPrefs.getReportListSize() <= 0) {
            ivHomePageReport.setVisibility(View.GONE);
        } else {
            View contentView = View.inflate(getActivity(), R.layout.popular_wa_report, null);
            phoneView = (TextView) contentView.findViewById(R.id.tv_phone);
            webLinkView = (TextView) contentView.findViewById(R.id.tv_webView);
            dividerView = contentView.findViewById(R.id.v_line);
            phoneView.setOnClickListener(this);
            webLinkView.setOnClickListener(this);

            // Focusable and sized to its content; the colour drawable background lets taps outside
            // close it.
            reportPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            reportPopup.setOutsideTouchable(true);
            reportPopup.setBackgroundDrawable(new ColorDrawable());

            if (tokenPrefs.getReportListSize() == 1) {
                if (URLUtil.isHttpUrl(tokenPrefs.getReportOneUrl()) || URLUtil.isHttpsUrl(tokenPrefs.getReportOneUrl())) {
                    phoneView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    webLinkView.setText(tokenPrefs.getReportOneText());
                    webUrl = tokenPrefs.getReportOneUrl();
                } else if (tokenPrefs.getReportOneUrl().contains("tel://")) {
                    dividerView.setVisibility(View.GONE);
                    webLinkView.setVisibility(View.GONE);
                    phoneView.setText(tokenPrefs.getReportOneText());
                    phoneNumber = tokenPrefs.getReportOneUrl();
                } else {
                    ivHomePageReport.setVisibility(View.GONE);
                }
            } else {
                // With two or more entries only the first two are used, the first as the phone row
                // and the second as the web row, without checking their schemes.
                phoneView.setText(tokenPrefs.getReportOneText());
                webLinkView.setText(tokenPrefs.getReportTwoText());
                phoneNumber = tokenPrefs.getReportOneUrl();
                webUrl = tokenPrefs.getReportTwoUrl();
            }
        }
    }

    /**
     * Runs from onCreateView after ButterKnife binding, since every step here uses bound views.
     */
    private void initViews() {
        setupReportPopup();
        ivHomePageSearch.setOnClickListener(this);
        ivHomePageSign.setOnClickListener(this);
        ivHomePageReport.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rclyWa.setLayoutManager(linearLayoutManager);
        homeAdapter = new WaHomeListAdapter(rclyWa);
        rclyWa.setAdapter(homeAdapter);
        if (isAdded()) {
            rclyWa.setOnRefreshListener(new PullZoomRecyclerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (isAdded()) {
                        // Pull-to-refresh reloads the whole list through the same callback as
                        // onResume, whatever needRefresh holds.
                        WaApi.getHomeList(homeCallback);
                    }
                }
            });

            homeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Rows are the GetHomeListEntity objects built in bindHomeList, and ItemType
                    // picks what a tap does.
                    GetHomeListEntity entity = (GetHomeListEntity) homeAdapter.getData().get(position);
                    SettingPrefs settingPrefs = new SettingPrefs(getActivity());
                    User userInfo = UserSession.getCurrentUser();
                    switch (entity.ItemType) {
                        case 1:
                            // Footer rows of type 1 are told apart only by their text, which must
                            // match the strings bindHomeList writes into itemText exactly, spaces
                            // included.
                            if (entity.itemText.equals("更 多 惊 喜")) {
                                Navigator.openDailyBreakList(getActivity());
                            } else if (entity.itemText.equals("更 多 榜 样 房")) {
                                // The stored flag is passed inverted: on the first open the flag
                                // is false, so openWa gets true and the flag is then stored as
                                // true; later opens pass false.
                                if (settingPrefs.isFirstClickExampleHouse()) {
                                    Navigator.openWa(getActivity(), 0, false);
                                } else {
                                    Navigator.openWa(getActivity(), 0, true);
                                    settingPrefs.setFirstClickExampleHouse(true);
                                }

                            } else if (entity.itemText.equals("更 多 哇 窝 团")) {
                                Navigator.openWa(getActivity(), 1, false);
                            } else if (entity.itemText.equals("更 多 哇 活 动")) {
                                Navigator.openWa(getActivity(), 2, false);
                            }
                            break;

                        case 2:
                            // The title row of the big-case group opens a fixed page and also
                            // stores the example-house flag, so a later tap on the case footer
                            // passes false.
                            Navigator.openBrowser(getActivity(), "http://app.example/EntryForm/Introduce");
                            settingPrefs.setFirstClickExampleHouse(true);
                            break;
                        case 3:
                            // A DataId of 0 is skipped. Type 1 opens an article, and Type 2 calls
                            // openTuanDetails with the current user id, or with 0 when no user is
                            // logged in.
                            if (entity.dailyBreakListEntity.DataId != 0) {
                                if (entity.dailyBreakListEntity.Type == 1) {
                                    Navigator.openWaDetailsByArticle(getActivity(),entity.dailyBreakListEntity.DataId);
                                } else if (entity.dailyBreakListEntity.Type == 2) {
                                    if (userInfo == null) {
                                        Navigator.openTuanDetails(getActivity(), entity.dailyBreakListEntity.DataId, 0);
                                    } else {
                                        Navigator.openTuanDetails(getActivity(), entity.dailyBreakListEntity.DataId, userInfo.getUserId());
                                    }

                                }
                            }
                            break;
                        case 4:
                            // Same zero check for big-case rows; the ad row (type 0) and the
                            // small-case row (type 5) fall to default and do nothing here.
                            if (entity.caseBigListEntity.DataId != 0) {
                                Navigator.openWaDetailsByArticle(getActivity(),entity.caseBigListEntity.DataId);
                            }
                            break;
                        case 6:
                            if (entity.purchaseListEntity.DataId != 0) {
                                if (userInfo == null) {
                                    Navigator.openTuanDetails(getActivity(), entity.purchaseListEntity.DataId, 0);
                                } else {
                                    Navigator.openTuanDetails(getActivity(), entity.purchaseListEntity.DataId, userInfo.getUserId());
                                }

                            }
                            break;
                        case 7:
                            if (entity.activityListEntity.DataId != 0) {
                                Navigator.openActivityDetail(getActivity(), entity.activityListEntity.DataId);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Long presses are not consumed.
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh stays true until a load completes, so this reload runs on the first resume
        // and again only if no load has completed yet.
        if (needRefresh) {
            WaApi.getHomeList(homeCallback);
        }
        // On later resumes, a logged-in user who has not checked in gets the sign button and mark
        // slid to the -70dp position again.
        if( !needRefresh && UserSession.getCurrentUser() != null &&!checkedIn){
            hideSignButton();
        }

    }

    /**
     * Called at the end of every bindHomeList, and sends the highlight request at most once per
     * calendar day.
     */
    private void requestTodayDailyBreak() {
        if (isAdded()) {
            // 每天第一次进入时才请求今日爆点
            SettingPrefs settingPrefs = new SettingPrefs(getActivity());
            // Both values are yyyy/MM/dd strings, so any difference means a day other than the
            // stored one.
            String lastLoginTime = settingPrefs.getEverydayFirstLoginTime();
            String currentTime = dateFormat.format(new Date(DateUtils.getCurrentTime()));

            if (!currentTime.equals(lastLoginTime)) {
                WaApi.getTodayDailyBreak(todayCallback);
                // The day is stored before the response arrives, so a failed or empty response is
                // not retried until the date changes.
                settingPrefs.setEverydayFirstLoginTime(currentTime);
            }
        }

    }

    /**
     * handleRelease runs on success, on error and on completion, so the pull indicator always stops.
     * needRefresh becomes false only when completion arrives while the fragment is added.
     */
    private ApiCallback homeCallback = new ApiCallback() {
        // A TypeToken subclass keeps the generic arguments that erasure would drop, so Gson can
        // build the nested entity types.
        private Type type = new TypeToken<JsonResponseEntity<JsonGetHomeListEntity, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object value) {
            handleSuccess((String) value);
        }

        public void handleSuccess(String response) {
            if (isAdded()) {
                rclyWa.handleRelease();
                JsonResponseEntity<JsonGetHomeListEntity, Object> data = GsonProvider.getGson().fromJson(response, type);
                // Only a non-null Data replaces the rows; a response without Data leaves the
                // current list on screen.
                if (data.Data != null) {
                    bindHomeList(data.Data);
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            if (isAdded()) {
                rclyWa.handleRelease();
                if (ex instanceof ApiException) {
                    Navigator.showMessage(getActivity(), ex.getMessage());
                } else {
                    NetworkUtils.checkNetwork(getActivity());
                }
            }
        }

        @Override
        public void onComplete() {
            if (isAdded()) {
                rclyWa.handleRelease();
                // Once this is cleared, later onResume calls skip the reload; the base onComplete
                // is reached only in this added branch.
                needRefresh = false;
                super.onComplete();
            }
        }
    };

    /**
     * Parses the daily highlight and schedules its popup; unlike homeCallback it never touches the
     * list's pull state.
     */
    private ApiCallback todayCallback = new ApiCallback() {
        private Type type = new TypeToken<JsonResponseEntity<TodayDailyBreakEntity, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object value) {
            handleSuccess((String) value);
        }

        public void handleSuccess(String response) {
            // Parsed before the added check, so a response that arrives after detach is still
            // parsed but nothing is shown.
            final JsonResponseEntity<TodayDailyBreakEntity, Object> data = GsonProvider.getGson().fromJson(response, type);
            if (isAdded() && data.Data != null) {
                // Shown one second later; the checks repeat inside the runnable because the
                // fragment can detach during the delay, and a DataId of 0 shows nothing.
                rclyWa.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && data.Data.DataId != 0) {
                            showTodayPopup(data.Data);
                        }
                    }
                }, 1000);
            }
        }

        @Override
        public void onError(Throwable ex) {
            // Any open today popup is dismissed on error. dismissTodayPopup does nothing if the popup
            // was never created.
            if (isAdded()) {
                dismissTodayPopup();
                if (ex instanceof ApiException) {
                    Navigator.showMessage(getActivity(), ex.getMessage());
                } else {
                    NetworkUtils.checkNetwork(getActivity());
                }
            }
        }
    };

    /**
     * Rows follow a fixed order: one ad row (type 0); daily breaks (3) and a footer; a title row
     * (2) and big cases (4); one row holding every small case (5); a shared case footer; purchases
     * (6) and a footer; activities (7) and a footer. Each list must be non-null because size() is
     * called on it. Two daily breaks, no cases, one purchase and no activities give six rows: ad,
     * break, break, footer, purchase, footer.
     */
    private void bindHomeList(JsonGetHomeListEntity homeList) {
        this.homeList.clear();
        GetHomeListEntity adEntity = new GetHomeListEntity();
        adEntity.ItemType = 0;
        adEntity.adEntity = homeList.ad;
        this.homeList.add(adEntity);

        if (homeList.dailyBreakList.size() > 0) {
            for (int i = 0; i < homeList.dailyBreakList.size(); i++) {
                GetHomeListEntity getHomeListEntity = new GetHomeListEntity();
                getHomeListEntity.ItemType = 3;
                // isShow is false only on the last row of its group, so three entries get true,
                // true, false.
                if (i == homeList.dailyBreakList.size() - 1) {
                    getHomeListEntity.isShow = false;
                } else {
                    getHomeListEntity.isShow = true;
                }
                getHomeListEntity.dailyBreakListEntity = homeList.dailyBreakList.get(i);
                this.homeList.add(getHomeListEntity);
            }

            GetHomeListEntity moreDailyBreak = new GetHomeListEntity();
            moreDailyBreak.ItemType = 1;
            moreDailyBreak.itemText = "更 多 惊 喜";
            this.homeList.add(moreDailyBreak);
        }

        if (homeList.caseBigList.size() > 0) {
            GetHomeListEntity caseBigTitle = new GetHomeListEntity();
            caseBigTitle.ItemType = 2;
            this.homeList.add(caseBigTitle);
            for (int i = 0; i < homeList.caseBigList.size(); i++) {
                GetHomeListEntity caseBigEntity = new GetHomeListEntity();
                caseBigEntity.ItemType = 4;
                if (i == homeList.caseBigList.size() - 1) {
                    caseBigEntity.isShow = false;
                } else {
                    caseBigEntity.isShow = true;
                }
                caseBigEntity.caseBigListEntity = homeList.caseBigList.get(i);
                this.homeList.add(caseBigEntity);
            }
        }

        if (homeList.caseSmallList.size() > 0) {
            GetHomeListEntity caseSmallTitle = new GetHomeListEntity();
            caseSmallTitle.ItemType = 5;
            caseSmallTitle.smallListEntities = homeList.caseSmallList;
            this.homeList.add(caseSmallTitle);
        }

        // The case footer appears when either case list has entries, so small cases alone still
        // get one.
        if (homeList.caseBigList.size() > 0 || homeList.caseSmallList.size() > 0) {
            GetHomeListEntity moreCase = new GetHomeListEntity();
            moreCase.ItemType = 1;
            moreCase.itemText = "更 多 榜 样 房";
            this.homeList.add(moreCase);
        }

        if (homeList.purchaseList.size() > 0) {
            for (int i = 0; i < homeList.purchaseList.size(); i++) {
                GetHomeListEntity getHomeListEntity = new GetHomeListEntity();
                getHomeListEntity.ItemType = 6;
                if (i == homeList.purchaseList.size() - 1) {
                    getHomeListEntity.isShow = false;
                } else {
                    getHomeListEntity.isShow = true;
                }
                getHomeListEntity.purchaseListEntity = homeList.purchaseList.get(i);
                this.homeList.add(getHomeListEntity);
            }

            GetHomeListEntity moreBuy = new GetHomeListEntity();
            moreBuy.ItemType = 1;
            moreBuy.itemText = "更 多 哇 窝 团";
            this.homeList.add(moreBuy);
        }

        if (homeList.activityList.size() > 0) {
            for (int i = 0; i < homeList.activityList.size(); i++) {
                GetHomeListEntity getHomeListEntity = new GetHomeListEntity();
                getHomeListEntity.ItemType = 7;
                if (i == homeList.activityList.size() - 1) {
                    getHomeListEntity.isShow = false;
                } else {
                    getHomeListEntity.isShow = true;
                }
                getHomeListEntity.activityListEntity = homeList.activityList.get(i);
                this.homeList.add(getHomeListEntity);
            }

            GetHomeListEntity moreActivity = new GetHomeListEntity();
            moreActivity.ItemType = 1;
            moreActivity.itemText = "更 多 哇 活 动";
            this.homeList.add(moreActivity);
        }

        // The highlight check follows every successful load, pull-to-refresh included, and
        // requestTodayDailyBreak limits it to one request per day.
        homeAdapter.setData(this.homeList);
        requestTodayDailyBreak();
    }

    /**
     * The entry is stored for the picture click. An empty FloatImageUrl hides the dark backdrop
     * and shows the default picture; otherwise Glide loads the image into pictureView with a
     * placeholder.
     */
    private void bindPopup(TodayDailyBreakEntity dailyBreakEntity) {
        todayBreak = dailyBreakEntity;

        if (StringUtils.isEmpty(dailyBreakEntity.FloatImageUrl)) {
            blackBackgroundView.setVisibility(View.GONE);
            defaultPictureView.setVisibility(View.VISIBLE);
        } else {
            blackBackgroundView.setVisibility(View.VISIBLE);
            defaultPictureView.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(getActivity())
                    .load(dailyBreakEntity.FloatImageUrl)
                    .placeholder(R.drawable.bg_pop_hot_default)
                    .into(pictureView);
        }

        titleView.setText(dailyBreakEntity.Title);
        // Type 1 shows the article block, where CaseType 1 hides the media badge and 2 or 3 shows
        // it with a different icon and label, and other CaseType values leave the badge as
        // inflated. Type 2 shows the price block. Any other type leaves both blocks as inflated.
        if (dailyBreakEntity.Type == 1) {
            groupBuyLayout.setVisibility(View.GONE);
            articleLayout.setVisibility(View.VISIBLE);
            articleStyleView.setText(dailyBreakEntity.CaseStyleTag);
            articleAreaView.setText(dailyBreakEntity.CaseAreaTag);
            switch (dailyBreakEntity.CaseType) {
                case 1:
                    videoLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    videoLayout.setVisibility(View.VISIBLE);
                    videoIcon.setImageResource(R.drawable.ic_wa_video);
                    videoText.setText("视频");
                    break;
                case 3:
                    videoLayout.setVisibility(View.VISIBLE);
                    videoIcon.setImageResource(R.drawable.ic_wa_all_image);
                    videoText.setText("全景");
                    break;
            }
        } else if (dailyBreakEntity.Type == 2) {
            groupBuyLayout.setVisibility(View.VISIBLE);
            articleLayout.setVisibility(View.GONE);
            newPriceView.setText("￥" + dailyBreakEntity.Price);
            // The strike-through flag is OR-ed into the existing paint flags so the flags already
            // set stay in place; the market price becomes text by string concatenation.
            oldPriceView.getPaint().setFlags(oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceView.setText(dailyBreakEntity.MarketPrice + "");
        }
    }

    /**
     * rootView is kept and may be returned again by onCreateView, so this cancels the home
     * request, ends the pull state, returns the sign button to its rest position and closes the
     * today popup.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        homeCallback.cancel();
        rclyWa.handleRelease();
        showSignButton();
        dismissTodayPopup();
    }

    /**
     * Each callback is cancelled before being nulled; signCallback is cancelled without a null
     * check, so it must still be set here. Unregistering pairs with the single register in
     * onCreateView, and the views are unbound last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (todayCallback != null) {
            todayCallback.cancel();
        }
        signCallback.cancel();
        signCallback = null;
        homeCallback = null;
        todayCallback = null;
        homeList = null;
        homeAdapter = null;
        dateFormat = null;
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Copies the user's check-in flag; when it is false and the fragment is added, the sign button
     * and mark slide to -70dp.
     */
    private void updateCheckState(User user) {
        checkedIn = user.isCheckIn();
        if (!checkedIn && isAdded()) {
            hideSignButton();
        }
    }

    /**
     * Delivered on the main thread, so the animation that updateCheckState may start runs on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(User user) {
        updateCheckState(user);
    }

    /**
     * A sign event from another screen only updates the flag and leaves the button where it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCenterSign(HolderBean holderBean) {
        checkedIn = true;
    }

    /**
     * Shared by the header buttons, the today popup and the report dropdown, which are told apart
     * by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_destory:
                dismissTodayPopup();
                break;
            case R.id.iv_picture:
                // Logs a statistics event with the entry's type and id, then opens the same
                // destinations as a tap on a type 3 row.
                if (todayBreak.DataId != 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Type", String.valueOf(todayBreak.Type));
                    map.put("Id", String.valueOf(todayBreak.DataId));
                    StatService.onEvent(getActivity(), "1", "今日爆点浮窗内容", 1, map);
                    if (todayBreak.Type == 1) {
                        Navigator.openWaDetailsByArticle(getActivity(),todayBreak.DataId);
                    } else if (todayBreak.Type == 2) {
                        if (UserSession.getCurrentUser() == null) {
                            Navigator.openTuanDetails(getActivity(), todayBreak.DataId, 0);
                        } else {
                            Navigator.openTuanDetails(getActivity(), todayBreak.DataId, UserSession.getCurrentUser().getUserId());
                        }
                    }
                }
                break;
            case R.id.iv_home_page_report:
                if (isAdded()) {
                    // The dropdown is shifted 162dp left and 7dp down from the button, with both
                    // values converted to pixels for the screen density.
                    reportPopup.showAsDropDown(ivHomePageReport, -DensityUtils.dpToPx(getActivity(), 162), DensityUtils.dpToPx(getActivity(), 7));
                }
                break;
            case R.id.iv_home_page_search:
                Navigator.openSearch(getActivity());
                StatService.onEvent(getActivity(), "2", "搜索（哇）");
                break;
            case R.id.tv_phone:
                if (!StringUtils.isEmpty(phoneNumber)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber)));
                }
                // The dropdown closes after either row is tapped, even when the target is empty.
                reportPopup.dismiss();
                break;
            case R.id.tv_webView:
                if (!StringUtils.isEmpty(webUrl)) {
                    Navigator.openBrowser(getActivity(), webUrl);
                }
                reportPopup.dismiss();
                break;
            case R.id.iv_home_page_sign:
                // Needs a logged-in user and a network; the UI is marked as signed before the
                // request is sent, and signCallback reverts that on error.
                if (UserSession.checkLogin(getActivity())) {
                    StatService.onEvent(getContext(), "31", "首页（签到）");
                    if (!NetworkUtils.checkNetwork(getActivity())) {
                        return;
                    }
                    markSigned();
                    UserApi.checkIn(signCallback);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Success only shows a message, since markSigned has already applied the signed state;
     * onComplete is overridden to do nothing.
     */
    private ApiCallback signCallback = new ApiCallback() {

        @Override
        public void onSuccess(Object value) {

            handleSuccess((String) value);
        }

        public void handleSuccess(String response) {
            Navigator.showMessage(getActivity(), "签到成功");

        }

        @Override
        public void onError(Throwable ex) {
            if (isAdded()) {
                // The signed state is rolled back first, then either the API message or the
                // network state is reported.
                markUnsigned();
                if (ex instanceof ApiException) {
                    Navigator.showMessage(getActivity(), ex.getMessage());
                } else {
                    NetworkUtils.checkNetwork(getActivity());
                }
            }
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Posts a true FlagState for other subscribers, swaps the icon, shows the mark and, after
     * 500ms, slides both views back to zero translation if the fragment is still added.
     */
    private void markSigned() {
        if (isAdded()) {
            checkedIn = true;
            FlagState flagState = new FlagState();
            flagState.setFlag(checkedIn);
            EventBus.getDefault().post(flagState);
            ivHomePageSign.setImageResource(R.drawable.ic_home_page_sign_right);
            ivHomePageMarkView.setVisibility(View.VISIBLE);
            ivHomePageMarkView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        showSignButton();
                    }
                }
            }, 500);
        }

    }

    /**
     * Reverses markSigned: posts a false FlagState, restores the plain icon, hides the mark and
     * slides both views to -70dp.
     */
    private void markUnsigned() {
        if (isAdded()) {
            checkedIn = false;
            FlagState flagState = new FlagState();
            flagState.setFlag(false);
            EventBus.getDefault().post(flagState);
            ivHomePageSign.setImageResource(R.drawable.ic_home_page_sign);
            ivHomePageMarkView.setVisibility(View.GONE);
            hideSignButton();

        }

    }


    /**
     * Both views move together to -70dp translation over 500ms with a bounce; converting dp to
     * pixels keeps the distance the same across screen densities.
     */
    private void hideSignButton() {
        ViewCompat.animate(ivHomePageSign)
                .translationX(DensityUtils.dpToPx(getContext(), -70))
                .setInterpolator(bounceInterpolator)
                .withLayer()
                .setDuration(500)
                .setListener(null)
                .start();
        ViewCompat.animate(ivHomePageMarkView)
                .translationX(DensityUtils.dpToPx(getContext(), -70))
                .setInterpolator(bounceInterpolator)
                .withLayer()
                .setDuration(500)
                .setListener(null)
                .start();

    }


    /**
     * Returns both views to zero translation with the same duration and interpolator; when they
     * are already there nothing visibly changes.
     */
    private void showSignButton() {
        ViewCompat.animate(ivHomePageSign)
                .translationX(DensityUtils.dpToPx(getContext(), 0))
                .setInterpolator(bounceInterpolator)
                .withLayer()
                .setDuration(500)
                .setListener(null)
                .start();
        ViewCompat.animate(ivHomePageMarkView)
                .translationX(DensityUtils.dpToPx(getContext(), 0))
                .setInterpolator(bounceInterpolator)
                .withLayer()
                .setDuration(500)
                .setListener(null)
                .start();

    }

}
