/*
 * Edits one saved address. The address arrives as a sticky AddressBean event; the presenter builds
 * the form rows from it and hands them back through showAddressItems, and those rows fill a
 * RecyclerView. Tapping the area row opens the province picker, and the picker sends its province,
 * city and county choices back as EventBus events that are forwarded to the presenter. Save and
 * delete go to the presenter with the address id, and delete first asks for confirmation. On
 * success the screen posts a PlaceholderBean, which AddressManageActivity answers by reloading its
 * list, and then closes.
 */
package com.dortavel.decoration.user.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.contract.AreaSelectContract;
import com.dortavel.decoration.user.adapter.AddressAdapter;
import com.dortavel.decoration.user.bean.AddressBean;
import com.dortavel.decoration.user.bean.PlaceholderBean;
import com.dortavel.decoration.user.entity.AddressDelItem;
import com.dortavel.decoration.user.entity.AddressMoreItem;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.IAddressEdit;
import com.dortavel.decoration.user.presenter2.AddressEditPresenter;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.CommonDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressEditActivity extends BaseActivity implements AreaSelectContract.View,
        OnRecyclerItemClickListener {
    @BindView(R.id.iv_itah_back)
    ImageView mBackTv;
    @BindView(R.id.tv_itah_action)
    TextView mActionTv;
    @BindView(R.id.rv_aea_info)
    RecyclerView mInfoRv;
    @BindView(R.id.tv_itah_title)
    TextView mTitleTv;

    /**
     * Null until the presenter calls showAddressItems, and onItemClick and refreshItems rely on it
     * being set by then.
     */
    private AddressAdapter adapter;
    /**
     * The address being edited, set only by the sticky AddressBean subscriber; while it is null,
     * save and delete do nothing.
     */
    private AddressBean addressEvent;

    @Override
    public Presenter createPresenter() {
        return createAddressPresenter();
    }

    @Override
    public MvpView createView() {
        return getAddressView();
    }

    public AreaSelectContract.Presenter createAddressPresenter() {
        return new AddressEditPresenter();
    }

    public AreaSelectContract.View getAddressView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_edit_address);
        ButterKnife.bind(this);
        // Registration comes before initAddressList so that an AddressBean already posted as
        // sticky can be delivered into addressEvent before loadForm reads it.
        EventBus.getDefault().register(this);
        mTitleTv.setText(R.string.title_edit_address);
        mActionTv.setText(R.string.action_save);
        initAddressList();
    }

    @OnClick({R.id.tv_itah_action})
    void onSaveClick() {
        // With no address there is no id to send, so the tap is ignored.
        if (addressEvent != null) {
            hideLoading();
            ((AreaSelectContract.Presenter) getPresenter()).saveAddress(addressEvent.getId());
        }
    }

    @OnClick(R.id.iv_itah_back)
    void onBackClick() {
        finish();
    }

    @Override
    public void showAddressItems(ArrayList<IAddressEdit> items) {
        adapter = new AddressAdapter(this, items);
        adapter.setClickListener(this);
        mInfoRv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Rows are matched by identity against the shared ADDRESS_AREA and ADDRESS_DEL instances;
        // any other row, or a null lookup, is ignored.
        IAddressEdit item = adapter.getItemAt(false, position);
        if (item != null) {
            if (item == AddressMoreItem.ADDRESS_AREA) {//省市区
                openAreaPicker();
            } else if (item == AddressDelItem.ADDRESS_DEL) {//删除地址
                deleteAddress();
            }
        }
    }

    // Go to Picker
    private void openAreaPicker() {
        Navigator.openAreaProvince(this);
    }

    private void deleteAddress() {
        if (addressEvent != null) {
            // The delete itself waits for the dialog's confirm button, and the id and sort order
            // are read from the address now, not when the user confirms.
            showDeleteConfirm(addressEvent.getId(), addressEvent.getSortOrder());
        }
    }

    @Override
    public void showMessageAndFinish(String error) {
        // A null or empty message skips the toast, but the screen still closes.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.show(this, error);
        }
        finish();
    }

    @Override
    public void showToast(String error) {
        ToastUtil.show(this, error);
        showLoading();
    }

    @Override
    public void notifyChangedAndFinish(String msg) {
        ToastUtil.show(this, msg);
        showLoading();
        // Posted before finish, while the manage screen is still registered, so it reloads its
        // list with the change.
        postUpdateEvent();
        finish();
    }

    @Override
    public void refreshItems() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public void showDeleteError(String msg) {
        ToastUtil.show(this, msg);
        showLoading();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the sticky address so a later edit screen does not receive it again; this removes
        // every sticky event type on the default bus, not only AddressBean.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAddressEditEvent(final AddressBean event) {
        addressEvent = event;
    }

    private void initAddressList() {
        // The adapter is still null on this first pass, so the layout manager is set before the
        // presenter's rows arrive; loadForm receives null if no address event was delivered.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mInfoRv.setLayoutManager(layoutManager);
            ((AreaSelectContract.Presenter) getPresenter()).loadForm(addressEvent);
        }
    }

    /**
     * The right button dismisses the dialog and asks the presenter to delete by id and sort order;
     * the left button only dismisses.
     */
    public void showDeleteConfirm(int id, final int sort) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText(getString(R.string.tip_del_address));
        dialog.setLeftText(getString(R.string.action_cancel));
        dialog.setRightText(getString(R.string.action_confirm));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((AreaSelectContract.Presenter) getPresenter()).deleteAddress(id, sort);
            }
        });
        dialog.show();
    }

    /**
     * event bus
     */
    private void postUpdateEvent() {
        PlaceholderBean event = new PlaceholderBean();
        EventBus.getDefault().post(event);
    }

    /**
     * Each picker level posts its chosen entity, and this screen only forwards each choice to the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaProvinceEvent(final AreaProvinceEntity event) {
        ((AreaSelectContract.Presenter) getPresenter()).selectProvince(event);
    }

    /**
     * AreaCityActivity is the screen that posts these city choices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaCityEvent(final AreaCityEntity event) {
        ((AreaSelectContract.Presenter) getPresenter()).selectCity(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaCountyEvent(final AreaCountyEntity event) {
        ((AreaSelectContract.Presenter) getPresenter()).selectCounty(event);
    }
}
