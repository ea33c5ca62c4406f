/*
 * Feeds an adapter view with picked post images, followed by an add tile while fewer than maxCount
 * images are held. getCount sizes the list from images and maxCount. getView inflates or reuses a
 * cell and stores its holder in the shared holder field. bindImage then fills that holder with
 * either a picked image and its delete button or the add icon, and clicks go to the
 * OnImageActionListener.
 */
package com.dortavel.decoration.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.decoration.R;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

/**
 * <p/>
 * 功能：发帖图片列表
 */
public class PostImageAdapter extends BaseAdapter {

    private Context context;
    private List<LocalMedia> images;
    /**
     * Holds the holder of the cell being built; getView must set it before calling bindImage,
     * which reads it.
     */
    private ViewHolder holder;
    private int maxCount = 5;//最大图片数量

    public PostImageAdapter(Context context) {
        this.context = context;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example with maxCount 5: no images gives 1 cell, the add tile. Three images give 4
        // cells, with the add tile at position 3. Five or more give 5 cells and no add tile, so
        // images past the fifth are not shown.
        if (images == null || images.isEmpty()) {
            return 1;
        } else if (images.size() < maxCount) {
            return images.size() + 1;
        }
        return maxCount;
    }

    @Override
    public LocalMedia getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_post_select_img, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position equal to images.size() is the trailing add tile; an empty LocalMedia is
        // passed so that the null check in bindImage lets it through.
        if (images == null || images.isEmpty() || images.size() == position) {
            bindImage(new LocalMedia(), false);
        } else {
            bindImage(images.get(position), true);
        }
        return convertView;
    }

    private void bindImage(final LocalMedia image, boolean hasImage) {
        if (image != null) {
            // The picture view is forced to a 100dp square on every bind.
            int imgWidth = DensityUtils.dp2px(context, 100.0F);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            holder.imgvImg.setLayoutParams(lp);
            Glide.with(context).load(hasImage ? image.getPath() : R.drawable.ic_add_pic).placeholder(R.drawable.bg_img_default).into(holder.imgvImg);
            holder.imgbtnDelete.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            holder.imgvImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAddImageClick();
                }
            });
            // Must follow setOnClickListener, which makes the view clickable again; on image cells
            // this keeps taps from reaching onAddImageClick, so only the add tile asks for more
            // images.
            holder.imgvImg.setClickable(hasImage ? false : true);
            holder.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onDeleteImageClick(image);
                }
            });
        }
    }

    static class ViewHolder {
        @BindView(R.id.imgv_img)
        ImageView imgvImg;
        @BindView(R.id.imgbtn_delete)
        ImageButton imgbtnDelete;
        @BindView(R.id.rlty_img)
        RelativeLayout rltyImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private OnImageActionListener listener;

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public interface OnImageActionListener {
        void onAddImageClick();

        void onDeleteImageClick(LocalMedia image);
    }
}
