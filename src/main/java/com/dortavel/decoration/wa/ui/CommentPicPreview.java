/*
 * Pages full-screen through the comment pictures passed in the "Images" extra, starting on the one
 * whose url equals the "ImageUrl" extra. Each page loads its url with "/m/" replaced by "/o/" into
 * a gesture image view. Tapping an image slides its description out or back in, and a long press
 * starts QR decoding and opens an action sheet for share, save and, when decoding succeeds, QR
 * recognition. The page listener keeps currentPosition, the counter and the description's fade in
 * step. Saving goes through a storage permission request and writes to a temp file. Sharing is
 * limited to once per 500 ms through the canShare flag.
 */
package com.dortavel.decoration.wa.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dortavel.common.utils.DensityUtils;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.common.widget.gestureimageview.GestureImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.dortavel.decoration.wa.entity.ShareArticleImageEntity;
import com.dortavel.nimim.qrcode.QrCodeDecoder;
import com.dortavel.nimim.chat.dialog.ActionSheetDialog;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class CommentPicPreview extends BaseCommonActivity {

    private ArrayList<CommentPic> images;
    private ViewPager viewPager;
    private TextView descriptionView;
    private TextView pageNumberView;

    private ActionSheetDialog actionSheet;

    private ImagePagerAdapter pagerAdapter;
    private int currentPosition;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Alias of this for the anonymous and inner classes below.
     */
    private CommentPicPreview activity = this;

    /**
     * Backing list shared with the action sheet. It is rebuilt on every long press, and clicks are
     * matched against these exact label strings.
     */
    ArrayList<String> menuItems = new ArrayList<>();

    private boolean descVisible = true;
    /**
     * Last decoded QR text; while it is empty, the QR menu item does nothing.
     */
    private String qrCodeResult = "";

    /**
     * Created during activity construction, so it runs on the main thread's looper. Code 200
     * carries decoded text; any other code, such as the 300 sent on decode failure, is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200://二维码
                    //需要在menuItems插入一个元素
                    if (menuItems != null && !menuItems.isEmpty()) {
                        // Index 2 places the QR item between save and cancel, turning [share,
                        // save, cancel] into [share, save, QR, cancel]. The emptiness check keeps
                        // add(2, …) from throwing on a list with fewer items.
                        menuItems.add(2, "识别二维码");
                        actionSheet.refresh();
                    }
                    qrCodeResult = (String) msg.obj;

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_pic_preview);
        initView();
        loadIntentData();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        try {
            // Creates a uniquely named .jpg in the app image directory. An IOException here, such
            // as an unwritable directory, shows the failure message.
            File targetFile = File.createTempFile("Decoration", ".jpg", AppDirs.getImageDir());
            // Saves the picture at currentPosition using the same "/o/" url the pager displays;
            // SaveCallback reports the outcome.
            ImageLoader2.getInstance().load(getApplicationContext(), images.get(currentPosition).url.replace("/m/", "/o/")).setLoadCallback(new SaveCallback(this)).saveImage(targetFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            Navigator.showMessage(this, "保存图片失败");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        Navigator.checkStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initView() {
        findViewById(R.id.imgbtn_back).setOnClickListener(clickListener);
        viewPager = (ViewPager) findViewById(R.id.vp_imgs);
        descriptionView = (TextView) findViewById(R.id.tv_des);
        pageNumberView = (TextView) findViewById(R.id.tv_page);
        View btnDownLoad = findViewById(R.id.imgbtn_download);
        View btnShare = findViewById(R.id.imgbtn_share);
        btnDownLoad.setOnClickListener(clickListener);
        btnShare.setOnClickListener(clickListener);
        initActionSheet();
        initAnimators();
    }

    private void initAnimators() {
        // The description slides down by 150 dp converted to pixels and back to 0, each over 300
        // ms.
        int dis = DensityUtils.dp2px(activity, 150);
        hideAnimator = ObjectAnimator.ofFloat(descriptionView, "translationY", 0, dis);
        showAnimator = ObjectAnimator.ofFloat(descriptionView, "translationY", dis, 0);
        hideAnimator.setDuration(300);
        showAnimator.setDuration(300);
    }

    private void loadIntentData() {
        images = getIntent().getParcelableArrayListExtra("Images");
        String position = getIntent().getStringExtra("ImageUrl");
        if (images != null) {
            // If no url matches, currentPosition keeps its default of 0.
            for (int i = 0; i < images.size(); ++i) {
                if (images.get(i).url.equals(position)) {
                    currentPosition = i;
                    break;
                }
            }
        }
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The indicator is filled directly so the counter and description show for the starting
        // page even when selecting it fires no page-selected callback.
        viewPager.setCurrentItem(currentPosition);
        updatePageIndicator(currentPosition);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // Fades the description by scroll offset. When dragging toward the next page, alpha is
            // 1 minus the offset; otherwise it is the offset itself. For example, from page 2 an
            // offset of 0.3 toward page 3 gives 0.7, while 0.3 back toward page 1 gives 0.3. Alpha
            // above 0.99 or exactly 0 snaps to 1, so a resting page shows fully.
            if (descVisible) {
                float alpha = Math.abs(v);
                if (i >= viewPager.getCurrentItem()) {
                    alpha = 1 - alpha;
                }
                if (alpha > 0.99 || alpha == 0.0f) {
                    alpha = 1.0f;
                }
                descriptionView.setAlpha(alpha);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updatePageIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void updatePageIndicator(int position) {
        // Skips updates for a null or empty list or an out-of-range position.
        if (images == null || images.size() == 0 || position >= images.size()) {
            return;
        }
        // Position is zero-based; for example, position 0 of 4 images shows "1/4".
        pageNumberView.setText((position + 1) + "/" + images.size());
        String description = images.get(position).des;
        // An empty description gets a transparent background so no blank bar is drawn.
        if (TextUtils.isEmpty(description)) {
            descriptionView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            descriptionView.setBackgroundColor(getResources().getColor(R.color.bg_comment_pic_des));
        }
        descriptionView.setText(description);
    }

    private void initActionSheet() {

        actionSheet = new ActionSheetDialog(activity, menuItems, R.style.notitle_dialog);
        actionSheet.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The label is read before the sheet is dismissed, and the branches below compare
                // against it by exact text.
                String item = menuItems.get(position);
                if (actionSheet != null && actionSheet.isShowing()) {
                    actionSheet.dismiss();
                }
                if (item != null) {
                    if (item.equals("保存到手机")) {
                        requestStoragePermission();
                    } else if (item.equals("识别二维码") && !StringUtils.isEmpty(qrCodeResult)) {
                        Navigator.openBrowserWithQrFlag(activity,qrCodeResult, true);
                    } else if (item.equals("分享")) {
                        //检查网络
                        if (!NetworkUtils.isConnected(CommentPicPreview.this)) {

                            Navigator.showMessage(CommentPicPreview.this, "网络没有连接");
                        } else {
                            // A share also clears canShare, and resetShareFlag restores it 500 ms
                            // later, so repeated taps within that window do nothing.
                            if (canShare) {
                                Navigator.openShare(CommentPicPreview.this, new ShareArticleImageEntity(images.get(currentPosition).url));
                            }
                            canShare = false;
                            handler.postDelayed(resetShareFlag, 500);
                        }
                    }
                }
            }
        });
    }

    private void requestStoragePermission() {
        checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Each page is a freshly inflated view that also serves as its own key object. POSITION_NONE
     * makes a data-set change rebuild every page.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and attached below through container.addView.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_show_image, null);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pro_view);
            progressBar.setVisibility(View.VISIBLE);
            final GestureImageView imageView = (GestureImageView) view.findViewById(R.id.imgv_img);
            // Loads the "/o/" variant without cross-fade. The progress bar is hidden on stop, on
            // failure and when the drawable arrives.
            ImageLoader2.getInstance().load(activity, images.get(position).url.replace("/m/", "/o/")).noCrossFade().into(new com.bumptech.glide.request.target.SimpleTarget<GlideDrawable>() {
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
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    progressBar.setVisibility(View.GONE);
                    imageView.setImageDrawable(resource);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling only happens for pictures with a description. The flag flips after
                    // the animation starts, so the next tap runs the opposite animation.
                    if (!TextUtils.isEmpty(images.get(position).des)) {
                        if (descVisible) {
                            hideAnimator.start();
                        } else {
                            showAnimator.start();
                        }
                        descVisible = !descVisible;
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //1.识别二维码
                    QrCodeDecoder.decodeQrCode(imageView, new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                            Message msg = handler.obtainMessage();
                            msg.what = 200;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            Message msg = handler.obtainMessage();
                            msg.what = 300;
                            handler.sendMessage(msg);
                        }
                    });
                    //2.分享
                    //3.保存到手机上来
                    menuItems.clear();
                    menuItems.add("分享");
                    menuItems.add("保存到手机");
                    menuItems.add("取消");
                    actionSheet.refresh();
                    actionSheet.show();

                    // Returning true consumes the long press, so lifting the finger does not
                    // also deliver the click that toggles the description.
                    return true;
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // A null image list gives an empty pager.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes by view id for the back, download and share buttons registered in initView.
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    activity.finish();
                    break;
                case R.id.imgbtn_download:
                    requestStoragePermission();
                    break;
                case R.id.imgbtn_share:
                    // Sharing requires a network connection; when offline, only a message is
                    // shown.
                    if (!NetworkUtils.isConnected(CommentPicPreview.this)) {
                        Navigator.showMessage(CommentPicPreview.this, getText(R.string.network_not_connected).toString());
                    } else {
                        // Same 500 ms share gate as the action sheet's share item.
                        if (canShare) {
                            Navigator.openShare(CommentPicPreview.this, new ShareArticleImageEntity(images.get(currentPosition).url));
                            //这边开启一个handler，修改canShare标志位在500ms之后
                            canShare = false;
                            handler.postDelayed(resetShareFlag, 500);
                        }
                    }
                    break;
            }
        }
    };

    private boolean canShare = true;
    private Runnable resetShareFlag = new Runnable() {
        @Override
        public void run() {
            canShare = true;
        }
    };

    /**
     * Holds the activity through a SoftReference so the pending save does not keep it strongly
     * reachable. Each result is posted to the UI thread, and if the reference has been cleared, no
     * message is shown.
     */
    static class SaveCallback implements ImageLoader2.LoadCallback {
        SoftReference<Activity> activityRef;

        SaveCallback(Activity activity) {
            activityRef = new SoftReference<Activity>(activity);
        }

        @Override
        public void onSuccess() {
            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Navigator.showMessage(activity.getApplicationContext(), "保存成功！");
                    }
                });
            }
        }

        @Override
        public void onFailure() {
            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Navigator.showMessage(activity.getApplicationContext(), "保存失败！");
                    }
                });
            }
        }
    }

}
