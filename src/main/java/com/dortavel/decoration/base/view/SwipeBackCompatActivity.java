/*
 * AppCompat activity base that wires swipe-to-close through SwipeBackHelper. When
 * isSwipeBackEnabled returns true, onCreate registers the page and configures it from static
 * settings on AboutWaWoActivity, onPostCreate and onDestroy make the matching helper calls, and a
 * listener hides the soft keyboard once per edge swipe.
 */
package com.dortavel.decoration.base.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dortavel.common.utils.KeyboardUtil;
import com.dortavel.decoration.user.ui.AboutWaWoActivity;
import com.dortavel.decoration.widget.swipeback.SwipeBackHelper;
import com.dortavel.decoration.widget.swipeback.SwipeBackListener;

/**
 * swipe back enabled activity default android.support.v7.app.AppCompatActivity..
 */
public abstract class SwipeBackCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isSwipeBackEnabled()) {
            SwipeBackHelper.onCreate(this);
            // Swiping follows slideCloseEnabled; relate mode is on when slide close is off or
            // linkage is on, so slideCloseEnabled false gives relate true whatever linkageEnabled
            // is. These static settings are read only here, in onCreate.
            SwipeBackHelper.getCurrentPage(this)
                    .setSwipeBackEnable(AboutWaWoActivity.slideCloseEnabled)
                    .setSwipeEdgePercent(0.1f)
                    .setSwipeSensitivity(0.5f)
                    .setSwipeRelateEnable(!AboutWaWoActivity.slideCloseEnabled || AboutWaWoActivity.linkageEnabled)
                    .setSwipeRelateOffset(300)
                    .addListener(new SwipeBackListener() {
                        /**
                         * 是否touch在边沿位置.
                         */
                        boolean finishPending = false;

                        @Override
                        public void onScroll(float percent, int px) {
                            // onEdgeTouch arms the flag and the first scroll after it hides the
                            // keyboard and disarms it, so the keyboard is hidden once per gesture
                            // instead of on every scroll step.
                            if (finishPending) {
                                finishPending = false;

                                KeyboardUtil.hideKeyboard(SwipeBackCompatActivity.this);
                            }
                        }

                        @Override
                        public void onEdgeTouch() {
                            finishPending = true;
                        }

                        @Override
                        public void onScrollCancel() {

                        }
                    });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (isSwipeBackEnabled()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // isSwipeBackEnabled is asked again here and in onPostCreate, so it must return the same
        // value for the whole life of the activity to keep the helper calls paired.
        if (isSwipeBackEnabled()) {
            SwipeBackHelper.onDestroy(this);
        }
    }

    /**
     * Whether enabled swipe back function of activity.
     * @return {@code true} : is enabled swipe back. {@code false} : otherwise.
     */
    protected abstract boolean isSwipeBackEnabled();
}
