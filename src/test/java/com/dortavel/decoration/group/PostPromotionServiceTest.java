/*
 * Starts PostPromotionService directly with an edited promotion whose poster and detail pictures
 * are already server URLs. It checks the detailHtml it builds. The two kept detail pictures must
 * stay two separate img tags joined by a comma.
 */
package com.dortavel.decoration.group;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dortavel.decoration.group.entity.PromotionDetailsEntity;
import com.dortavel.decoration.group.entity.PromotionPic;
import com.dortavel.decoration.service.PostPromotionService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** What PostPromotionService sends for an edited activity whose pictures are already on the server. */
@RunWith(RobolectricTestRunner.class)
public class PostPromotionServiceTest {

    /** Two detail pictures kept from the server go out as two tags, comma-separated like uploaded ones. */
    @Test
    public void keptDetailImagesStaySeparate() {
        PromotionDetailsEntity promotion = new PromotionDetailsEntity();
        // The poster is a server URL, like the detail pictures.
        promotion.ImageUrl = "http://127.0.0.1:18080/files/poster.jpg";
        promotion.DetailImageList = new ArrayList<>();
        for (String name : new String[] {"a", "b"}) {
            PromotionPic pic = new PromotionPic();
            // Detail pictures come in the same [img=w,h]url[/img] form the expected string uses.
            pic.ImageUrl = "[img=640,480]http://127.0.0.1:18080/files/" + name + ".jpg[/img]";
            promotion.DetailImageList.add(pic);
        }
        // The service reads the promotion as JSON from the "GSON" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostPromotionService.class)
                .putExtra("GSON", new Gson().toJson(promotion));
        // create() and startCommand(0, 1) run onCreate and onStartCommand on this thread, so
        // detailHtml is built before get() returns.
        PostPromotionService service = Robolectric.buildService(PostPromotionService.class, intent).create().startCommand(0, 1).get();
        // detailHtml is read by reflection because the test has no accessor for it.
        assertEquals("[img=640,480]http://127.0.0.1:18080/files/a.jpg[/img],[img=640,480]http://127.0.0.1:18080/files/b.jpg[/img]",
                ReflectionHelpers.getField(service, "detailHtml"));
    }
}
