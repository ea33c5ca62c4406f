/*
 * Shows notification settings as a list. onCreate binds views, registers with EventBus and asks
 * the presenter to load notifications. The presenter answers through showNotifications, which
 * builds the adapter on the first call and only notifies it on later calls. Switch changes arrive
 * as NotificationSwitchItem events and are passed to the presenter's toggleSwitch.
 */
package com.dortavel.decoration.user.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.adapter.NotificationAdapter;
import com.dortavel.decoration.user.contract.NotificationContract;
import com.dortavel.decoration.user.entity.INotification;
import com.dortavel.decoration.user.entity.NotificationSwitchItem;
import com.dortavel.decoration.user.presenter2.NotificationPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationActivity extends BaseActivity implements NotificationContract.View2 {

    @BindView(R.id.iv_ith_back)
    ImageView mBackIv;
    @BindView(R.id.tv_ith_title)
    TextView mTitleTv;

    @BindView(R.id.rv_ans_info)
    RecyclerView mInfoRv;

    /**
     * Stays null until the first showNotifications call.
     */
    private NotificationAdapter adapter;

    @Override
    public Presenter createPresenter() {
        return createNotificationPresenter();
    }

    @Override
    public MvpView createView() {
        return createNotificationView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_notification_settings);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so switch events are received only in
        // between.
        EventBus.getDefault().register(this);
        mTitleTv.setText(R.string.title_notification);
        if(adapter == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mInfoRv.setLayoutManager(layoutManager);
            ((NotificationContract.Presenter) getPresenter()).loadNotifications();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * createPresenter and createView delegate here, so a subclass can supply a different presenter
     * or view.
     */
    public NotificationContract.Presenter createNotificationPresenter(){
        return new NotificationPresenter();
    }

    public NotificationContract.View2 createNotificationView(){
        return this;
    }

    @OnClick(R.id.iv_ith_back)
    void onBackClick() {
        finish();
    }


    @Override
    public void showNotifications(ArrayList<INotification> data) {
        // Later calls ignore their data argument. The adapter keeps the list from the first call,
        // so changes appear only if they are made to that same list.
        if(adapter == null){
            adapter = new NotificationAdapter(this, data);
            mInfoRv.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Each switch event is forwarded unchanged to the presenter's toggleSwitch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsNotificationEvent(NotificationSwitchItem item){
        ((NotificationContract.Presenter) getPresenter()).toggleSwitch(item);
    }

}
