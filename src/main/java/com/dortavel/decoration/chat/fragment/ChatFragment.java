/*
 * Extends the base chat screen with image sending, gif-tag messages and a bar that shows the NIM
 * connection state. Gallery picks (through imagePickCallback) and camera shots (through
 * openCamera, then request 101 in onActivityResult) both feed compressAndUploadImages, which
 * compresses each file on the io scheduler and sends it as an image message. Camera access first
 * goes through checkCameraPermission, whose result comes back as request 100. The fragment is
 * registered with EventBus from onCreate to onDestroy so onIMStateChanged receives StatusCode
 * events, and onResume also calls it with the current status. cameraPhotoFile is the state shared
 * across the camera steps, and it is saved across recreation.
 */
package com.dortavel.decoration.chat.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.LogUtil;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.rx.ObserverAdapter;
import com.dortavel.decoration.chat.message.GifAttachment;
import com.dortavel.decoration.chat.widget.ImLoginFailView;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.dortavel.nimim.chat.fragment.BaseChatFragment;
import com.yalantis.ucrop.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * 聊天界面
 */
public class ChatFragment extends BaseChatFragment {

    /**
     * Bar added by addConnectionStatusView; it is null until initViews runs, which
     * onIMStateChanged checks before touching it.
     */
    protected ImLoginFailView connectionStatusView;
    /**
     * Temp file that the camera writes into; openCamera creates it and request 101 reads it back.
     * Its path goes into the saved state because the fragment can be recreated while the camera
     * app is in front.
     */
    private File cameraPhotoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path saved by onSaveInstanceState, so a photo started before
        // recreation can still be found under request 101.
        if (savedInstanceState != null) {
            String cameraPhotoPath = savedInstanceState.getString("cameraPhotoFile");
            if (cameraPhotoPath != null) {
                cameraPhotoFile = new File(cameraPhotoPath);
            }
        }
        // Paired with the unregister call in onDestroy; without it, onIMStateChanged would run
        // only from onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only after a camera shot has been started; the key must match the one read in
        // onCreate.
        if (cameraPhotoFile != null) {
            outState.putString("cameraPhotoFile", cameraPhotoFile.getAbsolutePath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requests storage read and write before the base view is built, under request code 191;
        // each permission is put into the map with the value 0.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        Map<String, Object> permissionMap = new HashMap<>();
        for (String permission : permissions) {
            permissionMap.put(permission, 0);
        }
        PermissionRequester.requestIfNeeded(this, permissions, permissionMap, 191);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the bar from the SDK's current status each time the screen returns, not only
        // when an event arrives.
        onIMStateChanged(NIMClient.getStatus());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so that the bus stops delivering StatusCode events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Adds the status bar after the base views are set up; onIMStateChanged does nothing until
        // this has run.
        addConnectionStatusView();
    }

    private void addConnectionStatusView() {
        connectionStatusView = new ImLoginFailView(getActivity());
        // Full width and 37dp tall, converted to pixels for the screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getActivity().getApplicationContext(), 37.0f)
        );
        customLayout.addView(connectionStatusView, layoutParams);
    }

    /**
     * 更新状态显示面板
     */
    @Subscribe
    public void onIMStateChanged(StatusCode status) {
        // Ignores events that arrive while the fragment is detached or before initViews has
        // created the bar.
        if (!isAdded() || connectionStatusView == null) {
            return;
        }
        // When no user is logged into the app, the bar is hidden whatever the IM status is.
        if (!UserSession.isLoggedIn()) {
            connectionStatusView.setVisibility(View.GONE);
            return;
        }
        // A network type of 0 replaces the incoming status with NET_BROKEN, so the bar shows the
        // network message even if the SDK reports, for example, LOGINED.
        if (NetworkUtils.getNetworkType(getActivity()) == 0) {
            status = StatusCode.NET_BROKEN;
        }
        // KICKOUT is only logged; the bar keeps its current state.
        if (status == StatusCode.KICKOUT) {
            LogUtil.log("NIM_Status", "被踢出");
        } else if (status == StatusCode.LOGINED) {
            connectionStatusView.setVisibility(View.GONE);
        } else if (status == StatusCode.NET_BROKEN) {
            connectionStatusView.setVisibility(View.VISIBLE);
            connectionStatusView.setText("当前网络不可用，请检查你的网络设置");
            connectionStatusView.setEnableClick(false);
            LogUtil.log("NIM_Status", "网络错误");
        } else if (status == StatusCode.UNLOGIN) {
            // UNLOGIN is the only state that makes the bar clickable for a reconnect; the network
            // and connecting states show text with clicks disabled.
            connectionStatusView.setVisibility(View.VISIBLE);
            connectionStatusView.setText("聊天服务登录失败，点击重新连接");
            connectionStatusView.setEnableClick(true);
            LogUtil.log("NIM_Status", "未登录");
        } else if (status == StatusCode.LOGINING || status == StatusCode.CONNECTING) {
            connectionStatusView.setVisibility(View.VISIBLE);
            connectionStatusView.setText("正在连接服务器...");
            connectionStatusView.setEnableClick(false);
            LogUtil.log("NIM_Status", "登录中");
        } else {
            connectionStatusView.setVisibility(View.GONE);
        }
    }

