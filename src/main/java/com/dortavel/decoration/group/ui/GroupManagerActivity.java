/*
 * Shows a group's settings screen: it reads the group's details from the launching Intent's
 * extras, toggles whether the group shows in the nearby list, opens the edit-info and member
 * screens, and lets the owner dissolve the group after a confirmation dialog. Each GroupApi
 * request reports to one of two ApiCallback fields, which show a loading indicator while it runs
 * and update showNearby and the switcher when it returns. MuteState events from the EventBus can
 * also overwrite that state. onCreate must bind the views before initViews and loadIntentExtras
 * touch them, and onDestroy cancels both callbacks and unregisters from the EventBus.
 */
package com.dortavel.decoration.group.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.model.IntPair;
import com.dortavel.decoration.group.model.MuteState;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.CommonDialog;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:群设置管理
 */

public class GroupManagerActivity extends BaseCommonActivity {

    private Unbinder unbinder;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rlyt_group_member_manager)
    RelativeLayout rlytGroupMemberManager;
    @BindView(R.id.iv_message_switcher)
    ImageView ivMessageSwitcher;
    @BindView(R.id.tv_dissolve_group)
    TextView tvDissolveGroup;
    @BindView(R.id.llyt_bottom_dissolve)
    LinearLayout llytBottomDissolve;
    @BindView(R.id.rlyt_group_edit_info)
    RelativeLayout rlytGroupEditInfo;

    private CommonDialog dialog;

    /**
     * Current nearby-visibility flag; the switcher's activated state is always set to its inverse.
     */
    private boolean showNearby;
    private int groupId;

    /**
     * Stays false unless the extras say otherwise, which hides the dissolve bar.
     */
    private boolean isOwner = false;
    /**
     * These empty defaults are overwritten by Bundle.getString, which returns null for a missing
     * key.
     */
    private String groupName = "";
    private String intro = "";
    private String groupTypeName = "";
    private String locationName = "";
    private int groupType;
    private String groupImage;
    private int locationType;
    private double lat;
    private double lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ColorDrawable of color 0 is fully transparent, so the window itself paints no
        // background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_group_manager);
        // Binding must come before initViews and loadIntentExtras, since both use the bound
        // fields.
        unbinder = ButterKnife.bind(this);
        // Registration lets onAcceptGroupInfoChanged receive MuteState posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initViews();
        loadIntentExtras();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tvTitle.setText("设置管理");
        tvTitle.setVisibility(View.VISIBLE);
        dialog = new CommonDialog(this);
        dialog.setLeftTextColor(getResources().getColor(R.color.color_4));
        dialog.setRightTextColor(getResources().getColor(R.color.color_4));
    }


    private void loadIntentExtras() {
        // Without extras, groupId stays 0, the dissolve bar stays visible and the switcher is left
        // untouched.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getInt("GroupId");
            showNearby = getIntent().getExtras().getBoolean("IsShowNearby");
            isOwner = getIntent().getExtras().getBoolean("isOwner");
            groupName = getIntent().getExtras().getString("GroupName");
            intro = getIntent().getExtras().getString("Intro");
            groupTypeName = getIntent().getExtras().getString("GroupTypeName");
            locationName = getIntent().getExtras().getString("LocationName");
            groupType = getIntent().getExtras().getInt("GroupType");
            groupImage = getIntent().getExtras().getString("GroupImage");
            locationType = getIntent().getExtras().getInt("LocationType");
            lat = getIntent().getExtras().getDouble("Lat");
            lng = getIntent().getExtras().getDouble("Lng");

            if (!isOwner) {
                llytBottomDissolve.setVisibility(View.GONE);
            }

            // Activated means hidden: for example, showNearby false gives an activated switcher.
            ivMessageSwitcher.setActivated(!showNearby);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_message_switcher, R.id.tv_dissolve_group, R.id.rlyt_group_edit_info, R.id.rlyt_group_member_manager})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_message_switcher:
                // Asks for the opposite of the current flag, but showNearby only flips in
                // onShowNearbySuccess, so taps made before the reply all send the same value.
                GroupApi.setShowInVicinity(groupId, !showNearby, showNearbyCallback);
                break;
            case R.id.rlyt_group_edit_info:
                // Passes the same inverted flag that drives the switcher, plus the details read
                // from the extras.
                Navigator.openGroupEditInfo(this, false, groupId, !showNearby, groupName, groupImage, intro, locationName, locationType, lng, lat, groupType, groupTypeName);
                break;
            case R.id.rlyt_group_member_manager:
                Navigator.openGroupMembers(this, groupId, true);
                break;
            case R.id.tv_dissolve_group:
                showDissolveConfirm();
                break;
            default:
                break;
        }
    }


    private void showDissolveConfirm() {
        // Prevents stacking a second confirmation while one is already open.
        if (dialog.isShowing() || dialog == null)
            return;
        // The left button confirms and the right one cancels; listeners are set again on the
        // single dialog built in initViews each time it opens.
        dialog.setContentText("确定要解散此群吗？").setLeftText("确定").setRightText("取消").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GroupApi.dismissGroup(groupId, dissolveCallback);
                // The button shows an in-progress label and is disabled so it can't resend;
                // onFailure restores both.
                tvDissolveGroup.setText("解散中");
                tvDissolveGroup.setEnabled(false);
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    private ApiCallback dissolveCallback = new ApiCallback() {

        // Gson needs this TypeToken to keep the generic parameters when parsing the reply.
        private Type type = new TypeToken<JsonResponseEntity<JsonResponseEntity, Object>>() {
        }.getType();

        @Override
        public void onFailure(Throwable t) {
            hideLoading();
            tvDissolveGroup.setEnabled(true);
            tvDissolveGroup.setText("解散此群");
            // ApiException messages are shown as they are; any other throwable is reported as a
            // network error.
            if (t instanceof ApiException) {
                Navigator.showMessage(GroupManagerActivity.this, t.getMessage());
            } else {
                NetworkUtils.showNetworkError(GroupManagerActivity.this);
            }
        }

        @Override
        public void onSuccess(Object result) {
            // The result is cast to String, so the API must deliver the raw JSON text here.
            onDissolveSuccess((String) result);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }

        public void onDissolveSuccess(String result) {
            // Parses the reply only to show its Message to the user before leaving the screen.
            JsonResponseEntity entity = (JsonResponseEntity) GsonProvider.getGson().fromJson(result, type);
            Navigator.showMessage(GroupManagerActivity.this, entity.Message);
            // Posts an IntPair of groupId and the fixed value 3 for other EventBus subscribers,
            // then closes this screen.
            IntPair first = new IntPair();
            first.setFirst(groupId);
            first.setSecond(3);
            EventBus.getDefault().post(first);
            finish();
        }

    };

    private ApiCallback showNearbyCallback = new ApiCallback() {

        @Override
        public void onFailure(Throwable t) {
            hideLoading();
            if (t instanceof ApiException)
                Navigator.showMessage(GroupManagerActivity.this, t.getMessage());
            else NetworkUtils.showNetworkError(GroupManagerActivity.this);
            // showNearby was not flipped on failure, so reapplying it returns the switcher to its
            // prior state.
            ivMessageSwitcher.setActivated(!showNearby);
        }

        @Override
        public void onSuccess(Object result) {
            onShowNearbySuccess((String) result);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }

        public void onShowNearbySuccess(String result) {
            // The flag flips only after the server accepts, keeping it in step with the switcher
            // set below.
            showNearby = !showNearby;
            if (showNearby) Navigator.showMessage(GroupManagerActivity.this, "关闭隐藏此群");
            else Navigator.showMessage(GroupManagerActivity.this, "成功隐藏此群");
            ivMessageSwitcher.setActivated(!showNearby);
        }
    };

    /**
     * Runs on the main thread because it changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptGroupInfoChanged(MuteState entity) {
        // A muted state of true leaves the switcher inactive and sets showNearby to true, the same
        // inverse rule used elsewhere.
        ivMessageSwitcher.setActivated(!entity.getMuted());
        showNearby = entity.getMuted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps late replies from touching views after unbind; the fields are
        // then set to null.
        showNearbyCallback.cancel();
        dissolveCallback.cancel();
        showNearbyCallback = null;
        dissolveCallback = null;
        EventBus.getDefault().unregister(this);
        if (unbinder != null) unbinder.unbind();
    }

}
