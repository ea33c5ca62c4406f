/*
 * City step of the area picker. Started with a province id, it asks the presenter for that
 * province's cities and lists them. A tap posts the chosen AreaCityEntity on EventBus, where
 * AddressEditActivity forwards it to its presenter. It then either opens the county screen for
 * that city or closes if the city has no children. The screen stays registered, so a later county
 * choice closes it too and the picker unwinds back toward the edit screen.
 */
package com.dortavel.decoration.user.ui;

import android.content.Context;
import android.content.Intent;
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

import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.contract.CityContract;
import com.dortavel.decoration.user.adapter.AreaCityAdapter;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.presenter2.AreaCityPresenter;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;
import com.dortavel.decoration.utils.Navigator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AreaCityActivity extends BaseActivity implements CityContract.View, OnRecyclerItemClickListener {
    @BindView(R.id.tv_ith_title)
    TextView mTitleTv;
    @BindView(R.id.rv_aac_city)
    RecyclerView mCityRv;

    /**
     * Null until the first showCities call; later results only notify it.
     */
    private AreaCityAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public Presenter createPresenter() {
        return createAreaPresenter();
    }

    @Override
    public MvpView createView() {
        return getAreaView();
    }

    public CityContract.Presenter createAreaPresenter() {
        return new AreaCityPresenter();
    }

    public CityContract.View getAreaView() {
        return  this;
    }

    /**
     * 静态入口,方便跳转
     * @param context
     */
    public static void startAreaCity(Context context,int proId) {
        // The province id travels under the extra key "AreaProId", which onCreate reads back.
        Intent intent = new Intent(context,AreaCityActivity.class);
        intent.putExtra("AreaProId",proId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_area_city);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mTitleTv.setText(R.string.title_area_city);
        // A missing extra gives 0, and that 0 is still passed to loadCities.
        int proId = getIntent().getIntExtra("AreaProId",0);

        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
            mCityRv.setLayoutManager(layoutManager);
            ((CityContract.Presenter) getPresenter()).loadCities(proId);
        }
    }

    /**
     * Impl View Interface
     */
    @Override
    public void showCities(List<AreaCityEntity> list) {
        // Later calls ignore the list argument and only notify, so they show changes only if the
        // presenter changed the list it passed first.
        if (adapter == null) {
            adapter = new AreaCityAdapter(getContext(), list);
            adapter.setListener(this);
            mCityRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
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
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The city is posted before any navigation, so the edit screen gets the city before a
        // county can be chosen.
        AreaCityEntity entity = (AreaCityEntity) adapter.getData().get(position);
        postSelectedCity(entity);
        // A city with noChild set ends the picker here; otherwise the county screen opens with
        // that city's CityId.
        if (!entity.noChild) {
            Navigator.openAreaCounty(this,entity.CityId);
        } else {
           finish();
        }
    }

    /**
     * event Bus
     */
    private void postSelectedCity(final AreaCityEntity entity) {
        EventBus.getDefault().post(entity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any AreaCountyEntity posted on the default bus closes this screen, after its name is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaCountyEvent(final AreaCountyEntity event) {
        Logger2.log("Area","------："+this+"-----已选择："+event.Name);
        finish();
    }
}
