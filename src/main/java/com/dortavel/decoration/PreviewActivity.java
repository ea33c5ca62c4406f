/*
 * Shows a full-screen, swipeable preview of local image files whose paths arrive as the "list"
 * string extra. initData builds one ImageView per path up front. The pager adapter hands back
 * those same views by position and loads each file through the shared universal image loader only
 * when the pager creates that page. A page-change listener keeps the "n/total" title and the
 * confirm button's count in step with the current page. The confirm and back buttons both just
 * close the activity.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends Activity implements View.OnClickListener {

    /**
     * Kept as a field so the anonymous listener and the inner adapter can reach the activity; it
     * serves as the Context for the new ImageViews and as the target of finish.
     */
    private PreviewActivity mContext = this;
    private ViewPager vp_pics;
    private TextView tv_ok;
    private TextView back_home_btn;
    private TextView top_title;
    private MyAdapter adapter;
    private ImageLoader imageLoader;
    private ArrayList<String> list;
    /**
     * Holds one view per path, in the same order as list, so position i in the pager, in this list
     * and in list always refers to the same image.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // initUI must run first because initData writes to top_title and attaches the adapter to
        // the pager found there.
        initUI();
        initData();
    }

    private void initUI() {
        vp_pics = (ViewPager)findViewById(R.id.vp_pics);
        tv_ok = (TextView)findViewById(R.id.tv_ok);
        back_home_btn = (TextView)findViewById(R.id.back_home_btn);
        top_title = (TextView)findViewById(R.id.top_title);

        tv_ok.setOnClickListener(this);
        back_home_btn.setOnClickListener(this);
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
        list = getIntent().getStringArrayListExtra("list");
        // A missing extra becomes an empty list, so the pager shows no pages and the title reads
        // "1/0".
        if (null == list) {
            list = new ArrayList<String>();
        }
        top_title.setText("1/" + list.size());
        adapter = new MyAdapter();
        //根据拍得图片生成imageview
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            // MATCH_PARENT makes each image fill its page, and CENTER_INSIDE scales a large
            // picture down without cropping it.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(params);
            imageViews.add(imageView);
        }

        // The adapter's count comes from imageViews, so it is attached only after every view has
        // been created.
        vp_pics.setAdapter(adapter);
        //监听页面切换
        vp_pics.setOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Positions are zero-based, so position 2 of 5 shows "3/5"; the button's count uses
            // the same one-based number.
            top_title.setText((position+1) + "/" + list.size());
            tv_ok.setText("确定" + "(" + (position + 1) + ")");
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews != null ? imageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the ImageView itself, because instantiateItem returns the view it
            // adds.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in imageViews and is added again if the pager
            // recreates the page.
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            //利用universal imageLoader显示图片
            imageLoader.displayImage("file:///" + list.get(position), imageView);

            container.addView(imageView);
            return imageViews.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_home_btn:
        case R.id.tv_ok:
            mContext.finish();
            break;
        default:
            break;
        }
    }
}
