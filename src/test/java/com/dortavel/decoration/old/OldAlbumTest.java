package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dortavel.decoration.entity.AlbumEntity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J92: a user's albums (photo/GetAuthorAlbum) open into the album detail pager. */
@RunWith(RobolectricTestRunner.class)
public class OldAlbumTest {

    @Test
    public void personalAlbumsOpenDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumPersonalActivity.class).putExtra("userId", 2);
        final AlbumPersonalActivity activity = Robolectric.buildActivity(AlbumPersonalActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_albun_list);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        String name = ((AlbumEntity) grid.getAdapter().getItem(0)).name;
        grid.performItemClick(null, 0, 0);
        Intent next = nextStarted(activity);
        assertEquals(AlbumPersonalDetailsActivity.class.getName(), next.getComponent().getClassName());

        AlbumPersonalDetailsActivity details = Robolectric.buildActivity(AlbumPersonalDetailsActivity.class, next).setup().get();
        assertEquals(name, ((TextView) details.findViewById(R.id.album_title_textview)).getText().toString());
    }
}
