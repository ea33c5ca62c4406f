/*
 * A ScrollView whose first child can be dragged past the top or bottom edge at 0.4 of the finger's
 * speed and springs back when the finger lifts. While the content is pulled down, the background
 * of the rlyt_head header is switched between images chosen by how far it has been pulled. Both
 * interception and normal touch handling send events to doTouchEvent once a child exists.
 * ACTION_UP starts a Handler loop that scrolls the child back in steps every 20 ms until it
 * reaches 0.
 */
package com.dortavel.decoration.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.fragment.PersonalCenterFragment;
import com.dortavel.decoration.util.Logger;

import java.io.File;

/**
 * 可弹性拉伸的 ScrollView，拉伸时按距离切换头部背景，松手后回弹
 */

public class StretchScrollView extends ScrollView {
    private float mTouchY;
    private View mChildRootView;
    /**
     * Set true on release and false by any stretching move, so a new drag halts a spring-back that
     * is still running.
     */
    private boolean mTouchStop = false;
    private int mScrollY = 0;
    private int mScrollDy = 0;
    private float downX, downY;
    /**
     * The header level last applied. 0 means pulled furthest and 5 means no level, and it indexes
     * the loginHeaderBGPath array.
     */
    private int gLevet = 0;

    private RelativeLayout rlyt_head;
    private int mLoginHeaderHeight = 0;

    private boolean isSliding = false;


