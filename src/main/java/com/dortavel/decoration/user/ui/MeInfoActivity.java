/*
 * Shows and edits the user's profile as a RecyclerView list. On create it binds views, registers
 * with EventBus and a crop broadcast receiver, and asks the presenter to build items from
 * userInfo. showInfo then installs the adapter and triggers loadInfo. Item clicks go to the
 * presenter, which calls back into the confirm and open methods here. Changing the avatar runs
 * storage permission, then a choice dialog, then either the picture selector or the camera
 * followed by UCrop. A cropped path arriving by broadcast is handed to uploadAvatar.
 */
package com.dortavel.decoration.user.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.bean.AddressDetailBean;
import com.dortavel.decoration.user.bean.MarkerBean;
import com.dortavel.decoration.user.bean.NameBean;
import com.dortavel.decoration.user.bean.TitleBean;
import com.dortavel.decoration.user.contract.MeInfoContract;
import com.dortavel.decoration.user.adapter.MeInfoAdapter;
import com.dortavel.decoration.user.entity.IMeInfo;
import com.dortavel.decoration.user.presenter2.MeInfoPresenter;
import com.dortavel.decoration.utils.ContextUtils;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.PhotoChooseDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeInfoActivity extends BaseActivity implements PictureConfig.OnSelectResultCallback, MeInfoContract.View, OnRecyclerItemClickListener {

    @BindView(R.id.iv_ith_back)
    ImageView mBackIv;
    @BindView(R.id.tv_ith_title)
    TextView mTitleTv;

    @BindView(R.id.rv_ami_info)
    RecyclerView mInfoRv;

    /**
     * Stays null until showInfo runs. refreshItems, refreshItem, onItemClick and showFaceChanged
     * all dereference it.
     */
    private MeInfoAdapter adapter;
    /**
     * Built on the first storage grant and reused on later grants.
     */
    private PhotoChooseDialog photoChooseDialog;
    /**
     * Set in openCamera before the capture starts and read in onActivityResult. The camera writes
     * to EXTRA_OUTPUT, so the returned Intent is not used to find the photo.
     */
    private String imagePath;
    /**
     * Starts as an empty bean. onUserInfoEvent replaces it with the sticky event's bean.
     */
    private AddressDetailBean userInfo = new AddressDetailBean();

    @Override
    public Presenter createPresenter() {
        return createUserInfoPresenter();
    }

    @Override
    public MvpView createView() {
        return createUserInfoView();
    }

    /**
     * createPresenter and createView delegate to these public methods, so a subclass can override
     * them to supply a different presenter or view.
     */
    public MeInfoContract.Presenter createUserInfoPresenter(){
        return new MeInfoPresenter();
    }

    public MeInfoContract.View createUserInfoView(){
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_me_info);
        ButterKnife.bind(this);
        // A sticky AddressDetailBean is delivered during register on the main thread. That means
        // userInfo already holds it when loadItems runs a few lines below.
        EventBus.getDefault().register(this);
        // Registered here and unregistered in onDestroy.
        registerCropReceiver();
        mTitleTv.setText(R.string.title_edit_info);
        // adapter is null on first creation. showInfo sets it once the presenter returns the
        // items.
        if(adapter == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mInfoRv.setLayoutManager(layoutManager);
            ((MeInfoContract.Presenter) getPresenter()).loadItems(userInfo);
        }
    }

    @Override
    public void showInfo(List<IMeInfo> data) {
        // Each call replaces the adapter with one over the new list. loadInfo is only requested
        // after the adapter is installed, so the refresh callbacks it may trigger have an adapter
        // to notify.
        adapter = new MeInfoAdapter(this, data);
        adapter.setClickListener(this);
        mInfoRv.setAdapter(adapter);
        ((MeInfoContract.Presenter) getPresenter()).loadInfo();
    }

    @Override
    public void refreshItems() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void requestStoragePermission() {
        requestStoragePermissionInternal();
    }

    @Override
    public void confirmModifyPassword() {
        showModifyPasswordDialog();
    }

    @Override
    public void confirmBindPhone() {
        showBindPhoneDialog();
    }

    @Override
    public void openBindPhone() {
        Navigator.openBindPhone(this);
    }

    @Override
    public void confirmChangePhone() {
        showChangePhoneDialog();
    }

    @Override
    public void openSignature(String signature) {
        Navigator.openSignature(this, signature);
    }

    @Override
    public void openAddressManage() {
        Navigator.openAddressManage(this);
    }


    @OnClick(R.id.iv_ith_back)
    void onBackClick() {
        finish();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
        // A position that yields no item is ignored rather than passed to the presenter.
        IMeInfo item = adapter.getItem(position);
        if (item != null) {
            ((MeInfoContract.Presenter) getPresenter()).onItemClick(item);
        }
    }


    @Override
    public void showFaceChanged(int position, String faceUrl) {
        // Refreshes the changed row, then broadcasts the new face URL as a TitleBean for other
        // EventBus subscribers.
        showLoading();
        adapter.notifyItemChanged(position);
        postUserInfoEvent(faceUrl);
    }

    /**
     * TitleBean serves only as a carrier: the text is stored in its title field.
     */
    private void postUserInfoEvent(String text) {
        TitleBean bean = new TitleBean();
        bean.setTitle(text);
        EventBus.getDefault().post(bean);
    }

    public void showModifyPasswordDialog() {
        // Cancel only dismisses the dialog. The confirm button dismisses it and asks the presenter
        // to send the password code.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText(getString(R.string.tip_modify_pw))
                .setLeftText(getString(R.string.action_cancel))
                .setRightText(getString(R.string.action_send))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        hideLoading();
                        ((MeInfoContract.Presenter) getPresenter()).sendPasswordCode();
                    }
                })
                .show();
    }

    public void showBindPhoneDialog() {
        // Reached through confirmBindPhone. Confirm opens the bind-phone screen through Navigator.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText(getString(R.string.tip_modify_pw_no_phone))
                .setLeftText(getString(R.string.action_cancel))
                .setRightText(getString(R.string.action_bind))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Navigator.openBindPhone(MeInfoActivity.this);
                    }
                })
                .show();
    }

    public void showChangePhoneDialog() {
        // Reached through confirmChangePhone. Confirm opens the phone rebind screen.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText(getString(R.string.tip_change_phone))
                .setLeftText(getString(R.string.action_cancel))
                .setRightText(getString(R.string.action_send))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Navigator.openPhoneRebind(MeInfoActivity.this);
                    }
                })
                .show();
    }

    public void requestStoragePermissionInternal() {
        // Only write storage is requested. onPermissionsGranted and onPermissionsDenied handle the
        // outcome.
        checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The dialog and its three listeners are set up once. Later grants only show the existing
        // dialog again.
        if (photoChooseDialog == null) {
            photoChooseDialog = new PhotoChooseDialog(this);
            photoChooseDialog.setTakePhotoListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either opens the camera at once or requests camera permission with code 2.
                    checkCameraPermission();
                }
            })
                    .setChoosePhotoListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker is opened before the dialog is dismissed.
                            openPictureSelector();
                            dismissPhotoDialog();
                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissPhotoDialog();
                        }
                    });
        }
        // Prevents calling show on a dialog that is already visible when permission is granted
        // again.
        if (!photoChooseDialog.isShowing()) {
            photoChooseDialog.show();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // On denial no dialog is shown; the same permission name is passed to
        // Navigator.checkStoragePermission.
        Navigator.checkStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void openPictureSelector() {
        // Options for selecting a single image with crop at 200x200 and compression turned off.
        // PictureConfig.init receives them before openPhoto is called, and results come back
        // through this activity as the OnSelectResultCallback.
        final FunctionOptions selectionModel = new FunctionOptions();
        selectionModel.setType(1);
        selectionModel.setCopyMode(11);
        selectionModel.setCompress(false);
        selectionModel.setEnableQualityCompress(false);
        selectionModel.setEnablePixelCompress(false);
        selectionModel.setMaxSelectNum(1);
        selectionModel.setSelectMode(2);
        selectionModel.setEnablePreview(false);
        selectionModel.setShowCamera(true);
        selectionModel.setEnableCrop(true);
        selectionModel.setCropW(200);
        selectionModel.setCropH(200);
        selectionModel.setPreviewVideo(false);
        selectionModel.setCompressQuality(100);
        selectionModel.setImageSpanCount(4);
        selectionModel.setSelectMedia(new ArrayList<LocalMedia>());
        PictureConfig.init(selectionModel);
        PictureConfig.getInstance().openPhoto(this, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> result) {
    }


    public void checkCameraPermission() {
        if (PermissionRequester.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            openCamera();
            dismissPhotoDialog();
        } else {
            // Request code 2 ties this request to the branch in onRequestPermissionsResult that
            // opens the camera once the user grants it.
            requestPermissions(2, Manifest.permission.CAMERA);
        }
    }

    private void dismissPhotoDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (photoChooseDialog != null && photoChooseDialog.isShowing()) {
            photoChooseDialog.dismiss();
        }
    }

    public void openCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing starts and imagePath keeps its previous
        // value.
        if (intentCamera.resolveActivity(getPackageManager()) != null) {
            File imageFile = com.yalantis.ucrop.util.FileUtils.createCameraFile(this, 1);
            imagePath = imageFile.getAbsolutePath();
            // FileProvider needs this authority to match the provider declared for the app; here
            // it is the package name plus ".provider".
            String authority = getPackageName() + ".provider";
            Uri imageUri;
            // From Android M upward a content URI from FileProvider is handed to the camera; on
            // older versions a plain file URI is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imageUri = FileProvider.getUriForFile(this, authority, imageFile);
            } else {
                imageUri = Uri.fromFile(imageFile);
            }
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 99 is matched in onActivityResult to start cropping.
            startActivityForResult(intentCamera, 99);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // An empty grantResults array, as from an interrupted request, counts as a denial.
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
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) {
                // Uses the path saved before launch. If it is empty, the user sees a toast and no
                // crop starts.
                if (!TextUtils.isEmpty(imagePath)) {
                    startCrop(imagePath);
                } else {
                    Toast.makeText(this, "无法获取到照片！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 开启裁剪界面
     */
    protected void startCrop(String imagePath) {
        final Uri sourceUri = Uri.fromFile(new File(imagePath));

        // The crop output is a new cache file named by the current time in milliseconds, so
        // successive crops get separate files.
        UCrop ucrop = UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg")));

        UCrop.Options configs = new UCrop.Options();
        // A fixed 1:1 ratio capped at 200x200 matches the picker's crop size. With free-style
        // cropping disabled, the user cannot change the ratio.
        configs.withAspectRatio(1f, 1f);
        configs.setCompressionQuality(100);
        configs.withMaxResultSize(200, 200);
        configs.setToolbarColor(ContextCompat.getColor(this, R.color.color_2));
        configs.setCropFrameStrokeWidth(1);
        configs.setFreeStyleCropEnabled(false);
        ucrop.withOptions(configs);
        ucrop.start(this);
    }


    protected void requestPermissions(int requestCode, String... permissions) {
        // Results come back through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, so the AddressDetailBean this screen
        // consumed is not redelivered to a later subscriber, then unregisters.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (cropResultReceiver != null) {
            // Removes the receiver registered in onCreate.
            unregisterReceiver(cropResultReceiver);
        }
    }

    @Override
    public void openSetPassword(String message) {
        ToastUtil.show(this, message);
        showLoading();
        Navigator.openSetPassword(this);
    }

    @Override
    public void showLoadError(String message) {
        ToastUtil.show(this, message);
        showLoading();
    }

    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSignEvent(NameBean bean) {
        ((MeInfoContract.Presenter) getPresenter()).updateSignature(bean.getText());
    }

    /**
     * Being sticky, this also receives the last AddressDetailBean posted before the activity
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserInfoEvent(AddressDetailBean bean) {
        userInfo = bean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePhoneEvent(MarkerBean bean) {
        ((MeInfoContract.Presenter) getPresenter()).refreshPhone();
    }

    private void registerCropReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The filter admits only this action. The receiver still checks the action before reading
        // extras.
        intentFilter.addAction("app.action.crop_data");
        registerReceiver(cropResultReceiver, intentFilter);
    }

    /**
     * A field initializer runs during construction, so the receiver already exists when onCreate
     * calls registerCropReceiver.
     */
    private BroadcastReceiver cropResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the activity is destroyed are dropped before any UI
            // call.
            if (ContextUtils.isActivityDestroyed(MeInfoActivity.this))
                return;
            hideLoading();
            if (intent.getAction().equals("app.action.crop_data")) {
                // A missing extra is treated as an empty list, which uploads nothing. Only the
                // first entry's cropped path is uploaded, so a list of three items uploads just
                // the item at index 0.
                List<LocalMedia> list = (List<LocalMedia>) intent.getSerializableExtra("select_result");
                if (list == null) list = new ArrayList<>();
                if (list.size() > 0) {
                    LocalMedia media = list.get(0);
                    String path = media.getCutPath();
                    ((MeInfoContract.Presenter) getPresenter()).uploadAvatar(path);
                }
            }
        }
    };
}
