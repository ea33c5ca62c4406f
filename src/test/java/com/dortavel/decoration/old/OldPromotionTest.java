/*
 * Covers promotions three ways: opening an offer from the home screen's offers tab and checking
 * its page text comes from the server, signing up for a promotion and finding it in the enrollment
 * list, and rendering one business promotion row straight from its adapter. The runner field is
 * stopped in @After, so screens started by the first test end even on failure. The sign-up test
 * signs in a fresh user first.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.app.Activity;
import android.webkit.WebView;

import com.dortavel.decoration.adapter.BusinessActiveAdapter;
import com.dortavel.decoration.entity.BusinessActiveEntity;
import com.dortavel.decoration.start.AppRunner;
import com.google.gson.Gson;

import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A promotion of the old home's offers tab opens its page from the app's server; signing up for a promotion
 * (activity/SubmitPromotionEnrollment) shows the result and lists it under my enrollments.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPromotionTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    @Test
    public void promotionPageFromServer() throws Exception {
        HomeActivity home = oldHome(runner);
        home.findViewById(R.id.linear_promotions_id).performClick();
        // Lets the tab switch be processed before the offers list is read.
        runner.run(300);
        final ListView list = home.findViewById(R.id.lv_favorable_list);
        // A count above headers plus footers means at least one offer row came from the server.
        runner.runUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 15000);
        // getView at the first position after the headers builds the offer row, and clicking it
        // opens the details screen.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();   // the offer row (a picture and its dates)
        Activity page = next(runner, PromotionsDetailsActivityV2.class);
        String url = Shadows.shadowOf((WebView) page.findViewById(R.id.promotion_content)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/Factory/Details/"));
        // The page is fetched again and read whole, since the \A delimiter matches only at the
        // input's start; it must contain the promotion's text.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("设计师现场讲解选材"));
    }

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
        // A one-element array lets the lambda keep the intent it finds, since a lambda cannot
        // assign a local variable.
        final Intent[] result = new Intent[1];
        // Sign-up completes asynchronously, so the test waits for the next started screen and
        // keeps its intent.
        waitFor(() -> (result[0] = nextStarted(sign)) != null);
        assertEquals(PromotionsDetailsSignResultActivity.class.getName(), result[0].getComponent().getClassName());
        // applyNo must be positive, and the 0 default makes an absent extra fail the check.
        assertTrue(result[0].getIntExtra("applyNo", 0) > 0);

        EnrollmentActivity mine = Robolectric.buildActivity(EnrollmentActivity.class).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.plv_enrollment);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first row after the headers must name the promotion just joined.
        assertTrue(shows(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "周末装修讲堂"));
    }

    /** An open business promotion the user has not signed up for shows how many users have. */
    @Test
    public void businessPromotionShowsSignUpCount() {
        BusinessActiveAdapter adapter = new BusinessActiveAdapter(RuntimeEnvironment.getApplication());
        // The JSON has an activity time far in the future and an enrollCount of 5, and no field
        // saying this user has signed up.
        adapter.setList(Collections.singletonList(new Gson().fromJson(
                "{\"bbsId\":2,\"subject\":\"品牌建材节\",\"activityTime\":\"2099-01-01 10:00\",\"enrollCount\":5}", BusinessActiveEntity.class)));
        // With no parent, getView builds a fresh row, whose text must show the count of 5.
        assertTrue(shows(adapter.getView(0, null, null), "5位用户报名"));
    }
}
