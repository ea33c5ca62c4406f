/*
 * Grid adapter for images picked for a comment. Each picked image shows with a delete button and a
 * description marker, and while fewer than maxCount are picked, one add-photo tile follows them.
 * The images list is mirrored in ImagesStore: setLocalMedia inserts fresh records and deletes the
 * old ones, and the delete button removes the record, tells the callback and redraws.
 */
package com.dortavel.decoration.wa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WaCommentImageAdapter extends BaseAdapter {
    private final Context context;
    private final int spanCount;
    private final int maxCount;
    /**
     * Images shown, in grid order. A position at or past its size is the add tile.
     */
    private final LinkedList<Images> images = new LinkedList<>();
    private final LinkedList<Images> tempImages = new LinkedList<>();
    private LayoutInflater inflater;
    /**
     * Side of each square tile in pixels. It is computed on the first getView, and 0 means not yet
     * computed.
     */
    private int itemSize;

    private OnImageRemoveListener callback;

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    public WaCommentImageAdapter(Context context, int spanCount, int maxCount, OnImageRemoveListener callback) {
        this.context = context;
        this.spanCount = spanCount;
        this.maxCount = maxCount;
        this.callback = callback;

    }

    /**
     * Gives 0 when nothing is picked, so the add tile is hidden too. Otherwise it gives one cell
     * per image plus the add tile until maxCount is reached. Example: maxCount 9 gives 4 for 3
     * images and 9 for 9 images.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (images.size() != 0) {
            count += images.size();
            if (count < maxCount) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns null for the add-tile position, and getItem passes that null on.
     */
    public Images getImage(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (itemSize == 0) {
            final DisplayMetrics displayMetrics = parent.getContext().getResources().getDisplayMetrics();
            // Screen width minus 60dp, split into three. Example: 1080px at density 3 gives
            // round(900) = 900, then 900 / 3 = 300px.
            itemSize = Math.round(displayMetrics.widthPixels - displayMetrics.density * 60.0F) / 3;
        }
        final ViewHolder viewHolder;
        if (convertView == null) {
            View v = inflater.inflate(R.layout.listitem_post_comment_select_img, parent, false);
            viewHolder = new ViewHolder(v);
            convertView = viewHolder.itemView;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ImageButton deleteButton = viewHolder.deleteButton;
        final ImageView mediaView = viewHolder.imageView;
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        layoutParams.width = layoutParams.height = itemSize;
        mediaView.setLayoutParams(layoutParams);
        // The position is stored on the button so the shared removeClickListener knows which image
        // to drop. It is reset on each bind because rows are recycled.
        deleteButton.setTag(position);
        deleteButton.setOnClickListener(removeClickListener);

        // Real images show the delete button and show the description label only if a description
        // exists. The original local path is loaded, not the compressed one.
        if (position < images.size()) {
            viewHolder.descView.setVisibility(StringUtils.isEmpty(getImage(position).getDescription()) ? View.GONE : View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(parent.getContext())
                    .load(getImage(position).getLocal_path())
                    .into(mediaView);
        } else {
            deleteButton.setVisibility(View.GONE);
            viewHolder.descView.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(parent.getContext()).load(R.drawable.ic_take_photos).into(mediaView);
        }
        return convertView;
    }

    /**
     * Shared by all delete buttons. It deletes the record from ImagesStore, removes the image,
     * reports the old position to callback (which must not be null) and redraws. The bounds check
     * ignores a stale position.
     */
    private View.OnClickListener removeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            if (position >= 0 && position < images.size()) {
                ImagesStore store = new ImagesStore();
                store.delete(images.get(position));

                images.remove(position);
                callback.onImageRemoved(position);
                WaCommentImageAdapter.super.notifyDataSetChanged();
            }
        }
    };

    public List<Images> getImages() {
        return new ArrayList(images);
    }

    /**
     * Replaces the images with the picker's selection. updateAll first saves the current images
     * and their descriptions. Then a new record with postId and type is inserted for each selected
     * item, and finally the old records are deleted and the list is swapped. It does not notify
     * the grid, so the caller must refresh it.
     */
    public void setLocalMedia(List<LocalMedia> selectList, int postId, int type) {
        ImagesStore store = new ImagesStore();
        store.updateAll(images);

        tempImages.clear();
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia localMedia = selectList.get(i);
            String yasuoPath;

            // Upload path: cropped only uses the crop path, compressed (with or without a crop)
            // uses the compress path, and anything else uses the original path.
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                yasuoPath = localMedia.getCutPath();
            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                //压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                yasuoPath = localMedia.getCompressPath();
            } else {
                yasuoPath = localMedia.getPath();
            }

            // Copies the description of an existing image with the same original path. If several
            // images match, the last match wins.
            String desc = "";
            for (int index = 0; index < images.size(); index++) {
                String localPath = localMedia.getPath();
                String existPath = images.get(index).getLocal_path();
                if (localPath.equals(existPath) && !TextUtils.isEmpty(images.get(index).getDescription())) {
                    desc = images.get(index).getDescription();
                }
            }

            store = new ImagesStore();
            Images image = new Images();
            image.setLocal_path(localMedia.getPath());
            image.setOption_path(yasuoPath);
            image.setPost_id(postId);
            image.setType(type);
            if (!TextUtils.isEmpty(desc)) {
                image.setDescription(desc);
            }
            store.insert(image);
            tempImages.add(image);
        }

        for (Images old : images) {
            store.delete(old);
        }
        images.clear();
        images.addAll(tempImages);
    }

    /**
     * Replaces the list without touching ImagesStore or notifying the grid.
     */
    public void setImages(List<Images> images) {
        this.images.clear();
        this.images.addAll(images);
    }

    private static final class ViewHolder {
        View itemView;
        ImageView imageView;
        ImageButton deleteButton;

        TextView descView;

        ViewHolder(final View v) {
            bindView(v);
            imageView = (ImageView) v.findViewById(R.id.imgv_img);
            deleteButton = (ImageButton) v.findViewById(R.id.imgbtn_delete);
            descView = (TextView) v.findViewById(R.id.tv_img_desc);
        }

        private void bindView(View v) {
            itemView = v;
            itemView.setTag(this);
        }
    }

    public interface OnImageRemoveListener {
        /**
         * 点击图片上的删除按钮时要执行的操作.
         */
        void onImageRemoved(int position);
    }
}
