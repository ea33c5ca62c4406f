/*
 * Shows the counties of one city as a list and reports the tapped county to other screens. start
 * puts the city id into the launch intent, onCreate reads it back and asks the presenter to load
 * that city's counties, and the presenter answers through showCounties, which builds the adapter
 * on its first call. A row tap posts the chosen AreaCountyEntity on the default EventBus and then
 * closes the page, so any registered subscriber receives the choice before this screen is gone.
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

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.contract.CountyContract;
import com.dortavel.decoration.user.adapter.AreaCountyAdapter;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.presenter2.AreaCountyPresenter;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 区选择页面
 */

public class AreaCountyActivity extends BaseActivity
        implements CountyContract.View, OnRecyclerItemClickListener {
    @BindView(R.id.tv_ith_title)
    TextView mTitleTv;
    @BindView(R.id.rv_aac_county)
    RecyclerView mCountyRv;
    private AreaCountyAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * getPresenter() is later cast to CountyContract.Presenter, so whatever this returns must
     * implement that interface or the load call in onCreate throws ClassCastException.
     */
    @Override
    public Presenter createPresenter() {
        return createAreaCountyPresenter();
    }

    @Override
    public MvpView createView() {
        return getCountyView();
    }

    public CountyContract.Presenter createAreaCountyPresenter() {
        return new AreaCountyPresenter();
    }

    public CountyContract.View getCountyView() {
        return this;
    }

    /**
     * The "AreaCityId" key must match the one read in onCreate; the id travels as an int extra.
     */
    public static void start(Context context, int areaCityId) {
        Intent intent = new Intent(context, AreaCountyActivity.class);
        intent.putExtra("AreaCityId", areaCityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_area_county);
        ButterKnife.bind(this);
        mTitleTv.setText(R.string.title_area_county);
        // When the extra is absent the default 0 is passed to the presenter unchanged.
        int cId = getIntent().getIntExtra("AreaCityId", 0);
        // The layout manager and the load request are set up together, and only while no layout
        // manager exists yet, so the load is requested at most once per instance.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
            mCountyRv.setLayoutManager(layoutManager);
            ((CountyContract.Presenter) getPresenter()).loadCounties(cId);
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
        // The adapter is non-null here because this activity becomes its click listener only after
        // the adapter is created in showCounties; position indexes the adapter's own list.
        postSelection((AreaCountyEntity) adapter.getData().get(position));
        finish();
    }

    private void postSelection(AreaCountyEntity entity) {
        EventBus.getDefault().post(entity);
    }


    @Override
    public void showCounties(List<AreaCountyEntity> data) {
        // The first call creates the adapter with the given list and registers this activity for
        // row clicks; later calls only notify the existing adapter and do not hand it the new
        // list.
        if (adapter == null) {
            adapter = new AreaCountyAdapter(getContext(), data);
            adapter.setListener(this);
            mCountyRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
