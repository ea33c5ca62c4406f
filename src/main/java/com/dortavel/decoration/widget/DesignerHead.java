/*
 * Builds a paged header of designer avatars: a ViewPager whose pages are 4-column grids of up to 8
 * entries, with one indicator dot per page below it. setList recomputes the page count, creates
 * fresh grids and dots, then inserts a placeholder entry with userId -1 at the front and splits
 * the list across the grids. Avatars load through the shared image loader and are replaced by
 * rounded copies once decoded. Tapping an entry with a positive userId opens the designer screen.
 * The page-change listener keeps the selected dot in step with the current page.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class DesignerHead {
    
    private Context mContext;
    
    private View view;
    private ViewPager vp_designers;
    private LinearLayout llyt_points;
    
    private MyPagerAdapter adapter;
    
    private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private List<DesignerListEntity> list;
	
	/**
	 * initView has to come before any setList call, because setList goes through the adapter
	 * created there.
	 */
	public DesignerHead(Context context) {
        this.mContext = context;
        initView();
        initImageLoader();
    }

    /**
     * The list is kept by reference and the placeholder is inserted into it, so the caller's list
     * grows by one entry on each call.
     */
    public void setList(List<DesignerListEntity> listData) {
        list = listData;
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }
    
    private void initView() {
        view = LayoutInflater.from(mContext).inflate(
                R.layout.view_designer_head, null);
        vp_designers = (ViewPager) view.findViewById(R.id.vp_designers);
        llyt_points = (LinearLayout) view.findViewById(R.id.llyt_points);

        adapter = new MyPagerAdapter();
        vp_designers.setAdapter(adapter);
        vp_designers.setOnPageChangeListener(pageChangeListener);
    }

    public View getView() {
        return view;
    }
    
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // The same default head image is shown while loading, for an empty URI and on failure.
        // RGB_565 halves memory per pixel compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_head_man)
                .showImageForEmptyUri(R.drawable.ic_head_man)
                .showImageOnFail(R.drawable.ic_head_man)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentPoint();
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    
    /**
     * This relies on llyt_points holding exactly one ImageView per page in page order, as
     * initPonts builds it.
     */
    private void setCurrentPoint() {
        int position = vp_designers.getCurrentItem();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (position == i) {
                ((ImageView) llyt_points.getChildAt(i)).setSelected(true);
            } else {
                ((ImageView) llyt_points.getChildAt(i)).setSelected(false);
            }
        }
    }
    
    private class MyPagerAdapter extends PagerAdapter {
        
        /**
         * Each GridView is both the page view and the page key returned from instantiateItem.
         */
        private List<GridView> views = new ArrayList<GridView>();

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the GridView it added.
            return view == object;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager discard and re-create every page after
            // notifyDataSetChanged, so the grids rebuilt in setList replace the old ones.
            return POSITION_NONE;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
        
        public void setList(List<DesignerListEntity> list) {
            views.clear();

            int viewCount = 0;
            // one extra slot for the leading "more" entry, 8 designers per page
            int IitemCount = list.size() + 1;
            // Ceiling division by 8. Twelve designers give 13 items and 2 pages, and fifteen give
            // 16 items and exactly 2 pages. An empty list still yields one page, holding only the
            // placeholder.
            if (IitemCount % 8 == 0) {
                viewCount = IitemCount / 8;
            } else {
                viewCount = IitemCount / 8 + 1;
            }

            for (int i = 0; i < viewCount; i++) {
                GridView gridView = new GridView(mContext);
                gridView.setSelector(android.R.color.transparent);
                gridView.setCacheColorHint(android.R.color.transparent);
                gridView.setPadding(35, 0, 70, 10);
                gridView.setNumColumns(4);
                gridView.setGravity(Gravity.CENTER);
                gridView.setOnItemClickListener(itemClickListener);
                views.add(gridView);
            }
            // The dots are built before the grids are filled, and the page count already includes
            // the placeholder that initDesignerList adds, so dots and pages agree.
            initPonts();
            initDesignerList();
        }

        private void initPonts() {
            llyt_points.removeAllViews();
            for (int i = 0; i < getCount(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView
                        .setImageResource(R.drawable.bg_designer_indicator_selector);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(params);
                llyt_points.addView(imageView);
            }
            setCurrentPoint();
        }

        private void initDesignerList() {

            DesignerListEntity designerListEntity = new DesignerListEntity();
            designerListEntity.userface = "drawable://2130837709";
            designerListEntity.name = "";
            // A userId of -1 stops the item click listener from opening a designer screen for this
            // cell.
            designerListEntity.userId = -1;
            list.add(0, designerListEntity);

            for (int i = 0; i < views.size(); i++) {
                List<DesignerListEntity> perDesigners = new ArrayList<DesignerListEntity>();
                GridView gridView = views.get(i);
                // Every full page takes indexes i*8 to i*8+7, and the last page takes whatever
                // remains. With 13 entries, page 0 holds 0–7 and page 1 holds 8–12.
                if (i < views.size() - 1) {
                    for (int j = i * 4 * 2; j < (i + 1) * 4 * 2; j++) {
                        perDesigners.add(list.get(j));
                    }
                } else {

                    for (int j = i * 4 * 2; j < list.size(); j++) {
                        perDesigners.add(list.get(j));
                    }
                }

                MyGvAdapter gvAdapter = new MyGvAdapter(perDesigners);
                gridView.setAdapter(gvAdapter);
            }
        }
    }
    
    private class MyGvAdapter extends BaseAdapter {
        
        private List<DesignerListEntity> list;
        /**
         * One holder field is shared by all rows and is reassigned from the row's tag on every
         * getView call.
         */
        private ViewHolder viewHolder;
        
        public MyGvAdapter(List<DesignerListEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }
        
        @Override
        public DesignerListEntity getItem(int position) {
            return list != null ? list.get(position) : null;
        }
        
        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.listitem_designer_hot, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            // Both new and recycled rows read their holder back from the tag.
            viewHolder = (ViewHolder) convertView.getTag();
            DesignerListEntity designerListEntity = getItem(position);
            if (null != designerListEntity && viewHolder != null) {
                imageLoader.displayImage(designerListEntity.userface,
                        viewHolder.iv_designer_face, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri,
                                    View view) {
                            }
                            
                            @Override
                            public void onLoadingFailed(String imageUri,
                                    View view, FailReason failReason) {
                            
                            }
                            
                            @Override
                            public void onLoadingComplete(String imageUri,
                                    View view, Bitmap loadedImage) {
                                // On success the decoded bitmap is replaced by a rounded copy. A
                                // failure keeps the fail image set in options.
                                if (loadedImage != null) {
                                    Bitmap bt = PictureUtil
                                            .toRoundBitmap(loadedImage);
                                    ((ImageView) view).setImageBitmap(bt);
                                }
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri,
                                    View view, int current, int total) {
                            }
                        });
                viewHolder.tv_designer_name.setText(designerListEntity.name);
            }
            return convertView;
        }
    }
    
    private class ViewHolder {
        public ImageView iv_designer_face;
        public TextView tv_designer_name;
        
        public ViewHolder(View view) {
            iv_designer_face = (ImageView) view
                    .findViewById(R.id.iv_designer_face);
            tv_designer_name = (TextView) view
                    .findViewById(R.id.tv_designer_name);
        }
        
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            DesignerListEntity designerListEntity = ((MyGvAdapter) parent
                    .getAdapter()).getItem(position);
            // Only positive ids open a screen, so the placeholder and any zero id do nothing.
            if (designerListEntity.userId > 0) {
                UIHelper.showDesignerActivity(mContext,
                        designerListEntity.userId, designerListEntity.userface,
                        designerListEntity.name);
            }
        }
    };

}
