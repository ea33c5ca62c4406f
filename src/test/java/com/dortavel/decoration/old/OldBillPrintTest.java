package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** A bill from the server (bill/GetBillInfo) is rendered as an image and handed back. */
@RunWith(RobolectricTestRunner.class)
public class OldBillPrintTest {

    @Test
    public void billRenderedAsImage() throws Exception {
        signIn(uniqueName(), "pass1234");
        final String name = "旧房翻新" + uniqueName().substring(0, 4);
        post("bill/EditBill", "appBillId=b-" + name + "&billName=" + name + "&budget=50000"
                + "&createTime=2024-03-01 10:00:00&editTime=2024-03-01 10:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountPrintActivity.class)
                .putExtra("SHOW_BILL", true).putExtra("TAKE_SCREEN_SHOT", true)
                .putExtra("billId", "b-" + name).putExtra("isNetwork", true);
        final AccountPrintActivity activity = Robolectric.buildActivity(AccountPrintActivity.class, intent).setup().get();
        waitFor(() -> name.equals(((TextView) activity.findViewById(R.id.tv_billName)).getText().toString()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.tv_action).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        File image = new File(Shadows.shadowOf(activity).getResultIntent().getStringExtra("account_print_path"));
        assertTrue(BitmapFactory.decodeFile(image.getPath()).getWidth() > 0);
    }
}
