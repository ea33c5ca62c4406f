/*
 * Uses the API to create a post in the first listed community and collect it for a new user, then
 * opens the favourites screen and waits until its list shows the post.
 */
package com.dortavel.decoration.user;

import static com.dortavel.decoration.user.UserTestSupport.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.ui.CollectSubjectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A post the user collected is listed under "my favourites". */
@RunWith(RobolectricTestRunner.class)
public class CollectSubjectActivityTest {

    @Test
    public void collectedPostIsListed() throws Exception {
        User user = register(uniqueName());
        // Picks the first community of the first group that the community list returns.
        JSONObject circle = api(user, "Community/GetCommunityList", "").getJSONArray("List").getJSONObject(0)
                .getJSONArray("CommunityList").getJSONObject(0);
        // The server's ReplyId for the new post is the id used to collect it.
        int postId = api(user, "Comment/CommentPost", "ProjectId=" + circle.getInt("CommunityId")
                + "&Subject=kitchen&Detail=tiles").getInt("ReplyId");
        api(user, "Wa/CollectContent", "ContentType=0&CollectType=1&ArticleId=" + postId);
        final CollectSubjectActivity activity = Robolectric.buildActivity(CollectSubjectActivity.class).setup().get();
        // Checks for the list view first, because it may not exist until the content is set up,
        // then waits until it has rows.
        waitFor(() -> activity.findViewById(R.id.xrcv_interactive) != null
                && ((RecyclerView) activity.findViewById(R.id.xrcv_interactive)).getAdapter().getItemCount() > 0);
        // A non-zero height shows that the pager holding the list was laid out.
        assertTrue(activity.findViewById(R.id.vp_content).getHeight() > 0);
        // The post is found by its subject, "kitchen".
        assertNotNull(rowWith((RecyclerView) activity.findViewById(R.id.xrcv_interactive), "kitchen"));
    }
}
