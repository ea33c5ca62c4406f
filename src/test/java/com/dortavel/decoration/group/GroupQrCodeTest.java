package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.group.ui.GroupDetailActivity;
import com.dortavel.decoration.group.ui.GroupQrCodeActivity;
import com.dortavel.decoration.utils.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J60: a member opens the group's QR code from the group page and saves it. */
@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void qrCodeIsShownAndSaved() throws Exception {
        api(me(), "GroupUser/JoinGroup", "GroupId=2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final GroupDetailActivity detail = open(GroupDetailActivity.class, from -> Navigator.openGroupDetail(from, 2));
        waitFor(() -> detail.findViewById(R.id.llyt_exit_group).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.llyt_group_code).performClick();
        GroupQrCodeActivity qr = next(detail, GroupQrCodeActivity.class);
        assertEquals("北欧风爱好者", ((TextView) qr.findViewById(R.id.tv_group_name)).getText().toString());

        qr.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
