/*
 * Drives one screen that either creates a group or edits an existing one, depending on the
 * "isCreate" intent extra. Form state lives in private fields. In edit mode those fields are
 * seeded from intent extras, and they are later updated by NamedCount and PlaceInfo EventBus
 * events. The cover comes from the photo dialog, which leads to the camera or a picker; camera
 * shots are cropped, a crop-result broadcast triggers an upload through the presenter, and
 * showCoverImage stores the path. The action button validates the fields in a fixed order and
 * passes them to the presenter, whose onSaveSuccess callback closes the screen.
 */
package com.dortavel.decoration.group.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.group.contract.GroupEditContract;
import com.dortavel.decoration.group.model.MuteState;
import com.dortavel.decoration.group.model.NamedCount;
import com.dortavel.decoration.group.model.PlaceInfo;
import com.dortavel.decoration.group.presenter.GroupAvatarPresenter;
import com.dortavel.decoration.utils.ContextUtils;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.PhotoChooseDialog;
import com.yalantis.ucrop.util.FileUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupEditInfoOrCreateActivity extends BaseActivity implements PictureConfig.OnSelectResultCallback, GroupEditContract.GroupEditView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.iv_message_switcher)
    ImageView ivMessageSwitcher;
    @BindView(R.id.iv_group_picture)
    RoundedImageView ivGroupPicture;
    @BindView(R.id.et_edit_group_name)
    EditText etEditGroupName;
    @BindView(R.id.ll_deit_group_name)
    LinearLayout llDeitGroupName;
    @BindView(R.id.tv_edit_group_style)
    TextView tvEditGroupStyle;
    @BindView(R.id.ll_edit_group_style)
    LinearLayout llEditGroupStyle;
    @BindView(R.id.tv_edit_group_location)
    TextView tvEditGroupLocation;
    @BindView(R.id.ll_edit_group_loaction)
    LinearLayout llEditGroupLoaction;
    @BindView(R.id.et_group_remark)
    EditText etGroupRemark;

    /**
     * Starts true. After initData, in either mode, the switcher's activated state is the inverse
     * of this flag, and each switcher click flips both, so that relation holds. The flag, not the
     * view state, is what goes to the presenter and into the posted MuteState.
     */
    private boolean isShowNearby = true;

    /**
     * Stays false unless the launching intent has extras and sets isCreate. It also chooses
     * between createGroup and modifyGroupInfo, and decides what happens after a save.
     */
    private boolean isCreate;
    private PhotoChooseDialog photoChooseDialog;
    /**
     * Absolute path of the file the camera is told to write into. It is set just before the
     * capture intent starts and is read back in onActivityResult.
     */
    private String imagePath;
    private Unbinder unbinder;

    /**
     * Must be non-empty before saving. In create mode it stays null until showCoverImage assigns
     * it.
     */
    private String groupImage;
    private String groupName = "";
    private String groupTypeName = "";
    private String locationName = "";
    private String intro = "";
    /**
     * Zero means no type has been chosen, and it blocks saving. It is set from NamedCount.getCount
     * in the type event.
     */
    private int groupType;
    private int locationType;
    private double lat;
    private double lng;

    /**
     * Read from extras only in edit mode and passed only to modifyGroupInfo; it stays 0 when
     * creating.
     */
    public int groupId;

    @Override
    public Presenter createPresenter() {
        return createGroupPresenter();
    }

    @Override
    public MvpView createView() {
        return getGroupView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initData, because initData writes into the bound views.
        // EventBus and the crop receiver are registered here and released in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit_info);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        registerCropReceiver();
        setupActionButton();
        initData();
    }

    private void setupActionButton() {
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setTextColor(ContextCompat.getColor(this, R.color.color_2));
    }

    private void initData() {
        // With no extras, neither branch runs: isCreate stays false and the title and action text
        // are never set.
        if (getIntent().getExtras() != null) {
            isCreate = getIntent().getBooleanExtra("isCreate", false);
            if (isCreate) {
                tvTitle.setText("建群");
                tvAction.setText("确定创建");
                // Because isShowNearby is still true here, the switcher starts deactivated.
                ivMessageSwitcher.setActivated(!isShowNearby);
            } else {
                tvTitle.setText("编辑群");
                tvAction.setText("保存");
                // Absent keys fall back to Bundle defaults (0, false, 0.0 or null). For example, a
                // missing GroupType leaves groupType at 0, so the save check will ask for a type.
                groupId = getIntent().getExtras().getInt("GroupId");
                isShowNearby = getIntent().getExtras().getBoolean("IsShowNearby");
                groupName = getIntent().getExtras().getString("GroupName");
                intro = getIntent().getExtras().getString("Intro");
                groupTypeName = getIntent().getExtras().getString("GroupTypeName");
                locationName = getIntent().getExtras().getString("LocationName");
                groupType = getIntent().getExtras().getInt("GroupType");
                groupImage = getIntent().getExtras().getString("GroupImage");
                locationType = getIntent().getExtras().getInt("LocationType");
                lat = getIntent().getExtras().getDouble("Lat");
                lng = getIntent().getExtras().getDouble("Lng");
                populateViews();
            }
        }
    }

    private void populateViews() {
        Glide.with(GroupEditInfoOrCreateActivity.this).load(groupImage).placeholder(R.drawable.ic_default_group).into(ivGroupPicture);
        etEditGroupName.setText(groupName);
        tvEditGroupStyle.setText(groupTypeName);
        tvEditGroupLocation.setText(locationName);
        ivMessageSwitcher.setActivated(isShowNearby);
        // Inverting after setting the view keeps the flag opposite to the switcher's activated
        // state, matching create mode. For example, an extra of true gives activated=true and
        // isShowNearby=false.
        isShowNearby = !isShowNearby;
        etGroupRemark.setText(intro);
    }

    @OnClick({R.id.iv_back, R.id.tv_action, R.id.iv_message_switcher, R.id.ll_edit_group_style, R.id.ll_edit_group_loaction, R.id.iv_group_picture})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_action:
                // Fields are read only after checkLogin returns true. Trimming means
                // whitespace-only input counts as empty.
                if (UserSession.checkLogin(this)) {
                    groupName = etEditGroupName.getText().toString().trim();
                    intro = etGroupRemark.getText().toString().trim();
                    // Checks run in this order and stop at the first failure. For example, a
                    // one-character name with no location reports the missing location, not the
                    // length rule.
                    if (StringUtils.isEmpty(groupName)) {
                        Navigator.showMessage(this, "请填写群名称");
                        return;
                    }
                    if (StringUtils.isEmpty(locationName)) {
                        Navigator.showMessage(this, "请设置位置");
                        return;
                    }
                    if (StringUtils.isEmpty(intro)) {
                        Navigator.showMessage(this, "请填写群介绍");
                        return;
                    }
                    if (groupType == 0) {
                        Navigator.showMessage(this, "请选择群类型");
                        return;
                    }
                    if (StringUtils.isEmpty(groupImage)) {
                        Navigator.showMessage(this, "请选择群图片");
                        return;
                    }
                    // Bounds apply to the trimmed length: a 13-character name fails and a
                    // 2-character one passes.
                    if(groupName.length() < 2 || groupName.length() > 12){
                        Navigator.showMessage(this, "请输入2-12位的群名称");
                        return;
                    }
                    if(intro.length() < 10 || intro.length() > 200){
                        Navigator.showMessage(this, "请输入10-200字的群介绍");
                        return;
                    }
                    // The two presenter calls take the same values in different argument orders,
                    // for example lat before lng here and lng before lat below, so each call must
                    // follow its own signature.
                    if (isCreate) {
                        setSaving(true);
                        ((GroupEditContract.GroupEditPresenter) getPresenter()).createGroup(groupName, intro, locationType, lat, lng, locationName, groupImage, groupType, isShowNearby);
                    } else {
                        setSaving(true);
                        ((GroupEditContract.GroupEditPresenter) getPresenter()).modifyGroupInfo(groupId, groupName, groupImage, intro, locationName, lng, lat, locationType, groupType, isShowNearby);
                    }
                }
                break;
            case R.id.iv_message_switcher:
                // Flips the flag and the activated state together, which preserves activated ==
                // !isShowNearby.
                if (isShowNearby) {
                    ivMessageSwitcher.setActivated(true);
                    isShowNearby = false;
                } else {
                    ivMessageSwitcher.setActivated(false);
                    isShowNearby = true;
                }
                break;
            case R.id.iv_group_picture:
                showPhotoDialog();
                break;
            case R.id.ll_edit_group_style:
                // Nothing is returned here. This screen's NamedCount and PlaceInfo subscribers are
                // what update the type and location fields.
                Navigator.openGroupType(this);
                break;
            case R.id.ll_edit_group_loaction:
                Navigator.openGroupPositionSearch(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCoverImage(String path) {
        // Stored so the save check and both presenter calls use this path. The placeholder shows
        // while Glide loads it.
        groupImage = path;
        Glide.with(this).load(path).placeholder(R.drawable.ic_dynamic_default_head).into(ivGroupPicture);
    }

    @Override
    public void setSaving(boolean isSaving) {
        if(isSaving){
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onSaveSuccess() {
        // Edit mode posts a MuteState carrying isShowNearby to EventBus subscribers, while create
        // mode opens the finish screen. Both then close this activity.
        if (!isCreate) {
            MuteState muteState = new MuteState();
            muteState.setMuted(isShowNearby);
            EventBus.getDefault().post(muteState);
        } else {
            Navigator.openGroupCreateFinish(this);
        }
        finish();
    }

    /**
     * 显示拍照弹出框
     */
    public void showPhotoDialog() {
        // The dialog is built once and reused, so its listeners are attached only on first
        // creation. The take-photo path leaves dismissing to checkCameraPermission, which closes
        // the dialog only once the camera can open.
        if (photoChooseDialog == null) {
            photoChooseDialog = new PhotoChooseDialog(this);
            photoChooseDialog.setTakePhotoListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCameraPermission();
                }
            }).setChoosePhotoListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPictureSelector();
                    dismissPhotoDialog();
                }
            }).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPhotoDialog();
                }
            });
        }
        if (!photoChooseDialog.isShowing()) {
            photoChooseDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate registered. Unbinding comes last and nulls the view fields, so
        // nothing after it may touch views.
        super.onDestroy();
        ((GroupEditContract.GroupEditPresenter) getPresenter()).release();
        EventBus.getDefault().unregister(this);
        if (cropReceiver != null) {
            unregisterReceiver(cropReceiver);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptGroupStateUpdate(NamedCount namedCount) {
        groupTypeName = namedCount.getName();
        groupType = namedCount.getCount();
        if (!StringUtils.isEmpty(groupTypeName)) {
            tvEditGroupStyle.setText(groupTypeName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptGroupPositionChanged(PlaceInfo placeInfo) {
        // All four values are copied unconditionally. An empty name is stored too, and it later
        // blocks saving with the location prompt.
        locationName = placeInfo.getName();
        locationType = placeInfo.getLevel();
        lat = placeInfo.getLatitude();
        lng = placeInfo.getLongitude();
        if (!StringUtils.isEmpty(locationName)) {
            tvEditGroupLocation.setText(locationName);
        }
    }

    // Configures and opens the library's picture picker
    private void openPictureSelector() {
        // Limits the picker to one item, cropped to 300x300, with no preview and an empty starting
        // selection. init must run before getInstance().openPhoto so the picker sees these
        // options.
        FunctionOptions model = new FunctionOptions();
        model.setType(1);
        model.setCopyMode(11);
        model.setMaxSelectNum(1);
        model.setSelectMode(2);
        model.setEnablePreview(false);
        model.setShowCamera(true);
        model.setEnableCrop(true);
        model.setCropW(300);
        model.setCropH(300);
        model.setPreviewVideo(false);
        model.setCompressQuality(100);
        model.setImageSpanCount(4);
        model.setSelectMedia(new ArrayList<LocalMedia>());
        PictureConfig.init(model);
        PictureConfig.getInstance().openPhoto(this, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> selectList) {
    }

    /**
     * 动态权限检查
     */
    public void checkCameraPermission() {
        // Without the permission, it only issues request code 2, and onRequestPermissionsResult
        // opens the camera once the permission is granted. With the permission, the camera opens
        // and the dialog closes at once.
        if (!PermissionRequester.hasPermission(this, Manifest.permission.CAMERA)) {
            requestAppPermissions(2, Manifest.permission.CAMERA);
        } else {
            openCamera();
            dismissPhotoDialog();
        }
    }

    private void dismissPhotoDialog() {
        if (photoChooseDialog != null && photoChooseDialog.isShowing()) {
            photoChooseDialog.dismiss();
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture. Nothing happens then,
        // and imagePath keeps its previous value.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File file = FileUtils.createCameraFile(this, 1);
            imagePath = file.getAbsolutePath();
            String authority = getPackageName() + ".provider";
            Uri imageUri;
            // On API 23 and above, the file is shared as a FileProvider content URI under
            // packageName + ".provider", which must match a provider the app declares. Below that,
            // a plain file URI is passed.
            if (Build.VERSION.SDK_INT >= 23) {
                imageUri = FileProvider.getUriForFile(this, authority, file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // 99 is the request code that onActivityResult matches.
            startActivityForResult(takePictureIntent, 99);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dismissPhotoDialog();
                openCamera();
            } else {
                Toast.makeText(this, "无法获取照相权限！", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request 99 are acted on; other request codes get nothing
        // here beyond the superclass call.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                // imagePath is empty if this instance never launched the camera, for example after
                // the activity was recreated while the camera app ran, because the field is not
                // saved in a Bundle.
                if (!TextUtils.isEmpty(imagePath)) {
                    cropImage(imagePath);
                } else {
                    Toast.makeText(this, "无法获取到照片！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    protected void cropImage(String sourcePath) {
        Uri sourceUri = Uri.fromFile(new File(sourcePath));
        // Output goes to the cache dir under a millisecond timestamp, so crops started in
        // different milliseconds never overwrite each other.
        File outputFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        Uri outputUri = Uri.fromFile(outputFile);
        com.yalantis.ucrop.UCrop uCrop = com.yalantis.ucrop.UCrop.of(sourceUri, outputUri);
        com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
        // The fixed 1:1 ratio with free-style cropping off forces a square result, capped at
        // 300x300 pixels.
        options.withAspectRatio(1.0F, 1.0F);
        options.setCompressionQuality(100);
        options.withMaxResultSize(300, 300);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.color_2));
        options.setCropFrameStrokeWidth(1);
        options.setFreeStyleCropEnabled(false);
        uCrop.withOptions(options);
        uCrop.start(this);
    }

    /**
     * Takes the crop result as a broadcast. Deliveries after destruction are ignored, and loading
     * is hidden for any delivery. Only the first item's cut path is uploaded, and a missing list
     * becomes empty, so nothing is uploaded.
     */
    private BroadcastReceiver cropReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ContextUtils.isActivityDestroyed(GroupEditInfoOrCreateActivity.this)) {
                hideLoading();
                String action = intent.getAction();
                if (action.equals("app.action.crop_data")) {
                    List<LocalMedia> resultList = (List<LocalMedia>) intent.getSerializableExtra("select_result");

                    if (resultList == null) {
                        resultList = new ArrayList<>();
                    }
                    if (resultList.size() > 0) {
                        LocalMedia finalMedia = resultList.get(0);
                        ((GroupEditContract.GroupEditPresenter) getPresenter()).uploadCover(finalMedia.getCutPath());
                    }
                }
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy; the filter lets through only the
     * crop-data action.
     */
    private void registerCropReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.action.crop_data");
        registerReceiver(cropReceiver, intentFilter);
    }

    protected void requestAppPermissions(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * createPresenter delegates here, so every cast of getPresenter() to GroupEditPresenter
     * depends on this returned type.
     */
    public GroupEditContract.GroupEditPresenter createGroupPresenter() {
        return new GroupAvatarPresenter();
    }

    public GroupEditContract.GroupEditView getGroupView() {
        return this;
    }
}