    public StretchScrollView(Context context) {
        super(context);
        init();
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StretchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 关闭系统自带的越界滑动效果，由自身处理弹拉
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        // Content is stretched by scrolling the first child itself, so with no child
        // mChildRootView stays null and touch handling falls back to ScrollView. rlyt_head must
        // then exist in the inflated hierarchy.
        if (getChildCount() > 0) {
            mChildRootView = getChildAt(0);
            rlyt_head = (RelativeLayout) findViewById(R.id.rlyt_head);
            ViewGroup.LayoutParams para = rlyt_head.getLayoutParams();
            mLoginHeaderHeight = para.height;
            Logger.gv(">>>> mLoginHeaderHeight : " + mLoginHeaderHeight);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger.gv(">>> onInterceptTouchEvent " + ev.getAction());
        // ACTION_DOWN is never routed to doTouchEvent, so it is the only place the start point and
        // last Y are recorded.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchY = ev.getY();
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE ||
                ev.getAction() == MotionEvent.ACTION_UP) {
            if (mChildRootView != null) {
                return doTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.gv(">>> onTouchEvent " + (mChildRootView != null));
        if (mChildRootView != null) {
            // While a child exists, ScrollView's own touch handling is bypassed, and
            // doTouchEvent's result is returned instead.
            return doTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 处理拉伸滑动，抬起时开始回弹
     *
     * @param ev
     * @return 抬起且移动距离较大时返回 true
     */
    private boolean doTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                mScrollY = mChildRootView.getScrollY();
                if (mScrollY != 0) {
                    mTouchStop = true;
                    // The return step is a tenth of the stretch, truncated toward zero. For
                    // example, -250 gives -25, so ten steps bring it back to 0, while -7 truncates
                    // to 0 and is forced to -1.
                    mScrollDy = (int) (mScrollY / 10.0f);
                    // 位移很小时至少每次回弹 1 像素
                    if (mScrollDy == 0) {
                        mScrollDy = mScrollY > 0 ? 1 : -1;
                    }
                    mHandler.sendEmptyMessage(1);
                }

                Log.w("huadong", "downX:" + downX + "..." + (int) ev.getX());
                Log.w("huadong", "downY:" + downY + "..." + (int) ev.getY());
                // A release within 10 px of the down point on both axes counts as a tap: it loads
                // header level 5 and returns false. Any longer release returns true.
                if (Math.abs(downX - ev.getX()) < 10 && Math.abs(downY - ev.getY()) < 10) {
                    Logger.gv(">>> doTouchEvent ACTION_UP mScrollY: " + mScrollY);
                    loadUserLoginHeader(5);
                    break;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                // Positive when the finger moves up. The child is scrolled by 0.4 of this, so
                // pulling down 50 px scrolls it by -20 and shifts the content down.
                int deltaY = (int) (mTouchY - nowY);
                mTouchY = nowY;
                // This is read before scrollBy, so the ±400 limit and the level checks use the
                // stretch from before this move.
                int offset = mChildRootView.getScrollY();

                if (isNeedMove()) {
                    // 拉伸距离限制在 ±400 以内
                    if (offset < 400 && offset > -400) {
                        mChildRootView.scrollBy(0, (int) (deltaY * 0.4f));
                        mTouchStop = false;
                    }
                }

                // After negation, a downward pull gives a positive offset. Levels 4 to 0
                // correspond to 30, 60, 90, 120 and 150 px or more.
                offset = -1 * offset;
                Logger.gv(">>> doTouchEvent scrollBy offset: " + offset);
                // A level is loaded only when gLevet is above the target; every other case sets
                // gLevet to 5. For example, starting at 0 with an offset of 100, the first move
                // sets 5 and the next move loads level 2.
                if (offset >= 150 && gLevet > 0) {
                    gLevet = 0;
                    loadUserLoginHeader(gLevet);
                } else if (offset >= 120 && offset < 150 && gLevet > 1) {
                    gLevet = 1;
                    loadUserLoginHeader(gLevet);

                } else if (offset >= 90 && offset < 120 && gLevet > 2) {
                    gLevet = 2;
                    loadUserLoginHeader(gLevet);
                } else if (offset >= 60 && offset < 90 && gLevet > 3) {
                    gLevet = 3;
                    loadUserLoginHeader(gLevet);
                } else if (offset >= 30 && offset < 60 && gLevet > 4) {
                    gLevet = 4;
                    loadUserLoginHeader(gLevet);
                } else {
                    gLevet = 5;
                }
                Logger.gv(">>> doTouchEvent scrollBy gLevet: " + gLevet);

                break;
        }
        return false;
    }

    /**
     * 判断是否已滚动到顶部或底部，此时才允许拉伸
     *
     * @return
     */
    private boolean isNeedMove() {
        // Stretching is allowed only at the top (scrollY 0) or exactly at the bottom, where
        // scrollY equals the child's measured height minus this view's height.
        int viewHeight = mChildRootView.getMeasuredHeight();
        int scrollHeight = getHeight();
        int offset = viewHeight - scrollHeight;
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick moves mScrollY one step toward 0 and clamps to 0 if it would cross. Once
            // it reaches 0, or a move clears mTouchStop, no further message is posted.
            if (1 == msg.what && mScrollY != 0 && mTouchStop) {
                mScrollY = mScrollY - mScrollDy;
                if ((mScrollDy < 0 && mScrollY > 0)
                        || (mScrollDy > 0 && mScrollY < 0)) {
                    mScrollY = 0;
                }
                mChildRootView.scrollTo(0, mScrollY);
                // 每 20ms 继续回弹，直到回到原位
                mHandler.sendEmptyMessageDelayed(1, 20);
            }
        }
    };


    @SuppressLint("NewApi")
    private void loadUserLoginHeader(int gLevel) {
        // gLevel is used directly as an array index with values 0 to 5, so loginHeaderBGPath needs
        // at least six entries. An empty path leaves the background unchanged.
        String loginHeaderBGPath = PersonalCenterFragment.loginHeaderBGPath[gLevel];
        if (!TextUtils.isEmpty(loginHeaderBGPath)) {
            File file = new File(loginHeaderBGPath);
            if (file.exists()) {
                BitmapDrawable bd = new BitmapDrawable(loginHeaderBGPath);
                rlyt_head.setBackground(bd);
            } else {
                rlyt_head.setBackgroundColor(getResources().getColor(R.color.login_header_bg_color));
            }
        }
    }
}
