/*
 * Saves a new signature from SignatureActivity, opened with old as the current signature in its
 * SIGN extra, and requires the server's user home to return exactly the typed text once the screen
 * has finished.
 */
package com.dortavel.decoration.user;

import static com.dortavel.decoration.user.UserTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.ui.SignatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user edits the signature; the server's user home shows it. */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

    @Test
    public void savedSignatureReachesTheServer() throws Exception {
        User user = register(uniqueName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class).putExtra("SIGN", "old");
        final SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_ac_content)).setText("装修进行中");
        // The header action saves, and the screen finishing is taken as the save being done.
        activity.findViewById(R.id.tv_itah_action).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The value is read straight from the server, so a signature kept only on the device would
        // not pass.
        assertEquals("装修进行中", api(user, "USER/GetUserHome", "UserId=" + user.getUserId()).getString("Sign"));
    }
}
