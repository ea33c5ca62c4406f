/*
 * Sets up two users: the first posts in the first community the server lists, then the second
 * registers and opens the first one's page. The test waits for the name and for the post's subject
 * in the first tab, taps the block mark, and reads IsBlock from the server as the viewing user
 * sees it.
 */
package com.dortavel.decoration.user;

import static com.dortavel.decoration.user.UserTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.ui.UserInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user opens another user's page, sees the name and posts, and blocks that user. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void otherUsersPageShowsAndBlocks() throws Exception {
        final String otherName = uniqueName();
        final User other = register(otherName);
        // The first circle of the first group is used; an empty list would throw JSONException
        // here.
        JSONObject circle = api(other, "Community/GetCommunityList", "").getJSONArray("List").getJSONObject(0)
                .getJSONArray("CommunityList").getJSONObject(0);
        api(other, "Comment/CommentPost", "ProjectId=" + circle.getInt("CommunityId") + "&Subject=bathroom&Detail=tiles");
        // Registered second so that register leaves the viewer, not the poster, as the stored
        // current user.
        final User me = register(uniqueName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("UserId", other.getUserId());
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.tv_name);
        waitFor(() -> otherName.equals(name.getText().toString()));
        // The first tab lists that user's posts.
        waitFor(() -> rowWith((RecyclerView) activity.findViewById(R.id.xrcv_interactive), "bathroom") != null);
        final android.view.View block = activity.findViewById(R.id.imgv_black);
        // Sizes above zero show that the block mark and the pager are actually laid out, not
        // merely present.
        assertTrue(block.getWidth() > 0 && activity.findViewById(R.id.vp_content).getHeight() > 0);
        block.performClick();
        // If the mark is disabled while the request runs, this waits for it to come back; if it
        // never was, the wait ends at once and the server check below decides.
        waitFor(block::isEnabled);
        assertTrue(api(me, "USER/GetUserHome", "UserId=" + other.getUserId()).getBoolean("IsBlock"));
    }
}
