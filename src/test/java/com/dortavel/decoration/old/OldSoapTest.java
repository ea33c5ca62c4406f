package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.service.DecorationApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J91, J93, J96: the SOAP-era lists load through SOAP 1.1 (Get_Article_List, Get_Album_List, Get_Promotion_List). */
@RunWith(RobolectricTestRunner.class)
public class OldSoapTest {

    @Before
    public void tags() {
        TagItem.LoadDefaultTags(DecorationApplication.mApp);   // the SOAP splash does this at start
    }

    @Test
    public void articleList() throws Exception {
        listFills(Robolectric.buildActivity(ArticleListActivity.class).setup().get(), R.id.article_list);
    }

    @Test
    public void albumList() throws Exception {
        listFills(Robolectric.buildActivity(AlbumListActivity.class).setup().get(), R.id.album_list);
    }

    @Test
    public void promotionList() throws Exception {
        listFills(Robolectric.buildActivity(PromotionsListActivity.class).setup().get(), R.id.promotions_list);
    }

    private static void listFills(Activity activity, int container) throws Exception {
        final ListView list = (ListView) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }
}
