/*
 * Three pages share one ViewPager, and the three tab texts are kept in step with it in both
 * directions. onCreate wires the tabs, highlights the first one, registers with EventBus, and then
 * asks the server once for the newest status to set the @ and praise dots. Later
 * NewestMessageStatus posts go through the same updateNewTips method. The dots therefore reflect
 * whichever status came last, whether from the server reply or from a page.
 */
package com.dortavel.decoration.chat.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.MessageApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.entity.NewestMessageStatus;
import com.dortavel.decoration.chat.fragment.InteractiveFragment;
import com.dortavel.decoration.chat.fragment.InteractiveMyAtFragment;
import com.dortavel.decoration.chat.fragment.InteractiveMyPraiseFragment;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 互动: replies to me, @me and praises, one page each. The dots on @ and praise show the new ones
 * the server counts; a page that was read posts a NewestMessageStatus with its count 0 (-1 leaves
 * a count as it is).
 */
public class InteractiveActivity extends BaseCommonActivity {
    private ViewPager pager;
    private TextView[] tabs;
    private View atTip;
    private View praiseTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive);
        ((TextView) findViewById(R.id.tv_title)).setText("互动");
        atTip = findViewById(R.id.view_at_tip);
        praiseTip = findViewById(R.id.view_praise_tip);
        pager = (ViewPager) findViewById(R.id.vp_content);
        // The tab order must match the page order below. Both the click handler and selectTab
        // treat tab i as page i.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_reply), (TextView) findViewById(R.id.tv_tab_at), (TextView) findViewById(R.id.tv_tab_praise)};
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(InteractiveFragment.newInstance(1));
        pages.add(InteractiveMyAtFragment.newInstance());
        pages.add(InteractiveMyPraiseFragment.newInstance());
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is found by identity. setCurrentItem then fires onPageSelected,
                // which recolours the tabs, so the click itself does not touch them.
                for (int i = 0; i < tabs.length; i++) {
                    if (tabs[i] == v) pager.setCurrentItem(i);
                }
            }
        };
        for (TextView tab : tabs) {
            tab.setOnClickListener(tabClick);
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pager fires no onPageSelected for its first page, so the initial highlight is set by
        // hand.
        selectTab(0);
        EventBus.getDefault().register(this);
        // The reply is parsed with Gson into JsonResponseEntity. When Data is null, both dots keep
        // their current state.
        MessageApi.getNewestMessageStatus(new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                JsonResponseEntity<NewestMessageStatus, Object> response = GsonProvider.getGson().fromJson(json,
                        new TypeToken<JsonResponseEntity<NewestMessageStatus, Object>>() {
                        }.getType());
                if (response.Data != null && atTip != null) {
                    updateNewTips(response.Data);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            // The selected tab gets color_2 and all the others get color_3, so every call repaints
            // all three tabs.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.color_2 : R.color.color_3));
        }
    }

    @Subscribe
    public void updateNewTips(NewestMessageStatus status) {
        // A negative count leaves its dot unchanged, 0 hides it and a positive count shows it. For
        // example, AtCount 3 with PraiseCount -1 shows the @ dot and leaves the praise dot as it
        // was.
        if (status.AtCount >= 0) {
            atTip.setVisibility(status.AtCount > 0 ? View.VISIBLE : View.GONE);
        }
        if (status.PraiseCount >= 0) {
            praiseTip.setVisibility(status.PraiseCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
