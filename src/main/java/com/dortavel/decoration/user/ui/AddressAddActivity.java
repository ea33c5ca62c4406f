/*
 * Hosts the add-address form in a RecyclerView and leaves the form logic to an
 * AddAddressPresenter. On create it asks the presenter to load the form. It implements the
 * contract's View methods, such as showAddressItems, refreshItems and notifyChangedAndFinish, for
 * the presenter to call. Province, city and county choices arrive as EventBus events on the main
 * thread and are forwarded to the presenter. Saving through notifyChangedAndFinish posts a
 * PlaceholderBean for other subscribers and then closes the screen.
 */
package com.dortavel.decoration.user.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.adapter.AddressAdapter;
import com.dortavel.decoration.user.bean.PlaceholderBean;
import com.dortavel.decoration.user.contract.AddressEditContract;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.IAddressEdit;
import com.dortavel.decoration.user.presenter2.AddAddressPresenter;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressAddActivity extends BaseActivity implements AddressEditContract.View,
    OnRecyclerItemClickListener {
  /**
   * Null until showAddressItems runs. refreshItems and onItemClick dereference it, so they assume
   * the items have already been shown.
   */
  private AddressAdapter adapter;
  @BindView(R.id.tv_itah_title) TextView mTitleTv;
  @BindView(R.id.tv_itah_action) TextView mActionTv;
  @BindView(R.id.rv_aaa_info) RecyclerView mInfoRv;

    @Override
    public Presenter createPresenter() {
        // Every cast of getPresenter() in this class relies on this returning an
        // AddressEditContract.Presenter.
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return createAddressEditView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    setContentView(R.layout.activity_add_address);
    ButterKnife.bind(this);
    // Registered here and unregistered in onDestroy, so area events reach this instance for its
    // whole lifetime between the two calls.
    EventBus.getDefault().register(this);
    mTitleTv.setText(R.string.title_add_address);
    mActionTv.setText(R.string.action_save);

        // On a fresh instance the adapter is always null here, so the layout manager is set and
        // the form is loaded every time the activity is created.
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mInfoRv.setLayoutManager(manager);
      ((AddressEditContract.Presenter) getPresenter()).loadForm();
        }
  }

  @OnClick(R.id.tv_itah_action) void onSaveClick() {
       hideLoading();
      ((AddressEditContract.Presenter) getPresenter()).saveAddress();
  }

  @OnClick(R.id.iv_itah_back) void onBackClick() {
    finish();
  }

    @Override
    public void showAddressItems(ArrayList<IAddressEdit> items) {
        // Each call builds a new adapter over the given list, replaces the old one and reattaches
        // this activity as the click listener.
        adapter = new AddressAdapter(this, items);
        adapter.setClickListener(this);
        mInfoRv.setAdapter(adapter);
    }

    @Override
  public void  onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // A null item is ignored, so the presenter only receives real entries.
        IAddressEdit edit = adapter.getItemAt(false, position);
        if (edit != null) {
      ((AddressEditContract.Presenter) getPresenter()).onItemClick(edit);
        }
    }

    @Override
    public Context getContext() {
    return this;
    }

    public AddressEditContract.Presenter newPresenter() {
    return new AddAddressPresenter();
    }

    /**
     * Posts PlaceholderBean before finish(), so subscribers are told while this activity is
     * still registered.
     */
    @Override
    public void notifyChangedAndFinish(String text) {
        ToastUtil.show(this, text);
    showLoading();
    postAddressChangedEvent();
    finish();
    }

  @Override
    public void showToast(String text) {
        ToastUtil.show(this, text);
    showLoading();
  }

  @Override
    public void refreshItems() {
        // Redraws every row from the list last passed to showAddressItems. A different list needs
        // another showAddressItems call.
        adapter.notifyDataSetChanged();
  }

    @Override
    public void showLoadingDialog() {
    showLoading();
    }

    public AddressEditContract.View createAddressEditView() {
    return this;
    }

  @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaProvinceEvent(AreaProvinceEntity entity) {
    ((AddressEditContract.Presenter) getPresenter()).selectProvince(entity);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaCityEvent(AreaCityEntity entity) {
    ((AddressEditContract.Presenter) getPresenter()).selectCity(entity);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaCountyEvent(AreaCountyEntity entity) {
    ((AddressEditContract.Presenter) getPresenter()).selectCounty(entity);
  }

    private void postAddressChangedEvent() {
        PlaceholderBean event = new PlaceholderBean();
    EventBus.getDefault().post(event);
    }
}
