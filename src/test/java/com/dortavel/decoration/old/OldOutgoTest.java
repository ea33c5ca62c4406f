package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.service.DecorationApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J102: an expense noted on the older outgo screen is kept on the phone and summed in the outgo list. */
@RunWith(RobolectricTestRunner.class)
public class OldOutgoTest {

    @Test
    public void expenseIsListed() throws Exception {
        TagItem.LoadDefaultTags(DecorationApplication.mApp);   // done by the loader at start
        OutgoActivity outgo = Robolectric.buildActivity(OutgoActivity.class).setup().get();
        ((EditText) outgo.findViewById(R.id.outgo_amounts)).setText("128.5");
        outgo.findViewById(R.id.button_save).performClick();
        assertEquals(true, outgo.isFinishing());

        OutgoListActivity list = Robolectric.buildActivity(OutgoListActivity.class).setup().get();
        assertEquals("128.5", ((TextView) list.findViewById(R.id.outogo_text)).getText().toString());
        assertEquals("1笔", ((TextView) list.findViewById(R.id.outgo_count)).getText().toString());
    }
}
