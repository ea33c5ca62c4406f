/*
 * Shows a swipeable sequence of full-screen welcome images. When the edge-swipe callback given to
 * PagerSwipeHelper runs, it records the run in settings, opens the home screen and closes itself.
 * onCreate sets the adapter first, then attaches the edge-swipe handler to the pager, then asks
 * the adapter to refresh.
 */
package com.dortavel.decoration.homepage.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.homepage.util.PagerSwipeHelper;
import com.dortavel.decoration.utils.Navigator;

public class WelcomeActivity extends BaseCommonActivity {

    /**
     * Page order follows this array, and its length is the page count.
     */
    private static final int[] welcomeImages = new int[]{
            R.drawable.bg_welcome_1,
            R.drawable.bg_welcome_2,
            R.drawable.bg_welcome_3,
            R.drawable.bg_welcome_4
    };

    @BindView(R.id.vp_welcome)
    ViewPager vp_welcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        setupPager();
        enterApp();
        refreshPager();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    private void setupPager() {
        vp_welcome.setAdapter(pagerAdapter);
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return welcomeImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh ImageView added to the container and returned as its own key,
            // which is why isViewFromObject compares by identity and destroyItem can cast the key
            // back to a View.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            Glide.with(container.getContext())
                    .load(welcomeImages[position])
                    .skipMemoryCache(true)
                    .into(imageView)
            ;
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    private void enterApp() {
        PagerSwipeHelper.attachEdgeSwipe(vp_welcome, new Runnable() {
            @Override
            public void run() {
                // The run is recorded before navigating, and finish removes this screen so
                // pressing back from home does not return here.
                new SettingPrefs(WelcomeActivity.this).recordNewVersionRun();
                Navigator.openHome(WelcomeActivity.this);
                WelcomeActivity.this.finish();
            }
        });
    }

    private void refreshPager() {
        vp_welcome.getAdapter().notifyDataSetChanged();
    }
}
