/*
 * Extends the post row with an image grid that replaces the base content area. bind() first runs
 * the base binding, then turns the entity's ImageList into thumbnail and full-size URL lists and
 * gives them to a PhotoGridAdapter. Tapping an image opens a preview of all pictures starting at
 * the tapped one.
 */
package com.dortavel.decoration.team.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.team.adapter.PhotoGridAdapter;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.HeightBasedGridView;

import java.util.ArrayList;
import java.util.List;

public class ImageDynamicViewHolder extends DynamicViewHolder {

    public final HeightBasedGridView imageGrid;
    /**
     * Kept separately because the base class field is private.
     */
    public boolean topStyle;

    /**
     * The grid layout is inflated without a parent, and the base content children are removed
     * before it is added at full width.
     */
    public ImageDynamicViewHolder(View itemView, boolean topStyle) {
        super(itemView, topStyle);
        this.topStyle = topStyle;
        View childView = LayoutInflater.from(context).inflate(R.layout.view_text_and_pic, null);
        imageGrid = (HeightBasedGridView) childView.findViewById(R.id.hbcgv_image);
        contentLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(childView, params);
    }

    @Override
    public void bind(final JsonGroupDynamicEntity entity) {
        super.bind(entity);
        // load image grid
        if (entity.IsHaveImage) {
            final List<String> urls = new ArrayList<>();
            final List<String> bigUrls = new ArrayList<>();
            final ArrayList<CommentPic> pics = new ArrayList<>();
            int size = entity.ImageList.size();
            for (int i = 0; i < size; i++) {
                CommentPic pic = new CommentPic();
                if (entity.ImageList.get(i).ImageUrl.contains("http")) {
                    urls.add(entity.ImageList.get(i).ThumbImageUrl);
                    bigUrls.add(entity.ImageList.get(i).ImageUrl);
                    pic.url = entity.ImageList.get(i).ImageUrl;
                } else {
                    urls.add("file://" + entity.ImageList.get(i).ImageUrl);
                    bigUrls.add("file://" + entity.ImageList.get(i).ImageUrl);
                    pic.url = "file://" + entity.ImageList.get(i).ImageUrl;
                }
                pics.add(pic);
            }
            imageGrid.setVisibility(View.VISIBLE);
            // The cast requires the grid's parent in view_text_and_pic to be a FrameLayout; the
            // size is reset on each bind.
            FrameLayout.LayoutParams pLayoutParams = (FrameLayout.LayoutParams) imageGrid.getLayoutParams();
            pLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            pLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            imageGrid.setLayoutParams(pLayoutParams);
            int width = 0;
            // The value passed to the adapter is 51 in top style and 43 otherwise.
            if (topStyle) {
                width = 51;
            } else {
                width = 43;
            }
            PhotoGridAdapter adapter = new PhotoGridAdapter(context, urls.toArray(new String[urls.size()]), width);
            imageGrid.setAdapter(adapter);
            imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes bigUrls, which lines up with pics because both lists
                    // are built in the same loop order.
                    Navigator.openCommentPicPreview(context, pics, bigUrls.get(position));
                }
            });
            imageGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Mirrors the row's long press so pressing an image on an unsent post still
                    // reports its baseId.
                    if (entity.DynamicId <= 0 && listener != null) {
                        listener.onItemLongPress(entity.baseId);
                    }
                    return true;
                }
            });
        } else {
            imageGrid.setVisibility(View.GONE);
        }
    }
}
