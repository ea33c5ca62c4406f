/*
 * Hosts a two-page ViewPager of the items the user has sent: page 0 is InteractiveTopicFragment
 * and page 1 is InteractiveFragment created with argument 2. Tapping the topic or comment tab
 * moves the pager, and the page-change listener restyles the tabs, so a swipe and a tap end in the
 * same state. onCreate binds the views, registers that listener in initTitle and then sets the
 * adapter in initViewPager.
 */
package com.dortavel.decoration.chat.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.fragment.InteractiveFragment;
import com.dortavel.decoration.chat.fragment.InteractiveTopicFragment;

import java.util.ArrayList;

/**
 * description：我发出的
 */
public class MySendActivity extends BaseCommonActivity {
    /**
     * Outer reference for use inside the listeners.
     */
    private MySendActivity self = this;

    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_action) TextView tvAction;
    @BindView(R.id.tv_topic) TextView tvTopic;
    @BindView(R.id.tv_comment) TextView tvComment;
    @BindView(R.id.llyt_topic) LinearLayout llytTopic;
    @BindView(R.id.llyt_comment) LinearLayout llytComment;
    @BindView(R.id.vp_content) ViewPager vpContent;
    @BindView(R.id.view_indictor_topic) View viewIndictorTopic;
    @BindView(R.id.view_indictor_comment) View viewIndictorComment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysend);
        ButterKnife.bind(this);
        initTitle();
        initViewPager();

    }

    /**
     * The tabs only change the pager's page; the tab styling follows through pageChangeListener.
     */
    @OnClick({R.id.iv_back, R.id.llyt_topic, R.id.llyt_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                self.finish();
                break;
            case R.id.llyt_topic:
                //话题
                vpContent.setCurrentItem(0);
                break;
            case R.id.llyt_comment:
                //评论
                vpContent.setCurrentItem(1);
                break;
        }
    }

    private void initViewPager() {

        ArrayList<Fragment> arr = new ArrayList<>();
        arr.add(InteractiveTopicFragment.newInstance());
        // List order sets the page indexes that the tab clicks and onPageSelected rely on: topic
        // at 0, comment at 1.
        arr.add(InteractiveFragment.newInstance(2));

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), arr);

        vpContent.setAdapter(adapter);

    }

    private void initTitle() {
        tvTitle.setText("我发出的");
        // Registered before the adapter is set. Styling changes only when a page is selected, so
        // the tabs' first look comes from the layout.
        vpContent.addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // color_2 and a visible indicator mark the current tab, and color_3 with an INVISIBLE
            // indicator mark the other; INVISIBLE keeps the indicator's space in the layout. Other
            // positions are ignored.
            switch (position) {
                case 0:
                    tvTopic.setTextColor(getResources().getColor(R.color.color_2));
                    tvComment.setTextColor(getResources().getColor(R.color.color_3));
                    viewIndictorTopic.setVisibility(View.VISIBLE);
                    viewIndictorComment.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tvTopic.setTextColor(getResources().getColor(R.color.color_3));
                    tvComment.setTextColor(getResources().getColor(R.color.color_2));
                    viewIndictorTopic.setVisibility(View.INVISIBLE);
                    viewIndictorComment.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
