/*
 * Exercises the bill print screen in three cases. First, a bill made on the server is fetched and
 * shown, then saved as an image whose path comes back as the activity result. Second, an id the
 * server does not know closes the screen with a toast. Third, a local bill is printed without the
 * expense marked deleted. Each test signs in a new user first, so bills from other tests or runs
 * do not show up.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.entity.ExpendTypeEntity;
import com.dortavel.decoration.entity.ExpenditureEntity;
import com.dortavel.decoration.fetcher.BillFetcher;
import com.dortavel.decoration.fetcher.ExpenditureFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** A bill from the server (bill/GetBillInfo) is rendered as an image and handed back. */
@RunWith(RobolectricTestRunner.class)
public class OldBillPrintTest {

    @Test
    public void billRenderedAsImage() throws Exception {
        signIn(uniqueName(), "pass1234");
        // Four characters of a unique name make the bill name distinct, and the bill id is built
        // from it as b- plus the name.
        final String name = "旧房翻新" + uniqueName().substring(0, 4);
        // The bill is made directly on the server with budget 50000 so the screen has something to
        // fetch.
        post("bill/EditBill", "appBillId=b-" + name + "&billName=" + name + "&budget=50000"
                + "&createTime=2024-03-01 10:00:00&editTime=2024-03-01 10:00:00");
        // SHOW_BILL with isNetwork loads the bill by billId from the server; TAKE_SCREEN_SHOT is
        // set because this test expects an image path in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountPrintActivity.class)
                .putExtra("SHOW_BILL", true).putExtra("TAKE_SCREEN_SHOT", true)
                .putExtra("billId", "b-" + name).putExtra("isNetwork", true);
        final AccountPrintActivity activity = Robolectric.buildActivity(AccountPrintActivity.class, intent).setup().get();
        // The title showing the bill name marks the fetched data as on screen.
        waitFor(() -> name.equals(((TextView) activity.findViewById(R.id.tv_billName)).getText().toString()));
        // Idles the main looper for one second so tasks queued for that span run before the action
        // is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.tv_action).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The path comes under account_print_path; a decoded width above 0 shows a real image was
        // written there.
        File image = new File(Shadows.shadowOf(activity).getResultIntent().getStringExtra("account_print_path"));
        assertTrue(BitmapFactory.decodeFile(image.getPath()).getWidth() > 0);
    }

    /** A bill the server does not give (here one it does not know) closes the screen with a message, not as an empty bill. */
    @Test
    public void billNotFetchedClosesScreen() throws Exception {
        signIn(uniqueName(), "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountPrintActivity.class)
                .putExtra("SHOW_BILL", true).putExtra("billId", "b-none").putExtra("isNetwork", true);
        AccountPrintActivity activity = start(AccountPrintActivity.class, intent);
        waitFor(activity::isFinishing);
        // The exact toast text is asserted, so changing that message breaks this test.
        assertEquals("获取账单失败", ShadowToast.getTextOfLatestToast());
    }

    /** The printed local bill leaves out an expense deleted on the phone, as the on-screen totals do. */
    @Test
    public void printLeavesOutDeletedExpense() throws Exception {
        signIn(uniqueName(), "pass1234");
        ArrayList<ExpendTypeEntity> types = new ArrayList<ExpendTypeEntity>();
        // Each pair is value and parent: type 1 is top-level with parent 0, and type 101 sits
        // under it; the title is chosen by whether parent is 0.
        for (int[] t : new int[][] {{1, 0}, {101, 1}}) {
            ExpendTypeEntity type = new ExpendTypeEntity();
            type.value = t[0];
            type.parent = t[1];
            type.title = t[1] == 0 ? "主材" : "地板";
            types.add(type);
        }
        ExpenditureFetcher expenditures = new ExpenditureFetcher();
        expenditures.addExpendType(types);
        BillEntity bill = new BillEntity();
        bill.userId = LoginFetcher.getUserId();
        bill.billName = "新家";
        // createBill returns the local bill id that the expenses point at through accountId.
        String billId = new BillFetcher().createBill(bill);
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            ExpenditureEntity expense = new ExpenditureEntity();
            expense.userId = bill.userId;
            expense.accountId = billId;
            // The amounts are 880 and 120, both of type 101, for a sum of 1000, so 1000.00 on the
            // print would mean the deleted one was counted.
            expense.amounts = i == 0 ? 880 : 120;
            expense.smallTypeValue = 101;
            ids[i] = expenditures.addExpenditure(expense);
        }
        // Only the 120 expense is marked deleted, leaving 880.
        expenditures.updateDeleteExpenditure(ids[1]);

        AccountPrintActivity activity = start(AccountPrintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountPrintActivity.class).putExtra("billId", billId));
        // The print view's first child is taken as the list of printed rows.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.flyt_print_view)).getChildAt(0);
        assertNotNull(row(list, "880.00"));
        assertNull(row(list, "1000.00"));
        // The stored bill total must also drop to 880; the delta of 0 makes the double comparison
        // exact.
        assertEquals(880, new BillFetcher().getAllBill(bill.userId).get(0).totalAmounts, 0);
    }
}
