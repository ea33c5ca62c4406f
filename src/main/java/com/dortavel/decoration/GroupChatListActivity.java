/*
 * Shows one group's chat topics in a swipe-menu list below a header of group details, and can
 * switch the same list to show the group's members instead. The group id from the launching intent
 * drives every request: group info fills the header and the favorite button, and chat topics load
 * ten at a time, replacing the list on refresh and appending on load-more. Swipe menu items pin or
 * unpin a topic, or delete it after a confirm dialog. Tapping the members row swaps in the members
 * adapter until back restores the chat view. The group founder can also replace the logo with a
 * picked picture, which is uploaded as URL-encoded Base64.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovel.swipemenulistview.SwipeMenu;
import com.minovel.swipemenulistview.SwipeMenuCreator;
import com.minovel.swipemenulistview.SwipeMenuItem;
import com.minovel.swipemenulistview.SwipeMenuListView;
import com.minovel.swipemenulistview.SwipePullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortavel.decoration.adapter.ChatListSlidingAdapter;
import com.dortavel.decoration.adapter.GroupMembersAdapter;
import com.dortavel.decoration.entity.ChatEntity;
import com.dortavel.decoration.entity.GroupInfoEntity;
import com.dortavel.decoration.entity.GroupMembersEntity;
import com.dortavel.decoration.fetcher.FavoriteFetcher;
import com.dortavel.decoration.fetcher.GroupChatFetcher;
import com.dortavel.decoration.fetcher.GroupFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.NetHelper;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.MessageTipDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 *-组群圈子界面
 */
public class GroupChatListActivity  extends BaseActivity implements View.OnClickListener{
    /**
     * Set to true just before a load-more request and reset to false when the chat list callback
     * or failure handler finishes; the list callback reads it to choose append or replace. Being
     * static, it is shared by every instance of this activity.
     */
    public static boolean isLoadMore =  false;
    private LayoutInflater mLayoutInflater;
    private Button rightBtn;
    private LinearLayout nav_toolbar;
    /**
     * Read from the intent extra, 0 when absent; passed to the chat list, group info, member,
     * favorite and logo requests.
     */
    private int groupId = 0;
    private TextView top_title;
    private ImageButton ib_writing_chat_subject;


    private FavoriteFetcher mFavoriteFetcher;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    public GroupInfoEntity mGroupInfoEntity;
    /**
     * Sort value passed to getChatList: the latest tab sets 0 and the hottest tab sets 1. It is
     * kept for load-more, so later pages use the same order as the first.
     */
    private int order = 0;


    private GroupFetcher mGroupFetcher;
    private GroupChatFetcher mGroupChatFetcher;
    /**
     * Separate fetcher created in initView and used only for pinning and deleting; list loading
     * goes through mGroupChatFetcher.
     */
    private GroupChatFetcher groupChatFetcher;
    /**
     * Topics in display order. A refresh replaces it, load-more appends to it, its size is the
     * offset of the next page, and menu positions index into it.
     */
    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
    private ChatListSlidingAdapter mChatListAdapter;
    private SwipeMenuListView plv_group_chat_list;



