/*
 * Lets the user pick items of one kind, chosen by the "TYPE" extra, and hands the picks to the
 * shared DecorationApplication before returning. onCreate builds a list above a confirm button,
 * then loadData attaches the matching adapter and fills it: type 0 from MultiMediaListFetcher,
 * type 5 from BillFetcher, and types 2, 3, 4, 6 and 7 through a favorites request whose listener
 * callbacks below set the rows. For types 2 to 7 the adapter is put in edit mode with one of this
 * activity's lists, and finishImport copies that list, or the toggled photos for type 0, into the
 * application. loadData and finishImport both switch on type, so it must not change in between.
 */
package com.dortavel.decoration;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.adapter.AccountListAdapter;
import com.dortavel.decoration.adapter.AlbumListAdapterV2;
import com.dortavel.decoration.adapter.ArticleListAdapterV2;
import com.dortavel.decoration.adapter.CameraPhotoListAdapter;
import com.dortavel.decoration.adapter.DesignerListAdapterV2;
import com.dortavel.decoration.adapter.FavorPromotionAdapter;
import com.dortavel.decoration.adapter.GroupListAdapter;
import com.dortavel.decoration.domain.MultiMedia;
import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.entity.BusinessActiveEntity;
import com.dortavel.decoration.entity.ChatEntity;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.entity.DortaVelActiveEntity;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.fetcher.BillFetcher;
import com.dortavel.decoration.fetcher.FavoriteFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.fetcher.MultiMediaListFetcher;
import com.dortavel.decoration.service.DecorationApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖时导入内容：TYPE 0 随手拍、2 案例、3 图库、4 活动、5 账单、6 装修吧、7 设计师。
 * 收藏（或本机账单、随手拍）中选中的条目放进 DecorationApplication 的导入列表，返回 RESULT_OK。
 */
public class GroupImportTypeActivity extends BaseActivity implements FavoriteFetcher.GetFavoriteListListener {

	/**
	 * Each favorites request passes 0 and this size, so only one batch is ever requested.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * A missing extra defaults to 0, the photo picker; values other than 0 and 2 to 7 leave the
	 * list empty, and confirming then only sets the result.
	 */
	private int type;
	private ListView listView;
	private DecorationApplication app;

	private ArticleListAdapterV2 articleAdapter;
	private AlbumListAdapterV2 albumAdapter;
	private FavorPromotionAdapter promotionAdapter;
	private GroupListAdapter groupAdapter;
	private DesignerListAdapterV2 designerAdapter;
	private CameraPhotoListAdapter cameraAdapter;

