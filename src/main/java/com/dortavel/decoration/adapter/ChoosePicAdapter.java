/*
 * Backs a picture picker in which position 0 is always a camera tile and every later position
 * shows one local image path, shifted down by one. getView inflates the camera tile fresh each
 * time and tags it with the Integer 0, so a recycled camera view is never cast as a ViewHolder.
 * Picture rows load the file through the shared ImageLoader and show an overlay when the path is
 * in the list given to setSelectedList. Picture rows read that list while binding, so it is set
 * before any picture row is drawn.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dortavel.decoration.R;

import java.util.List;

public class ChoosePicAdapter extends BaseAdapter {

    private List<String> list;          //图片路径
    private List<String> tempSelected;  //之前所选择的

    private Context mContext;
    public ChoosePicAdapter(Context context)
    {
        this.mContext = context;
        initImageLoader();
    }

    public void setList(List<String> list)
    {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // One extra slot for the camera tile: 5 paths give 6 items, and a null list still gives 1,
        // the camera alone.
        return list != null ? list.size() + 1 : 1;
    }

    @Override
    public String getItem(int position)
    {
        // Position 0 and a null list both give null; position 3 gives list.get(2).
        return list != null && position > 0 ? list.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }


    /**
     * Reassigned on every picture-row bind, so it only means the holder of the row being drawn
     * right now.
     */
    private ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The Integer tag makes the instanceof check below fail if this view is later recycled
        // into a picture slot, forcing a fresh inflate there.
        if (position == 0) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_choose_pictrue, null);
            ImageView iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
            iv_pic.setImageResource(R.drawable.ic_choose_pic_camera);
            convertView.setTag(0);
        } else {
            // A missing view or a view tagged by the camera branch both need a new holder; any
            // other view already carries one.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_choose_pictrue, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            String path = getItem(position);
            if (!TextUtils.isEmpty(path) && viewHolder != null) {
                // The prefix turns the stored absolute path into a file URI, the form the loader
                // uses for local files.
                imageLoader.displayImage("file:///" + path, viewHolder.iv_pic, options);
                // GONE on the else branch matters: a recycled view may still show the overlay from
                // a selected path bound earlier.
                viewHolder.rlyt_fuzzy.setVisibility(tempSelected.contains(path) ? View.VISIBLE : View.GONE);
            }
        }
        return convertView;
    }


    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Placeholder covers loading, empty URI and failure; RGB_565 stores 2 bytes per pixel instead
     * of 4, and a corner radius of 0 leaves the bitmap square.
     */
    private void initImageLoader(){
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_designer_pic)
                .showImageForEmptyUri(R.drawable.ic_designer_pic)
                .showImageOnFail(R.drawable.ic_designer_pic)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    public void setSelectedList(List<String> selectedList){
        this.tempSelected = selectedList;
    }

    /**
     * Looks up the picture view and the overlay once per inflated row so rebinding skips
     * findViewById.
     */
    private class ViewHolder {
        public ImageView iv_pic;
        public RelativeLayout rlyt_fuzzy;
        public ViewHolder(View view) {
            iv_pic = (ImageView)view.findViewById(R.id.iv_pic);
            rlyt_fuzzy =(RelativeLayout)view.findViewById(R.id.rlyt_fuzzy);
        }
    }

}
