package com.dortavel.decoration.user;

import static com.dortavel.decoration.user.UserTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.ui.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J75: the user opens another user's page, sees the name, and blocks that user. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void otherUsersPageShowsAndBlocks() throws Exception {
        final String otherName = uniqueName();
        final User other = register(otherName);
        final User me = register(uniqueName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("UserId", other.getUserId());
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.tv_name);
        waitFor(() -> otherName.equals(name.getText().toString()));
        activity.findViewById(R.id.imgv_black).performClick();
        waitFor(() -> api(me, "USER/GetUserHome", "UserId=" + other.getUserId()).getBoolean("IsBlock"));
        assertTrue(activity.findViewById(R.id.imgv_black).isEnabled());
    }
}
