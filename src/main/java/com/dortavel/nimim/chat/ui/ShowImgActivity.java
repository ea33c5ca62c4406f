/*
 * Shows the image messages of one chat session in a swipeable pager, starting at the message whose
 * uuid came in the intent. onCreate makes sure the save directory exists, then initViews queries
 * the session's image messages asynchronously, reverses them, and only then builds the adapter.
 * Each page loads its own image; a long press starts a background QR decode and opens an action
 * sheet backed by the shared options list, which the handler extends when decoding succeeds.
 * Saving needs both storage permissions; when they must be requested, onActivityResult for request
 * code 100 resumes the save.
 */
package com.dortavel.nimim.chat.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.widget.gestureimageview.GestureImageView;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.dialog.ActionSheetDialog;
import com.dortavel.nimim.common.constant.IntentExtras;
import com.dortavel.nimim.common.util.ImageLoader2;
import com.dortavel.nimim.qrcode.QrCodeDecoder;
import com.dortavel.nimim.login.ImAccountManager;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 浏览图片类
 */
public class ShowImgActivity extends IMActivity {

    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    /**
     * Null until the query callback runs; held in reversed query order and indexed by pager
     * position.
     */
    private List<IMMessage> messages;
    private ImageButton backButton;
    private TextView headerTips;
    private ActionSheetDialog menuDialog;
    /**
     * Shared with menuDialog: the long-press rebuilds it, the handler inserts into it, and
     * onItemClick reads from it by position, so every change is followed by menuDialog.refresh().
     */
    private ArrayList<String> options = new ArrayList<>();
    /**
     * Last bitmap loaded on the long-press worker thread for QR decoding.
     */
    private Bitmap bitmap;
    /**
     * Position of the visible page, kept in sync by onPageSelected; the long-press worker uses it
     * to pick the message to decode.
     */
    private int currentIndex = 0;
    /**
     * Uuid of the message to open first; if nothing matches it, the pager opens at page 0.
     */
    private String messageId = "";
    /**
     * Text from the last successful QR decode; while it is empty, the QR menu entry does nothing.
     */
    private String qrResult = "";
    /**
     * A no-argument Handler uses the looper of the thread that builds the activity, so work from
     * the decode thread and the save listener is applied there; codes 200, 400 and 500 are handled
     * and any other code falls through the switch.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 200:
                    // Inserting at index 1 puts the QR entry between save and cancel, e.g. [save,
                    // cancel] becomes [save, QR, cancel]; if the list is empty, no entry is added
                    // but the decoded text is still kept.
                    if (options != null && !options.isEmpty()) {
                        options.add(1,"识别二维码");
                        menuDialog.refresh();
                    }
                    qrResult = (String) msg.obj;
                    break;
                case  400:
                    ToastUtil.show(ShowImgActivity.this,"保存成功！");
                    break;
                case 500:
                    ToastUtil.show(ShowImgActivity.this,"保存失败！");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        // Same directory that saveImage writes into; mkdirs also creates missing parent
        // directories.
        File imageDir = new File(FileUtil.getSdCardPath() + "/DortaVel/Images/");
        //make sure path exists
        if(!imageDir.exists()){
            imageDir.mkdirs();
        }
        initViews();
    }

    /**
     * Binds views, starts the async image query and wires the listeners; the pager has no adapter
     * until the query succeeds.
     */
    void initViews(){
        viewPager = (ViewPager)findViewById(R.id.vp_msg_board_imgs);
        backButton = (ImageButton)findViewById(R.id.imgbtn_back);
        headerTips = (TextView) findViewById(R.id.tv_header_tips);

        Intent intent = getIntent();
        messageId = intent.getStringExtra("MessageId");
        // An empty message carrying the session id and type from the intent, used only as the
        // anchor for the type query below.
        IMMessage anchor = MessageBuilder.createEmptyMessage(intent.getStringExtra(IntentExtras.SESSION_ID), (SessionTypeEnum)intent.getSerializableExtra(IntentExtras.SESSION_TYPE), 0);
        NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.image, anchor, 1000).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                onMessagesQueried(param);
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.show(ShowImgActivity.this,"加载图片失败！");

            }

            @Override
            public void onException(Throwable exception) {
                ToastUtil.show(ShowImgActivity.this,"加载图片失败！");

            }

            // The list is reversed in place before the uuid search, so indices refer to reversed
            // order; e.g. with 5 messages and a match at index 3 the header reads "(4/5)". A null
            // messageId never matches, because equals(null) is false.
            public void onMessagesQueried(List<IMMessage> messages) {
                ShowImgActivity.this.messages = messages;
                Collections.reverse(ShowImgActivity.this.messages);
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getUuid().equals(messageId)) {
                        currentIndex = i;
                        break;
                    }
                }

                // Header shows the 1-based position over the total count.
                headerTips.setText("("+(currentIndex+1)+"/"+messages.size()+")");
                adapter = new ImagePagerAdapter();
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(currentIndex);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImgActivity.this.finish();
            }
        });

        // Keeps currentIndex and the header in step with the page the user swipes to.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                headerTips.setText("("+(currentIndex+1)+"/"+messages.size()+")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The dialog gets the shared options list, whose contents change later, which is why each
        // change calls refresh.
        menuDialog = new ActionSheetDialog(this,options,R.style.notitle_dialog);
        menuDialog.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The label is read before dismissing, while the list still matches what the user
                // tapped.
                String option = options.get(position);
                if (menuDialog != null && menuDialog.isShowing()) {
                    menuDialog.dismiss();
                }

                if (option!=null) {
                    if (option.equals("保存到手机")) {
                        // Saving needs both storage permissions; otherwise they are requested with
                        // code 100, and the answer comes back through onActivityResult.
                        if (PermissionRequester.hasPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE)
                                && PermissionRequester.hasPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            saveImage();
                        } else {
                            String[] permissionName = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                            HashMap<String,Object> proMsgs = new HashMap<>();
                            proMsgs.put(permissionName[0],0);
                            proMsgs.put(permissionName[1],0);
                            PermissionRequester.requestPermissions(ShowImgActivity.this, permissionName,proMsgs,100);
                        }
                    } else if (option.equals("识别二维码")) {
                        // Acts only after a decode has stored text in qrResult.
                        if (!StringUtils.isEmpty(qrResult)) {
                            ImAccountManager.getChatHelper().handleQrCode(ShowImgActivity.this,qrResult);
                        }
                    }
                }
            }
        });
    }

    public void saveImage(){
        IMMessage message = messages.get(viewPager.getCurrentItem());
        ImageAttachment attachment = (ImageAttachment)message.getAttachment();
        if (attachment!=null) {
            String imgUrl = "";
            if (attachment.getUrl()!= null) {
                imgUrl = attachment.getUrl();
            } else {
                imgUrl = "file://"+attachment.getPathForSave();
            }
            if (!StringUtils.isEmpty(imgUrl)) {
                String imgName = "pic_"+System.currentTimeMillis()+".jpg";
                File file = new File(FileUtil.getSdCardPath() + "/DortaVel/Images/",imgName);
                if (file.exists()) {
                    file.delete();
                }

                ImageLoader2.getInstance().load(getApplicationContext(),imgUrl).setListener(new ImageLoader2.ImageLoadListener(){

                    @Override
                    public void onSuccess() {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onFailure() {
                        handler.sendEmptyMessage(500);
                    }
                }).saveTo(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the page views still attached to the pager.
        viewPager.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here and returns false instead of passing the key to the
        // superclass.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by all pages and overwritten in each instantiateItem, so it holds the URL of the page
     * built most recently.
     */
    private String  currentUrl = "";
    /**
     * One page per queried message; getCount reads messages, so the adapter is only created once
     * the list is set.
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand before returning.
            View convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nim_view_show_image, null);
            final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.pro_view);
            final GestureImageView imgView = (GestureImageView) convertView.findViewById(R.id.imgv_img);

            ImageAttachment attachment = (ImageAttachment) messages.get(position).getAttachment();
            if (attachment .getUrl() != null) {
                currentUrl = attachment.getUrl();
            } else {
                currentUrl = "file://"+attachment.getPathForSave();
            }
            // The progress bar is hidden when the load stops, fails or succeeds; only success sets
            // the image.
            ImageLoader2.getInstance().load(ShowImgActivity.this,currentUrl).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onStop() {
                    super.onStop();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                    progressBar.setVisibility(View.GONE);
                    imgView.setImageDrawable(resource);
                }
            });

            // A single tap closes the viewer.
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Decoding runs off the main thread and uses currentIndex, not this page's
                    // position. Only attachments with a non-empty remote URL are decoded. Success
                    // posts code 200 with the text; failure posts code 300, for which
                    // handleMessage has no case.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            IMMessage msg = messages.get(currentIndex);
                            ImageAttachment att = (ImageAttachment) msg.getAttachment();
                            if (!StringUtils.isEmpty(att.getUrl())) {
                                bitmap = ImageLoader2.getInstance().loadBitmap(getApplicationContext(),att.getUrl());
                                if (bitmap != null) {
                                    QrCodeDecoder.decode(bitmap, new CodeUtils.AnalyzeCallback() {
                                        @Override
                                        public void onAnalyzeSuccess(Bitmap srcBitmap, String dsc) {
                                            Message msg = handler.obtainMessage();
                                            msg.what = 200;
                                            msg.obj = dsc;
                                            handler.sendMessage(msg);
                                        }

                                        @Override
                                        public void onAnalyzeFailed() {
                                            Message msg = handler.obtainMessage();
                                            msg.what = 300;
                                            handler.sendMessage(msg);
                                        }
                                    });
                                }
                            }
                        }
                    }).start();

                    // The menu is reset to the save and cancel entries and shown at once; a later
                    // successful decode inserts the QR entry at index 1 through the handler.
                    options.clear();
                    options.add("保存到手机");
                    options.add("取消");
                    menuDialog.refresh();
                    menuDialog.show();

                    // Returning true marks the long-click as handled. GestureImageView sends no
                    // click after a long press either way.
                    return true;
                }
            });


            container.addView(convertView);
            return convertView;
        }

    }

    /**
     * Handles the answer to the storage request sent with code 100, which arrives in a "data"
     * bundle holding the permission names and a PermissionResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data.hasExtra("data")) {
            Bundle bundle = data.getBundleExtra("data");
            String[] permissions = (String[]) bundle.getStringArray("permission");
            PermissionResult permissionRet = (PermissionResult)bundle.getSerializable("result");
            // The names are checked in the same write-then-read order as the request array built
            // in onItemClick.
            if (permissions!=null && permissionRet!=null && permissions.length>0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissions[1].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                int writeRes = (Integer) permissionRet.getResults().get(permissions[0]);
                int readRes = (Integer) permissionRet.getResults().get(permissions[1]);
                // Saving runs only when both results equal 0; otherwise a toast points the user to
                // the app's permission settings.
                if (writeRes==0 && readRes == 0) {
                    saveImage();
                } else {
                    ToastUtil.show(getApplicationContext(),"没有该权限，请到设置-应用-权限中开启权限");
                }
            }
        }
    }
}