    /**
     * The order of these calls sets the menu indexes: 0 is pin and 1 is delete, which is what the
     * switch in onMenuItemClick expects. Reordering them means changing that switch too.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            addMenu(menu, "置顶", 0xff0fcdc9, R.drawable.ic_sliding_top);
            addMenu(menu, "删除", 0xfff16565, R.drawable.ic_sliding_delete);
        }
    };

    /**
     * Adds no items; installed while members are shown, so member rows get no swipe menu.
     */
    private SwipeMenuCreator emptyMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
        }
    };
    /**
     * Chat picked through the delete menu item, held while the confirm dialog is open and read
     * when its right button is pressed.
     */
    private ChatEntity toDeleteChat= null;
    private MessageTipDialog messageTipDialog;
    private MessageTipDialog.OnSelectListener selectListener = new MessageTipDialog.OnSelectListener() {
        //取消:
        @Override
        public void ClickBtnLeft() {
            messageTipDialog.dismiss();
        }
        //删除:
        @Override
        public void ClickBtnRight() {
            messageTipDialog.dismiss();
            if(null != toDeleteChat){
                // The success callback reads toDeleteChat when it runs, so it removes whatever
                // chat the field holds at that moment. List.remove(Object) matches by equals, and
                // the adapter is only notified, not given a new list.
                groupChatFetcher.deleteChat(toDeleteChat.chatId, new GroupChatFetcher.OnDeleteChatListener() {
                    @Override
                    public void onSuccess() {
                        mChatList.remove(toDeleteChat);
                        mChatListAdapter.notifyDataSetChanged();
                        UIHelper.showToastShort(mContext, "删除成功");
                    }
                    @Override
                    public void onFailed() {
                        UIHelper.showToastShort(mContext, "删除失败");
                    }
                });
            }
        }
    };

    /**
     * Builds one item 90dp wide with title size 15, the given background and icon, and a white
     * title. Each item is appended, so call order fixes its index.
     */
    private void addMenu(SwipeMenu menu, String title,int bgColor, int iconId) {
        SwipeMenuItem menuItem = new SwipeMenuItem(getApplicationContext());
        menuItem.setTitle(title);
        menuItem.setWidth(dp2px(90));
        menuItem.setTitleSize(15);
        menuItem.setBackground(new ColorDrawable(bgColor));
        menuItem.setIcon(iconId);
        menuItem.setTitleColor(0xffffffff);
        menu.addMenuItem(menuItem);
    }

    /**
     * Scales by the display density and truncates toward zero: 90dp at density 1.5 gives 135 px,
     * and at density 2.75 gives 247.5, stored as 247.
     */
    private int dp2px(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }

    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            switch (index) {
                case 0://置顶
                {
                    ChatEntity chatEntity = mChatList.get(position);
                    // Sends 0 when the chat is already pinned and 1 otherwise, so the same item
                    // toggles. On success the first page is reloaded to show the new order instead
                    // of moving the row locally.
                    groupChatFetcher.setChatOnTop(chatEntity.groupId, chatEntity.chatId, chatEntity.isTop ? 0:1, new GroupChatFetcher.OnsetChatOnTopListener() {
                        @Override
                        public void onSuccess() {
                            mHandler.post(refreshDataRunnable);
                            UIHelper.showToastShort(mContext, "操作成功");
                        }
                        @Override
                        public void onFailed() {
                            UIHelper.showToastShort(mContext, "操作失败");
                        }
                    });
                }
                break;
                case 1:{
                    // Only records the chat and opens the dialog; the request waits for the
                    // dialog's right button.
                    toDeleteChat = mChatList.get(position);
                    messageTipDialog.show();
                }
                break;

            default:
                break;
            }
        }
    };
    private SwipeMenuListView.OnSwipeListener onSwipeListener = new SwipeMenuListView.OnSwipeListener() {
        @Override
        public void onSwipeStart(int position) {
            Log.i("SwipeLayoutViewTest", "滑动开始position:" + position);
        }

        @Override
        public void onSwipeEnd(int position) {
            Log.i("SwipeLayoutViewTest", "滑动结束position:" + position);
        }
    };
    /**
     * Pull-down posts a refresh of the first page. Pull-up sets isLoadMore before posting, so the
     * callback appends instead of replacing.
     */
    private SwipePullToRefreshListView.OnRefreshListener mListViewListener = new SwipePullToRefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mHandler.post(refreshDataRunnable);
        }

        @Override
        public void onLoadMore() {
            isLoadMore = true;
            mHandler.post(loadMoreRunnable);
        }
    };
    private ChatListSlidingAdapter.OnSetTopListener setTopListener = new ChatListSlidingAdapter.OnSetTopListener() {
    };
    private LinearLayout headView;

    private TextView tv_latest;
    private TextView tv_hottest;

    //前往组群成员
    private RelativeLayout rlyt_to_group_members;
    private LinearLayout llyt_group_num;
    private TextView tv_group_members;
    private TextView tv_group_type;//组群类型
    private TextView tv_group_intro;//组群简介
    private ImageView iv_show_members;
    private ImageView iv_group_icon;
    private LinearLayout llyt_content_type;
    private TextView tv_group_title;
    private GroupMembersAdapter groupMembersAdapter;
    private boolean isMembersShow;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            // Taps are ignored while members are shown, because member rows do not map onto
            // mChatList.
            if(!isMembersShow){
                // A header tap gives a position below 2, so position 0 becomes get(-2), which
                // throws and is caught, and the tap does nothing.
                try {
                    // 列表前有两个头部视图
                    ChatEntity chatEntity = mChatList.get(position - 2);
                    if(null != chatEntity){
                        // Passes the intent's groupId together with the group title from the
                        // fetched info.
                        UIHelper.showGroupChatDetailsActivity(GroupChatListActivity.this, chatEntity.chatId,chatEntity.title,chatEntity.userface,mGroupInfoEntity.title,groupId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler mHandler = new Handler();

    private Runnable refreshDataRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.zxb(">>> refreshDataRunnable <<<");
            try{
                // A refresh always asks for offset 0 and count 10 in the current order. It leaves
                // isLoadMore unchanged, and that flag is false unless a load-more is pending.
                mGroupChatFetcher.getChatList(groupId, order,0, 10, mGroupChatFetcherListener);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };
    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.zxb(">>> loadMoreRunnable <<<");
            // The offset is the number of topics already held: with 20 loaded, this asks for 10
            // starting at 20.
            mGroupChatFetcher.getChatList(groupId, order,mChatList.size(), 10, mGroupChatFetcherListener);
        }
    };

    private GroupFetcher.OnGroupMembersListener groupMembersListener = new GroupFetcher.OnGroupMembersListener() {
        @Override
        public void onSuccess(List<GroupMembersEntity> list) {
            // A null list shows a count of 0 but is still handed to the adapter as is.
            int count = 0;
            if(null != list){
                count = list.size();
            }
            tv_group_members.setText(""+count+"位吧成员");
            groupMembersAdapter.setList(list);
        }
    };
    private TextView back_home_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_list);
        // The intent is read first because initData sends requests with groupId, and initView runs
        // before initData because initData attaches the adapter to the list that initView finds.
        getIntents();
        initView();
        initData();
    }

    /**
     * 接收参数
     */
    private void getIntents(){
        groupId  = getIntent().getIntExtra("groupId", 0);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mLayoutInflater = this.getLayoutInflater();
        // A separate fetcher instance, used by the pin and delete handlers.
        groupChatFetcher = new GroupChatFetcher(mContext);
        plv_group_chat_list  = (SwipeMenuListView) findViewById(R.id.plv_group_chat_list);

        ib_writing_chat_subject = (ImageButton) findViewById(R.id.ib_writing_chat_subject);
        ib_writing_chat_subject.setOnClickListener(this);

        plv_group_chat_list.setPullLoadEnable(true);
        plv_group_chat_list.setPullRefreshEnable(true);
        plv_group_chat_list.setRefreshListener(mListViewListener);
        plv_group_chat_list.setOnSwipeListener(onSwipeListener);
        plv_group_chat_list.setOnMenuItemClickListener(onMenuItemClickListener);
        plv_group_chat_list.setMenuCreator(menuCreator);
        plv_group_chat_list.setMenuItemOrientation(1);

        // The left button cancels and the right button deletes, matching ClickBtnLeft and
        // ClickBtnRight in selectListener.
        messageTipDialog = new MessageTipDialog(mContext, R.style.notitle_dialog, "删除主题", "确定删除主题吗?", "取消", "删除");
        messageTipDialog.setOnSelectListener(selectListener);

        initTitle();
        // initHead adds the group header to the list here, before initData sets the adapter.
        initHead();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the fetched title each time the activity returns to the foreground. Before the
        // info arrives, the entity is the placeholder created in initData.
        if(null != mGroupInfoEntity){
            top_title.setText(mGroupInfoEntity.title);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initImageLoader();
        // Placeholder so that onClick, back and onResume have an object before the group info
        // arrives; onGroupInfoChanged replaces it as a whole.
        mGroupInfoEntity = new GroupInfoEntity();
        mGroupChatFetcher = new GroupChatFetcher(mContext);

        mFavoriteFetcher = new FavoriteFetcher(mContext);
        mFavoriteFetcher.setOnFavoriteResult(mOnFavoriteResult);

        mGroupFetcher = new GroupFetcher(this);
        mGroupFetcher.setOnGroupMembersListener(groupMembersListener);

        mGroupFetcher.getGroupInfo(groupId, mGetGroupInfoListener);

        // Posting defers the request until after onCreate returns, so the adapter and item
        // listener below are already set when it runs.
        mHandler.post(refreshDataRunnable);
        mChatListAdapter = new ChatListSlidingAdapter(mContext,true);
        mChatListAdapter.setOnSetTopListener(setTopListener);

        groupMembersAdapter = new GroupMembersAdapter(mContext);

        plv_group_chat_list.setAdapter(mChatListAdapter);
        plv_group_chat_list.setOnItemClickListener(itemClickListener);
    }

    /**
     * 初始化头部视图
     */
    private void initTitle(){
        top_title = (TextView)findViewById(R.id.top_title);

        nav_toolbar = (LinearLayout) findViewById(R.id.nav_toolbar);
        // Inflated without a parent and then appended to the toolbar. Its background is switched
        // between the two favorite drawables to show collected or not.
        rightBtn = (Button) mLayoutInflater.inflate(R.layout.head_basic_navtools_basic_button, null);
        rightBtn.setBackgroundResource(R.drawable.ic_favorite_add_to);
        nav_toolbar.addView(rightBtn);
        top_title.setText("");

        rightBtn.setOnClickListener(this);
    }
    /**
     * 初始化头部组群信息视图
     */
    private void initHead(){
        back_home_btn   = (TextView)findViewById(R.id.back_home_btn);
        back_home_btn.setOnClickListener(this);


        // Inflated without a parent and added as a list header; every group info view below is
        // looked up inside it.
        headView = (LinearLayout) mLayoutInflater.inflate(R.layout.activity_group_chat_list_head, null);

        plv_group_chat_list.addHeaderView(headView);
        iv_group_icon = (ImageView) headView.findViewById(R.id.iv_group_icon);
        iv_group_icon.setOnClickListener(this);
        tv_group_title = (TextView) headView.findViewById(R.id.tv_group_title);
        tv_group_type = (TextView) headView.findViewById(R.id.tv_group_type);
        tv_group_intro = (TextView) headView.findViewById(R.id.tv_group_intro);
        tv_latest = (TextView) headView.findViewById(R.id.tv_latest);
        tv_hottest = (TextView) headView.findViewById(R.id.tv_hottest);

        rlyt_to_group_members = (RelativeLayout) headView.findViewById(R.id.rlyt_to_group_members);
        llyt_group_num = (LinearLayout) headView.findViewById(R.id.llyt_group_num);
        tv_group_members = (TextView) headView.findViewById(R.id.tv_group_members);
        llyt_content_type = (LinearLayout) headView.findViewById(R.id.llyt_content_type);
        iv_show_members = (ImageView) headView.findViewById(R.id.iv_show_members);

        tv_latest.setOnClickListener(this);
        tv_hottest.setOnClickListener(this);

        rlyt_to_group_members.setOnClickListener(this);

    }

    /**
     * 初始化图片加载
     */
    private void initImageLoader(){
        imageLoader = ImageLoader.getInstance();
        // The same default icon covers loading, an empty URI and failure. Images are cached in
        // memory and on disk, and RGB_565 stores two bytes per pixel with no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_group_def_icon)
                .showImageForEmptyUri(R.drawable.ic_group_def_icon)
                .showImageOnFail(R.drawable.ic_group_def_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    private GroupFetcher.GetGroupInfoListener mGetGroupInfoListener =new GroupFetcher.GetGroupInfoListener() {
        @Override
        public void onGroupInfoChanged(GroupInfoEntity groupInfoEntity) {
            mGroupInfoEntity = groupInfoEntity;
            top_title.setText(mGroupInfoEntity.title);
            tv_group_title.setText(mGroupInfoEntity.title);
            tv_group_type.setText(mGroupInfoEntity.typeName);
            tv_group_intro.setText(mGroupInfoEntity.intro);
            // Hands the founder id to the chat adapter through setGroupId.
            mChatListAdapter.setGroupId(mGroupInfoEntity.founderId);

            // A null or empty logo leaves the icon as laid out. Otherwise the image loads, and
            // onLoadingComplete sets the bitmap on the view itself.
            if(!TextUtils.isEmpty(mGroupInfoEntity.logo)){
                imageLoader.displayImage(mGroupInfoEntity.logo, iv_group_icon, options,new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
                        if (loadedImage != null) {
                            ImageView iv = (ImageView) view;
                            iv.setImageBitmap(loadedImage);
                        }
                    }}, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view,int current, int total) {
                    }
                });
            }
            // The favorite icon follows the isCollect value from the fetched info.
            if(mGroupInfoEntity.isCollect){
                rightBtn.setBackgroundResource(R.drawable.ic_favorite_has_add);
            }else{
                rightBtn.setBackgroundResource(R.drawable.ic_favorite_add_to);
            }
        }
    };
    private GroupChatFetcher.GroupChatFetcherListener mGroupChatFetcherListener = new GroupChatFetcher.GroupChatFetcherListener() {
        @Override
        public void onChatListChanged(List<ChatEntity> list) {
            plv_group_chat_list.stopRefresh();
            // Load-more appends the new page to the current list; a refresh replaces the list
            // reference with the returned list. A null result is a failed request and leaves the
            // list as it is.
            if(null == list){
                onFailed();
                return;
            }
            if(isLoadMore){
                mChatList.addAll(list);
            }else{
                mChatList = list;
            }
            // An empty page stops both indicators and turns load-more off; in this branch the
            // adapter is not given the list.
            if (null == mChatList || mChatList.size()==0) {
                if (plv_group_chat_list != null) {
                    plv_group_chat_list.stopLoadMore();
                    plv_group_chat_list.stopRefresh();
                    plv_group_chat_list.setPullLoadEnable(false);
                }
            } else {
                mChatListAdapter.setList(mChatList);
                // Decided by the size of the returned page, not the total: 10 returned keeps
                // load-more on, and 7 returned turns it off.
                if(list.size()>=10){
                    plv_group_chat_list.setPullLoadEnable(true);
                }else{
                    plv_group_chat_list.setPullLoadEnable(false);
                }
            }
            Logger.zxb(">>>> isLoadMore : " + isLoadMore);
            // Cleared after either branch, so the next callback counts as a refresh unless another
            // load-more sets the flag again.
            if(isLoadMore){
                isLoadMore=false;
            }
        }

        @Override
        public void onFailed() {
            // Stops both indicators and clears the flag; the topics already held stay as they are.
            plv_group_chat_list.stopRefresh();
            plv_group_chat_list.stopLoadMore();
            isLoadMore = false;
        }
    };
    /**
     * 收藏结果监听器
     */
    private FavoriteFetcher.OnFavoriteResult mOnFavoriteResult = new FavoriteFetcher.OnFavoriteResult() {

        @Override
        public void onSuccess() {
            // Flips the local state on the basis that the request did the opposite of the current
            // state, which is how onClick chooses between delete and add.
            mGroupInfoEntity.isCollect = !mGroupInfoEntity.isCollect;
            if(mGroupInfoEntity.isCollect){
                rightBtn.setBackgroundResource(R.drawable.ic_favorite_has_add);
            }else{
                rightBtn.setBackgroundResource(R.drawable.ic_favorite_add_to);
            }
        }

        @Override
        public void onFailed() {
            UIHelper.makeText(mContext, "收藏失败");
        }
    };
    /**
     * Path of the picked picture, kept from onActivityResult until the upload success callback
     * displays it.
     */
    private String tempPath;
    @Override
    public void onClick(View v) {
        if(v == rightBtn){//收藏按钮点击的事件
            if(mGroupInfoEntity.isCollect){
                // Removes the favorite when already collected, otherwise adds it; 5 and groupId
                // are passed to the fetcher as they are.
                mFavoriteFetcher.deleteFavorite(5, groupId);
            }else{
                mFavoriteFetcher.addFavorite(5, groupId);
            }
        }
        else if(v == tv_latest){
            // With no network, a toast is shown and the tab colors and order stay unchanged.
            if (!NetHelper.isNetworkConnected(mContext)) {
                UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
                return;
            }else{
                tv_latest.setTextColor(getResources().getColor(R.color.group_hot_topics_sel));
                tv_hottest.setTextColor(getResources().getColor(R.color.group_hot_topics_nor));

                order = 0;
                mHandler.post(refreshDataRunnable);
            }
        }else if(v == tv_hottest){
            if (!NetHelper.isNetworkConnected(mContext)) {
                UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
                return;
            }else{
                tv_latest.setTextColor(getResources().getColor(R.color.group_hot_topics_nor));
                tv_hottest.setTextColor(getResources().getColor(R.color.group_hot_topics_sel));
                order = 1;
                mHandler.post(refreshDataRunnable);
            }
        }else if(v == ib_writing_chat_subject){
            // Users who are not logged in go to login; the rest open the new topic screen.
            if(!LoginFetcher.isLogin()){
                UIHelper.actionEnterLogin(mContext);
            }else{
                // Uses the groupId from the fetched entity, not the intent value, so before the
                // info arrives it is whatever the placeholder holds.
                UIHelper.actionJump2GroupNewChat(this, mGroupInfoEntity.groupId, mGroupInfoEntity.title);
            }
        }
        /*关于圈子的事件*/
        else if(v == rlyt_to_group_members){
            // Members mode: no swipe menu, the members row is not clickable again, the chat type
            // and writing button are hidden, and the list gets the members adapter with pulling
            // disabled.
            plv_group_chat_list.setMenuCreator(emptyMenuCreator);
            rlyt_to_group_members.setClickable(false);
            isMembersShow = true;
            iv_show_members.setVisibility(View.GONE);
            llyt_content_type.setVisibility(View.GONE);
            llyt_group_num.setVisibility(View.VISIBLE);
            ib_writing_chat_subject.setVisibility(View.GONE);
            tv_group_type.setText("吧主 : "+mGroupInfoEntity.founder);

            plv_group_chat_list.setAdapter(groupMembersAdapter);
            plv_group_chat_list.setPullLoadEnable(false);
            plv_group_chat_list.setPullRefreshEnable(false);
            plv_group_chat_list.stopRefresh();
            // Offset 0 with a count of Integer.MAX_VALUE asks for every member in one request.
            mGroupFetcher.getGroupMembers(groupId, 0, Integer.MAX_VALUE);
        } else if(v == iv_group_icon){
            // Only when the logged-in user id equals founderId does the picture chooser open, with
            // request code 100, which onActivityResult handles.
            if(LoginFetcher.getUserId() == mGroupInfoEntity.founderId){
                UIHelper.showPictureChooseAvtivity(this, 100);
            }
        } else if(v == back_home_btn){
            back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed, and back() decides whether to leave members mode or
            // finish.
            back();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    private void back(){
        // Reverses each step onClick takes when entering members mode, restoring the menu creator,
        // visibility, header text and chat adapter.
        if(isMembersShow){
            plv_group_chat_list.setMenuCreator(menuCreator);
            isMembersShow = false;
            rlyt_to_group_members.setClickable(true);
            iv_show_members.setVisibility(View.VISIBLE);
            llyt_content_type.setVisibility(View.VISIBLE);
            llyt_group_num.setVisibility(View.GONE);
            ib_writing_chat_subject.setVisibility(View.VISIBLE);
            tv_group_type.setText(mGroupInfoEntity.typeName);
            plv_group_chat_list.setAdapter(mChatListAdapter);
            plv_group_chat_list.setPullRefreshEnable(true);
            // Based on the total held, not on the last page: 7 topics turn load-more off, while 10
            // or 30 keep it on.
            plv_group_chat_list.setPullLoadEnable(mChatList.size()<10?false:true);
            plv_group_chat_list.stopRefresh();
            plv_group_chat_list.stopLoadMore();
        }else{
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 0 with RESULT_OK reloads the first page of topics.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            Logger.v("新建主题成功");
            mHandler.post(refreshDataRunnable);
        }
        if(requestCode == 100&& resultCode == Activity.RESULT_OK){
            String path = data.getStringExtra("path");
            tempPath = path;
            // Base64 output can contain '+', '/' and '=', which URL encoding escapes before the
            // upload; a missing file yields an empty string.
            mGroupFetcher.setGroupLogo(groupId, URLEncoder.encode(FileToString(path)), setGroupLogoListener);
        }
    }
    private GroupFetcher.OnSetGroupLogoListener setGroupLogoListener = new GroupFetcher.OnSetGroupLogoListener() {
        @Override
        public void onSuccess() {
            // On success shows the local file through a file URI instead of fetching the logo
            // again.
            imageLoader.displayImage("file:///"+tempPath, iv_group_icon);
        }
        @Override
        public void onFailed() {
        }
    };

    /**
     * Reads the whole file into a buffer sized to its length and returns it Base64-encoded. It
     * returns an empty string when the file does not exist or cannot be opened.
     */
    public static String FileToString(String path) {
        File file = new File(path);
        String binary = "";
        try {
            if (file.exists()) {
                FileInputStream inputFile = new FileInputStream(file);
                byte[] buffer = new byte[(int) file.length()];
                try {
                    inputFile.read(buffer);
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // NO_WRAP keeps the output on one line; each 3 input bytes become 4 characters, so
                // 6 bytes encode to 8.
                binary = Base64.encodeToString(buffer, Base64.NO_WRAP);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return binary;
    }
}
