package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J99: an article collected on its page (favorite/AddFavorite) is listed in the favourites' article tab. */
@RunWith(RobolectricTestRunner.class)
public class OldFavorTest {

    @Test
    public void collectedArticleIsListed() throws Exception {
        signIn(uniqueName(), "pass1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivityV2.class).putExtra("id", 2);
        ArticleDetailsActivityV2 details = Robolectric.buildActivity(ArticleDetailsActivityV2.class, open).setup().get();
        final WebView web = (WebView) details.findViewById(R.id.webview);
        waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        final View collect = details.findViewById(R.id.btn_collect);
        collect.performClick();
        waitFor(collect::isSelected);

        FavorActivity favor = Robolectric.buildActivity(FavorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavorActivity.class).putExtra("selected_tab", 0)).setup().get();
        final ListView list = (ListView) favor.findViewById(R.id.article_favor_list_view);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && shows(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "小户型收纳十招"));
    }
}
