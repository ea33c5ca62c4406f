/*
 * Follows user 2 from his home page as a new signed-in user, then checks the server's
 * followed-user list. The follow button sits in a ListView header. The test waits for the profile
 * to load, clicks the button, and waits for the label 已关注. It then asks social/GetFollowedUserList
 * for userId 2.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A designer's home page (user/GetUserSocialInfo) and following him (social/FollowUser). */
@RunWith(RobolectricTestRunner.class)
public class OldUserHomeTest {

    @Test
    public void followFromHomePage() throws Exception {
        signIn(uniqueName(), "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity.class)
                .putExtra("userId", 2).putExtra("userName", "林设计");
        UserHomePageActivity activity = Robolectric.buildActivity(UserHomePageActivity.class, intent).setup().get();
        // header takes the header from the adapter, not from the list's children, since the list
        // is not laid out here.
        final View head = header((ListView) activity.findViewById(R.id.lv_article_and_zxb), R.id.tv_attention);
        final TextView attention = (TextView) head.findViewById(R.id.tv_attention);
        // The profile counts as loaded once the fans count is no longer "0" or the attention label
        // has any text.
        waitFor(() -> !"0".equals(((TextView) head.findViewById(R.id.tv_fans_num)).getText().toString())
                || attention.getText().length() > 0);
        head.findViewById(R.id.llyt_add_attention).performClick();
        waitFor(() -> "已关注".equals(attention.getText().toString()));
        // Sent with the new user's session, so the list holds only this user's follows; 20 entries
        // is enough for a user who just registered.
        JSONArray follows = new JSONObject(post("social/GetFollowedUserList", "start=0&size=20")).getJSONArray("list");
        boolean found = false;
        // |= keeps found true once any entry has userId 2.
        for (int i = 0; i < follows.length(); i++) found |= follows.getJSONObject(i).getInt("userId") == 2;
        assertTrue(found);
    }
}
