/*
 * Shows the details page of one activity inside a WebView and wraps it with favourite, share,
 * sign-up and share-to-group actions. initData reads the id extra and derives the kind from it:
 * ids above 10000 are type 1 and the rest are type 2. The type picks both the page path on the
 * server and the request task (1004 or 901) that fetches the metadata. The request listener stores
 * the parsed entity, which onClick and onActivityResult later read for sharing, signing up and
 * building the group-share lists. Favourite state lives in the fetched entity for type 2 and in
 * isColect for type 1; a successful favourite call flips whichever one applies.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.entity.ArticleSubjectEntity;
import com.dortavel.decoration.entity.BusinessActiveEntity;
import com.dortavel.decoration.entity.PromotionDelailsEntity;
import com.dortavel.decoration.entity.DortaVelActiveEntity;
import com.dortavel.decoration.fetcher.FavoriteFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class PromotionsDetailsActivityV2 extends BaseActivity implements View.OnClickListener {

    private Context mContext = this;
    private TextView top_title;
    private TextView btn_back_home;
    private WebView promotion_content;
    private Button btn_join_btn;
    private LinearLayout promo_details_enrollbar;
    private ImageButton btn_nav_toolbar, btn_nav_toolbar2;
    /**
     * Set from the isSignUp extra; together with the end date it decides the sign-up button's text
     * and whether the button can be clicked.
     */
    private boolean isSignUp;
    /**
     * Filled only after a successful task-901 response, so it stays null until that reply arrives
     * and for every type 1 page.
     */
    private PromotionDelailsEntity mPromotionDelailsEntity;
    /**
     * Filled only after a successful task-1004 response; type 1 sharing reads it.
     */
    private ArticleSubjectEntity mArticleSubjectEntity;
    private int id, type;
    /**
     * Favourite state for type 1 pages, seeded from the isColect extra and flipped on each
     * successful favourite call.
     */
    private boolean isColect;
    private FavoriteFetcher mFavoriteFetcher;
    private ProgressBar pb_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions_details);
        // The result listener is set before initUI wires the buttons, so any favourite request
        // already has a listener.
        mFavoriteFetcher = new FavoriteFetcher(mContext);
        mFavoriteFetcher.setOnFavoriteResult(favorListener);
        initUI();
        // initUI must come first because initData loads the page into the WebView that initUI
        // looks up.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set again on every resume, not only on creation.
        top_title.setText("活动详情");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        top_title = (TextView)findViewById(R.id.top_title);
        btn_back_home = (TextView)findViewById(R.id.btn_back_home);
        btn_nav_toolbar = (ImageButton)findViewById(R.id.btn_nav_toolbar);
        btn_nav_toolbar2 = (ImageButton)findViewById(R.id.btn_nav_toolbar2);
        btn_nav_toolbar.setImageResource(R.drawable.ic_favorite_selector);
        btn_nav_toolbar2.setImageResource(R.drawable.ic_share);

        pb_web = (ProgressBar)findViewById(R.id.pb_web);

        promotion_content = (WebView)findViewById(R.id.promotion_content);
        //设置webview属性
        promotion_content.getSettings().setJavaScriptEnabled(true);
        //设置加载进度条
        promotion_content.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden, and any lower value shows it again, so a later
                // navigation inside the page brings the bar back.
                if (newProgress == 100) {
                    //加载完成隐藏进度条
                    pb_web.setVisibility(View.GONE);
                } else {
                    pb_web.setVisibility(View.VISIBLE);
                    pb_web.setProgress(newProgress);
                }
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView, which is what lets
        // onKeyDown walk back through the page history.
        promotion_content.setWebViewClient(new WebViewClient());

        btn_join_btn = (Button)findViewById(R.id.btn_join_btn);
        promo_details_enrollbar = (LinearLayout)findViewById(R.id.promo_details_enrollbar);

        btn_back_home.setOnClickListener(this);
        btn_nav_toolbar.setOnClickListener(this);
        btn_nav_toolbar2.setOnClickListener(this);
        btn_join_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_join_btn: //我要报名
            // Passes the id, plus the title and end date from the fetched type-2 entity, to the
            // sign-up screen.
            UIHelper.showSignUpActivity(mContext, id, mPromotionDelailsEntity.title, mPromotionDelailsEntity.endDate);
            break;
        case R.id.btn_back_home: // 返回
            finish();
            break;
        case R.id.btn_nav_toolbar: // 收藏
            // Type 2 reads the current state from the fetched entity and does nothing until that
            // entity has arrived; type 1 uses isColect instead. The fetcher gets 7 for type 2 and
            // 8 for type 1.
            if (type == 2) {
                if (mPromotionDelailsEntity != null) {
                    if (mPromotionDelailsEntity.isCollect) {
                        mFavoriteFetcher.deleteFavorite(7, id);
                    } else {
                        mFavoriteFetcher.addFavorite(7, id);
                    }
                }
            } else if (type == 1) {
                if (isColect) {
                    mFavoriteFetcher.deleteFavorite(8, id);
                } else {
                    mFavoriteFetcher.addFavorite(8, id);
                }
            }
            break;
        case R.id.btn_nav_toolbar2: // 分享
            // The shared link carries commonId for type 2 and the subject id for type 1; nothing
            // is shared while the matching entity is still null.
            if (type == 2) {
                if (mPromotionDelailsEntity != null) {
                    String msg = String.format("http://m.decor-app.example/Transit.aspx?id=%s&type=1", mPromotionDelailsEntity.commonId);
                    String title = "装修宝典-活动分享 " + mPromotionDelailsEntity.title;
                    UIHelper.actionShareDialog(this, title, msg, true);
                }
            } else if (type == 1) {
                if (mArticleSubjectEntity != null) {
                    String msg = String.format("http://m.decor-app.example/Transit.aspx?id=%s&type=1", mArticleSubjectEntity.id);
                    String title = "装修宝典-活动分享 " + mArticleSubjectEntity.subject;
                    UIHelper.actionShareDialog(this, title, msg, true);
                }
            }
            break;
        default:
            break;
        }
    }

    private void initData() {
        isSignUp = getIntent().getBooleanExtra("isSignUp", false);
        id = getIntent().getIntExtra("id", 0);
        isColect = getIntent().getBooleanExtra("isColect", false);
        // For example, id 10001 gives type 1 and id 42 gives type 2; a missing extra gives 0 and
        // therefore type 2.
        type = id > 10000 ? 1 : 2;
        getData(type);
        // The page comes from the site of the server that the webapi_base_url setting names.
        Uri site = Uri.parse(getString(R.string.webapi_base_url));
        String url = site.getScheme() + "://" + site.getAuthority();
        if (type == 1) {
            url += "/Factory/Seller/" + id;
        } else {
            url += "/Factory/Details/" + id;
        }
        promotion_content.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copies the type-1 favourite state to the application-wide flag when the screen closes,
        // even if the state never changed.
        DecorationApplication.isBusEntityColected = isColect;
    }

    private void showSignUpInfo(String endDate) {
        promo_details_enrollbar.setVisibility(View.VISIBLE);
        boolean isOvertime = Utils.isOverTime(endDate);
        // Expiry wins over sign-up: an expired activity always reads as expired, and only
        // otherwise does the text show whether the user has already signed up.
        btn_join_btn.setText(isOvertime ? "已经过期" : (isSignUp ? "已经报名" : "我要报名"));
        // The button is clickable only while the activity is neither expired nor already signed up
        // for.
        btn_join_btn.setClickable((isOvertime || isSignUp) ? false : true);
    }

    /**
     * @param type 1表示商家活动，2表示家装活动
     */
    private void getData(int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // Stays -1 only if type is neither 1 nor 2, which initData never produces.
        int tType = -1;
        if (type == 1) {
            tType = 1004;
        } else if (type == 2) {
            tType = 901;
        }
        ApiHelper.getData(mContext, tType, params, listener, false);
    }

    private RequestListener listener = new RequestListener() {

        @Override
        public void onComplete(String jsonData, int taskType) {
            Log.i("promotion", jsonData);
            Gson gson = new Gson();
            switch (taskType) {
            case 901:
                Type type = new TypeToken<PromotionDelailsEntity>() {
                }.getType();
                // This local shadows the field. The field is set below only when status is 200, so
                // a failed reply leaves the earlier value in place.
                PromotionDelailsEntity mPromotionDelailsEntity = gson.fromJson(jsonData, type);
                if (mPromotionDelailsEntity.status == 200) {
                    PromotionsDetailsActivityV2.this.mPromotionDelailsEntity = mPromotionDelailsEntity;
                    // For type 2 the favourite icon's selected state follows isCollect from the
                    // reply.
                    btn_nav_toolbar.setSelected(mPromotionDelailsEntity.isCollect);
                    showSignUpInfo(mPromotionDelailsEntity.endDate);
                } else {
                    UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
                }
                break;

            case 1004:
                Type tp = new TypeToken<ArticleSubjectEntity>() {
                }.getType();
                ArticleSubjectEntity articleSubjectEntity = gson.fromJson(jsonData, tp);

                if (articleSubjectEntity.status == 200) {
                    PromotionsDetailsActivityV2.this.mArticleSubjectEntity = articleSubjectEntity;
                    // For type 1 the icon follows isColect from the intent, since no favourite
                    // flag is read from this reply.
                    btn_nav_toolbar.setSelected(isColect);
                } else {
                    UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
                }
                break;
            }
        }

        @Override
        public void onException(BaseException exception, int taskType) {
            // Every request failure, for either task, shows the same network toast.
            UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onCache(String cacheData, int taskType) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is no earlier page does
        // the default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&promotion_content.canGoBack()) {
            promotion_content.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private FavoriteFetcher.OnFavoriteResult favorListener = new FavoriteFetcher.OnFavoriteResult() {

        @Override
        public void onSuccess() {
            if (type == 2) {
                // Each success flips the flag whose value decided the request, so the icon matches
                // the call just made; for type 2, onClick only starts that call after the entity
                // exists.
                mPromotionDelailsEntity.isCollect = mPromotionDelailsEntity.isCollect ? false : true;
                btn_nav_toolbar.setSelected(mPromotionDelailsEntity.isCollect);
            } else if (type == 1) {
                isColect = isColect ? false : true;
                btn_nav_toolbar.setSelected(isColect);
            }
        }

        @Override
        public void onFailed() {
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled login or picker does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Request 1000 is the login started by shareToGroupCheckUserLogin; when it
                    // succeeds, the group picker is shown.
                    UIHelper.showShareGroup(PromotionsDetailsActivityV2.this);
                    break;
                case 1001:
                    // Request 1001 checks the login again before showing the group picker.
                    shareToGroupCheckUserLogin();
                    break;
                case 1002://选择群聊进行分享
                    try {
                        // Both lists are always stored, one left empty, so the application never
                        // keeps entries from an earlier share; type 2 fills the DortaVel list, type
                        // 1 the business list.
                        ArrayList<DortaVelActiveEntity> mImportDortaVelList = new ArrayList<DortaVelActiveEntity>();
                        ArrayList<BusinessActiveEntity> mImportBusinessList = new ArrayList<BusinessActiveEntity>();
                        // If the needed entity has not arrived yet, its list stays empty, and both
                        // empty lists are still stored.
                        if (type == 2) {
                            if (mPromotionDelailsEntity != null) {
                                DortaVelActiveEntity mDortaVelActiveEntity = new DortaVelActiveEntity();
                                mDortaVelActiveEntity.id = mPromotionDelailsEntity.commonId;
                                mDortaVelActiveEntity.subject = mPromotionDelailsEntity.title;
                                mImportDortaVelList.add(mDortaVelActiveEntity);
                            }
                        } else if (mArticleSubjectEntity != null){

                            BusinessActiveEntity mBusinessActiveEntity = new BusinessActiveEntity();
                            mBusinessActiveEntity.bbsId = mArticleSubjectEntity.id;
                            mBusinessActiveEntity.subject = mArticleSubjectEntity.subject;
                            mBusinessActiveEntity.imageUrl = mArticleSubjectEntity.imageUrl;
                            mImportBusinessList.add(mBusinessActiveEntity);
                        }
                        mDecorationApplication.setmImportBusinessList(mImportBusinessList);
                        mDecorationApplication.setmImportDortaVelList(mImportDortaVelList);
                        // The jump to the group chat happens only once a group entity has been
                        // stored in the application.
                        if (mDecorationApplication.getmGroupEntity() != null) {
                            UIHelper.actionJump2GroupNewChat(PromotionsDetailsActivityV2.this, mDecorationApplication.getmGroupEntity().groupId, mDecorationApplication.getmGroupEntity().title, 4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void shareToGroupCheckUserLogin() {
        // Logged-in users go straight to the group picker. Others go to login with request code
        // 1000, whose OK result opens the picker in onActivityResult.
        if (LoginFetcher.isLogin()) {
            UIHelper.showShareGroup(PromotionsDetailsActivityV2.this);
        } else {
            UIHelper.actionEnterLogin(PromotionsDetailsActivityV2.this, 1000);
        }
    }
}
