/*
 * Lists the user's saved addresses in a pull-to-refresh XRecyclerView and shows a LoadingView
 * until the first result arrives. The presenter loads the data and calls back into the view; each
 * callback checks whether the adapter exists yet, and so either updates the placeholder (first
 * load) or just ends the refresh and load-more spinners. Row actions arrive over EventBus:
 * CodeBean sets a default, IndexPair asks for a confirmed delete, and IntBean removes an entry. A
 * PlaceholderBean from the edit screen reloads everything. Hiding the loading indicator always
 * goes through a Handler message sent with a short delay.
 */
package com.dortavel.decoration.user.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.util.ToastUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.contract.AddressManageContract;
import com.dortavel.decoration.user.adapter.AddressManageAdapter;
import com.dortavel.decoration.user.bean.CodeBean;
import com.dortavel.decoration.user.bean.IndexPair;
import com.dortavel.decoration.user.bean.IntBean;
import com.dortavel.decoration.user.bean.PlaceholderBean;
import com.dortavel.decoration.user.entity.IAddressManage;
import com.dortavel.decoration.user.presenter2.AddressManagePresenter;
import com.dortavel.decoration.utils.ListUtils;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressManageActivity extends BaseActivity implements XRecyclerView.LoadingListener,
        AddressManageContract.View {
    /**
     * field
     */
    @BindView(R.id.iv_ith_back)
    ImageView mBackIv;
    @BindView(R.id.tv_ith_title)
    TextView mTitleTv;
    @BindView(R.id.rv_amma_info)
    XRecyclerView mAddressRv;
    @BindView(R.id.lv_ama_loadview)
    LoadingView mLoadView;

    private LinearLayoutManager layoutManager;
    /**
     * Null until the first showAddresses call, so its presence marks that the list has been shown
     * at least once.
     */
    private AddressManageAdapter adapter;


    @Override
    public Presenter createPresenter() {
        return createAddressPresenter();
    }

    @Override
    public MvpView createView() {
        return getAddressView();
    }

    public AddressManageContract.Presenter createAddressPresenter() {
        return new AddressManagePresenter();
    }

    public AddressManageContract.View getAddressView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_manage_address);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mTitleTv.setText(R.string.title_manage_address);
        mLoadView.showLoading();
        // The retry button reruns the first load; only showLoadError and showNetworkError reveal
        // it, and only while no adapter exists.
        mLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                ((AddressManageContract.Presenter) getPresenter()).loadAddresses();
            }
        });
        // layoutManager is always null on a fresh onCreate, so the list is set up once, before the
        // first load request.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
            mAddressRv.setLayoutManager(layoutManager);
            mAddressRv.setLoadingListener(this);
            mAddressRv.setItemAnimator(new DefaultItemAnimator());
        }
        ((AddressManageContract.Presenter) getPresenter()).loadAddresses();
    }

    /**
     * Impl View Interface
     */

    @Override
    public void showAddresses(ArrayList<IAddressManage> items) {
        ButterKnife.apply(mLoadView, ViewActions.HIDE);
        // The first result builds the adapter from this list and swaps the placeholder for the
        // list. Later calls ignore the argument and only notify, so they show changes only if the
        // presenter updated the list it passed first.
        if (adapter == null) {
            adapter = new AddressManageAdapter(this, items);
            mAddressRv.setAdapter(adapter);
            showAddressListView();
        } else {
            adapter.notifyDataSetChanged();
            mAddressRv.refreshComplete();
            mAddressRv.loadMoreComplete();
        }
    }

    @Override
    public void showLoadError() {
        // Before the first result, the error goes to the placeholder with a retry button; after
        // that, it only stops the spinners and the existing rows stay.
        if (adapter == null) {
            mLoadView.showError("暂时无法获取数据，请稍后重试");
            mLoadView.showRetryButton(true);
        } else {
            mAddressRv.refreshComplete();
            mAddressRv.loadMoreComplete();
        }
    }

    @Override
    public void showNoData() {
        // With no rows shown yet, the placeholder switches to its no-data mode; after rows were
        // shown, this only stops the spinners.
        if (adapter == null) {
            mLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
        } else {
            mAddressRv.refreshComplete();
            mAddressRv.loadMoreComplete();
        }
    }

    @Override
    public void showNetworkError() {
        // Unlike the other error callbacks, this stops the spinners in both cases; the network
        // error and retry button appear only before the first result.
        mAddressRv.refreshComplete();
        mAddressRv.loadMoreComplete();
        if (adapter == null) {
            mLoadView.showNetError();
            mLoadView.showRetryButton(true);
        }
    }

    @Override
    public void setRefreshState(boolean hasMore, boolean isLoadMore) {
        ListUtils.updateListState(hasMore, isLoadMore, mAddressRv);
    }

    @Override
    public void notifyItemRemoved(int location) {
        // Needs the adapter, so it must follow at least one showAddresses.
        adapter.removeItem(location);
        // Message 165 is handled below by calling hideLoading, here 150 ms after the removal.
        handler.sendEmptyMessageDelayed(165, 150);
    }

    @Override
    public void showError(String msg) {
        // The toast shows at once, and the loading indicator is hidden 100 ms later through
        // message 165.
        handler.sendEmptyMessageDelayed(165, 100);
        ToastUtil.show(this, msg);
    }

    @Override
    public void hideLoadingDelayed() {
        handler.sendEmptyMessageDelayed(165, 100);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @OnClick({R.id.rlyt_ama_add})
    void addAddressClick() {
        Navigator.openAddressAdd(this);
    }

    @OnClick(R.id.iv_ith_back)
    void onBackClick() {
        finish();
    }

    /**
     * Pull-to-refresh uses the same loadAddresses call as the first load and the retry button.
     */
    @Override
    public void onRefresh() {
        ((AddressManageContract.Presenter) getPresenter()).loadAddresses();
    }

    @Override
    public void onLoadMore() {
        ((AddressManageContract.Presenter) getPresenter()).loadMore();
    }


    /**
     * event bus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * AddressEditActivity posts this after a save or delete, and the full reload brings the list
     * up to date.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDataAddressEvent(final PlaceholderBean event) {
        ((AddressManageContract.Presenter) getPresenter()).loadAddresses();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressSetDefaultEvent(final CodeBean event) {
        ((AddressManageContract.Presenter) getPresenter()).setDefaultAddress(event.getCode());
    }

    /**
     * This only asks for confirmation; nothing is deleted unless the dialog's confirm button is
     * pressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressDelEvent(final IndexPair event) {
        showDeleteDialog(event);
    }

    /**
     * The delivered value goes unchanged to removeAddress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressDelSuccessEvent(final IntBean event) {
        ((AddressManageContract.Presenter) getPresenter()).removeAddress(event.getValue());
    }

    /**
     * helper
     */
    private void showDeleteDialog(final IndexPair entity) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText(getString(R.string.tip_del_address)).setLeftText(getString(R.string.action_cancel)).setRightText(getString(R.string.action_confirm)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The loading indicator shown here is hidden by message 165, which
                // notifyItemRemoved, showError or hideLoadingDelayed sends. The pair's first and
                // second values then go to deleteAddress in that order.
                showLoading();
                ((AddressManageContract.Presenter) getPresenter()).deleteAddress(entity.getFirst(), entity.getSecond());
            }
        }).show();
    }

    private void showAddressListView() {
        mLoadView.setVisibility(View.GONE);
        mAddressRv.setVisibility(View.VISIBLE);
    }

    /**
     * 处理handler消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the main thread's looper because the activity is constructed
            // there; only message 165 has an effect, and it hides the loading indicator.
            switch (msg.what) {
                case 165:
                    hideLoading();
                    break;
            }
        }
    };
}
