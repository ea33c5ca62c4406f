/*
 * Signs in a new user and opens the bills screen. It creates a bill by way of the title popup and
 * then the add-bill popup. It then checks that exactly one bill is stored locally for that user
 * and that the server's bill list names it. Both popups are reached through Robolectric's record
 * of the latest popup window.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.fetcher.BillFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** A bill created on the bills screen is kept locally and uploaded (bill/EditBill). */
@RunWith(RobolectricTestRunner.class)
public class OldBillTest {

    @Test
    public void createBill() throws Exception {
        signIn(uniqueName(), "pass1234");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The title click opens a popup whose new-bill entry opens a second one, which latestPopup
        // then returns.
        activity.findViewById(R.id.tv_title).performClick();
        latestPopup().findViewById(R.id.llyt_new_bill).performClick();
        View add = latestPopup();
        final String name = "新家装修" + uniqueName().substring(0, 4);
        ((EditText) add.findViewById(R.id.edt_bill_name)).setText(name);
        ((EditText) add.findViewById(R.id.edt_bill_budget)).setText("80000");
        add.findViewById(R.id.btn_create).performClick();

        List<BillEntity> bills = new BillFetcher().getAllBill(com.dortavel.decoration.fetcher.LoginFetcher.getUserId());
        // Exactly one bill is expected because the signed-in user is new.
        assertEquals(1, bills.size());
        assertEquals(name, bills.get(0).billName);
        // The upload can finish later, so the server list is polled until it names the bill.
        waitFor(() -> post("bill/GetBillList", "start=0&size=20").contains(name));
    }

    /**
     * Returns the content view of the popup window most recently shown in the application.
     */
    private static View latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
