/*
 * First step of a region picker: lists provinces, posts the chosen one on the EventBus, and then
 * either opens the city page for it or closes. The activity registers on the bus in onCreate and
 * unregisters in onDestroy, so it keeps listening while later pages sit above it. A county
 * selection, or a city selection marked noChild, posted by those pages closes this page too, so
 * the whole chain unwinds once the choice is complete. Data arrives from the presenter through
 * showProvinces, which creates the adapter on its first call.
 */
package com.dortavel.decoration.user.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.contract.ProvinceContract;
import com.dortavel.decoration.user.adapter.AreaProvinceAdapter;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.presenter2.AreaProvincePresenter;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AreaProvinceActivity extends BaseActivity implements ProvinceContract.View, OnRecyclerItemClickListener {
    @BindView(R.id.tv_ith_title)
    TextView mTitleTv;
    @BindView(R.id.rv_aap_province)
    RecyclerView mProvinceRv;
    private AreaProvinceAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * getPresenter() is later cast to ProvinceContract.Presenter, so the object returned here must
     * implement it.
     */
    @Override
    public Presenter createPresenter() {
        return createAreaProvincePresenter();
    }

    @Override
    public MvpView createView() {
        return getProvinceView();
    }

    public ProvinceContract.Presenter createAreaProvincePresenter() {
        return new AreaProvincePresenter();
    }

    public ProvinceContract.View getProvinceView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_area_province);
        ButterKnife.bind(this);
        // Registration must stay paired with the unregister in onDestroy; the two @Subscribe
        // methods below are what the bus calls.
        EventBus.getDefault().register(this);
        mTitleTv.setText(R.string.title_area_province);
        // The layout manager and the province load happen together, only while no layout manager
        // exists yet.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
            mProvinceRv.setLayoutManager(layoutManager);
            ((ProvinceContract.Presenter) getPresenter()).loadProvinces();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @OnClick(R.id.iv_ith_back)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showProvinces(List<AreaProvinceEntity> data) {
        // First call builds the adapter and makes this activity its click listener; later calls
        // only notify the existing adapter.
        if (adapter == null) {
            adapter = new AreaProvinceAdapter(getContext(), data);
            adapter.setListener(this);
            mProvinceRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        AreaProvinceEntity data = (AreaProvinceEntity) adapter.getData().get(position);
        // The province is posted before any navigation, so subscribers receive it even when a city
        // page follows.
        postSelection(data);
        // With children, the city page opens for this ProId and this page stays underneath; with
        // no children, the choice is complete and the page closes at once.
        if (!data.noChild) {
            Navigator.openAreaCity(this, data.ProId);
        } else {
            finish();
        }
    }

    private void postSelection(AreaProvinceEntity entity) {
        EventBus.getDefault().post(entity);
    }

    /**
     * MAIN thread mode runs finish on the UI thread; any county posted on the bus ends the pick
     * and closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaCountyEvent(AreaCountyEntity entity) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaCityEvent(AreaCityEntity entity) {
        // A city with children leaves this page open until a county is chosen; a childless city
        // ends the chain here.
        if (entity.noChild)
            finish();
    }
}
