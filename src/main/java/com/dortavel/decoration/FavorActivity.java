/*
 * Shows the user's favorites in six tabs: articles, albums, designers, promotions, groups and
 * chats. Each tab has its own data list, adapter and paged fetch through FavoriteFetcher. A tab
 * index from 0 to 5 ties these together: it indexes TAB_BUTTON, isRefresh and isLoad, and tab+1 is
 * the type passed to getFavoriteList, always with a page of 20. Selecting a tab in onClick swaps
 * the visible views in showListViewForType, which requests the first page only once; results
 * return through mGetFavoriteListListener, which replaces or appends the list and decides whether
 * more pages may be pulled. Edit mode gives the adapter an empty selection list, and delete turns
 * that selection into comma-separated IDs for batDeleteFavorite.
 */
package com.dortavel.decoration;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.adapter.AlbumListAdapterV2;
import com.dortavel.decoration.adapter.ArticleListAdapterV2;
import com.dortavel.decoration.adapter.ChatListSlidingAdapter;
import com.dortavel.decoration.adapter.DesignerListAdapterV2;
import com.dortavel.decoration.adapter.FavorPromotionAdapter;
import com.dortavel.decoration.adapter.GroupListAdapter;
import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.entity.BusinessActiveEntity;
import com.dortavel.decoration.entity.ChatEntity;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.entity.DortaVelActiveEntity;
import com.dortavel.decoration.fetcher.FavoriteFetcher;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.MessageTipDialog;
import com.dortavel.decoration.widget.PullToRefreshListView;
import com.dortavel.decoration.widget.SideBar;
import com.dortavel.decoration.widget.swipe.SwipyRefreshLayout;
import com.dortavel.decoration.widget.swipe.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FavorActivity extends BaseActivity {

    /**
     * Callback handed to every adapter when edit mode is switched; the adapter reports the current
     * number of chosen items through it, and the bottom bar's count text is redrawn from that
     * number.
     */
    public interface SelectItemResult {
        public void onSelectItemNum(int selNum);
    }

    /**
     * Tab buttons in tab-index order; position i here must match index i in isRefresh, isLoad and
     * every switch on selectTab, and fetch type i+1 in getFavoriteList, so reordering this array
     * changes which data each tab loads.
     */
    static final int[] TAB_BUTTON = {R.id.tab_article, R.id.tab_album, R.id.tab_designers, R.id.tab_promotions, R.id.tab_decorationgroup, R.id.tab_decorationgrouptheme};
    private PullToRefreshListView article_favor_list_view;
    private RelativeLayout rlly_designer;
    private GridView album_favor_list_view;//我的收藏之相册
    private PullToRefreshListView designer_favor_list_view;
    private PullToRefreshListView chat_favor_list_view;//我的收藏之小组/主题

    private PullToRefreshListView promotion_action_listview_item;
    private PullToRefreshListView group_favor_list_view;

    /**
     * One empty-state view shared by all six tabs; showListViewForType hides it on every tab
     * switch and each result handler shows it again when its list ends up empty.
     */
    private LinearLayout err_view_id;
    private TextView err_info1;
    boolean[] refreshFlag = {false, false, false};
    /**
     * Index of the current tab, 0 to 5; set from the starting intent and afterwards changed only
     * by the tab cases of onClick.
     */
    int selectTab = 0;
    /**
     * Per-tab data. On refresh the field is pointed at the list the fetcher delivered; on
     * load-more that page is appended to it, so each holds all pages fetched since the last
     * refresh and its size is the offset for the next page.
     */
    private List<ArticleEntity> articleList = new ArrayList<ArticleEntity>();
    private List<AlbumEntity> albumList = new ArrayList<AlbumEntity>();
    private List<DesignerListEntity> designerList = new ArrayList<DesignerListEntity>();
    private List<GroupEntity> groupList = new ArrayList<GroupEntity>();
    private List<ChatEntity> chatList = new ArrayList<ChatEntity>();
    /**
     * Promotions mix two entity types in one list, typed as Object; onPromotionsList adds the
     * DortaVelActiveEntity items of a page before its BusinessActiveEntity items.
     */
    private List<Object> prmotionList = new ArrayList<Object>();

    private FavorPromotionAdapter mFavorPromotionAdapter;
    private ArticleListAdapterV2 mArticleListAdapterV2;
    private AlbumListAdapterV2 mAlbumListAdapter;//我的收藏之相册
    private DesignerListAdapterV2 mDesignerListAdapter;
    private GroupListAdapter mGroupListAdapter;
    private ChatListSlidingAdapter mChatListAdapter;

    private FavoriteFetcher mFavoriteFetcher;
    private ImageLoader imageLoader;

    private Button btn_delete;
    private TextView rightBtn;

    /**
     * Selection lists for edit mode, one per tab; toggleEditStatus swaps in a new empty list for
     * the current tab and passes it to the adapter, and onDeleteBtnClick reads it back to count
     * the chosen items and collect their IDs.
     */
    private ArrayList<ArticleEntity> mImportArticleList;
    private ArrayList<AlbumEntity> mImportAlbumList;
    private ArrayList<DesignerListEntity> mImportDesignerList;
    private ArrayList<GroupEntity> mImportGroupList;
    private ArrayList<ChatEntity> mImportChatList;

    /**
     * Promotions keep two selection lists because each entity type is deleted with its own collect
     * type, 7 and 8.
     */
    private ArrayList<DortaVelActiveEntity> mImportDortaVelList;
    private ArrayList<BusinessActiveEntity> mImportBusinessList;

    private Vibrator mVibrator;
    /**
     * Static, so the edit flag is one value shared by every instance of this activity rather than
     * one per screen.
     */
    private static boolean isEditing = false;
    private RelativeLayout rlly_del_info;
    private TextView tv_sel_num;
    /**
     * Underline indicators for the selected and unselected tab buttons, set as the bottom compound
     * drawable in onClick.
     */
    private Drawable bg_curr_page_sel;
    private Drawable bg_curr_page_nor;
    private SwipyRefreshLayout pull_refresh_swipeview;
    /**
     * Per tab: true makes the next result for that tab replace its list, false makes it append;
     * each request sets the flag just before it is sent, and the result handler resets it to false
     * after a replace.
     */
    private boolean[] isRefresh = new boolean[6];
    /**
     * Per tab: true once the first page has been requested, so showListViewForType does not fetch
     * it again on later switches; cleared when a result leaves the list empty and after a
     * successful delete, so the next showing of the tab reloads.
     */
    private boolean[] isLoad = new boolean[6];
    private SideBar sb_designer_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloseActivityClass.activityList.add(this);
        setContentView(R.layout.activity_favor);
        //接收广播--加载更多收藏的相册
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Album load-more can also arrive as a broadcast; like the swipe layout's BOTTOM
                // case it appends, asking for the next 20 starting at the number of albums already
                // held, e.g. offset 40 after two full pages.
                isRefresh[1] = false;
                mFavoriteFetcher.getFavoriteList(2, albumList.size(), 20, mGetFavoriteListListener);
            }
        };
        /*注册Action*/
        String action = "action_album_favor_loadmore";
        // The receiver is unregistered in onDestroy; registration here and removal there keep the
        // pair balanced over the activity's life.
        IntentFilter filter = new IntentFilter(action);
        registerReceiver(receiver, filter);
        // The starting tab comes from the intent, defaulting to 0; it indexes six-element arrays,
        // so any value outside 0 to 5 would fail there.
        selectTab = getIntent().getIntExtra("selected_tab", 0);
        // initData must run before initUI: initUI sets the adapters and wires listeners to the
        // mFavoriteFetcher that initData creates, and the receiver above also calls that fetcher.
        initData();
        initUI();
        initTitleBar();
    }


    private void initTitleBar() {

        ViewGroup toolbar = (ViewGroup) findViewById(R.id.nav_toolbar);
        // The edit toggle is inflated from its own layout and appended to the navigation toolbar;
        // toggleEditStatus later switches its label between the edit and cancel texts.
        rightBtn = (TextView) getLayoutInflater().inflate(R.layout.head_basic_navtools_basic_button, null);
        rightBtn.setText("编辑");
        toolbar.addView(rightBtn);
        // Bottom bar for edit mode, holding the selected-count text and the delete button;
        // updateDelInfo shows or hides it.
        rlly_del_info = (RelativeLayout) findViewById(R.id.rlly_del_info);
        tv_sel_num = (TextView) findViewById(R.id.tv_sel_num);
        btn_delete = (Button) findViewById(R.id.btn_delete);

    }

    private void initData() {
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        bg_curr_page_sel = getResources().getDrawable(R.drawable.bg_curr_page_sel);
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set once
        // here from the drawable's minimum size.
        bg_curr_page_sel.setBounds(0, 0, bg_curr_page_sel.getMinimumWidth(), bg_curr_page_sel.getMinimumHeight());
        bg_curr_page_nor = getResources().getDrawable(R.drawable.bg_curr_page_nor);
        // The unselected indicator takes the selected one's minimum width and height, so both tab
        // states get the same size and the button layout does not shift when the selection moves.
        bg_curr_page_nor.setBounds(0, 0, bg_curr_page_sel.getMinimumWidth(), bg_curr_page_sel.getMinimumHeight());
        mFavoriteFetcher = new FavoriteFetcher(mContext);
        // favorListener receives the outcome of batDeleteFavorite; on success it reloads the
        // current tab.
        mFavoriteFetcher.setOnFavoriteResult(favorListener);

        imageLoader = ImageLoader.getInstance();
        mArticleListAdapterV2 = new ArticleListAdapterV2(mContext, imageLoader);
        mAlbumListAdapter = new AlbumListAdapterV2(this, 3);
        mDesignerListAdapter = new DesignerListAdapterV2(mContext);
        mGroupListAdapter = new GroupListAdapter(mDecorationApplication, SharedImageFetcher.getSharedFetcher(mContext));
        mChatListAdapter = new ChatListSlidingAdapter(mContext);
        mFavorPromotionAdapter = new FavorPromotionAdapter(mContext);
    }

    private void initUI() {
        article_favor_list_view = (PullToRefreshListView) findViewById(R.id.article_favor_list_view);
        // Pull-down asks for the first page at offset 0 and marks the tab for replace; pull-up
        // asks for the page after the items already held, e.g. offset 20 when one full page is
        // loaded.
        article_favor_list_view.setmListViewListener(new PullToRefreshListView.ListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh[0] = true;
                mFavoriteFetcher.getFavoriteList(1, 0, 20, mGetFavoriteListListener);
            }

            @Override
            public void onLoadMore() {
                isRefresh[0] = false;
                mFavoriteFetcher.getFavoriteList(1, articleList.size(), 20, mGetFavoriteListListener);
            }
        });
        article_favor_list_view.setAdapter(mArticleListAdapterV2);

        pull_refresh_swipeview = (SwipyRefreshLayout) findViewById(R.id.pull_refresh_swipeview);
        pull_refresh_swipeview.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        album_favor_list_view = (GridView) findViewById(R.id.album_favor_list_view);
        // Albums sit in a GridView, so paging is driven by the swipe layout instead of
        // PullToRefreshListView: TOP means refresh from offset 0, BOTTOM means load the next page.
        pull_refresh_swipeview.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                switch (direction) {
                    case TOP:
                        // While editing, a pull from the top only stops the spinner, so the
                        // selection made on the current items is not replaced under the user;
                        // BOTTOM has no such check.
                        if (isEditing == true) {
                            pull_refresh_swipeview.setRefreshing(false);
                        } else {
                            isRefresh[1] = true;
                            mFavoriteFetcher.getFavoriteList(2, 0, 20, mGetFavoriteListListener);
                        }


                        break;
                    case BOTTOM:
                        isRefresh[1] = false;
                        mFavoriteFetcher.getFavoriteList(2, albumList.size(), 20, mGetFavoriteListListener);
                        break;
                    default:
                        break;
                }
            }
        });

        album_favor_list_view.setAdapter(mAlbumListAdapter);
        designer_favor_list_view = (PullToRefreshListView) findViewById(R.id.designer_favor_list_view);
        rlly_designer = (RelativeLayout) findViewById(R.id.rlly_designer);
        sb_designer_list = (SideBar) findViewById(R.id.sb_designer_list);
        sb_designer_list.setOnSelectListener(new SideBar.OnSelectListener() {
            @Override
            public void selectItem(String word) {
                // getTypeScoll returns a position for the chosen sidebar letter, or -1 when none
                // matches, in which case the list is left where it is.
                int index = mDesignerListAdapter.getTypeScoll(word);
                if (index != -1) {
                    designer_favor_list_view.setSelection(index);
                }
            }
        });
        designer_favor_list_view.setmListViewListener(new PullToRefreshListView.ListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh[2] = true;
                mFavoriteFetcher.getFavoriteList(3, 0, 20, mGetFavoriteListListener);
            }

            @Override
            public void onLoadMore() {
                isRefresh[2] = false;
                mFavoriteFetcher.getFavoriteList(3, designerList.size(), 20, mGetFavoriteListListener);
            }
        });
        designer_favor_list_view.setAdapter(mDesignerListAdapter);
        group_favor_list_view = (PullToRefreshListView) findViewById(R.id.group_favor_list_view);
        group_favor_list_view.setmListViewListener(new PullToRefreshListView.ListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh[4] = true;
                mFavoriteFetcher.getFavoriteList(5, 0, 20, mGetFavoriteListListener);
            }

            @Override
            public void onLoadMore() {
                isRefresh[4] = false;
                mFavoriteFetcher.getFavoriteList(5, groupList.size(), 20, mGetFavoriteListListener);
            }
        });
        group_favor_list_view.setAdapter(mGroupListAdapter);
        promotion_action_listview_item = (PullToRefreshListView) findViewById(R.id.promotion_action_listview_item);
        promotion_action_listview_item.setmListViewListener(new PullToRefreshListView.ListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh[3] = true;
                mFavoriteFetcher.getFavoriteList(4, 0, 20, mGetFavoriteListListener);
            }

            @Override
            public void onLoadMore() {
                isRefresh[3] = false;
                // The offset counts both promotion types together, matching how onPromotionsList
                // fills prmotionList.
                mFavoriteFetcher.getFavoriteList(4, prmotionList != null ? prmotionList.size() : 0, 20, mGetFavoriteListListener);
            }
        });
        promotion_action_listview_item.setAdapter(mFavorPromotionAdapter);

        chat_favor_list_view = (PullToRefreshListView) findViewById(R.id.chat_favor_list_view);
        chat_favor_list_view.setmListViewListener(new PullToRefreshListView.ListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh[5] = true;
                mFavoriteFetcher.getFavoriteList(6, 0, 20, mGetFavoriteListListener);
            }

            @Override
            public void onLoadMore() {
                isRefresh[5] = false;
                mFavoriteFetcher.getFavoriteList(6, chatList.size(), 20, mGetFavoriteListListener);
            }
        });
        chat_favor_list_view.setAdapter(mChatListAdapter);

        err_view_id = (LinearLayout) findViewById(R.id.err_view_id);
        err_info1 = (TextView) findViewById(R.id.err_info1);
        // The empty-state text is set once here and shared by all tabs.
        err_info1.setText(getString(R.string.collection_of_data_is_empty));

    }


    /**
     * Scratch list reused by onResume to gather albums whose isCollect is false before removing
     * them from albumList.
     */
    private List<AlbumEntity> tempList = new ArrayList<>();
    /**
     * Single listener for all favorite fetches; each callback follows the same steps: replace or
     * append by isRefresh, stop the pull indicators, then show the empty view or set the adapter
     * and decide whether another page can be pulled.
     */
    private FavoriteFetcher.GetFavoriteListListener mGetFavoriteListListener = new FavoriteFetcher.GetFavoriteListListener() {

        @Override
        public void onArticleList(List<ArticleEntity> articleEntityList) {
            if (isRefresh[0] == true) {
                isRefresh[0] = false;
                articleList.clear();
                // After a refresh the field refers to the very list the fetcher delivered, and
                // later pages are appended into that list.
                articleList = articleEntityList;
            } else {
                articleList.addAll(articleEntityList);
            }

            article_favor_list_view.stopLoadMore();
            article_favor_list_view.stopRefresh();
            // With nothing collected the list is hidden and the shared empty view shown; clearing
            // isLoad makes the next switch to this tab fetch again.
            if (articleList.size() == 0) {
                article_favor_list_view.setVisibility(View.GONE);
                err_view_id.setVisibility(View.VISIBLE);
                isLoad[0] = false;
            } else {
                // A short page means the server has no more; e.g. with 35 favorites the first page
                // of 20 keeps load-more enabled and the second page of 15 disables it.
                if (articleEntityList.size() < 20) {
                    article_favor_list_view.setPullLoadEnable(false);
                } else {
                    article_favor_list_view.setPullLoadEnable(true);
                }
                mArticleListAdapterV2.setList(articleList);


            }
        }

        @Override
        public void onAlbumList(List<AlbumEntity> albumEntityList) {
            Logger.v("@@@ onAlbumList list : " + albumEntityList.size());
            if (isRefresh[1] == true) {
                isRefresh[1] = false;
                albumList.clear();
                albumList = albumEntityList;
            } else {
                albumList.addAll(albumEntityList);
            }

            // The swipe spinner is stopped for both directions before the empty check, so it never
            // stays spinning on an empty result.
            pull_refresh_swipeview.setRefreshing(false);
            if (albumList.size() == 0) {
                pull_refresh_swipeview.setVisibility(View.GONE);
                err_view_id.setVisibility(View.VISIBLE);
                isLoad[1] = false;
            } else {
                // Fewer than 20 albums in this page allows only pull-to-refresh from the top; a
                // full page also allows pulling from the bottom for the next page.
                if (albumEntityList.size() < 20) {

                    pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.TOP);
                } else {
                    pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.BOTH);
                }
                mAlbumListAdapter.setList(albumList);
                // The album list is also stored on the application object, and its detailsAdapter,
                // when one exists, is given the stored list; onDestroy resets the stored list to
                // null.
                mDecorationApplication.setAlbumEntitiesforfavor(albumList);
                if (mDecorationApplication.detailsAdapter != null) {
                    mDecorationApplication.detailsAdapter.setList(mDecorationApplication.getAlbumEntitiesforfavor());
                }

            }
        }

        @Override
        public void onDesignerList(List<DesignerListEntity> designerListEntityList) {
            Logger.v("@@@ onDesigner list : " + designerListEntityList.size());
            if (isRefresh[2] == true) {
                isRefresh[2] = false;
                designerList.clear();
                designerList = designerListEntityList;
            } else {
                designerList.addAll(designerListEntityList);
            }
            designer_favor_list_view.stopLoadMore();
            designer_favor_list_view.stopRefresh();
            if (designerList.size() == 0) {
                designer_favor_list_view.setVisibility(View.GONE);
                err_view_id.setVisibility(View.VISIBLE);
                isLoad[2] = false;
            } else {
                if (designerListEntityList.size() < 20) {
                    designer_favor_list_view.setPullLoadEnable(false);
                } else {
                    designer_favor_list_view.setPullLoadEnable(true);
                }
                mDesignerListAdapter.setData(designerList);
            }
        }

        // Left empty; this screen handles both promotion types together in onPromotionsList.
        @Override
        public void onDortaVelActiveList(List<DortaVelActiveEntity> szList) {
        }


        @Override
        public void onBusinessActiveList(List<BusinessActiveEntity> businessList) {
        }


        @Override
        public void onPromotionsList(List<DortaVelActiveEntity> szList, List<BusinessActiveEntity> businessList) {
            // Unlike the other tabs the list is cleared in place rather than reassigned, because
            // each result is merged from two separate lists.
            if (isRefresh[3] == true) {
                isRefresh[3] = false;
                prmotionList.clear();
            }
            if (szList != null) {
                for (DortaVelActiveEntity szEntity : szList) {
                    prmotionList.add(szEntity);
                }
            }

            if (businessList != null) {
                for (BusinessActiveEntity buEntity : businessList) {
                    prmotionList.add(buEntity);
                }
            }
            promotion_action_listview_item.stopLoadMore();
            promotion_action_listview_item.stopRefresh();
            if (prmotionList.size() == 0) {
                promotion_action_listview_item.setVisibility(View.GONE);
                err_view_id.setVisibility(View.VISIBLE);
                isLoad[3] = false;
            } else {
                // Whether another page exists is judged from the combined size of both lists in
                // this page, e.g. 12 plus 8 is 20, so load-more stays enabled.
                if (getPromotionSize(szList, businessList) < 20) {
                    promotion_action_listview_item.setPullLoadEnable(false);
                } else {
                    promotion_action_listview_item.setPullLoadEnable(true);
                }
                mFavorPromotionAdapter.setList(prmotionList);
            }

        }

        @Override
        public void onGroupList(List<GroupEntity> groupEntityList) {
            if (isRefresh[4] == true) {
                isRefresh[4] = false;
                groupList.clear();
                groupList = groupEntityList;
            } else {
                groupList.addAll(groupEntityList);
            }

            group_favor_list_view.stopLoadMore();
            group_favor_list_view.stopRefresh();
            if (groupList.size() == 0) {
                group_favor_list_view.setVisibility(View.GONE);
                err_view_id.setVisibility(View.VISIBLE);
                isLoad[4] = false;
            } else {
                if (groupEntityList.size() < 20) {
                    group_favor_list_view.setPullLoadEnable(false);
                } else {
                    group_favor_list_view.setPullLoadEnable(true);
                }
                mGroupListAdapter.setList(groupList);
            }
        }

        @Override
        public void onChatList(List<ChatEntity> chatEntityList) {
            if (isRefresh[5] == true) {
                isRefresh[5] = false;
                chatList.clear();
                chatList = chatEntityList;
            } else {
                chatList.addAll(chatEntityList);
            }

            chat_favor_list_view.stopLoadMore();
            chat_favor_list_view.stopRefresh();
            if (chatList.size() == 0) {
                chat_favor_list_view.setVisibility(View.GONE);
                err_view_id.setVisibility(View.VISIBLE);
                isLoad[5] = false;
            } else {
                if (chatEntityList.size() < 20) {
                    chat_favor_list_view.setPullLoadEnable(false);
                } else {
                    chat_favor_list_view.setPullLoadEnable(true);
                }
                mChatListAdapter.setList(chatList);
            }
        }
    };


    /**
     * Adds the sizes of the two promotion lists, counting a null list as zero: 12 and 8 give 20,
     * null and 15 give 15, and both null give 0.
     */
    private int getPromotionSize(List<DortaVelActiveEntity> dortaVelActiveList, List<BusinessActiveEntity> businessActiveList) {
        int size = 0;
        if (dortaVelActiveList != null && businessActiveList != null) {
            size = dortaVelActiveList.size() + businessActiveList.size();
        } else {
            if (dortaVelActiveList == null && businessActiveList != null) {
                size = businessActiveList.size();
            } else {
                if (dortaVelActiveList != null && businessActiveList == null) {
                    size = dortaVelActiveList.size();
                }
            }
        }
        return size;
    }

    /**
     * A successful batch delete clears isLoad and simulates a click on the current tab; that
     * leaves edit mode and lets showListViewForType fetch the first page again with isRefresh set,
     * replacing the list.
     */
    private FavoriteFetcher.OnFavoriteResult favorListener = new FavoriteFetcher.OnFavoriteResult() {
        @Override
        public void onSuccess() {
            isLoad[selectTab] = false;
            onClick(findViewById(TAB_BUTTON[selectTab]));
        }

        @Override
        public void onFailed() {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // isLoad is read before onClick, because onClick goes through showListViewForType, which
        // sets isLoad and starts the first load when the tab had none.
        boolean wasLoaded = isLoad[selectTab];
        onClick(findViewById(TAB_BUTTON[selectTab]));
        // Whatever result comes next for this tab replaces its list instead of appending to it.
        isRefresh[selectTab] = true;
        // If onClick already started this tab's first-page load, nothing more is requested here.
        if (!wasLoaded) {
            return;
        }
        if (selectTab != 1) {
            // Tabs other than albums always refetch their first page when the screen comes back.
            mFavoriteFetcher.getFavoriteList(selectTab + 1, 0, 20, mGetFavoriteListListener);
        } else {
            // Albums first drop, locally, every item whose isCollect flag is false.
            tempList.clear();
            for (AlbumEntity albumEntity : albumList) {
                if (albumEntity.isCollect == false) {
                    tempList.add(albumEntity);
                }
            }
            if (tempList != null) {
                albumList.removeAll(tempList);
            }
            // If 20 or more remain, the trimmed list is shown without a request, e.g. 25 left
            // after removing 3; with 18 left the first page is fetched again. In the first case
            // isRefresh[1] stays true, so the next album result replaces the list.
            if (albumList.size() >= 20) {
                mAlbumListAdapter.setList(albumList);
                mDecorationApplication.setAlbumEntitiesforfavor(albumList);
            } else {
                mFavoriteFetcher.getFavoriteList(2, 0, 20, mGetFavoriteListListener);
            }

        }
    }


    private SelectItemResult mSelectItemResult = new SelectItemResult() {
        @Override
        public void onSelectItemNum(int selNum) {
            // The tab's format string receives the selected count as its single integer argument.
            tv_sel_num.setText(String.format(getFavorSelText(), selNum));
        }
    };

    private BroadcastReceiver receiver;

    @Override
    public void onClick(final View v) {
        // Handles the delete button, the six tab buttons and the edit toggle; any other id goes to
        // BaseActivity.
        switch (v.getId()) {
            case R.id.btn_delete:
                onDeleteBtnClick((Button) v);
                break;
            case R.id.tab_article:
                // Edit mode is left before selectTab changes, because toggleEditStatus uses
                // selectTab to choose which adapter to switch off; the old tab's indicator is then
                // reset before the new one is marked. The same order repeats for every tab case
                // below.
                if (isEditing == true) {
                    toggleEditStatus(false);
                }
                ((Button) findViewById(TAB_BUTTON[selectTab])).setCompoundDrawables(null, null, null, bg_curr_page_nor);
                findViewById(TAB_BUTTON[selectTab]).setSelected(false);
                selectTab = 0;
                v.setSelected(true);
                ((Button) v).setCompoundDrawables(null, null, null, bg_curr_page_sel);
                showListViewForType(selectTab);
                break;
            case R.id.tab_album:
                if (isEditing == true) {
                    toggleEditStatus(false);
                }
                ((Button) findViewById(TAB_BUTTON[selectTab])).setCompoundDrawables(null, null, null, bg_curr_page_nor);
                findViewById(TAB_BUTTON[selectTab]).setSelected(false);
                selectTab = 1;
                v.setSelected(true);
                ((Button) v).setCompoundDrawables(null, null, null, bg_curr_page_sel);
                showListViewForType(selectTab);
                break;
            case R.id.tab_designers:
                if (isEditing == true) {
                    toggleEditStatus(false);
                }
                ((Button) findViewById(TAB_BUTTON[selectTab])).setCompoundDrawables(null, null, null, bg_curr_page_nor);
                findViewById(TAB_BUTTON[selectTab]).setSelected(false);
                selectTab = 2;
                v.setSelected(true);
                ((Button) v).setCompoundDrawables(null, null, null, bg_curr_page_sel);
                showListViewForType(selectTab);
                break;
            case R.id.tab_promotions:
                if (isEditing == true) {
                    toggleEditStatus(false);
                }
                ((Button) findViewById(TAB_BUTTON[selectTab])).setCompoundDrawables(null, null, null, bg_curr_page_nor);
                findViewById(TAB_BUTTON[selectTab]).setSelected(false);
                selectTab = 3;
                v.setSelected(true);
                ((Button) v).setCompoundDrawables(null, null, null, bg_curr_page_sel);
                showListViewForType(selectTab);
                break;
            case R.id.tab_decorationgroup:
                if (isEditing == true) {
                    toggleEditStatus(false);
                }
                ((Button) findViewById(TAB_BUTTON[selectTab])).setCompoundDrawables(null, null, null, bg_curr_page_nor);
                findViewById(TAB_BUTTON[selectTab]).setSelected(false);
                selectTab = 4;
                v.setSelected(true);
                ((Button) v).setCompoundDrawables(null, null, null, bg_curr_page_sel);
                showListViewForType(selectTab);
                break;
            case R.id.tab_decorationgrouptheme:
                if (isEditing == true) {
                    toggleEditStatus(false);
                }
                ((Button) findViewById(TAB_BUTTON[selectTab])).setCompoundDrawables(null, null, null, bg_curr_page_nor);
                findViewById(TAB_BUTTON[selectTab]).setSelected(false);
                selectTab = 5;
                v.setSelected(true);
                ((Button) v).setCompoundDrawables(null, null, null, bg_curr_page_sel);
                showListViewForType(selectTab);
                break;
            case R.id.navtools_rightbutton:
                // The toggle gives a 50 ms vibration and flips edit mode for the current tab only.
                mVibrator.vibrate(50);
                toggleEditStatus(!isEditing);
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    /**
     * Hides the empty view, shows only the views of the given tab and hides the rest; albums need
     * both the swipe layout and the grid, designers need the container that also holds the
     * sidebar. It then requests the first page if the tab has none yet.
     */
    private void showListViewForType(int selectTab) {
        Logger.v("### showListViewForType selectTab : " + selectTab);
        err_view_id.setVisibility(View.GONE);
        switch (selectTab) {
            case 0:
                article_favor_list_view.setVisibility(View.VISIBLE);
                chat_favor_list_view.setVisibility(View.GONE);
                pull_refresh_swipeview.setVisibility(View.GONE);
                album_favor_list_view.setVisibility(View.GONE);
                group_favor_list_view.setVisibility(View.GONE);
                rlly_designer.setVisibility(View.GONE);
                promotion_action_listview_item.setVisibility(View.GONE);
                break;
            case 1:
                pull_refresh_swipeview.setVisibility(View.VISIBLE);
                album_favor_list_view.setVisibility(View.VISIBLE);
                article_favor_list_view.setVisibility(View.GONE);
                chat_favor_list_view.setVisibility(View.GONE);
                group_favor_list_view.setVisibility(View.GONE);
                rlly_designer.setVisibility(View.GONE);
                promotion_action_listview_item.setVisibility(View.GONE);
                break;
            case 2:
                rlly_designer.setVisibility(View.VISIBLE);
                pull_refresh_swipeview.setVisibility(View.GONE);
                album_favor_list_view.setVisibility(View.GONE);
                article_favor_list_view.setVisibility(View.GONE);
                chat_favor_list_view.setVisibility(View.GONE);
                group_favor_list_view.setVisibility(View.GONE);
                promotion_action_listview_item.setVisibility(View.GONE);
                break;
            case 3:
                group_favor_list_view.setVisibility(View.GONE);
                article_favor_list_view.setVisibility(View.GONE);
                chat_favor_list_view.setVisibility(View.GONE);
                pull_refresh_swipeview.setVisibility(View.GONE);
                album_favor_list_view.setVisibility(View.GONE);
                rlly_designer.setVisibility(View.GONE);
                promotion_action_listview_item.setVisibility(View.VISIBLE);
                break;
            case 4:
                group_favor_list_view.setVisibility(View.VISIBLE);
                article_favor_list_view.setVisibility(View.GONE);
                chat_favor_list_view.setVisibility(View.GONE);
                pull_refresh_swipeview.setVisibility(View.GONE);
                album_favor_list_view.setVisibility(View.GONE);
                rlly_designer.setVisibility(View.GONE);
                promotion_action_listview_item.setVisibility(View.GONE);
                break;
            case 5:
                article_favor_list_view.setVisibility(View.GONE);
                chat_favor_list_view.setVisibility(View.VISIBLE);
                pull_refresh_swipeview.setVisibility(View.GONE);
                album_favor_list_view.setVisibility(View.GONE);
                group_favor_list_view.setVisibility(View.GONE);
                rlly_designer.setVisibility(View.GONE);
                promotion_action_listview_item.setVisibility(View.GONE);
                break;
        }
        // The first page is requested only once per tab; isLoad is set before the request so a
        // quick second switch does not send it again.
        if (!isLoad[selectTab]) {
            isLoad[selectTab] = true;
            isRefresh[selectTab] = true;
            mFavoriteFetcher.getFavoriteList(selectTab + 1, 0, 20, mGetFavoriteListListener);
        }
    }

    /**
     * Switches edit mode for the current tab only: a new empty selection list goes to that
     * adapter, the delete bar is shown or hidden, and pull-to-refresh is disabled while editing.
     */
    private void toggleEditStatus(boolean isEditing) {
        // The parameter hides the static field of the same name, so the class name is needed here;
        // this must come before updateDelInfo, which reads the static field.
        FavorActivity.isEditing = isEditing;
        updateDelInfo();
        switch (selectTab) {
            case 0:
                mImportArticleList = new ArrayList<ArticleEntity>();
                mArticleListAdapterV2.setEditeMode(mImportArticleList, isEditing, mSelectItemResult);
                article_favor_list_view.setPullRefreshEnable(isEditing ? false : true);
                break;
            case 1:
                mImportAlbumList = new ArrayList<AlbumEntity>();
                // The album tab has no setPullRefreshEnable call; its swipe layout checks
                // isEditing itself in the TOP case.
                mAlbumListAdapter.setEditeMode(mImportAlbumList, isEditing, mSelectItemResult);
                break;
            case 2:
                mImportDesignerList = new ArrayList<DesignerListEntity>();
                mDesignerListAdapter.setEditeMode(mImportDesignerList, isEditing, mSelectItemResult);
                designer_favor_list_view.setPullRefreshEnable(isEditing ? false : true);
                break;
            case 3:
                mImportBusinessList = new ArrayList<BusinessActiveEntity>();
                mImportDortaVelList = new ArrayList<DortaVelActiveEntity>();
                mFavorPromotionAdapter.setEditeMode(mImportDortaVelList, mImportBusinessList, isEditing, mSelectItemResult);
                promotion_action_listview_item.setPullRefreshEnable(isEditing ? false : true);
                break;
            case 4:
                mImportGroupList = new ArrayList<GroupEntity>();
                mGroupListAdapter.setEditeMode(mImportGroupList, isEditing, mSelectItemResult);
                group_favor_list_view.setPullRefreshEnable(isEditing ? false : true);
                break;
            case 5:
                mImportChatList = new ArrayList<ChatEntity>();
                mChatListAdapter.setEditeMode(mImportChatList, isEditing, mSelectItemResult);
                chat_favor_list_view.setPullRefreshEnable(isEditing ? false : true);
                break;
        }
        // The toggle's label shows the cancel text while editing and the edit text otherwise.
        rightBtn.setText(isEditing ? "取消" : "编辑");
    }

    private void updateDelInfo() {
        rlly_del_info.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        // Each toggle resets the count text to 0, since the selection list is replaced with an
        // empty one.
        tv_sel_num.setText(String.format(getFavorSelText(), 0));
    }

    private void onDeleteBtnClick(Button btn) {
        // Counts the chosen items of the current tab; for promotions the two selection lists are
        // added together.
        int delSize = 0;
        switch (selectTab) {
            case 0:
                delSize = mImportArticleList.size();
                break;
            case 1:
                delSize = mImportAlbumList.size();
                break;
            case 2:
                delSize = mImportDesignerList.size();
                break;
            case 3:
                delSize = mImportDortaVelList.size() + mImportBusinessList.size();
                break;
            case 4:
                delSize = mImportGroupList.size();
                break;
            case 5:
                delSize = mImportChatList.size();
                break;
        }
        // Nothing chosen shows a toast and stops before any dialog or request.
        if (delSize == 0) {
            UIHelper.makeText(mContext, "未选择删除内容");
            return;
        }
        // The confirmation dialog's right button sends the delete request and its left button
        // cancels.
        final MessageTipDialog tipDialog = new MessageTipDialog(mContext, R.style.notitle_dialog, "提示", "确定要删除选择的数据吗?", "取消", "删除");
        tipDialog.show();
        tipDialog.setOnSelectListener(new MessageTipDialog.OnSelectListener() {
            @Override
            public void ClickBtnRight() {
                tipDialog.dismiss();
                // IDs are joined with commas and no trailing comma, e.g. ids 11, 12 and 15 give
                // "11,12,15".
                String collectIds = "";
                switch (selectTab) {
                    case 0:
                        // Collect types for delete match the fetch types only for the first three
                        // tabs (1, 2, 3); promotions use 7 and 8, groups 5 and chats 6.
                        int collectType = 1;
                        for (int i = 0; i < mImportArticleList.size(); ++i) {
                            if (i != 0) {
                                collectIds += ",";
                            }
                            collectIds += mImportArticleList.get(i).bbsId;
                        }
                        mFavoriteFetcher.batDeleteFavorite(collectType, collectIds);
                        break;
                    case 1:
                        collectType = 2;
                        for (int i = 0; i < mImportAlbumList.size(); ++i) {
                            if (i != 0) {
                                collectIds += ",";
                            }
                            collectIds += mImportAlbumList.get(i).id;
                        }
                        mFavoriteFetcher.batDeleteFavorite(collectType, collectIds);
                        break;
                    case 2:
                        collectType = 3;
                        for (int i = 0; i < mImportDesignerList.size(); ++i) {
                            if (i != 0) {
                                collectIds += ",";
                            }
                            collectIds += mImportDesignerList.get(i).userId;
                        }
                        mFavoriteFetcher.batDeleteFavorite(collectType, collectIds);
                        break;
                    case 3:
                        // Promotions send two batch deletes, first the DortaVelActiveEntity ids
                        // with type 7, then the business items with type 8; both are sent even
                        // when one selection is empty, giving an empty id string.
                        collectType = 7;
                        for (int i = 0; i < mImportDortaVelList.size(); ++i) {
                            if (i != 0) {
                                collectIds += ",";
                            }
                            collectIds += mImportDortaVelList.get(i).id;
                        }
                        mFavoriteFetcher.batDeleteFavorite(collectType, collectIds);
                        collectType = 8;
                        // The id string is reset so the business ids do not carry on from the
                        // first request.
                        collectIds = "";
                        for (int i = 0; i < mImportBusinessList.size(); ++i) {
                            if (i != 0) {
                                collectIds += ",";
                            }
                            collectIds += mImportBusinessList.get(i).bbsId;
                        }
                        mFavoriteFetcher.batDeleteFavorite(collectType, collectIds);
                        break;
                    case 4:
                        collectType = 5;
                        for (int i = 0; i < mImportGroupList.size(); ++i) {
                            if (i != 0) {
                                collectIds += ",";
                            }
                            collectIds += mImportGroupList.get(i).groupId;
                        }
                        mFavoriteFetcher.batDeleteFavorite(collectType, collectIds);
                        break;
                    case 5:
                        collectType = 6;
                        for (int i = 0; i < mImportChatList.size(); ++i) {
                            if (i != 0) {
                                collectIds += ",";
                            }
                            collectIds += mImportChatList.get(i).chatId;
                        }
                        mFavoriteFetcher.batDeleteFavorite(collectType, collectIds);
                        break;
                }
            }

            @Override
            public void ClickBtnLeft() {
                tipDialog.dismiss();
                // Cancelling simulates a click on the current tab, which leaves edit mode; no
                // fetch follows unless isLoad for the tab had been cleared.
                onClick(findViewById(TAB_BUTTON[selectTab]));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the album list stored on the application by onAlbumList and onResume, then
        // unregisters the receiver registered in onCreate.
        mDecorationApplication.setAlbumEntitiesforfavor(null);
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
    }

    /**
     * Picks the selected-count format string for the current tab; each is used with one integer
     * argument, and any other index falls back to the first tab's string.
     */
    private String getFavorSelText() {
        String str;
        switch (selectTab) {
            case 0:
                str = getString(R.string.favor_sel_num1);
                break;
            case 1:
                str = getString(R.string.favor_sel_num2);
                break;
            case 2:
                str = getString(R.string.favor_sel_num3);
                break;
            case 3:
                str = getString(R.string.favor_sel_num4);
                break;
            case 4:
                str = getString(R.string.favor_sel_num5);
                break;
            case 5:
                str = getString(R.string.favor_sel_num6);
                break;
            default:
                str = getString(R.string.favor_sel_num1);
        }
        return str;
    }


}
