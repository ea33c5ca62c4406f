/*
 * Lists the user's favourite pictures through the shared UserListFragment paging: request asks for
 * the page at an offset, parse pulls the rows out of the reply, bindRow fills in the picture and
 * its tags, and a tap hands the loaded list to the picture viewer.
 */
package com.dortavel.decoration.user.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.PhotoListResult;
import com.dortavel.decoration.api.entity.WoPhotoEntity;
import com.dortavel.decoration.utils.Navigator;

import java.util.List;

/**
 * My favourite pictures (USER/GetMyPhotoList); a tap opens the picture viewer at that picture.
 */
public class CollectGalleryFragment extends UserListFragment<PhotoListResult> {

    @Override
    protected void request(int start) {
        UserApi.getMyPhotoList(start, page(start));
    }

    @Override
    protected List<PhotoListResult> parse(String json) {
        // A reply without Data yields null, which page() treats as a page with no rows.
        JsonResponseEntity<WoPhotoEntity, Object> entity = new Gson().fromJson(json,
                new TypeToken<JsonResponseEntity<WoPhotoEntity, Object>>() {}.getType());
        return entity.Data == null ? null : entity.Data.List;
    }

    @Override
    protected void bindRow(PhotoListResult item, ImageView image, TextView title, TextView desc) {
        Glide.with(this).load(item.ImageUrl).into(image);
        // Tags are joined with single spaces, so ["modern", "white"] gives "modern white"; the
        // desc view is left as it is.
        title.setText(item.TagNameList == null ? "" : android.text.TextUtils.join(" ", item.TagNameList));
    }

    @Override
    protected void onRowClick(PhotoListResult item) {
        Navigator.openWoGalleryPic(getActivity(), items, items.indexOf(item));
    }
}