    private void compressAndUploadImages(List<String> filePaths) {
        // flatMap turns each path into its own compression Observable, which is subscribed on the
        // io scheduler, and results are delivered on the main thread. Each path yields at most one
        // result, and an empty list completes without sending anything.
        Observable.fromIterable(filePaths)
                .flatMap(new Function<String, ObservableSource<ImageResult<File>>>() {
                    @Override
                    public ObservableSource<ImageResult<File>> apply(final String s) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<ImageResult<File>>() {
                            @Override
                            public void subscribe(ObservableEmitter<ImageResult<File>> emitter) throws Exception {
                                // The disposed checks between the slow steps stop work early once
                                // the subscription is disposed; only a live subscription gets the
                                // result.
                                if (!emitter.isDisposed()) {
                                    ImageUtil compressor = ImageUtil.with(getContext())
                                            .setMaxWidth(1500)
                                            .setMaxHeight(1500)
                                            .setQuality(70)
                                            .setScale(0.5f)
                                            .build();
                                    if (!emitter.isDisposed()) {
                                        // Each compressed copy goes to a new compress*.jpg temp
                                        // file in the app's external image directory. If creating
                                        // the file or compressing throws, the error ends the whole
                                        // stream in onError, and the remaining paths are not
                                        // processed.
                                        File file = File.createTempFile("compress", ".jpg", AppDirs.getExternalImageDir(DecorationApplicationLike.sInstance.getContext()));
                                        ImageResult<File> result = compressor.compress(s, file.getAbsolutePath());
                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(result);
                                            emitter.onComplete();
                                        }
                                    }
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ObserverAdapter<ImageResult<File>>() {
                    @Override
                    public void onNext(ImageResult<File> fileImageResult) {
                        // A non-empty error string shows a failure toast, but the code still goes
                        // on to send imageData if that file exists.
                        if (!TextUtils.isEmpty(fileImageResult.error) && isAdded()) {
                            Navigator.showMessage(getContext(), "上传图片失败!");
                        }
                        File file = fileImageResult.imageData;
                        // Only an existing output file is sent: it becomes an image message to the
                        // current account and session type, and its absolute path is passed to
                        // sendMessage.
                        if (file != null && file.exists()) {
                            IMMessage message = MessageBuilder.createImageMessage(account, sessionType
                                    , file);
                            sendMessage(message, file.getAbsolutePath(), false);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Any failure in the chain ends here and stops the rest of the list; the
                        // toast shows only while the fragment is attached.
                        error.printStackTrace();
                        if (isAdded()) {
                            Navigator.showMessage(getContext(), "上传图片失败");
                        }
                    }
                });
    }

    @Override
    protected void onPicClicked() {
        super.onPicClicked();
        // Sets the picker options and opens the picker; the selected items come back through
        // imagePickCallback. The picker's own compress option is set to false because
        // compressAndUploadImages compresses the files.
        FunctionOptions model = new FunctionOptions();
        model.setType(1);
        model.setCopyMode(11);
        model.setMaxSelectNum(9);
        model.setSelectMode(9);
        model.setCompress(false);
        model.setEnablePreview(false);
        model.setShowCamera(true);
        model.setEnableCrop(false);
        model.setPreviewVideo(false);
        model.setCompressQuality(100);
        model.setImageSpanCount(4);
        model.setCompressFlag(2);
        PictureConfig.init(model);
        PictureConfig.getInstance()
                .openPhoto(getActivity(), imagePickCallback);
    }

    @Override
    protected void onCameraClicked() {
        super.onCameraClicked();
        checkCameraPermission();
    }

    private void checkCameraPermission() {
        // Requests the camera permission under code 100. If requestIfNeeded returns false, the
        // camera opens at once; otherwise openCamera waits for the request 100 result in
        // onActivityResult.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        Map<String, Object> permissionMap = new HashMap<>();
        permissionMap.put(permissions[0], 0);
        boolean requested = PermissionRequester.requestIfNeeded(this, permissions, permissionMap, 100);
        if (!requested) {
            openCamera();
        }
    }

    private void openCamera() {
        try {
            // The target file is created first and kept in cameraPhotoFile, so request 101 can
            // read it after the camera app returns.
            cameraPhotoFile = File.createTempFile("camera", ".jpg", AppDirs.getExternalImageDir(getContext()));
            Intent intent = new Intent();
            // Below API 24 a plain file Uri is passed. From 24 on, file Uris can't be shared with
            // other apps, so a FileProvider content Uri is used with read permission granted.
            if (Build.VERSION.SDK_INT < 24) {
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
            } else {
                String fileProviderAuthority = AppDirs.getFileProviderAuthority(getContext());
                Uri fileUri = FileProvider.getUriForFile(getActivity(), fileProviderAuthority, cameraPhotoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }
            // The capture starts only if some app can handle the intent; otherwise nothing happens
            // and the temp file remains.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivityForResult(intent, 101);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextEvent(String gifTag, String gifContent) {
        super.onTextEvent(gifTag, gifContent);
        // Wraps the gif tag and content in a GifAttachment custom message with fixed push text,
        // and sends it with an empty path.
        GifAttachment gifAttachment = new GifAttachment();
        gifAttachment.setGifContent(gifContent);
        gifAttachment.setGifTag(gifTag);
        IMMessage message = MessageBuilder.createCustomMessage(account, sessionType, gifAttachment);
        message.setPushContent("发来了一条动画表情消息");
        sendMessage(message, "", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped without calling super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Permission result from checkCameraPermission: the 'data' bundle carries the
                // requested permissions and a PermissionResult whose map holds the grant value for
                // each one. PERMISSION_GRANTED opens the camera; any other value shows a toast if
                // the fragment is attached.
                case 100:
                    if (data != null && data.hasExtra("data")) {
                        Bundle bundle = data.getBundleExtra("data");
                        String[] permissions = bundle.getStringArray("permission");
                        PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                        if (permissions != null && result != null && permissions.length > 0) {
                            if (permissions[0].equals(Manifest.permission.CAMERA)) {
                                if ((int) result.getResultMap().get(permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                                    openCamera();
                                } else if (isAdded()) {
                                    Navigator.showMessage(getActivity().getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                                } else {
                                    // Detached with a denied permission: returns without calling
                                    // super.
                                    return;
                                }
                            }
                        }
                        // Breaks so that super.onActivityResult still receives this result.
                        break;
                    }
                    // Reached only when data or its 'data' extra is missing, so super is skipped.
                    return;
                case 101:
                    // Camera capture finished: the photo file from openCamera is compressed and
                    // sent like a picked image. cameraPhotoFile must be non-null here, and the
                    // restore in onCreate keeps it set across recreation.
                    compressAndUploadImages(Collections.singletonList(cameraPhotoFile.getAbsolutePath()));
                    break;
                default:
                    break;
            }
            // Every RESULT_OK result that gets past the switch is also passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Turns the picked media into path strings and sends them all in one compressAndUploadImages
     * call.
     */
    private PictureConfig.OnSelectResultCallback imagePickCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> mediaList) {
            List<String> mediaPathList = new ArrayList(mediaList.size());
            for (LocalMedia localMedia : mediaList) {
                mediaPathList.add(localMedia.getPath());
            }
            compressAndUploadImages(mediaPathList);
        }
    };

    /**
     * Collapses the input panel only if inputPanel is set.
     */
    public void collapseInputPanel() {
        if (inputPanel != null) {
            inputPanel.collapse();
        }
    }
}
