package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floor calculator works out the boards for a 5 x 4 m room (600 x 90 mm boards, plus 5%, rounded up). */
@RunWith(RobolectricTestRunner.class)
public class OldCalculatorTest {

    @Test
    public void floorBoardsForARoom() throws Exception {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        activity.findViewById(R.id.tab_calc_floor).performClick();
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
        View section = list.getAdapter().getView(0, null, list);
        type(section, R.id.editText11, "5");
        type(section, R.id.editText21, "4");
        activity.findViewById(R.id.navtools_rightbutton).performClick();
        assertEquals("389.0", ((TextView) activity.findViewById(R.id.calc_result_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calc_result_panel).getVisibility());
    }

    /** A field left holding only a decimal point is skipped instead of ending the screen. */
    @Test
    public void lonePointIsSkipped() throws Exception {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        activity.findViewById(R.id.tab_calc_floor).performClick();
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
        type(list.getAdapter().getView(0, null, list), R.id.editText11, ".");
    }

    /** Types a value and leaves the field, as the screen stores a value when its field loses focus. */
    private static void type(View section, int id, String value) {
        EditText field = (EditText) section.findViewById(id);
        field.setText(value);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }
}
