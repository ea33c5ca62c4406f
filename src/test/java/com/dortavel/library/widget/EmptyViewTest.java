/*
 * Builds an EmptyView under Robolectric, switches it to TYPE_EMPTY_OTHER and checks that its text
 * view is visible with the expected text and that its image view has a drawable, so the layout,
 * ids and picture are all found in the app's resources.
 */
package com.dortavel.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource chain: the layout, ids and drawable come from the resources apk that aapt made. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyViewTest {

    @Test
    public void emptyModeShowsTextAndImageFromTheAppResources() {
        // The view is built from the test application's context, so its inflation reads the
        // resources Robolectric loads for this module.
        EmptyView view = new EmptyView(RuntimeEnvironment.getApplication());
        view.setMode(EmptyView.Mode.TYPE_EMPTY_OTHER);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("暂无内容", content.getText().toString());
        // A null drawable here means the mode set no picture or the image resource did not
        // resolve.
        assertNotNull(((ImageView) view.findViewById(R.id.imgv_pic)).getDrawable());
    }
}
