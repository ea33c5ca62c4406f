/*
 * Shows one month of check-ins in a dialog: onCreateView asks for the check-in list at the current
 * time, and showMonth turns the reply into one DayEntity per day of that month for DayAdapter. The
 * total of check-in days comes from the reply and can later be replaced by a ValueCodeBean event,
 * which MeFragment posts after a new check-in.
 */
package com.dortavel.decoration.user.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonDlgFragment;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.adapter.DayAdapter;
import com.dortavel.decoration.user.bean.ValueCodeBean;
import com.dortavel.decoration.user.entity.DayEntity;
import com.dortavel.decoration.user.entity.MonthSignDayListEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The month's check-in calendar (USER/GetCheckInList): signed days, today, and the total of
 * check-in days.
 */
public class SignCalendarDialogFragment extends BaseCommonDlgFragment {
    private TextView mMonthTv;
    private TextView mDaysTv;
    private GridView mDaysGv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any view exists, so a total posted right after the dialog
        // is shown still arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sign_calendar, container, false);
        mMonthTv = (TextView) view.findViewById(R.id.tv_dsc_month);
        mDaysTv = (TextView) view.findViewById(R.id.tv_dsc_days);
        mDaysGv = (GridView) view.findViewById(R.id.gv_dsc_days);
        view.findViewById(R.id.tv_dsc_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        UserApi.getCheckInList(System.currentTimeMillis(), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JsonResponseEntity<MonthSignDayListEntity, Object> entity = new Gson().fromJson(response,
                        new TypeToken<JsonResponseEntity<MonthSignDayListEntity, Object>>() {}.getType());
                // isAdded is checked so that a reply arriving after the dialog is gone does not
                // touch the views.
                if (isAdded() && entity.Data != null) showMonth(entity.Data);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * States as DayAdapter draws them: 3 checked in, 2 today not yet checked in, 0 an earlier day,
     * 1 a later day.
     */
    private void showMonth(MonthSignDayListEntity month) {
        Calendar today = Calendar.getInstance();
        // The reference day comes from the server's Today value, not the device clock, and it
        // fixes which month is drawn.
        today.setTimeInMillis(month.Today);
        ArrayList<Integer> signed = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        if (month.List != null) {
            for (Long time : month.List) {
                day.setTimeInMillis(time);
                // Only the day of the month is kept from each signed timestamp.
                signed.add(day.get(Calendar.DAY_OF_MONTH));
            }
        }
        int now = today.get(Calendar.DAY_OF_MONTH);
        ArrayList<DayEntity> days = new ArrayList<>();
        for (int i = 1; i <= today.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            // A signed day wins over today: on the 15th with days 3 and 15 signed, days 3 and 15
            // get 3, day 10 gets 0 and day 20 gets 1; had the 15th not been signed it would get 2.
            int state = signed.contains(i) ? 3 : i == now ? 2 : i < now ? 0 : 1;
            days.add(new DayEntity(i, state));
        }
        // Calendar months count from 0, hence the + 1 for the label.
        mMonthTv.setText(getString(R.string.sign_calendar_month, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1));
        mDaysGv.setAdapter(new DayAdapter(getActivity(), days));
        showTotal(month.CheckinDays);
    }

    private void showTotal(int days) {
        mDaysTv.setText(getString(R.string.sign_calendar_days, days));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserTotalCheckDays(ValueCodeBean bean) {
        // mDaysTv is null until onCreateView has run, and an event that comes before then is
        // dropped.
        if (mDaysTv != null) showTotal(bean.getCode());
    }
}
