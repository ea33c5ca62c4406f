/*
 * A member opens the QR code of an existing server group (id 2) from its page and taps save. The
 * test checks the success toast, that exactly one saved image starting with "Decoration" appears
 * in the app's image dir, and that the file begins with the PNG signature.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.group.ui.GroupDetailActivity;
import com.dortavel.decoration.group.ui.GroupQrCodeActivity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.storage.AppDirs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** A member opens the group's QR code from the group page and saves it. */
@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void qrCodeIsShownAndSaved() throws Exception {
        // Group 2 already exists on the server, named 北欧风爱好者; the test joins it instead of
        // creating one.
        api(me(), "GroupUser/JoinGroup", "GroupId=2");
        // Saving needs mounted storage with free space, a network and the write permission, which
        // phone() supplies.
        phone();
        final GroupDetailActivity detail = open(GroupDetailActivity.class, from -> Navigator.openGroupDetail(from, 2));
        // The exit row showing is the sign that the page knows the user is a member.
        waitFor(() -> detail.findViewById(R.id.llyt_exit_group).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.llyt_group_code).performClick();
        GroupQrCodeActivity qr = next(detail, GroupQrCodeActivity.class);
        assertEquals("北欧风爱好者", ((TextView) qr.findViewById(R.id.tv_group_name)).getText().toString());

        qr.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // the saved picture is the QR code image (a PNG), not the share page
        File[] saved = AppDirs.getImageDir().listFiles((dir, name) -> name.startsWith("Decoration"));
        assertEquals(1, saved.length);
        byte[] head = Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 4);
        // A PNG file always starts with 0x89 followed by "PNG", so these four bytes tell the QR
        // image apart from other content.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }
}
