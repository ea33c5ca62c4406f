/*
 * Tests the expense edit screen against a locally stored expense. Both tests first build the same
 * fixture: a signed-in user, two expense types, a bill set as the application's default, and one
 * 880 expense. That expense's local row id opens the edit screen. One test moves a 15:30 expense
 * to another day through the date dialog and checks the saved time. The other attaches a photo,
 * uses save-and-add-more, and checks that the next record has no photo.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.entity.ExpendTypeEntity;
import com.dortavel.decoration.entity.ExpenditureEntity;
import com.dortavel.decoration.fetcher.BillFetcher;
import com.dortavel.decoration.fetcher.ExpenditureFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.widget.SelectDateDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/** Moving an afternoon expense to another day keeps its time of day (24-hour clock). */
@RunWith(RobolectricTestRunner.class)
public class OldExpenseTimeTest {

    @Test
    public void newDayKeepsAfternoonTime() throws Exception {
        signIn(uniqueName(), "pass1234");
        ArrayList<ExpendTypeEntity> types = new ArrayList<ExpendTypeEntity>();
        // Type 101 sits under type 1 and matches the expense's smallTypeValue.
        types.add(type(1, 0, "主材"));
        types.add(type(101, 1, "地板"));
        ExpenditureFetcher expenditures = new ExpenditureFetcher();
        expenditures.addExpendType(types);   // as the enum sync stores them
        BillEntity bill = new BillEntity();
        bill.userId = LoginFetcher.getUserId();
        bill.billName = "新家";
        bill.budget = 50000;
        // The new bill is stored as the application-wide default bill that the edit screen works
        // on.
        DecorationApplication.defaultBillId = new BillFetcher().createBill(bill);

        Calendar when = Calendar.getInstance();
        // March 5, 15:30:00 in the default time zone; milliseconds stay at the current clock's
        // value, which no assertion reads.
        when.set(2024, Calendar.MARCH, 5, 15, 30, 0);
        ExpenditureEntity expense = new ExpenditureEntity();
        expense.userId = LoginFetcher.getUserId();
        expense.accountId = DecorationApplication.defaultBillId;
        expense.amounts = 880;
        expense.smallTypeValue = 101;
        expense.date = when.getTimeInMillis();
        String expenseId = expenditures.addExpenditure(expense);
        // The edit screen is opened by integer row id, so the row is found by the expenditureId
        // that addExpenditure returned.
        int rowId = UserDB.shareDB.executeFetch("tbl_outgo", UserDB.OUTGO_COLUMNS,
                "expenditureId='" + expenseId + "'", null).getJSONObject(0).getInt("id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountOutgoActivity.class).putExtra("id", rowId);
        AccountOutgoActivity activity = Robolectric.buildActivity(AccountOutgoActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SelectDateDialog) dialog).setDate(2024, 3, 10);
        // The dialog's confirm button is found by its label, as the test reaches it without an id.
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        activity.findViewById(R.id.btn_save).performClick();

        Calendar saved = Calendar.getInstance();
        // Read back by row id, the day must be 10 and the time 15:30 on the 24-hour clock, so a
        // value of 3 for the hour would fail.
        saved.setTimeInMillis(expenditures.getExpenditure(rowId).date);
        assertEquals(10, saved.get(Calendar.DAY_OF_MONTH));
        assertEquals(15, saved.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, saved.get(Calendar.MINUTE));
    }

    /** After "save and add more" the next record does not take the last one's photo. */
    @Test
    public void nextRecordStartsWithoutPhoto() throws Exception {
        signIn(uniqueName(), "pass1234");
        ArrayList<ExpendTypeEntity> types = new ArrayList<ExpendTypeEntity>();
        types.add(type(1, 0, "主材"));
        types.add(type(101, 1, "地板"));
        ExpenditureFetcher expenditures = new ExpenditureFetcher();
        expenditures.addExpendType(types);
        BillEntity bill = new BillEntity();
        bill.userId = LoginFetcher.getUserId();
        bill.billName = "新家";
        bill.budget = 50000;
        DecorationApplication.defaultBillId = new BillFetcher().createBill(bill);
        ExpenditureEntity expense = new ExpenditureEntity();
        expense.userId = LoginFetcher.getUserId();
        expense.accountId = DecorationApplication.defaultBillId;
        expense.amounts = 880;
        expense.smallTypeValue = 101;
        expense.date = System.currentTimeMillis();
        String expenseId = expenditures.addExpenditure(expense);
        int rowId = UserDB.shareDB.executeFetch("tbl_outgo", UserDB.OUTGO_COLUMNS,
                "expenditureId='" + expenseId + "'", null).getJSONObject(0).getInt("id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountOutgoActivity.class).putExtra("id", rowId);
        AccountOutgoActivity activity = Robolectric.buildActivity(AccountOutgoActivity.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The camera click starts an activity; the first result answers it, and the second answers
        // the next started activity with a path to cut.jpg in the cache directory.
        activity.findViewById(R.id.iv_camera).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);   // the camera took it
        String cut = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.jpg").getPath();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("path", cut));
        // After save-and-add-more the same screen takes a new record, of which only the amount 60
        // is typed.
        activity.findViewById(R.id.btn_save_add_more).performClick();
        ((EditText) activity.findViewById(R.id.edt_account)).setText("60");
        activity.findViewById(R.id.btn_save).performClick();

        // The new record is found by its amount 60; there must be exactly one, and optString gives
        // an empty string both for an empty and for an absent photo_url.
        JSONArray next = UserDB.shareDB.executeFetch("tbl_outgo", UserDB.OUTGO_COLUMNS, "amounts=60", null);
        assertEquals(1, next.length());
        assertEquals("", next.getJSONObject(0).optString("photo_url"));
    }

    private static ExpendTypeEntity type(int value, int parent, String title) {
        ExpendTypeEntity t = new ExpendTypeEntity();
        t.value = value;
        t.parent = parent;
        t.title = title;
        return t;
    }

    /**
     * Searches depth-first from view and returns the first TextView, buttons included, whose text
     * equals the given text, or null when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
