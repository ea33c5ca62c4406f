/*
 * Drives the personal-center tab: MePresenter supplies the row list through showItems, and later
 * changes come back as refreshItem calls on single rows. Clicks from the header and content rows
 * arrive as EventBus events and go on to the presenter or to Navigator. The session is checked on
 * every onResume so the header follows login and logout. Check-in first looks at the header row,
 * then calls the server, opens SignCalendarDialogFragment and feeds it the new total by event.
 */
package com.dortavel.decoration.user.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseMvpFragment;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.adapter.MeAdapter;
import com.dortavel.decoration.user.bean.CountBean;
import com.dortavel.decoration.user.bean.HolderBean;
import com.dortavel.decoration.user.bean.NameBean;
import com.dortavel.decoration.user.bean.TitleBean;
import com.dortavel.decoration.user.bean.ValueCodeBean;
import com.dortavel.decoration.user.contract.MeContract;
import com.dortavel.decoration.user.entity.IMe;
import com.dortavel.decoration.user.entity.MeContentItem;
import com.dortavel.decoration.user.entity.MeHeaderItem;
import com.dortavel.decoration.user.entity.MonthSignDayListEntity;
import com.dortavel.decoration.user.presenter2.MePresenter;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wa.state.FlagState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The "me" tab: the header with face, name, signature and check-in, then the entries to my posts,
 * group-buys, favourites, activities, drafts, feedback and settings.
 */
public class MeFragment extends BaseMvpFragment implements MeContract.View {
    /**
     * Request code for the scanner; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CAPTURE = 11;

    private RecyclerView mListRv;
    private MeAdapter adapter;
    /**
     * The rows last given to showItems; checkIn scans them for the header.
     */
    private List<IMe> items;

    @Override
    public Presenter createPresenter() {
        return new MePresenter();
    }

    @Override
    public MvpView createView() {
        return this;
    }

    private MeContract.Presenter presenter() {
        return (MeContract.Presenter) getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so the subscribers below stay live as long as the
        // fragment exists, also while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        mListRv = (RecyclerView) view.findViewById(R.id.rv_fm_list);
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new view has no adapter until showItems runs, so refreshItem ignores positions until
        // then.
        adapter = null;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The rows are requested only here, after onCreateView has set mListRv, since showItems
        // puts the adapter on it.
        presenter().loadMe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header follows the session: another user or a logout since the last visit reloads
        // or resets it.
        User user = UserSession.getCurrentUser();
        // No current user is passed as id 0, the logged-out value the header uses.
        presenter().handleLoginChanged(user == null ? 0 : user.getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showItems(List<IMe> entities) {
        items = entities;
        adapter = new MeAdapter(getActivity(), entities);
        mListRv.setAdapter(adapter);
    }

    @Override
    public void refreshItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void checkNetwork() {
        NetworkUtils.checkNetwork(getActivity());
    }

    @Override
    public void showToast(String str) {
        ToastUtil.show(getActivity(), str);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(CountBean bean) {
        // The event carries the id of the clicked header view, so each case is one button of the
        // header.
        switch (bean.getCount()) {
            case R.id.iv_imh_capture:
                Navigator.openCaptureForResult(this, REQUEST_CAPTURE);
                break;
            case R.id.iv_imh_edit:
                // The header is handed to the info screen as a sticky AddressDetailBean first.
                presenter().postUserInfo();
                Navigator.openMeInfo(getActivity());
                break;
            case R.id.tv_imh_login:
                Navigator.openLoginDefault(getActivity());
                break;
            case R.id.rlyt_imh_sign:
                checkIn();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSignatureEvent(NameBean bean) {
        presenter().updateSign(bean.getText());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFaceEvent(TitleBean bean) {
        presenter().updateFace(bean.getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeContentItemEvent(MeContentItem item) {
        presenter().onItemClick(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaCheckInEvent(FlagState state) {
        presenter().setCheckIn(state.getFlag());
    }

    /**
     * Checks in once a day, then shows the month's calendar; a user who has checked in already
     * just sees the calendar.
     */
    private void checkIn() {
        // The loop does not stop at a match, so with several header rows the last one decides;
        // with none, header stays null and the server is asked.
        MeHeaderItem header = null;
        for (IMe item : items) {
            if (item instanceof MeHeaderItem) header = (MeHeaderItem) item;
        }
        // Already checked in: only the calendar opens, with no request.
        if (header != null && header.isCheckIn()) {
            showSignCalendar();
            return;
        }
        // Stops here when checkNetwork reports no network.
        if (!NetworkUtils.checkNetwork(getActivity())) return;
        UserApi.checkIn(new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The reply can come after the fragment has left its activity; the presenter and
                // the child fragment manager are not touched then.
                if (!isAdded()) return;
                presenter().setCheckIn(true);
                EventBus.getDefault().post(new HolderBean());
                // The calendar is shown before the total is posted: showSignCalendar runs the
                // pending transaction at once, so the dialog has passed onCreate and registered
                // for ValueCodeBean when the event goes out.
                showSignCalendar();
                // The reply carries the new total of check-in days for the calendar.
                JsonResponseEntity<MonthSignDayListEntity, Object> entity = new Gson().fromJson(response,
                        new TypeToken<JsonResponseEntity<MonthSignDayListEntity, Object>>() {}.getType());
                // A reply without Data still leaves the check-in marked and the calendar shown;
                // only the total event is skipped.
                if (entity.Data != null) {
                    ValueCodeBean bean = new ValueCodeBean();
                    bean.setCode(entity.Data.CheckinDays);
                    EventBus.getDefault().post(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are shown only while attached, since showToast needs the activity.
                if (isAdded()) showToast(e.getMessage());
            }
        });
    }

    private void showSignCalendar() {
        new SignCalendarDialogFragment().show(getChildFragmentManager(), "sign");
        // Without executing now, the dialog would be added later and miss the ValueCodeBean posted
        // right after this call.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with data is used; cancelling the scanner or a missing
        // result_string extra does nothing.
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            if (result != null) {
                // The scanned text is opened in the browser with the QR flag set.
                Navigator.openBrowserWithQrFlag(getActivity(), result, true);
            }
        }
    }
}
