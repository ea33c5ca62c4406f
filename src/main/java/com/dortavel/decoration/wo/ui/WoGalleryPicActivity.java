/*
 * Shows a list of photos full-screen in a ViewPager. The list and the start position come from the
 * "Images" and "Page" extras. Each page loads its image URL with "/m/" replaced by "/o/" into a
 * gesture image view, with a progress spinner shown until loading ends. currentPage is updated by
 * the page listener and read by the article link and by saving, so both act on the visible photo.
 * Saving asks for storage write permission first; only the grant callback writes the file, and
 * SaveCallback reports the outcome.
 */
package com.dortavel.decoration.wo.ui;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dortavel.common.widget.gestureimageview.GestureImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.PhotoListResult;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.storage.AppDirs;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/*
 * 显示大图
 */
public class WoGalleryPicActivity extends BaseCommonActivity {


    @BindView(R.id.vp_imgs)  ViewPager vp_imgs;
    @BindView(R.id.tv_page)  TextView tv_page;
    @BindView(R.id.imgbtn_back) ImageButton imgbtn_back;
    @BindView(R.id.imgbtn_download)  ImageButton imgbtn_download;
    @BindView(R.id.llyt_example) LinearLayout llyt_example;
    /**
     * Gives anonymous listeners and the inner adapter a name for the activity, since inside them
     * this refers to the inner object.
     */
    private WoGalleryPicActivity self = this;
    private ArrayList<PhotoListResult> images;
    private GalleryPagerAdapter pagerAdapter;
    private int currentPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_gallery_pic);
        ButterKnife.bind(this);
        initListeners();
        initPager();

    }

    private void initListeners() {
        imgbtn_back.setOnClickListener(clickListener);
        imgbtn_download.setOnClickListener(clickListener);
        llyt_example.setOnClickListener(clickListener);
    }

    private void initPager(){
        images = getIntent().getParcelableArrayListExtra("Images");
        // Without a "Page" extra, the first photo is shown.
        currentPage = getIntent().getIntExtra("Page", 0);
        pagerAdapter = new GalleryPagerAdapter();
        vp_imgs.setAdapter(pagerAdapter);
        vp_imgs.setCurrentItem(currentPage);
        vp_imgs.addOnPageChangeListener(pageChangeListener);
        llyt_example.setVisibility(images.get(currentPage).ArticleId == 0 ? View.GONE:View.VISIBLE);
    }


    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPage = position;
            // The article link is hidden when the photo's ArticleId is 0, and shown otherwise.
            llyt_example.setVisibility(images.get(position).ArticleId == 0 ? View.GONE:View.VISIBLE);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id){
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.imgbtn_download:
                    saveImage();
                    break;
                case R.id.llyt_example:
                    // Opens the article of the photo now on screen, using currentPage as kept by
                    // pageChangeListener.
                    Navigator.openWaDetailsByArticle(self,images.get(currentPage).ArticleId);
                    break;
            }
        }
    };

    /**
     * Runs once permission is granted. It creates an empty temp file named like "Decoration…jpg"
     * in the app image directory, then has the loader write the image, rewritten the same way as
     * the pager's URL, to that path. The error message is shown if the file cannot be created.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        try {
            File file = File.createTempFile("Decoration", ".jpg", AppDirs.getImageDir());
          ImageLoader2
                  .getInstance()
                  .load(getApplicationContext(),images.get(currentPage).BigImageUrl.replace("/m/","/o/"))
                  .setLoadCallback(new SaveCallback(this))
                  .saveImage(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            Navigator.showMessage(this,"保存图片失败");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        Navigator.checkStoragePermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A static class holding only a SoftReference, so a pending save does not keep the activity
     * strongly reachable. If the activity has been collected, no message is shown.
     */
    static class SaveCallback implements ImageLoader2.LoadCallback{
        SoftReference<Activity> activityRef;
        SaveCallback(Activity activity){
            activityRef = new SoftReference<Activity>(activity);
        }

        @Override
        public void onSuccess() {
            final Activity activity = activityRef.get();
            // Posts the message to the UI thread whichever thread reports the result.
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Navigator.showMessage(activity.getApplicationContext(),"保存成功！");
                }
            });
        }

        @Override
        public void onFailure() {
            final Activity activity = activityRef.get();
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Navigator.showMessage(activity.getApplicationContext(),"保存失败！");
                }
            });
        }
    }

    /**
     * Only requests the permission; the save itself happens in onPermissionsGranted.
     */
    private void saveImage(){
        checkAndRequestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vp_imgs.removeOnPageChangeListener(pageChangeListener);
    }

    /**
     * Creates each page view fresh. Returning POSITION_NONE makes the pager rebuild every page on
     * notifyDataSetChanged.
     */
    class GalleryPagerAdapter extends PagerAdapter{

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View imgView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_show_image, container,false);
            final ProgressBar progressBar = (ProgressBar) imgView.findViewById(R.id.pro_view);
            progressBar.setVisibility(View.VISIBLE);
            final GestureImageView imageView = (GestureImageView) imgView.findViewById(R.id.imgv_img);
            // The spinner is hidden when the load stops, fails or delivers, so it never stays up
            // after a request ends.
            ImageLoader2.getInstance().load(self, images.get(position).BigImageUrl.replace("/m/","/o/"))
                        .noCrossFade()
                        .into(new SimpleTarget<GlideDrawable>() {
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
                        imageView.setImageDrawable(resource);
                    }
                });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returns false, so a long press is not consumed here.
                    return false;
                }
            });
            container.addView(imgView);
            return imgView;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return images == null?0:images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself, so a page is identified by
            // comparing the view with the key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position,
                                Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
