package com.dortavel.decoration.homepage;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.homepage.ui.ShareActivity;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.wa.entity.ShareArticleEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** J82: the share sheet; its collect entry stores the article for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void collectFromShareSheet() throws Exception {
        AppRunner runner = new AppRunner();
        SignInTest.signUp(runner);
        ShareArticleEntity article = new ShareArticleEntity("标题", "内容", "http://127.0.0.1:18080/files/update.html", "", 1);
        final Activity sheet = runner.start(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("communityEntity", article), 300);
        GridView grid = sheet.findViewById(R.id.gv_share);
        int collect = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (Integer.valueOf(R.drawable.ic_share_collect).equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("itemImage"))) collect = i;
        }
        grid.performItemClick(null, collect, collect);
        runner.runUntil(() -> sheet.isFinishing(), 15000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
