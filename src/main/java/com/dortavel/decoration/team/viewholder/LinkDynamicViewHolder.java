/*
 * Extends the post row with a link preview of image and title in place of the base content area,
 * and opens the link's URL in a browser when that area is tapped.
 */
package com.dortavel.decoration.team.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;
import com.dortavel.decoration.utils.Navigator;

public class LinkDynamicViewHolder extends DynamicViewHolder {

    private final ImageView linkImage;
    private final TextView linkTitle;

    /**
     * The link layout is inflated without a parent, and the base content children are removed
     * before it is added at full width.
     */
    public LinkDynamicViewHolder(View itemView, boolean topStyle) {
        super(itemView, topStyle);
        View childView = LayoutInflater.from(context).inflate(R.layout.view_link, null);
        linkImage = (ImageView) childView.findViewById(R.id.imgv_img);
        linkTitle = (TextView) childView.findViewById(R.id.tv_comment_title);
        contentLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(childView, params);
    }


    @Override
    public void bind(final JsonGroupDynamicEntity entity) {
        super.bind(entity);
        // ActionType 2 or 3 shows a fixed drawable; Glide.clear first cancels any earlier request
        // on this reused view so it cannot overwrite that drawable later.
        if (entity.ActionType == 2 || entity.ActionType == 3) {
            Glide.clear(linkImage);
            linkImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wenwen));
        } else {
            Glide.with(context).load(entity.LinkImageUrl).placeholder(R.drawable.ic_default_pic).error(R.drawable.ic_default_pic).into(linkImage);
        }
        linkTitle.setText(entity.LinkTitle);
        // The handler is replaced on each bind so it always opens the current entity's LinkUrl.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openBrowser(context, entity.LinkUrl);
            }
        });
    }
}