	/**
	 * Lists given to each adapter's setEditeMode and later handed to or copied into the
	 * application by finishImport.
	 */
	private ArrayList<ArticleEntity> articles = new ArrayList<ArticleEntity>();
	private ArrayList<AlbumEntity> albums = new ArrayList<AlbumEntity>();
	private ArrayList<DortaVelActiveEntity> dortaVels = new ArrayList<DortaVelActiveEntity>();
	private ArrayList<BusinessActiveEntity> businesses = new ArrayList<BusinessActiveEntity>();
	private ArrayList<BillEntity> bills = new ArrayList<BillEntity>();
	private ArrayList<GroupEntity> groups = new ArrayList<GroupEntity>();
	private ArrayList<DesignerListEntity> designers = new ArrayList<DesignerListEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from a static field, so the application must have set it before this screen starts.
		app = DecorationApplication.mApp;
		type = getIntent().getIntExtra("TYPE", 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(this);
		// A height of 0 with weight 1 lets the list take all the space left above the confirm
		// button.
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishImport();
			}
		});
		root.addView(ok);
		setContentView(root);
		loadData();
	}

	private void loadData() {
		FavoriteFetcher favoriteFetcher = new FavoriteFetcher(this);
		switch (type) {
		case 0:
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Photos are fetched within the call, unlike the favorites types, so this adapter has
			// its rows before it is attached.
			cameraAdapter = new CameraPhotoListAdapter(this, new MultiMediaListFetcher(this).fetchObjects(), dm);
			cameraAdapter.isEditable(true);
			listView.setAdapter(cameraAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Selection is stored on the MultiMedia object itself; finishImport later
					// scans the adapter's list for bSelect.
					MultiMedia media = cameraAdapter.getmList().get(position);
					media.bSelect = !media.bSelect;
					cameraAdapter.notifyDataSetChanged();
				}
			});
			break;
		case 2:
			articleAdapter = new ArticleListAdapterV2(this, ImageLoader.getInstance());
			// The adapter gets the articles list before any data arrives; onArticleList supplies
			// the rows later through setList.
			articleAdapter.setEditeMode(articles, true, true);
			listView.setAdapter(articleAdapter);
			// Favorite kind codes differ from TYPE: 1 for articles, 2 albums, 3 designers, 4
			// promotions, 5 groups.
			favoriteFetcher.getFavoriteList(1, 0, PAGE_SIZE, this);
			break;
		case 3:
			albumAdapter = new AlbumListAdapterV2(this, 3);
			albumAdapter.setEditeMode(albums, true, true);
			listView.setAdapter(albumAdapter);
			favoriteFetcher.getFavoriteList(2, 0, PAGE_SIZE, this);
			break;
		case 4:
			promotionAdapter = new FavorPromotionAdapter(this);
			// Promotions use two lists, one for each promotion kind, and finishImport passes both
			// to the application.
			promotionAdapter.setEditeMode(dortaVels, businesses, true, null);
			listView.setAdapter(promotionAdapter);
			favoriteFetcher.getFavoriteList(4, 0, PAGE_SIZE, this);
			break;
		case 5:
			AccountListAdapter billAdapter = new AccountListAdapter(this);
			billAdapter.setEditeMode(bills, true, true);
			listView.setAdapter(billAdapter);
			// Bills come from BillFetcher for the logged-in user, not from favorites, so no
			// callback needs this adapter and it stays a local variable.
			billAdapter.setData(new BillFetcher().getAllBill(LoginFetcher.getUserId()));
			break;
		case 6:
			// The group adapter is built from the application and its image fetcher rather than
			// from this activity.
			groupAdapter = new GroupListAdapter(app, app.getImageFetcher());
			groupAdapter.setEditeMode(groups, true, true);
			listView.setAdapter(groupAdapter);
			favoriteFetcher.getFavoriteList(5, 0, PAGE_SIZE, this);
			break;
		case 7:
			designerAdapter = new DesignerListAdapterV2(this);
			designerAdapter.setEditeMode(designers, true, true);
			listView.setAdapter(designerAdapter);
			favoriteFetcher.getFavoriteList(3, 0, PAGE_SIZE, this);
			break;
		default:
			break;
		}
	}

	/** 选中的内容交给发帖界面 */
	private void finishImport() {
		switch (type) {
		case 0:
			ArrayList<MultiMedia> medias = new ArrayList<MultiMedia>();
			// Only photos toggled on are collected; the adapter's own list is left as it is.
			for (MultiMedia media : cameraAdapter.getmList()) {
				if (media.bSelect) {
					medias.add(media);
				}
			}
			app.setmImportMultiMediaList(medias);
			break;
		case 2:
			app.setmImportArticleList(articles);
			break;
		case 3:
			app.setmImportAlbumList(albums);
			break;
		case 4:
			app.setmImportDortaVelList(dortaVels);
			app.setmImportBusinessList(businesses);
			break;
		case 5:
			// Bill and group lists are cleared and refilled in place rather than replaced, so any
			// code holding the application's list objects sees the new content.
			app.getmImportBillList().clear();
			app.getmImportBillList().addAll(bills);
			break;
		case 6:
			app.getmImportGroupList().clear();
			app.getmImportGroupList().addAll(groups);
			break;
		case 7:
			app.setmImportDesignerList(designers);
			break;
		default:
			break;
		}
		// The launching intent is returned as result data, so the caller gets its own extras back,
		// TYPE included.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void onArticleList(List<ArticleEntity> list) {
		// Only TYPE 2 requests favorite kind 1, so articleAdapter has been created when this
		// arrives.
		articleAdapter.setList(list);
	}

	@Override
	public void onAlbumList(List<AlbumEntity> list) {
		albumAdapter.setList(list);
	}

	@Override
	public void onDesignerList(List<DesignerListEntity> list) {
		designerAdapter.setData(list);
	}

	@Override
	public void onPromotionsList(List<DortaVelActiveEntity> promotions, List<BusinessActiveEntity> businessPromotions) {
		// Both promotion kinds go into one mixed list for the adapter; a null from either side is
		// skipped, so two nulls give an empty list.
		List<Object> all = new ArrayList<Object>();
		if (promotions != null) {
			all.addAll(promotions);
		}
		if (businessPromotions != null) {
			all.addAll(businessPromotions);
		}
		promotionAdapter.setList(all);
	}

	@Override
	public void onGroupList(List<GroupEntity> list) {
		groupAdapter.setList(list);
	}

	/**
	 * This screen does not request these kinds; the empty bodies only satisfy the listener
	 * interface.
	 */
	@Override
	public void onBusinessActiveList(List<BusinessActiveEntity> businessActives) {
	}

	@Override
	public void onDortaVelActiveList(List<DortaVelActiveEntity> promotions) {
	}

	@Override
	public void onChatList(List<ChatEntity> list) {
	}
}
