/*
 * Opens two screens up to the point where their adapters build rows, and checks that a row renders
 * with the expected text. The rows are the expense list grouped by type, after saving one expense
 * of 66, and the first cell of the article filter's stage grid. Both tests load the default tags
 * first.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.service.DecorationApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Old screens whose layouts lacked views their adapters bind (they crashed on opening a list). */
@RunWith(RobolectricTestRunner.class)
public class OldScreensLayoutTest {

    @Test
    public void outgoListByTypeShowsTheType() throws Exception {
        TagItem.LoadDefaultTags(DecorationApplication.mApp);   // done by the loader at start
        OutgoActivity outgo = Robolectric.buildActivity(OutgoActivity.class).setup().get();
        ((EditText) outgo.findViewById(R.id.outgo_amounts)).setText("66");
        outgo.findViewById(R.id.button_save).performClick();

        OutgoListActivity list = Robolectric.buildActivity(OutgoListActivity.class).setup().get();
        // Switching to the by-type view is what makes the screen fill content_list through its
        // type adapter.
        list.findViewById(R.id.outgo_list_by_type).performClick();
        // The by-type view puts its ListView as the first child of content_list.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.content_list)).getChildAt(0);
        // The amount typed as 66 is shown as a double, reading 66.0.
        assertTrue(shows(rows.getAdapter().getView(0, null, rows), "66.0"));
    }

    @Test
    public void articleScreeningShowsItsChoices() throws Exception {
        TagItem.LoadDefaultTags(DecorationApplication.mApp);
        // The three entries of the int array are all zero.
        Intent intent = new Intent().putExtra("SELTYPE", new int[3]);   // as ArticleFragment opens it
        final ArticleScreeningActivity screening = Robolectric.buildActivity(ArticleScreeningActivity.class, intent).setup().get();
        final GridView stages = (GridView) screening.findViewById(R.id.article_fiter_stage_gridview);
        // The grid's adapter may not be set yet when setup returns, so the test waits for it to
        // exist and hold items.
        waitFor(() -> stages.getAdapter() != null && stages.getAdapter().getCount() > 0);
        RadioButton first = (RadioButton) stages.getAdapter().getView(0, null, stages).findViewById(R.id.screening_gridview_rbn);
        // A non-empty label on the first cell's radio button shows that the row view was bound to
        // a stage choice.
        assertTrue(first.getText().length() > 0);
    }
}
