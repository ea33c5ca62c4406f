/*
 * Binds a list of chat topics to swipeable rows, with an attached item under each row and a
 * checkbox-style edit mode. In getView a row's views are looked up into the shared viewHolder
 * field, and bindData fills them from a ChatEntity. The entity's linkObj JSON is parsed in
 * insertLinkObj, and its type picks one show* helper, which inflates a fresh sub-view into
 * llyt_import_details. In edit mode a row tap adds the entity to, or removes it from, the caller's
 * list and reports the new count. The swipe menu's titles and which buttons show depend on the
 * logged-in user id, founderId and the row's author.
 */
package com.dortavel.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovel.swipemenulistview.SwipeListViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortavel.decoration.FavorActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.ChatEntity;
import com.dortavel.decoration.entity.GroupLinkObjEntity;
import com.dortavel.decoration.fetcher.GroupChatFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.MessageTipDialog;
import com.dortavel.decoration.widget.SlideView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊聊listview adapter
 */
public class ChatListSlidingAdapter extends SwipeListViewAdapter implements SlideView.OnSlideListener {
	private Context context;
	private List<ChatEntity> list;
	private boolean isSliding = false;
	/**
	 * Compared with each row's userId to show the owner label, and with the logged-in user id to
	 * decide swipe rights. At -1, only a row whose userId is also -1 shows the label.
	 */
	private int founderId = -1;
	/**
	 * The SlideView that last reported status 2 in onSlide. It is kept so it can be shrunk when a
	 * different row starts sliding.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private MessageTipDialog messageTipDialog;

	/**
	 * Stores the value in founderId, not in a separate group field, then redraws so the owner
	 * labels and swipe menus follow it.
	 */
	public void setGroupId(int founderId) {
		this.founderId = founderId;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list reference rather than a copy. Later changes to that list show up
	 * after the next notifyDataSetChanged.
	 */
	public void setList(List<ChatEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	private GroupChatFetcher groupChatFetcher;

	/**
	 * When isSliding is true, bindData never attaches the click that opens the topic detail page.
	 */
	public ChatListSlidingAdapter(Context context, boolean isSliding) {
		this.isSliding = isSliding;
		this.context = context;
		// context is assigned before this call because initImageLoader builds the fetcher and the
		// dialog from it.
		initImageLoader();
	}

	public ChatListSlidingAdapter(Context context) {
		this.context = context;
		initImageLoader();
	}

	/**
	 * The caller's selection list, held by reference; edit-mode taps add entities to it and remove
	 * them from it directly.
	 */
	private ArrayList<ChatEntity> mImportChatList;
	private boolean isShowCheckBoxEdite = false;

	// 显示可编辑模式数据的界面
	public void setEditeMode(ArrayList<ChatEntity> mImportGroupList, boolean isShowCheckBoxEdite,
			FavorActivity.SelectItemResult selectItemResult) {
		this.mImportChatList = mImportGroupList;
		this.isShowCheckBoxEdite = isShowCheckBoxEdite;
		// Selection flags are cleared only when edit mode is switched on and a list exists;
		// switching it off leaves each isSelType as it was.
		if (this.list != null && isShowCheckBoxEdite) {
			Iterator<ChatEntity> iterator = this.list.iterator();
			while (iterator.hasNext()) {
				ChatEntity chatEntity = iterator.next();
				chatEntity.isSelType = 0; // 每次可编辑状态下都去初始化数据状态
			}
		}
		this.mSelectItemResult = selectItemResult;
		notifyDataSetChanged();
	}

	private FavorActivity.SelectItemResult mSelectItemResult;

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
		return list == null ? 0 : list.size();
	}

	@Override
	public ChatEntity getItem(int arg0) {
		// Returns null for a null or empty list. An out-of-range index on a non-empty list still
		// throws from list.get.
		return list == null || list.isEmpty() ? null : list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so positions are the only way to tell rows apart.
		return 0;
	}

	/**
	 * A single holder shared by the whole adapter: getView points it at the current row, and
	 * bindData plus every show* helper read it. Those helpers are therefore only valid inside a
	 * getView call.
	 */
	private ViewHolder viewHolder;

	/**
	 * Caches the child views of listitem_chat so a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder {
		RelativeLayout zxb_details_item_id;
		TextView tv_title; // 标题
		TextView tv_summary; // 摘要
		ImageView riv_zxb_author_face; // 作者头像
		TextView tv_author_name; // 作者
		TextView tv_date; // 日期
		ImageView iv_favorite_image; // 话题类型（文字、图片、多图，导入文章、公司、晒单等）
		TextView tv_edite_textview; // 编辑模式textview

		LinearLayout llyt_import_details; // 导入的详细说明
		TextView tv_dianzan;// 点赞数量
		TextView tv_pinglun;// 评论数量

		TextView tv_top;// 置顶图标

		TextView tv_owner;// 创建者

		LinearLayout zxb_details_item_sub_id;

		public ViewHolder(View view) {
			zxb_details_item_id = (RelativeLayout) view.findViewById(R.id.zxb_details_item_id);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_summary = (TextView) view.findViewById(R.id.tv_summary);
			riv_zxb_author_face = (ImageView) view.findViewById(R.id.riv_zxb_author_face);
			tv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			iv_favorite_image = (ImageView) view.findViewById(R.id.iv_favorite_image);
			llyt_import_details = (LinearLayout) view.findViewById(R.id.llyt_import_details);

			tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan); // 点赞数量
			tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun); // 评论数量
			tv_top = (TextView) view.findViewById(R.id.tv_top);
			tv_owner = (TextView) view.findViewById(R.id.tv_owner);

			zxb_details_item_sub_id = (LinearLayout) view.findViewById(R.id.zxb_details_item_sub_id);
			tv_edite_textview = (TextView) view.findViewById(R.id.tv_edite_textview);
		}
	}

	private DisplayImageOptions optionsImage;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// 显示头像--作者头像
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_default_head_portrait_boy) // 加载过程中显示默认图片
				.showImageForEmptyUri(R.drawable.bg_default_head_portrait_boy) // uri为空的情况下显示
				.showImageOnFail(R.drawable.bg_default_head_portrait_boy) // 加载失败时显示
				.cacheInMemory(true) // 是否内存缓存
				.cacheOnDisc(true) // 是否磁盘缓存
				.considerExifParams(true) // 是否根据EXIF信息翻转图片
				.bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
				.build();

		// 显示图片
		optionsImage = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_pic_empty) // 加载过程中显示默认图片
				.showImageForEmptyUri(R.drawable.ic_pic_empty) // uri为空的情况下显示
				.showImageOnFail(R.drawable.ic_pic_empty) // 加载失败时显示
		        .cacheInMemory(true) // 是否内存缓存
		        .cacheOnDisc(true) // 是否磁盘缓存
		        .considerExifParams(true) // 是否根据EXIF信息翻转图片
		        .bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
		        .build();

		groupChatFetcher = new GroupChatFetcher(context);
		messageTipDialog = new MessageTipDialog(context, R.style.notitle_dialog, "删除主题", "确定删除主题吗?", "取消", "删除");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only new rows are inflated; the holder rides on the view's tag, so a recycled
		// convertView keeps its own holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_chat, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		// Reads the holder back from the tag so a recycled row binds into its own child views, not
		// those of the previously bound row.
		viewHolder = (ViewHolder) convertView.getTag();
		final ChatEntity chatEntity = getItem(position);
		// With no entity the row is returned as it is, still showing whatever it showed before.
		if (chatEntity == null || viewHolder == null) {
			return convertView;
		}
		bindData(chatEntity);

		return convertView;
	}

	/**
	 * Fills the current viewHolder from one entity, then sets the row click to either select (edit
	 * mode) or open the topic (normal mode).
	 */
	private void bindData(final ChatEntity chatEntity) {

		viewHolder.tv_author_name.setText(chatEntity.userName);
		viewHolder.tv_date.setText(chatEntity.date);
		viewHolder.tv_dianzan.setText(chatEntity.recommendCount + "");
		viewHolder.tv_pinglun.setText(chatEntity.commentCount + "");
		viewHolder.tv_title.setText(chatEntity.title);

		// The summary is hidden only when it is empty and an attachment exists. Otherwise it is
		// shown, and set to empty text so a recycled row drops its old summary.
		if (TextUtils.isEmpty(chatEntity.summary)) {
			if (!TextUtils.isEmpty(chatEntity.linkObj)) {
				viewHolder.tv_summary.setVisibility(View.GONE);
			} else {
				viewHolder.tv_summary.setVisibility(View.VISIBLE);
				viewHolder.tv_summary.setText("");
			}
		} else {
			viewHolder.tv_summary.setVisibility(View.VISIBLE);
			viewHolder.tv_summary.setText(chatEntity.summary);
		}

		viewHolder.tv_dianzan.setSelected(chatEntity.isPraise);
		viewHolder.tv_top.setVisibility(chatEntity.isTop ? View.VISIBLE : View.GONE);

		// Recycled rows still hold the previous row's attachment, so it is cleared first; with no
		// linkObj the area stays empty.
		viewHolder.llyt_import_details.removeAllViews();// 先清除后，在显示对应的信息

		viewHolder.tv_edite_textview.setVisibility(isShowCheckBoxEdite ? View.VISIBLE : View.GONE);
		if (!TextUtils.isEmpty(chatEntity.linkObj)) { // 如果有导入的文章信息就显示对应的信息

			// A malformed JSON string or a missing type field throws inside insertLinkObj. It is
			// caught here, so the row still shows, just without an attachment.
			try {
				insertLinkObj(chatEntity.linkObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// In edit mode the row click toggles selection. With isSelType 0, a tap sets it to 1, adds
		// the entity and reports the new size, e.g. 3. A second tap sets it back to 0, removes the
		// entity and reports 2. notifyDataSetChanged then redraws the selected state.
		if (isShowCheckBoxEdite) {
			viewHolder.zxb_details_item_id.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Logger.v("#### 选择点击  ： " + chatEntity.isSelType);
					Logger.v("#### 选择点击  id ： " + chatEntity.groupId);
					if (chatEntity.isSelType == 1) { // 移除已选的item
						chatEntity.isSelType = 0;
						mImportChatList.remove(chatEntity);
					} else {// 添加选中的item到列表
						chatEntity.isSelType = 1;
						mImportChatList.add(chatEntity);
					}

					if (mSelectItemResult != null) { // 通过接口回调来记录选中的item

						mSelectItemResult.onSelectItemNum(mImportChatList.size());
					}
					notifyDataSetChanged();
				}
			});

			// The edit marker's selected state mirrors isSelType, so a recycled row shows this
			// entity's choice and not the previous one.
			if (chatEntity.isSelType == 1) {
				viewHolder.tv_edite_textview.setSelected(true);
			} else {
				viewHolder.tv_edite_textview.setSelected(false);
			}
		}
			// The owner label shows only on rows written by founderId.
			viewHolder.tv_owner.setVisibility(chatEntity.userId != founderId ? View.GONE : View.VISIBLE);// 非创建者不显示

			// 显示用户头像
			if (!TextUtils.isEmpty(chatEntity.userface)) {
				// Appends "?" and the value of Utils.getFaceTime to the avatar URL. The boy-head
				// drawable covers loading, an empty URI and failure. Once loading completes, the
				// bitmap is passed through PictureUtil.toRoundBitmap and the rounded copy replaces
				// the one on screen.
				imageLoader.displayImage(chatEntity.userface + "?" + Utils.getFaceTime(context), viewHolder.riv_zxb_author_face, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							Bitmap bt = PictureUtil.toRoundBitmap(loadedImage);
							((ImageView) view).setImageBitmap(bt);
						}
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {

					}
				});
			}

