package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J95: signing up for a promotion (activity/SubmitPromotionEnrollment) shows the result and lists it under my enrollments. */
@RunWith(RobolectricTestRunner.class)
public class OldPromotionTest {

    @Test
    public void signUpThenMyEnrollments() throws Exception {
        signIn(uniqueName(), "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionsDetailsSignActivity.class)
                .putExtra("id", 1).putExtra("name", "周末装修讲堂").putExtra("date", "周六");
        final PromotionsDetailsSignActivity sign = Robolectric.buildActivity(PromotionsDetailsSignActivity.class, intent).setup().get();
        ((EditText) sign.findViewById(R.id.tv_name)).setText("王先生");
        ((EditText) sign.findViewById(R.id.tv_phone_number)).setText("13912345678");
        ((EditText) sign.findViewById(R.id.tv_house_name)).setText("阳光花园");
        sign.findViewById(R.id.btn_sign_up).performClick();
        final Intent[] result = new Intent[1];
        waitFor(() -> (result[0] = nextStarted(sign)) != null);
        assertEquals(PromotionsDetailsSignResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertTrue(result[0].getIntExtra("applyNo", 0) > 0);

        EnrollmentActivity mine = Robolectric.buildActivity(EnrollmentActivity.class).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.plv_enrollment);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertTrue(shows(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "周末装修讲堂"));
    }
}
