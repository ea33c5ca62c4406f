/*
 * Checks the Me tab of the home screen against the test server. The first test needs a registered
 * user's name and signature in the list's header row, and a tap on the settings row must start
 * SettingsActivity marked as logged in. The second test needs a tap on check-in to open the sign
 * dialog and record the check-in on the server. Both tests reach the tab through showMeTab and run
 * the RecyclerView through laidOut before looking up views, because rows exist only once the list
 * is laid out.
 */
package com.dortavel.decoration.user;

import static com.dortavel.decoration.user.UserTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.user.ui.SettingsActivity;
import com.dortavel.decoration.user.ui.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me tab shows the user's summary, opens the settings, and checks in. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /** Opens home and switches to the fifth tab, "我". */
    private static MeFragment showMeTab(FragmentActivity host) {
        ((FragmentTabHost) host.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // setCurrentTab only queues the fragment transaction; running it now lets the lookup by
        // tag below find the fragment.
        host.getSupportFragmentManager().executePendingTransactions();
        return (MeFragment) host.getSupportFragmentManager().findFragmentByTag("我");
    }

    @Test
    public void summaryShowsAndSettingsOpen() throws Exception {
        final String name = uniqueName();
        User user = register(name);
        // The signature is set on the server before the screen opens, so the header can only show
        // it by loading it from there.
        api(user, "USER/UpdateSign", "Sign=hello");
        FragmentActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final MeFragment me = showMeTab(host);
        final RecyclerView list = (RecyclerView) me.getView().findViewById(R.id.rv_fm_list);
        // Each poll lays the list out again; until the header row exists findViewById yields null,
        // and the resulting NullPointerException is swallowed by waitFor as not yet.
        waitFor(() -> name.equals(((TextView) laidOut(list).findViewById(R.id.tv_imh_name)).getText().toString()));
        assertEquals("hello", ((TextView) list.findViewById(R.id.tv_imh_signature)).getText().toString());
        rowWith(list, "设置").findViewById(R.id.vg_imc_item).performClick();
        // Robolectric records started activities rather than launching them, so the intent the row
        // sent can be inspected here.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
    }

    @Test
    public void checkInShowsTheCalendar() throws Exception {
        User user = register(uniqueName());
        FragmentActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final MeFragment me = showMeTab(host);
        final RecyclerView list = (RecyclerView) me.getView().findViewById(R.id.rv_fm_list);
        // Until the header row exists the lookup returns null, which waitFor treats as not yet, so
        // the tap below never hits a missing view.
        waitFor(() -> laidOut(list).findViewById(R.id.rlyt_imh_sign).getVisibility() == android.view.View.VISIBLE);
        list.findViewById(R.id.rlyt_imh_sign).performClick();
        waitFor(() -> {
            // The dialog is a child fragment of the Me fragment under the tag sign, so it is
            // looked up in the child manager; its view is null until it is shown.
            Fragment dialog = me.getChildFragmentManager().findFragmentByTag("sign");
            return dialog != null && dialog.getView() != null
                    && "已累计签到1天".equals(((TextView) dialog.getView().findViewById(R.id.tv_dsc_days)).getText().toString());
        });
        // The server side is checked by a direct HTTP call, independent of what the screen shows.
        assertTrue(api(user, "USER/GetUserHome", "UserId=" + user.getUserId()).getBoolean("IsCheckIn"));
        assertEquals("已签", ((TextView) laidOut(list).findViewById(R.id.tv_sign_text)).getText().toString());
    }
}
