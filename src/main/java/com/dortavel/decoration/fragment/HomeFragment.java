/*
 * Shows four content pages in a ViewPager under a row of four tab labels and keeps the tab styling
 * in step with the current page. Tapping a tab only moves the pager, and every restyle runs in the
 * page-change listener. The listener resets all tabs to the unselected color and underline, then
 * highlights the selected tab. It also slides the filter buttons of the article and album pages
 * out of view when those pages are left, and back in when they are entered. onCreateView inflates
 * the layout and then calls initView before initData, because initData needs the pager that
 * initView looks up.
 */
package com.dortavel.decoration.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.service.DecorationApplication;

import java.util.ArrayList;

/**
 * Fragment of the main page
 * 主界面Fragment
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root inflated in onCreateView; initView and initData look up the tabs and pager inside it,
	 * so it must be set before either runs.
	 */
	private View view;

	private TextView tv_home_featured;  //精选
	private TextView tv_home_article;   //文章
	private TextView tv_home_album;     //图集
	private TextView tv_home_designer;  //设计师

	/**
	 * Both underline drawables are shared by all four tabs; each tab's bottom compound drawable is
	 * switched between them on every page change.
	 */
	private Drawable bg_curr_page_nor;  //设置页签下面线的颜色(未选中)
	private Drawable bg_curr_page_sel;	//设置页签下面线的颜色(选中)
	
	public ViewPager vp_home_list;   	//页面list
	private ArrayList<Fragment> fragmentList;	//主Fragment列表
	private FragmentAdapter mHomePageadApter;

	/**
	 * These are the same instances placed in fragmentList, so the page listener can reach the
	 * ibtn_filter of the page on screen.
	 */
	public ArticleFragment mArticleFragment;
	public AlbumFragment mAlbumFragment;
	private FeaturedFragment mFeaturedFragment;
	private DesignerFragment mDesignerFragment;

	/**
	 * Page indices; they must match the order in which fragments are added to fragmentList, since
	 * the pager, the tab clicks and onPageSelected all use these positions.
	 */
	private final int PAGE_FEATURED = 0;
	private final int PAGE_ARTICLE = 1;
	private final int PAGE_GALLERY = 2;
	private final int PAGE_DESIGNER = 3;

	/**
	 * A new TranslateAnimation is built and stored here before each hide or show; the field only
	 * holds the latest one.
	 */
	private Animation filterAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the returned view is then filled in by initView and initData
		// in that order.
		view = inflater.inflate(R.layout.fragment_home_layout, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		tv_home_featured = (TextView) view.findViewById(R.id.tv_home_featured);
		tv_home_article = (TextView) view.findViewById(R.id.tv_home_article);
		tv_home_album = (TextView) view.findViewById(R.id.tv_home_album);
		tv_home_designer = (TextView) view.findViewById(R.id.tv_home_designer);
		vp_home_list = (ViewPager) view.findViewById(R.id.vp_home_list);
		// With four pages, a limit of 3 keeps all other pages alive beside the current one, so a
		// fragment's view and its filter button are kept once created rather than destroyed on
		// swiping away.
		vp_home_list.setOffscreenPageLimit(3);

		tv_home_featured.setOnClickListener(this);
		tv_home_article.setOnClickListener(this);
		tv_home_album.setOnClickListener(this);
		tv_home_designer.setOnClickListener(this);
	}

	private void initData() {
		//设置上面页签下面线的样式和颜色
		bg_curr_page_sel = this.getResources().getDrawable(R.drawable.bg_curr_page_sel);
		// Bounds are required because setCompoundDrawables draws a drawable only at bounds already
		// set on it.
		bg_curr_page_sel.setBounds(0, 0, bg_curr_page_sel.getMinimumWidth(), bg_curr_page_sel.getMinimumHeight());
		bg_curr_page_nor = this.getResources().getDrawable(R.drawable.bg_curr_page_nor);
		// The unselected line takes the selected drawable's minimum size, so both lines fill the
		// same space and the tab text does not shift when they are swapped.
		bg_curr_page_nor.setBounds(0, 0, bg_curr_page_sel.getMinimumWidth(), bg_curr_page_sel.getMinimumHeight());
		
		mFeaturedFragment = new FeaturedFragment();
		mArticleFragment = new ArticleFragment();
		mAlbumFragment = new AlbumFragment();
		mDesignerFragment = new DesignerFragment();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mFeaturedFragment);
		fragmentList.add(mArticleFragment);
		fragmentList.add(mAlbumFragment);
		fragmentList.add(mDesignerFragment);

		// The adapter serves pages in list order: 0 featured, 1 article, 2 album, 3 designer.
		mHomePageadApter = new FragmentAdapter(getFragmentManager(), fragmentList);
		vp_home_list.setAdapter(mHomePageadApter);
		vp_home_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Runs on each page change, whether from a swipe, a tab tap or the start-up
			// setCurrentItem below.
			@Override
			public void onPageSelected(int position) {
				// 页面切换
				tv_home_featured.setTextColor(getResources().getColor(R.color.home_page_nor));
				tv_home_article.setTextColor(getResources().getColor(R.color.home_page_nor));
				tv_home_album.setTextColor(getResources().getColor(R.color.home_page_nor));
				tv_home_designer.setTextColor(getResources().getColor(R.color.home_page_nor));
				
				tv_home_featured.setCompoundDrawables(null, null, null, bg_curr_page_nor);
				tv_home_article.setCompoundDrawables(null, null, null, bg_curr_page_nor);
				tv_home_album.setCompoundDrawables(null, null, null, bg_curr_page_nor);
				tv_home_designer.setCompoundDrawables(null, null, null, bg_curr_page_nor);
				
				// Leaving the article or album page slides its filter button up 70 pixels over 500
				// ms and hides it, with fillAfter keeping the end position. For example, position
				// 3 hides both buttons, and position 1 hides only the album one. An exception
				// here, such as one from a fragment whose view is not yet created, is printed, and
				// styling continues after the block.
				try{
					if(position !=PAGE_ARTICLE){
						filterAnimation = new TranslateAnimation(0, 0, 0, -70);
						filterAnimation.setDuration(500);
						filterAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);		//减速停止
						filterAnimation.setFillAfter(true);
						mArticleFragment.ibtn_filter.setAnimation(filterAnimation);
						mArticleFragment.ibtn_filter.setVisibility(View.GONE);
					}

					if(position !=PAGE_GALLERY){
						filterAnimation = new TranslateAnimation(0, 0, 0, -70);
						filterAnimation.setDuration(500);
						filterAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);		//减速停止
						filterAnimation.setFillAfter(true);
						mAlbumFragment.ibtn_filter.setAnimation(filterAnimation);
						mAlbumFragment.ibtn_filter.setVisibility(View.GONE);
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}

				// Only the selected tab gets the selected color and line; on the article and album
				// pages the filter button is made visible and slides down from -70 to 0 over 700
				// ms.
				switch (position) {
					case PAGE_FEATURED:
						// 第一个页面
						tv_home_featured.setTextColor(getResources().getColor(R.color.home_page_sel));
						tv_home_featured.setCompoundDrawables(null, null, null, bg_curr_page_sel);
						break;
					case PAGE_ARTICLE:
						tv_home_article.setTextColor(getResources().getColor(R.color.home_page_sel));
						tv_home_article.setCompoundDrawables(null, null, null, bg_curr_page_sel);

						mArticleFragment.ibtn_filter.setVisibility(View.VISIBLE);
						filterAnimation = new TranslateAnimation(0, 0, -70, 0);
						filterAnimation.setDuration(700);
						filterAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);		//减速停止
						filterAnimation.setFillAfter(true);
						mArticleFragment.ibtn_filter.setAnimation(filterAnimation);

						break;
					case PAGE_GALLERY:
						tv_home_album.setTextColor(getResources().getColor(R.color.home_page_sel));
						tv_home_album.setCompoundDrawables(null, null, null, bg_curr_page_sel);

						// The album view is not created yet when the home opens on this page (push
						// TypeId 2); its filter button is then visible from the layout.
						if (mAlbumFragment.ibtn_filter == null)
							break;
						mAlbumFragment.ibtn_filter.setVisibility(View.VISIBLE);
						filterAnimation = new TranslateAnimation(0, 0, -70, 0);
						filterAnimation.setDuration(700);
						filterAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);		//减速停止
						filterAnimation.setFillAfter(true);
						mAlbumFragment.ibtn_filter.setAnimation(filterAnimation);
						break;
					case PAGE_DESIGNER:
						tv_home_designer.setTextColor(getResources().getColor(R.color.home_page_sel));
						tv_home_designer.setCompoundDrawables(null, null, null, bg_curr_page_sel);
						break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// A stored non-zero page is opened at start-up, and because the listener is already
		// attached, onPageSelected styles the tabs for it; page 0 is already the pager's current
		// page.
		if(DecorationApplication.CurrentItemNum!=0) {
			vp_home_list.setCurrentItem(DecorationApplication.CurrentItemNum);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		// Tabs are matched by identity; a tap only sets the pager item, and the styling then
		// follows in onPageSelected.
		if (v == tv_home_featured) {
			vp_home_list.setCurrentItem(PAGE_FEATURED);
		} else if (v == tv_home_article) {
			vp_home_list.setCurrentItem(PAGE_ARTICLE);
		} else if (v == tv_home_album) {
			vp_home_list.setCurrentItem(PAGE_GALLERY);
		} else if (v == tv_home_designer) {
			vp_home_list.setCurrentItem(PAGE_DESIGNER);
		}
	}

}