			// 查看话题详情
			if (!isShowCheckBoxEdite && !isSliding) {
				// Added only when neither edit mode nor sliding is on, so in edit mode the
				// selection listener set above stays in place.
				viewHolder.zxb_details_item_id.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) { // 跳转到话题详情页面
						UIHelper.showGroupChatDetailsActivity(context, chatEntity.chatId, chatEntity.title, chatEntity.userface, "", chatEntity.groupId);
					}
				});
			}
	}

	/**
	 * 根据不同的解析数据显示不同的视图
	 * 
	 * @param linkObj
	 */
	public void insertLinkObj(String linkObj) {
		// Parses linkObj with Gson and picks a view by its type. album, camera and image all go to
		// the image grid, fed with the comma-separated list field. group reuses the article view.
		// A type not listed adds nothing, and a null type throws a NullPointerException that
		// bindData catches.
		GroupLinkObjEntity groupLinkObj;

		Gson gson = new Gson();
		Type type = new TypeToken<GroupLinkObjEntity>() {
		}.getType();
		groupLinkObj = gson.fromJson(linkObj, type);

		if (groupLinkObj.type.equals("album") || groupLinkObj.type.equals("camera") || groupLinkObj.type.equals("image")) {// image显示

			showImageView(groupLinkObj.list);

		} else if (groupLinkObj.type.equals("article")) { // article显示

			showArticleView(groupLinkObj);
		} else if (groupLinkObj.type.equals("promotions")) { // 活动promotions显示

			showPromotionsView(groupLinkObj);
		} else if (groupLinkObj.type.equals("account")) { // account显示

			showAccountView(groupLinkObj);
		} else if (groupLinkObj.type.equals("group")) { // 分享组显示

			showArticleView(groupLinkObj);
			
		} else if (groupLinkObj.type.equals("designer")) {// 设计师显示
			// The raw JSON is logged only for designer links.
			Logger.chat("@@@ 设计师 ： " + linkObj);
			showDesignerView(groupLinkObj);
		} else if (groupLinkObj.type.equals("location")) {// 位置显示
			showLocationView(groupLinkObj);
		}

	}

	@Override
	public void onSlide(View view, int status) {
		// Shrinks the previously opened row when a different one slides, so at most one row stays
		// open at a time.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}
		// Per the inline comments, status 2 means opened and status 0 means closed; only an opened
		// view is remembered.
		if (status == 2) { // 滑动展开
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
		if (mLastSlideViewWithStatusOn != null) {
			// The remembered view takes clicks only while the reported status is 0.
			mLastSlideViewWithStatusOn.canClick = (status == 0); // 收起时才可点击
		}
	}

	private OnSetTopListener setTopListener;
	/**
	 * tips1 is the menu for rows that are not pinned, and tips2 for pinned rows; the first entry
	 * toggles pinning and the second deletes.
	 */
	private String[] tips1 = new String[] { "置顶", "删除" };
	private String[] tips2 = new String[] { "取消置顶", "删除" };
	/**
	 * Each array gives the visibility of the two menu buttons in order. visibility1 shows both,
	 * visibility2 only the pin button, and visibility3 only the delete button.
	 */
	private int[] visibility1 = new int[] { View.VISIBLE, View.VISIBLE };
	private int[] visibility2 = new int[] { View.VISIBLE, View.GONE };
	private int[] visibility3 = new int[] { View.GONE, View.VISIBLE };

	public static interface OnSetTopListener {

	}

	public void setOnSetTopListener(OnSetTopListener onSetTopListener) {
		setTopListener = onSetTopListener;
	}

	/**
	 * 查看主题图片
	 * 
	 * @param imageLists
	 */
	private void showImageView(String imageLists) {

		if (!TextUtils.isEmpty(imageLists)) {

			Logger.v(">>>>> ChatListSlidingAdapter CONTENTTYPE_IMAGE imageLists : " + imageLists);
			// Splits on commas. "a.jpg,b.jpg,c.jpg,d.jpg" gives 4 entries and falls to the default
			// case, which shows the first three. A string made only of commas, e.g. ",,", splits
			// to zero entries because trailing empty strings are dropped; the size check covers
			// that case.
			String[] imagelists = imageLists.split(",");

			int size = imagelists.length;

			Logger.v(">>>>> ChatListSlidingAdapter CONTENTTYPE_IMAGE size : " + size);

			if (size != 0) {

				switch (size) {
				case 1: { // 显示一张图片
					View v = LayoutInflater.from(viewHolder.llyt_import_details.getContext()).inflate(R.layout.group_view_load_image1, null);

					ImageView iv_image1 = (ImageView) v.findViewById(R.id.iv_image);
					// Empty entries are skipped, e.g. in "a.jpg,,c.jpg" the second slot keeps
					// whatever the layout shows by default.
					if (!TextUtils.isEmpty(imagelists[0]))
						loadImage(imagelists[0], iv_image1);

					// Each helper clears the container itself, so its result does not depend on
					// the caller having cleared it first.
					viewHolder.llyt_import_details.removeAllViews();
					viewHolder.llyt_import_details.addView(v);
				}
					break;
				case 2: { // 显示两张图片
					View v = LayoutInflater.from(viewHolder.llyt_import_details.getContext()).inflate(R.layout.group_view_load_image2, null);
					ImageView iv_image1 = (ImageView) v.findViewById(R.id.iv_image1);
					ImageView iv_image2 = (ImageView) v.findViewById(R.id.iv_image2);

					if (!TextUtils.isEmpty(imagelists[0]))
						loadImage(imagelists[0], iv_image1);

					if (!TextUtils.isEmpty(imagelists[1]))
						loadImage(imagelists[1], iv_image2);

					viewHolder.llyt_import_details.removeAllViews();
					viewHolder.llyt_import_details.addView(v);
				}
					break;

				default: { // 显示三张或三张以上图片
					View v = LayoutInflater.from(viewHolder.llyt_import_details.getContext()).inflate(R.layout.group_view_load_image3, null);
					ImageView iv_image1 = (ImageView) v.findViewById(R.id.iv_image1);
					ImageView iv_image2 = (ImageView) v.findViewById(R.id.iv_image2);
					ImageView iv_image3 = (ImageView) v.findViewById(R.id.iv_image3);

					if (!TextUtils.isEmpty(imagelists[0]))
						loadImage(imagelists[0], iv_image1);

					if (!TextUtils.isEmpty(imagelists[1]))
						loadImage(imagelists[1], iv_image2);

					if (!TextUtils.isEmpty(imagelists[2]))
						loadImage(imagelists[2], iv_image3);

					viewHolder.llyt_import_details.removeAllViews();
					viewHolder.llyt_import_details.addView(v);
				}
					break;
				}

			}

		}
	}

	/**
	 * Serves both article and group links; only the title text and the click target differ by
	 * type.
	 */
	private void showArticleView(final GroupLinkObjEntity groupLinkObj) {
		View v = LayoutInflater.from(viewHolder.llyt_import_details.getContext()).inflate(R.layout.group_view_show_article, null);
		// The link's userface image fills the picture slot.
		ImageView iv_image = (ImageView) v.findViewById(R.id.iv_load_article_pic);

		TextView tv_article_info = (TextView) v.findViewById(R.id.tv_article_info);

		if (!TextUtils.isEmpty(groupLinkObj.userface))
			loadImage(groupLinkObj.userface, iv_image);
		if (groupLinkObj.type.equals("article")) {

			tv_article_info.setText(groupLinkObj.title);// 文章
		} else   {

			// Group titles get "吧" appended unless they already end with it, e.g. "装修" becomes
			// "装修吧". A null title throws here, and the throw is caught only when called through
			// insertLinkObj.
			if (groupLinkObj.title.endsWith("吧"))
				tv_article_info.setText(groupLinkObj.title);//  话题、分享组
			else
				tv_article_info.setText(groupLinkObj.title + "吧");//  话题、分享组
		} 

		viewHolder.llyt_import_details.removeAllViews();
		viewHolder.llyt_import_details.addView(v);

		// In edit mode the attachment takes no click, so the tap reaches the row's selection
		// toggle instead.
		if (!isShowCheckBoxEdite) {

			v.setOnClickListener(new View.OnClickListener() {
				// 跳转到文章详情或话题列表界面
				@Override
				public void onClick(View arg0) {
					if (groupLinkObj.type.equals("article")) {// 文章

						// Articles open their detail page by linkid; any other type opens the
						// topic list of group linkid.
						UIHelper.showArticleDetalsPage(context, groupLinkObj.linkid, "");
					} else {// 跳转到话题、分享组

						UIHelper.showGroupChatListActivity(context, groupLinkObj.linkid);
					}
				}
			});

		}

	}

	// 活动promotions显示
	private void showPromotionsView(final GroupLinkObjEntity groupLinkObj) {
		View v = LayoutInflater.from(viewHolder.llyt_import_details.getContext()).inflate(R.layout.group_view_show_promotion, null);
		ImageView iv_load_promotion_pic = (ImageView) v.findViewById(R.id.iv_load_promotion_pic);
		TextView tv_promotion_name = (TextView) v.findViewById(R.id.tv_promotion_name);
		// 加载图片
		if (!TextUtils.isEmpty(groupLinkObj.userface))
			loadImage(groupLinkObj.userface, iv_load_promotion_pic);
		// Shows the promotion title as is; there is no splitting, unlike the account and designer
		// views.
		tv_promotion_name.setText(groupLinkObj.title);

		viewHolder.llyt_import_details.removeAllViews();
		viewHolder.llyt_import_details.addView(v);

		if (!isShowCheckBoxEdite) {
			v.setOnClickListener(new View.OnClickListener() {
				// 跳转到活动详情界面
				@Override
				public void onClick(View arg0) {
					// Opens the promotion by linkid, passing false as the third argument.
					UIHelper.showActiveDetailsActivity(context, groupLinkObj.linkid, false);
				}
			});
		}

	}

	// 账单account显示
	private void showAccountView(final GroupLinkObjEntity groupLinkObj) {
		View v = LayoutInflater.from(viewHolder.llyt_import_details.getContext()).inflate(R.layout.group_view_show_bill, null);
		TextView tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
		TextView tv_bill_name = (TextView) v.findViewById(R.id.tv_bill_name);

		// The title is expected as "name|bill"; the pipe is escaped because split takes a regex.
		// "A|B" shows A as the user name and B as the bill name.
		String[] title = groupLinkObj.title.split("\\|");

		// With no pipe, a fixed "装修清单" label stands in for the user name, and the whole title
		// becomes the bill name.
		if (title.length < 2) {
			tv_user_name.setText("装修清单");
			tv_bill_name.setText(groupLinkObj.title);
		} else {
			tv_user_name.setText(title[0]);
			tv_bill_name.setText(title[1]);
		}

		viewHolder.llyt_import_details.removeAllViews();
		viewHolder.llyt_import_details.addView(v);

		if (!isShowCheckBoxEdite) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Opens using accountBillId, not linkid.
					String accountBillId = groupLinkObj.accountBillId;
					Logger.chat(">>> accountBillId : " + accountBillId);
					UIHelper.showAccountPrint(context, accountBillId);
				}
			});
		}
	}

	// 设计师designer显示
	private void showDesignerView(final GroupLinkObjEntity groupLinkObj) {
		View v = LayoutInflater.from(viewHolder.llyt_import_details.getContext()).inflate(R.layout.group_view_show_designer, null);
		ImageView iv_load_designer_pic = (ImageView) v.findViewById(R.id.iv_load_designer_pic);
		TextView tv_load_designer_name = (TextView) v.findViewById(R.id.tv_load_designer_name);
		TextView tv_load_designer_info = (TextView) v.findViewById(R.id.tv_load_designer_info);

		if (!TextUtils.isEmpty(groupLinkObj.userface))
			loadImage(groupLinkObj.userface, iv_load_designer_pic);

		// An empty title is replaced on the parsed entity itself, so the split below and the click
		// handler both see "设计师".
		if (TextUtils.isEmpty(groupLinkObj.title))
			groupLinkObj.title = "设计师";

		String[] title = groupLinkObj.title.split("\\|");

		// A title without a pipe becomes the name alone, or "设计师" if it contains "null". The name
		// gets 10 px of top padding and the info line is hidden. Since each call inflates a new
		// view, these changes never carry over to other rows.
		if (title.length < 2) {
			if (groupLinkObj.title.contains("null"))
				tv_load_designer_name.setText("设计师");
			else
				tv_load_designer_name.setText(groupLinkObj.title);
			tv_load_designer_name.setPadding(0, 10, 0, 0);
			tv_load_designer_info.setVisibility(View.GONE);
		} else {
			tv_load_designer_name.setText(title[0]);
			tv_load_designer_info.setText(title[1]);
		}

		viewHolder.llyt_import_details.removeAllViews();
		viewHolder.llyt_import_details.addView(v);

		if (!isShowCheckBoxEdite) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The title is split again at click time so only the name part, title[0], is
					// passed on with linkid and userface.
					String[] title = groupLinkObj.title.split("\\|");
					UIHelper.showDesignerActivity(context, groupLinkObj.linkid, groupLinkObj.userface, title[0]);
				}
			});
		}
	}

	// 导入位置location显示
	private void showLocationView(final GroupLinkObjEntity groupLinkObj) {
		View v = LayoutInflater.from(viewHolder.llyt_import_details.getContext()).inflate(R.layout.group_view_show_location, null);
		TextView tv_location_info = (TextView) v.findViewById(R.id.tv_location_info);
		tv_location_info.setText(groupLinkObj.title);
		viewHolder.llyt_import_details.removeAllViews();
		viewHolder.llyt_import_details.addView(v);

		if (!isShowCheckBoxEdite) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Casts context to Activity, so this click requires the adapter to have been
					// built with an Activity context.
					UIHelper.showMapActivity((Activity) context, true, groupLinkObj.latitude, groupLinkObj.longitude, groupLinkObj.title);
				}

			});
		}
	}

	private void loadImage(String url, ImageView iv) {
		// Uses the optionsImage set, with the ic_pic_empty placeholder, for every attachment
		// picture.
		imageLoader.displayImage(url, iv, optionsImage);
	}

	@Override
	public boolean canSwipe(int position) {
		ChatEntity chatEntity = getItem(position);
		// The founder may swipe every row; any other user may swipe only rows they wrote.
		if (LoginFetcher.getUserId() == founderId) {
			return true;
		}
		return chatEntity.userId == LoginFetcher.getUserId() ? true : false;
	}

	@Override
	public String[] getTitles(int position) {
		ChatEntity chatEntity = getItem(position);
		// Pinned rows get "取消置顶" as the first menu title; all other rows get "置顶".
		return chatEntity.isTop ? tips2 : tips1;
	}

	@Override
	public int[] getVisibility(int position, int MenuCount) {
		ChatEntity chatEntity = getItem(position);
		// The founder sees pin and delete on their own rows and only pin on others' rows. A
		// non-founder sees only delete on their own rows; any other row falls back to the base
		// class default.
		if (LoginFetcher.getUserId() == founderId) {
			return chatEntity.userId == LoginFetcher.getUserId() ? visibility1 : visibility2;
		} else {
			return chatEntity.userId == LoginFetcher.getUserId() ? visibility3 : super.getVisibility(position, MenuCount);
		}
	}

}
