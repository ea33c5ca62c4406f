package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J89: the old home shows the featured list (article/GetChooseList) and switches tabs. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    @Test
    public void featuredListAndTabs() throws Exception {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView featured = (ListView) activity.findViewById(R.id.lv_featured);
        waitFor(() -> featured.getAdapter().getCount() > featured.getHeaderViewsCount() + featured.getFooterViewsCount());
        activity.findViewById(R.id.linear_tools_id).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpagerid);
        assertEquals(3, pager.getCurrentItem());
    }
}
