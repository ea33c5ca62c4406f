/*
 * Runs group-activity flows end to end under Robolectric, against the server through `api` calls
 * and through the app's screens. One test publishes an activity as its owner and signs a second
 * user up on the details screen. It checks that user on the enrolled list, then switches back to
 * the owner and deletes the activity. Another test edits the title on the edit screen and reads it
 * back from the server after queued services run. The last starts PostPromotionService with a null
 * intent. Each test makes its own users and group, and `closeScreens` runs `closeAll` after every
 * test.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.ui.CreatGroupPromotionActivity;
import com.dortavel.decoration.group.ui.EnrollMembersActivity;
import com.dortavel.decoration.group.ui.PromotionDetailsActivity;
import com.dortavel.decoration.service.PostPromotionService;
import com.dortavel.decoration.utils.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A member signs up for a group activity and is on its enrolled list; the owner deletes it. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void signUpThenOwnerDeletes() throws Exception {
        User owner = signUp(uniqueName());
        int group = myGroup(owner, "活动群");
        // `day` is 24 × 60 × 60 × 1000 ms. Sign-up runs from `now` to `now + day`, and the
        // activity from `now + 2*day` to `now + 3*day`. Sign-up is therefore open when the screen
        // loads, and it ends before the activity begins.
        long day = 86400000L, now = System.currentTimeMillis();
        // Publishing with ActivityId=0 makes a new activity, and the returned ActivityId is the
        // one both users open. IsNeedPhone=true is why the count and phone fields are filled
        // before the click.
        final int id = api(owner, "GroupActivity/PublishGroupActivity", "GroupId=" + group + "&ActivityId=0&Image=x&IsNeedPhone=true"
                + "&BeginTime=" + (now + 2 * day) + "&EndTime=" + (now + 3 * day) + "&ApplyBeginDate=" + now + "&ApplyEndDate=" + (now + day)
                + "&Address=house&Detail=detail&DetailImages=&Title=kitchen&LimitCount=20").getInt("ActivityId");
        // The unique name is what the enrolled list is later searched for, so the row found can
        // only be this user's.
        String myName = uniqueName();
        User me = signUp(myName);
        // The screens opened from here act as the second user, who is a plain member, not the
        // owner.
        as(me);

        final PromotionDetailsActivity details = open(PromotionDetailsActivity.class, from -> Navigator.openPromotionDetails(from, id));
        final TextView button = (TextView) details.findViewById(R.id.btn_signup);
        // The button must show its sign-up label before the click, so the details have loaded.
        // Clicking earlier would hit a button not yet bound to the activity.
        waitFor(() -> "我要报名".equals(button.getText().toString()));
        ((EditText) details.findViewById(R.id.et_count)).setText("2");
        ((EditText) details.findViewById(R.id.et_phone)).setText("13800138000");
        button.performClick();
        // The label switching to the cancel label is only the screen's view. The server's
        // IsEnrolled flag is checked next to prove the sign-up reached it.
        waitFor(() -> "取消报名".equals(button.getText().toString()));
        assertTrue(api(me, "GroupActivity/GetGroupActivityDetail", "ActivityId=" + id).getBoolean("IsEnrolled"));

        details.findViewById(R.id.llyt_enrollmembers).performClick();
        EnrollMembersActivity enrolled = next(details, EnrollMembersActivity.class);
        final ViewGroup list = (ViewGroup) enrolled.findViewById(R.id.xrcv_enrollmembers);
        // The enrolled screen fills its list from the server, so the row appears only after
        // loading.
        waitFor(() -> findRow(list, myName) != null);

        // Switching back to the owner; `llyt_owner` turning visible shows the screen loaded the
        // activity as the owner's.
        as(owner);
        final PromotionDetailsActivity mine = open(PromotionDetailsActivity.class, from -> Navigator.openPromotionDetails(from, id));
        waitFor(() -> mine.findViewById(R.id.llyt_owner).getVisibility() == android.view.View.VISIBLE);
        mine.findViewById(R.id.btn_cancle).performClick();
        // The delete button asks first; `tv_ds_right` is the dialog's confirming button.
        tapDialog(R.id.tv_ds_right);
        waitFor(mine::isFinishing);
        // The group held only this one activity, so after deletion its list length drops from 1 to
        // 0.
        assertEquals(0, api(owner, "GroupActivity/GetGroupActivityList", "GroupId=" + group).getJSONArray("List").length());
    }

    /** The owner edits the activity (its picture grid lays out) and PostPromotionService sends the change. */
    @Test
    public void ownerEditsActivity() throws Exception {
        // `as(signUp(...))` gives back the same user, so the owner is both the acting user and the
        // API caller.
        User owner = as(signUp(uniqueName()));
        int group = myGroup(owner, "装修群");
        long day = 86400000L, now = System.currentTimeMillis();
        // The poster URL holds ':' and '/', so it is URL-encoded before it goes into the form
        // string. Having a real image is what gives the picture grid something to lay out.
        final int id = api(owner, "GroupActivity/PublishGroupActivity", "GroupId=" + group + "&ActivityId=0&IsNeedPhone=false"
                + "&Image=" + java.net.URLEncoder.encode("http://127.0.0.1:18080/files/poster.jpg", "UTF-8")
                + "&BeginTime=" + (now + 2 * day) + "&EndTime=" + (now + 3 * day) + "&ApplyBeginDate=" + now + "&ApplyEndDate=" + (now + day)
                + "&Address=house&Detail=come+and+see+the+new+kitchen&DetailImages=&Title=kitchen&LimitCount=20").getInt("ActivityId");
        final PromotionDetailsActivity details = open(PromotionDetailsActivity.class, from -> Navigator.openPromotionDetails(from, id));
        waitFor(() -> details.findViewById(R.id.llyt_owner).getVisibility() == android.view.View.VISIBLE);
        details.findViewById(R.id.btn_edite).performClick();
        CreatGroupPromotionActivity edit = next(details, CreatGroupPromotionActivity.class);
        // A height above zero proves the grid was measured with the poster in it.
        assertTrue(edit.findViewById(R.id.gv_images).getHeight() > 0);
        ((EditText) edit.findViewById(R.id.edt_active_title)).setText("kitchen open day");
        edit.findViewById(R.id.tv_action).performClick();
        // Saving hands the change to PostPromotionService, so the server title changes only after
        // the queued services run.
        runServices();
        waitFor(() -> "kitchen open day".equals(api(owner, "GroupActivity/GetGroupActivityDetail", "ActivityId=" + id).getString("Title")));
    }

    /** The system restarts the sticky service without an intent: the service stops itself. */
    @Test
    public void restartedPromotionServiceStops() {
        PostPromotionService service = Robolectric.setupService(PostPromotionService.class);
        // A null intent is what a sticky restart delivers; flags 0 and startId 1 stand for a first
        // start.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
