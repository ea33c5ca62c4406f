/*
 * Base activity for composing a group topic in a rich editor that mixes text, emoticons and
 * picture cards for imported items. getIntents reads the mode and ids from the launching intent,
 * and getDisplayMetrics records the screen size. initView binds the views, and initData then
 * configures the editor for the mode, so it needs both of those to have run first. Imported items
 * arrive through onActivityResult into insertView: each item's card layout is drawn to a bitmap,
 * saved as a JPEG, and handed with its path to the RichEditText. A TextWatcher keeps content as
 * the editor's HTML and publishes the import count that checkMaxImportNum checks, and getLinkObj
 * turns that HTML into the JSON string a subclass can send from pushData. Static flags and a
 * static handler track whether the soft keyboard and the emoticon panel are showing.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortavel.decoration.adapter.GroupSelectAdapter;
import com.dortavel.decoration.domain.EmoticonItem;
import com.dortavel.decoration.domain.MultiMedia;
import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.entity.BusinessActiveEntity;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.entity.DortaVelActiveEntity;
import com.dortavel.decoration.fetcher.GroupChatFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.image.LocalImageLoader;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.ui.FaceChooseRelativeLayout;
import com.dortavel.decoration.ui.KeyboardListenRelativeLayout;
import com.dortavel.decoration.ui.RichEditText;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.EmoticonUtil;
import com.dortavel.decoration.util.ImageTool;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.ParsingHtmlUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.ws.WSHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply only pushData; everything else about loading, importing and exiting is shared
 * here.
 */
public abstract class GroupNewChatActivity extends BaseActivity{
	/**
	 * Exit confirmation popup, created on first use in makeExitPopupWindow and reused afterwards
	 * together with vPopunwind.
	 */
	public  PopupWindow mPopupWindow = null;
	public  View vPopunwind = null;
	public  LayoutInflater mLayoutInflater = null;
	public Button exitBtn;
	public Button cancelBtn;
	/**
	 * Mode from the "TYPE" extra, defaulting to 0. Mode 0 writes into groupId, mode 1 opens with
	 * an existing chat's title and content, and mode 2 opens with the chat's title only.
	 */
	public int type;
	public int groupId;
	/**
	 * Holds the editor's HTML after every text change; in mode 1 it first holds the "CONTENT"
	 * extra until initData converts it. replaceImagePath and getLinkObj both read and rewrite it.
	 */
	protected String	content		= null;
	protected String	title		= null;
	protected String	groupTitle	= "";
	/**
	 * Stays -1 in mode 0, because only modes 1 and 2 read "CHAT_ID".
	 */
	protected int		chatId	    = -1;
	/**
	 * -1 means nothing to insert on start. Any other value is passed to insertView as if it were
	 * an activity result code.
	 */
	protected int		exportType;
	protected LinearLayout chat_title_linearlayout;
	protected TextView  head_group_writetheme_title;
	protected TextView  head_group_writetheme_reply;
	protected TextView  chat_title;
	protected EditText chat_writetheme_title;
	protected RichEditText edit_content;
	protected FrameLayout mFramelayout;
	protected LayoutInflater inflater;
	/**
	 * Replaced wholesale by the "infoList" extra before addLocalAlbum reads it.
	 */
	protected ArrayList<String>  photoFile = new ArrayList<String>();
	/**
	 * Scratch list of saved JPEG paths, cleared at the start of addLocalAlbum and AddCamera before
	 * being handed to the editor.
	 */
	protected ArrayList<String>  mAlbumList = new ArrayList<String>();
	protected ArrayList<String>  networkPaths = new ArrayList<String>();
	protected KeyboardListenRelativeLayout relativeLayout;
	protected GroupChatFetcher mGroupChatFetcher;
	/**
	 * Static, so it is shared by every instance; it holds the last path written by this class's
	 * saveViewBitmap.
	 */
	protected static String localPath = null;
	protected String linkObj;
	/**
	 * Despite the name, this stores DisplayMetrics.scaledDensity, a scale factor such as 2.0, not
	 * a dpi value.
	 */
	protected float densityDpi;
	protected int screeWidth,screeHeight;
	protected LocalImageLoader mLocalImageLoader;
	public static ImageLoader mImageLoader;
	private ArrayList<AlbumEntity>  mImportAlbumList;
	private ArrayList<ArticleEntity>  mImportArticleList;
	private ArrayList<BillEntity>  mImportBillList;
	private ArrayList<BusinessActiveEntity>  mImportBusinessList;
	private ArrayList<DortaVelActiveEntity>  mImportDortaVelList;
	private ArrayList<MultiMedia> mImportMultiMediaList;
	private ArrayList<GroupEntity> mImportGroupList;
	private ArrayList<DesignerListEntity> mImportDesignerList;
	protected InputMethodManager imm;
	private ListView lv_select_photo;
	private PopupWindow popupWindow;
	private List<String> groups;
	/**
	 * Static so that the static mFaceChooseHandler can reach it. initView points it at the current
	 * activity's panel, and onDestroy clears it.
	 */
	public static FaceChooseRelativeLayout mFaceChooseRelativeLayout;
	/**
	 * Both visibility flags are static, so they are shared across instances of every subclass.
	 */
	private static boolean isEmoticonHide = true;
	private static boolean isKeyboardHide = true;
	private  DisplayImageOptions	options_picture;
	/**
	 * Content view of the last selection popup. It is still null the first time it is passed as
	 * the parent argument, which those methods never read.
	 */
	private View view;
	public static int REQUEST_CURR_UPLOADIMG = 3;
	/**
	 * Static lists; importPaths is reassigned on every text change, and the size of localAccPaths
	 * is added to the import count.
	 */
	public static ArrayList<String> localPaths = new ArrayList<String>();
	public static ArrayList<String> importPaths = new ArrayList<String>();
	public static ArrayList<String> localAccPaths = new ArrayList<String>();
	/**
	 * Message codes: 0 hides the emoticon panel, 1 shows it, and 2 hides the soft keyboard and
	 * then the panel if it is showing. Each branch updates isEmoticonHide alongside the
	 * visibility.
	 */
	private static Handler mFaceChooseHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mFaceChooseRelativeLayout.setVisibility(View.GONE);
				isEmoticonHide=true;
				break;
			case 1:
				mFaceChooseRelativeLayout.setVisibility(View.VISIBLE);
				isEmoticonHide=false;
				break;
			case 2:
				// mContext is read from a static context here, so it must be a static field of
				// BaseActivity.
				Utils.hideSoftInput((Activity) mContext);
				if (mFaceChooseRelativeLayout.isShown())
				{
					mFaceChooseRelativeLayout.setVisibility(View.GONE);
					isEmoticonHide=true;
				}
				break;
			}
		}
	};
	
	/**
	 * Only afterTextChanged does any work. It runs after every edit, including inserts made by the
	 * import and emoticon code.
	 */
	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			Logger.chat("-3-afterTextChanged-->"+ s.length()+"<--");
			Logger.chat("========================== content ： "+content);
			// Re-encodes the whole editable as HTML on each change, so content always reflects
			// spans as well as text. Import markers are counted from that HTML and added to the
			// local list size. For example, 2 markers and 1 entry in localAccPaths publish a count
			// of 3, which checkMaxImportNum later compares with the limit.
			Editable eb = edit_content.getEditableText();
			content = Html.toHtml(eb);
			importPaths = ParsingHtmlUtil.getImportNum(content);
			Logger.chat("imgPath size :"+importPaths.size());
			Logger.chat("imgPath localPaths2 size :"+ localAccPaths.size());
			Logger.chat("=========================================================");
			DecorationApplication.mApp.setCurrSelImportNum(importPaths.size()+localAccPaths.size());
		}
	};
	
	/**
	 * Handles the two buttons of the exit popup: exit dismisses the popup and finishes the
	 * activity, and cancel only dismisses it.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == exitBtn) {
				if (mPopupWindow != null)  {
					mPopupWindow.dismiss();
				}
				finish();
			} else if (v == cancelBtn) {
				if (mPopupWindow != null)  {
					mPopupWindow.dismiss();
				}
			}
		}
	};
	
	public FaceChooseRelativeLayout.OnCorpusSelectedListener mFaceListener = new FaceChooseRelativeLayout.OnCorpusSelectedListener()  {
		// Draws the emoticon image as an ImageSpan sized 24dp square, laid over the formatted
		// emoticon text, and inserts it at the cursor. Any exception on the way is printed and not
		// rethrown.
		public void onCorpusSelected(EmoticonItem emoji) {
			Log.v("ZZP", "@@@@ onCorpusSelected  getEmoticon : "+ emoji.getEmoticon());
			Log.v("ZZP", "@@@@ onCorpusSelected  getEmoticon : "+ emoji.getUrl());
			Bitmap bitmap = null;
			try {
				bitmap = EmoticonUtil.getImage(mContext, emoji.getUrl());
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
				int size = DensityUtil.dip2px(mContext, 24);
				bitmapDrawable.setBounds(0, 0, size, size);
				// 创建ImageSpan
				ImageSpan imageSpan = new ImageSpan(bitmapDrawable);
				// The span covers the full formatted text, so the picture replaces the whole code
				// on screen while the underlying text keeps it for HTML conversion.
				String str = emoji.getEmoticon();
				str = EmoticonUtil.expressionFormat(str);
				// 创建一个SpannableString对象
				SpannableString spannableString = new SpannableString(str);
				// 用ImageSpan对象替换
				spannableString.setSpan(imageSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Editable eb = edit_content.getEditableText();
				int startPosition = edit_content.getSelectionStart();
				eb.insert(startPosition, spannableString);
				if (bitmap.isRecycled()) {
					bitmap.recycle();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Deletes one emoticon or one character before the cursor. If the preceding character is
		// "}", everything back to the nearest "{" is removed. For example, with "hi{ab}" and the
		// cursor at 6, lastIndexOf finds "{" at 2 and deletes 2..6, leaving "hi". A "}" with no
		// "{" before it falls back to deleting one character, and at cursor 0 nothing happens.
		public void onCorpusDeleted() {
			Log.v("ZZP", "@@@@ onCorpusDeleted");
			EditText msgSendEdittext = edit_content;
			int selection = msgSendEdittext.getSelectionStart();
			String text = msgSendEdittext.getText().toString();
			if (selection > 0) {
				// 光标前的字符
				String lastChar = text.substring(selection - 1, selection);
				if ("}".equals(lastChar)) {
					int start = text.lastIndexOf("{", selection - 1);
					int end = selection;
					if (start >= 0) {
						msgSendEdittext.getText().delete(start, end);
						return;
					}
				}
				msgSendEdittext.getText().delete(selection - 1, selection);
			}
		}
	};
	
	/**
	 * Outcome of posting a new topic: success returns RESULT_OK to the caller and closes the
	 * activity; failure shows a toast asking the user to check the network.
	 */
	protected GroupChatFetcher.OnWriteChatListener mOnWriteChatListener = new GroupChatFetcher.OnWriteChatListener() {
		@Override
		public void onSuccess(int chatId) {
			Logger.zxb("@@@ 发表主题成功 chatId : " + chatId);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		
		@Override
		public void onFailed() {
			Logger.zxb("@@@ 发表主题失败");
			UIHelper.makeText(mContext, "发表主题失败，请检查网络状态");
		}
	};
	
	/**
	 * Outcome of a reply. Both branches make the header reply view clickable again so another
	 * attempt is possible.
	 */
	protected GroupChatFetcher.OnNewCommentListener newCommentListener = new GroupChatFetcher.OnNewCommentListener() {
		@Override
		public void onSuccess() {
			Logger.zxb("@@@ 回复主题成功 chatId : " + chatId);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			head_group_writetheme_reply.setClickable(true);
		}
		
		@Override
		public void onFailed() {
			Logger.zxb("@@@ 回复主题失败");
			UIHelper.makeText(mContext, "回复主题失败，请检查网络状态");
			head_group_writetheme_reply.setClickable(true);
		}
	};
	
	/**
	 * Any touch-down in the title or body hides the emoticon panel. Returning false lets the
	 * EditText still take focus and move the cursor.
	 */
	View.OnTouchListener mOnTouchListener   = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mFaceChooseHandler.sendEmptyMessage(0);
			}
			return false;
		}
	};
	
	/**
	 * Keeps isKeyboardHide in step with the layout's keyboard detection; onClick and onBackPressed
	 * read it to decide between hiding inputs and exiting.
	 */
	KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener mKeyboardStateChangedListener = new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
		@Override
		public void onKeyboardStateChanged(int state) {
			switch (state) {
			case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
				isKeyboardHide = false;
				Logger.v(">>>> mKeyboardStateChangedListener 软键盘显示 ："+ (mFaceChooseRelativeLayout.isShown()));
				break;
			case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
				isKeyboardHide = true;
				Logger.v(">>>> mKeyboardStateChangedListener 软键盘隐藏 : "+ (mFaceChooseRelativeLayout.isShown()));
				break;
			}
		}
	};

	
	/**
	 * Missing extras fall back to TYPE 0, ids 0 and EXPORT_TYPE -1; an unknown TYPE reads nothing
	 * further.
	 */
	public void getIntents(){
		Intent mIntent = getIntent();
		type = mIntent.getIntExtra("TYPE", 0);
		switch (type) {
		case 0:
			groupId 	= mIntent.getIntExtra("GROUP_ID", 0);
			groupTitle = mIntent.getStringExtra("GROUP_TITLE");
			exportType = mIntent.getIntExtra("EXPORT_TYPE", -1);
			break;

		case 1:
			chatId = mIntent.getIntExtra("CHAT_ID", 0);
			title = mIntent.getStringExtra("CHAT_TITLE");
			content = mIntent.getStringExtra("CONTENT");
			break;

		case 2:
			chatId = mIntent.getIntExtra("CHAT_ID", 0);
			title = mIntent.getStringExtra("CHAT_TITLE");
			groupTitle = mIntent.getStringExtra("GROUP_TITLE");
			break;

		default:
			break;
		}
	}

	/**
	 * Width and height are in pixels and are passed to the editor in initData through setScreenWH.
	 */
	public void getDisplayMetrics(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screeWidth = displayMetrics.widthPixels;
		screeHeight = displayMetrics.heightPixels;
		densityDpi = displayMetrics.scaledDensity;
	}
	
	/**
	 * Must run before initData, which uses edit_content and the title views bound here.
	 */
	public void initView(){
		mFaceChooseRelativeLayout = (FaceChooseRelativeLayout)findViewById(R.id.ll_facechoose);
		mFaceChooseRelativeLayout.setSelectedListener(mFaceListener);
		chat_title_linearlayout = (LinearLayout)findViewById(R.id.chat_title_linearlayout);
		chat_title = (TextView)findViewById(R.id.chat_title);
		chat_writetheme_title = (EditText) findViewById(R.id.chat_writetheme_title);
		edit_content = (RichEditText) findViewById(R.id.edit_content);
		head_group_writetheme_title = (TextView)findViewById(R.id.head_group_writetheme_title);
		head_group_writetheme_reply = (TextView)findViewById(R.id.head_group_writetheme_reply);
		relativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
		relativeLayout.setOnKeyboardStateChangedListener(mKeyboardStateChangedListener);
		chat_writetheme_title.setOnTouchListener(mOnTouchListener);
		edit_content.setOnTouchListener(mOnTouchListener);
	}
	
	/**
	 * Resets the application's import count to 0 so a count left over from an earlier editor does
	 * not block imports.
	 */
	public void initData(){
		DecorationApplication.mApp.setCurrSelImportNum(0);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLocalImageLoader = new LocalImageLoader(this);
		initImageLoader();
		isEmoticonHide=true;
		mGroupChatFetcher = new GroupChatFetcher(this);
		edit_content.setScreenWH(screeWidth,screeHeight,densityDpi);
		edit_content.addTextChangedListener(textWatcher);
		switch (type) {
		case  0:
			head_group_writetheme_title.setText(getString(R.string.head_group_writetheme_title));
			chat_writetheme_title.requestFocus();
			// A start-up export is inserted using the launching intent as the result data, so
			// types 1 and 8 read their extras from that intent.
			if(exportType!=-1){
				insertView(exportType,getIntent());
			}
			break;
			
		case 1:
			head_group_writetheme_title.setText(getString(R.string.head_group_writetheme_title3));
			Logger.v("### 主题 : " + content);
			// Mode 1 converts the server text for editing: UBB to editor format, escaped double
			// quotes to single quotes, and both "<br>" and "<br/>" to newlines. For example,
			// "a<br/>b" becomes "a" and "b" on separate lines before convertEditMode builds the
			// spans.
			content = WSHelper.ubbConvertToZXFormat(content);
			content = content.replace("\\\"","'");
			content = content.replace("<br>","\n");
			content = content.replace("<br/>","\n");
			Logger.v("### ubbConvertToZXFormat 主题 : " + content);
			edit_content.convertEditMode(content);
			chat_writetheme_title.setEnabled(false);
			// The title field is disabled in modes 1 and 2, so only the body can be edited.
			chat_writetheme_title.setText(chat_writetheme_title.getText().toString()+ title);
			edit_content.requestFocus();
			break;
			
		case 2:
			head_group_writetheme_title.setText(getString(R.string.head_group_writetheme_title2));
			chat_writetheme_title.setEnabled(false);
			chat_writetheme_title.setText(title);
			edit_content.requestFocus();
			break;
		}
	}
	
	/**
	 * Options shared by every card picture: one placeholder for loading, empty and failed states,
	 * memory and disk caching, and EXIF orientation. RGB_565 uses 2 bytes per pixel instead of 4
	 * for ARGB_8888.
	 */
	private void initImageLoader(){
		mImageLoader = ImageLoader.getInstance();
		options_picture = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_pic_empty)
		.showImageForEmptyUri(R.drawable.ic_pic_empty)
		.showImageOnFail(R.drawable.ic_pic_empty)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	/**
	 * Every click first hides the soft keyboard for the clicked view's window.
	 */
	@Override
	public void onClick(View v) {
		imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		int id = v.getId();
		switch (id) {
		case R.id.head_group_writetheme_back:
			// Back only offers the exit popup when neither the keyboard nor the panel is showing;
			// otherwise the first press just hides them through message 2.
			if(isKeyboardHide && isEmoticonHide){
				makeExitPopupWindow(v);
			}else{
				mFaceChooseHandler.sendEmptyMessage(2);
			}
			break;

		case R.id.head_group_writetheme_reply:
			// The double-click guard keeps a quick second tap from calling pushData twice.
			if (!Utils.isFastDoubleClick())
				pushData();
			else{
				return;
			}
			break;
			
		case R.id.group_writetheme_camera:
			// The three import buttons first hide the emoticon panel and then open their chooser
			// only while the import count is below the limit.
			mFaceChooseHandler.sendEmptyMessage(0);
			if(checkMaxImportNum()){
				showSelectPhotoWindow(view);
			}
			break;
			
		case R.id.group_writetheme_face:
			if(!isKeyboardHide){
				Utils.hideSoftInput(this);
			}
			// Toggles the panel 200 ms later, so the change lands after the keyboard hide request
			// issued just above.
			if(mFaceChooseRelativeLayout.isShown()){
				mFaceChooseHandler.sendEmptyMessageDelayed(0, 200);
			}else{
				mFaceChooseHandler.sendEmptyMessageDelayed(1, 200);
			}
			break;
			
		case R.id.group_writetheme_import:
			mFaceChooseHandler.sendEmptyMessage(0);
			if(checkMaxImportNum()){
				showcollectWindow(view);
			}
			break;
			
		case R.id.group_writetheme_location:
			mFaceChooseHandler.sendEmptyMessage(0);
			if(checkMaxImportNum()){
				UIHelper.showMapActivity(this);
			}
			break;
		}
	}
	
	/**
	 * Blocks at or above the limit: with a count equal to MAX_IMPORT_CONTENT the check already
	 * fails and shows the formatted limit message.
	 */
	private boolean checkMaxImportNum(){
		boolean isNext = true;
		if(DecorationApplication.mApp.getCurrSelImportNum()>= DecorationApplication.MAX_IMPORT_CONTENT){
			isNext = false;
			UIHelper.makeText(mContext,String.format(this.getString(R.string.Import_data_limit),DecorationApplication.MAX_IMPORT_CONTENT));
		}
		return isNext;
	}
	
	/**
	 * Popup rows are camera, gallery, snapshot and cancel. Both camera and gallery use request
	 * code 8, which insertView handles by reading "infoList". Snapshot opens the import picker
	 * with type 0, and cancel only dismisses.
	 */
	private void showSelectPhotoWindow(View parent){
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//取得popupwindow的view   
		view = inflater.inflate(R.layout.group_select_list, null);
		lv_select_photo = (ListView) view.findViewById(R.id.lv_group);
		groups = new ArrayList<String>();
		groups.add(  "相机");
		groups.add(  "图库");
		groups.add(  "随手拍");
		groups.add(  "取消");
		GroupSelectAdapter groupAdapter = new GroupSelectAdapter(this,groups);
		lv_select_photo.setAdapter(groupAdapter);
		//创建PopupWindow对象，指定宽度和高度   
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
		//设置可以获取焦点   
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		// PopupWindow dismissal on outside touch and back key depends on having a background
		// drawable on older platform versions, so an empty one is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view,Gravity.CENTER, 0, 0);
		lv_select_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				switch (position) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(GroupNewChatActivity.this, OutgoCameraActivity.class);
					intent.putExtra("picpath", "IMPORT_PHOTO");
					intent.putExtra("OUTGO_TYPE", 2);
					startActivityForResult(intent, 8);
					break;
					
				case 1:
					UIHelper.showPictureChooseAvtivity(GroupNewChatActivity.this, 8, 2, null);
					break;
					
				case 2:
					UIHelper.showGroupImportType(GroupNewChatActivity.this, 0);
					break;
				}
				// The popup is dismissed after any row, including cancel.
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
			}}); 
	}
	
	/**
	 * Rows 0 to 5 map to import types 2 to 7 (position + 2), which match insertView's cases; for
	 * example, row 3 (bill) gives type 5 and later AddBill. Row 6, cancel, leaves type at -1 and
	 * only dismisses.
	 */
	private void showcollectWindow(View parent){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//取得popupwindow的view   
		view = inflater.inflate(R.layout.group_select_list, null);
		lv_select_photo = (ListView) view.findViewById(R.id.lv_group);
		groups = new ArrayList<String>();
		groups.add(  "案例");
		groups.add(  "图库");
		groups.add(  "活动");
		groups.add(  "账单");
		groups.add(  "装修吧");
		groups.add(  "设计师");
		groups.add(  "取消");
		GroupSelectAdapter groupAdapter = new GroupSelectAdapter(this,groups);
		lv_select_photo.setAdapter(groupAdapter);
		//创建PopupWindow对象，指定宽度和高度   
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
		//设置可以获取焦点   
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view,Gravity.CENTER, 0, 0);
		lv_select_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				int type = -1;
				switch (position) {
				case 0:
					type = 2;
					break;
					
				case 1:
					type = 3;
					break;
				case 2:
					type = 4;
					break;
					
				case 3:
					type = 5;
					break;
					
				case 4:
					type = 6;
					break;
					
				case 5:
					type = 7;
					break;
				}
				if(position>=0 && position<6){
					UIHelper.showGroupImportType(GroupNewChatActivity.this, type);
				}
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
			}}); 
	}
	
	public void makeExitPopupWindow(View parent) {
		// With both the title and the body empty there is nothing to lose, so the activity
		// finishes without asking.
		if(edit_content !=null && TextUtils.isEmpty(edit_content.getText().toString()) && chat_writetheme_title !=null && TextUtils.isEmpty(chat_writetheme_title.getText().toString())) {
			finish();
		} else {
			// The inflater, view and popup are each created once and kept, so buttons are wired
			// only on the first call.
			if (mLayoutInflater == null) { 
				mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			if (vPopunwind == null) {
				vPopunwind = mLayoutInflater.inflate(R.layout.group_new_theme_exit_pop, null, false); 
				exitBtn = (Button) vPopunwind.findViewById(R.id.zxb_new_theme_exit_ok);
				cancelBtn = (Button) vPopunwind.findViewById(R.id.zxb_new_theme_exit_cancel);
				exitBtn.setOnClickListener(mClickListener);
				cancelBtn.setOnClickListener(mClickListener);
			}
			if (mPopupWindow == null) {
				mPopupWindow = new PopupWindow(mContext);
			} 
			mPopupWindow.setContentView(vPopunwind);
			mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A ColorDrawable with value 0 gives a transparent background while still allowing
			// outside touches to dismiss.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}
	/**
	 * 返回按钮操作处理事件
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the activity closes only through the popup or
		// the empty-content path.
		if(isKeyboardHide && isEmoticonHide){
			makeExitPopupWindow(chat_title);
		}else{
			mFaceChooseHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results that carry data and report RESULT_OK are inserted.
		if(data!=null){
			Logger.zxb("@@@ GroupNewChatActivity requestCode : " + requestCode+ " , resultCode : " + resultCode);
			if(resultCode==RESULT_OK){
				// The dialog covers only the synchronous part; card pictures that load over the
				// network are inserted later by their callbacks, after the dialog has closed.
				startProgressDialog("正在导入文件...");
				insertView(requestCode,data);
				stopProgressDialog();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Dispatches on the result or export code. Codes 1 and 8 read their payload from the intent,
	 * and the others read lists the import screens left in the application.
	 */
	private void insertView(int type,Intent data){
		switch (type) {
			case 2: // 案例
				addAriticle();
				break;
				
			case 0: // 随手拍
				AddCamera();
				break;
				
			case 5: // 账单
				AddBill();
				break;
				
			case 4: // 活动
				AddPromotions();
				break;
				
			case 3: // 图库
				AddPicture();
				break;
				
			case 6: // 装修吧
				AddGroup();
				break;
				
			case 7: // 设计师
				AddDesigner();
				break;
				
			case 8: // 本地图片
				photoFile = data.getStringArrayListExtra("infoList");
				addLocalAlbum();
				break;
				
			case 1: // 位置
				String address =data.getStringExtra("address");
				double latitude =data.getDoubleExtra("latitude",0);
				double longitude =data.getDoubleExtra("longitude",0);
				addLocation(address,latitude,longitude);
				break;
		}
	}
	
	
	/** 插入案例 **/
	public void addAriticle() {
		// One line break goes in before the cards. Each article needs at least one picture, since
		// picList.get(0) is read unconditionally.
		mImportArticleList = DecorationApplication.mApp.getmImportArticleList();
		Logger.chat("@@@ 插入案例 addAriticle @@@ " + mImportArticleList.size());
		edit_content.insertBr();
		for (int i = 0; i < mImportArticleList.size(); i++) {
			final ArticleEntity mArticleEntity = mImportArticleList.get(i);
			final FrameLayout mSubArticleLlyt = (FrameLayout) inflater.inflate(R.layout.group_view_load_article, null);
			ImageView mimageview = (ImageView) mSubArticleLlyt.findViewById(R.id.iv_load_article_pic);
			Logger.v(">>>> AddAriticle mArticleItem.image:" + mArticleEntity.picList.get(0));
			TextView title = (TextView) mSubArticleLlyt.findViewById(R.id.tv_article_info);
			title.setText(mArticleEntity.title);
			final String url = mArticleEntity.picList.get(0).toString();
			// A URL picture is loaded first, and the card is captured only when loading completes,
			// so cards appear in the order loads finish. A non-URL entry is captured at once
			// without its picture.
			if(Utils.isUrl(url)){
				mImageLoader.displayImage(url, mimageview,options_picture, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						// On a failed load the card is never inserted; only a toast is shown.
						UIHelper.makeText(mContext,
								"导入案例失败，请重新尝试导入!");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						((ImageView) view).setImageBitmap(loadedImage);
						// The snapshot is taken after the loaded bitmap is set, so the saved JPEG
						// includes the picture.
						Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubArticleLlyt);
						String localpath = ImageTool.saveViewBitmap(mbitmap,"article_");
						edit_content.InsertAriticle(mArticleEntity, mbitmap,localpath);						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}else{
				Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubArticleLlyt);
				String localpath = ImageTool.saveViewBitmap(mbitmap,"article_");
				edit_content.InsertAriticle(mArticleEntity, mbitmap,localpath);	
			}
		}
	}
	
	/** 添加活动图片 **/
	public void AddPromotions() {
		// Inserts all platform activities first, then all business activities, each as a promotion
		// card. Entries without a URL get the default icon and a null image URL.
		mImportBusinessList = DecorationApplication.mApp.getmImportBusinessList();
		mImportDortaVelList = DecorationApplication.mApp.getmImportDortaVelList();
		edit_content.insertBr();
		for (int i = 0; i < mImportDortaVelList.size(); i++) {
			final DortaVelActiveEntity mDortaVelActiveEntity = mImportDortaVelList.get(i);
			final FrameLayout mSubPromotionsLlyt = (FrameLayout) inflater.inflate(R.layout.group_view_load_promotion, null);
			ImageView iv_load_promotion_pic = (ImageView) mSubPromotionsLlyt.findViewById(R.id.iv_load_promotion_pic);
			TextView tv_promotion_name = (TextView) mSubPromotionsLlyt.findViewById(R.id.tv_promotion_name);
			tv_promotion_name.setText(mDortaVelActiveEntity.subject);
			final String url = mDortaVelActiveEntity.imageUrl;
			if(Utils.isUrl(url)){
				mImageLoader.displayImage(url, iv_load_promotion_pic,options_picture, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						UIHelper.makeText(mContext,
								"导入活动失败，请重新尝试导入!");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						((ImageView) view).setImageBitmap(loadedImage);
						Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubPromotionsLlyt);
						String localpath = ImageTool.saveViewBitmap(mbitmap,"promotion_");
						edit_content.InsertPromotions(mDortaVelActiveEntity.id,mDortaVelActiveEntity.subject, mbitmap,localpath,mDortaVelActiveEntity.imageUrl);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			else{
				iv_load_promotion_pic
				.setBackgroundResource(R.drawable.ic_promotion_def_ico);
				Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubPromotionsLlyt);
				String localpath = ImageTool.saveViewBitmap(mbitmap,"promotion_");
				edit_content.InsertPromotions(mDortaVelActiveEntity.id,mDortaVelActiveEntity.subject, mbitmap,localpath,null);
			}
		}
		
		for (int i = 0; i < mImportBusinessList.size(); i++)
		{
			final BusinessActiveEntity mBusinessActiveEntity = mImportBusinessList.get(i);
			final FrameLayout mSubPromotionsLlyt = (FrameLayout) inflater.inflate(R.layout.group_view_load_promotion, null);
			ImageView iv_load_promotion_pic = (ImageView) mSubPromotionsLlyt.findViewById(R.id.iv_load_promotion_pic);
			TextView tv_promotion_name = (TextView) mSubPromotionsLlyt.findViewById(R.id.tv_promotion_name);
			tv_promotion_name.setText(mBusinessActiveEntity.subject);
			final String url = mBusinessActiveEntity.imageUrl;
			if(Utils.isUrl(url)){
				mImageLoader.displayImage(url, iv_load_promotion_pic,options_picture, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						UIHelper.makeText(mContext,
								"导入活动失败，请重新尝试导入!");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						((ImageView) view).setImageBitmap(loadedImage);
						Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubPromotionsLlyt);
						String localpath = ImageTool.saveViewBitmap(mbitmap,"promotion_");
						// Business activities pass bbsId where platform activities pass id.
						edit_content.InsertPromotions(mBusinessActiveEntity.bbsId,mBusinessActiveEntity.subject, mbitmap,localpath,mBusinessActiveEntity.imageUrl);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			else{
				iv_load_promotion_pic
				.setBackgroundResource(R.drawable.ic_promotion_def_ico);
				Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubPromotionsLlyt);
				String localpath = ImageTool.saveViewBitmap(mbitmap,"promotion_");
				edit_content.InsertPromotions(mBusinessActiveEntity.bbsId,mBusinessActiveEntity.subject, mbitmap,localpath,null);
			}
			
		}
	}
	
	/**
	 * 添加账单
	 */
	@SuppressLint("NewApi")
	public void AddBill() {
		// Bills need no image download, so every card is captured and inserted synchronously in
		// list order.
		mImportBillList = mDecorationApplication.getmImportBillList();
		edit_content.insertBr();
		for (int i = 0; i < mImportBillList.size(); i++) {
			BillEntity mBillEntity = mImportBillList.get(i);
			FrameLayout mSubBillLlyt = (FrameLayout) inflater.inflate(R.layout.group_view_load_bill, null);
			TextView tv_user_name = (TextView) mSubBillLlyt.findViewById(R.id.tv_user_name);
			TextView tv_bill_name = (TextView) mSubBillLlyt.findViewById(R.id.tv_bill_name);
			tv_user_name.setText(LoginFetcher.getUsername() + "的装修清单 ");
			tv_bill_name.setText(mBillEntity.billName);
			Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubBillLlyt);
			String localpath = ImageTool.saveViewBitmap(mbitmap, "account_");
			// Title format is the user name, a fixed suffix, "|" and the bill name; for example,
			// user "A" and bill "B" give "A的装修清单|B". The same local path is passed for both image
			// arguments.
			String title = LoginFetcher.getUsername() + "的装修清单|" + mBillEntity.billName;
			edit_content.InsertBill(mBillEntity, mbitmap, localpath,localpath,title);
		}
	}
	
	/**
	 * 添加图库图片
	 */
	public void AddPicture() {
		// Album pictures go in as one block through InsertAlbum, with no line break first; a null
		// list inserts nothing.
		mImportAlbumList = DecorationApplication.mApp.getmImportAlbumList();
		if (mImportAlbumList != null) {
			edit_content.InsertAlbum(mImportAlbumList);
		}
	}
	
	/**
	 *  添加装修吧
	 */
	public void AddGroup() {
		// Groups reuse the article card layout; a title not already ending in "吧" gets it
		// appended, so "Home" shows as "Home吧".
		mImportGroupList = DecorationApplication.mApp.getmImportGroupList();
		edit_content.insertBr();
		for (int i = 0; i < mImportGroupList.size(); i++) {
			final GroupEntity mGroupEntity = mImportGroupList.get(i);
			final FrameLayout mSubGroupLlyt = (FrameLayout) inflater.inflate(R.layout.group_view_load_article, null);
			final ImageView mimageview = (ImageView) mSubGroupLlyt.findViewById(R.id.iv_load_article_pic);
			TextView tv_article_info = (TextView) mSubGroupLlyt.findViewById(R.id.tv_article_info);
			String title = mGroupEntity.title;
			if(!title.endsWith("吧"))
				title = title + "吧";
			tv_article_info.setText(title);
			final String url = mGroupEntity.logo;
			if(Utils.isUrl(url)){
				mImageLoader.displayImage(url, mimageview,options_picture, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						UIHelper.makeText(mContext,
								"导入装修吧失败，请重新尝试导入!");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						((ImageView) view).setImageBitmap(loadedImage);
						Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubGroupLlyt);
						String localpath = ImageTool.saveViewBitmap(mbitmap,"group_");
						edit_content.InsertGroup(mGroupEntity, mbitmap,localpath,mGroupEntity.logo);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			else{
				mimageview.setBackgroundResource(R.drawable.ic_group_def_icon);
				Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubGroupLlyt);
				String localpath = ImageTool.saveViewBitmap(mbitmap,"group_");
				edit_content.InsertGroup(mGroupEntity, mbitmap,localpath,null);
			}
		}
	}
	
	/**
	 *  添加设计师
	 */
	public void AddDesigner() {
		mImportDesignerList = DecorationApplication.mApp.getmImportDesignerList();
		edit_content.insertBr();
		for (int i = 0; i < mImportDesignerList.size(); i++) {
			final DesignerListEntity mDesignerListEntity = mImportDesignerList.get(i);
			final FrameLayout mSubDesignerLlyt = (FrameLayout) inflater.inflate(R.layout.group_view_load_designer, null);
			TextView tv_load_designer_name = (TextView) mSubDesignerLlyt.findViewById(R.id.tv_load_designer_name);
			TextView tv_load_designer_info = (TextView) mSubDesignerLlyt.findViewById(R.id.tv_load_designer_info);
			final ImageView iv_load_designer_pic = (ImageView) mSubDesignerLlyt.findViewById(R.id.iv_load_designer_pic);
			tv_load_designer_name.setText(mDesignerListEntity.name);
			// With no description the info line is hidden, and the name gets 10 px top padding to
			// sit lower in the card.
			if (TextUtils.isEmpty(mDesignerListEntity.about)) {
				tv_load_designer_info.setVisibility(View.GONE);
				tv_load_designer_name.setPadding(0, 10, 0, 0);
			} else {
				tv_load_designer_info.setText(mDesignerListEntity.about);
			}
			final String url = mDesignerListEntity.userface;
			if(Utils.isUrl(url)){
				mImageLoader.displayImage(url, iv_load_designer_pic,options_picture, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						UIHelper.makeText(mContext,
								"导入设计师失败，请重新尝试导入!");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						((ImageView) view).setImageBitmap(loadedImage);
						Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubDesignerLlyt);
						String localpath = ImageTool.saveViewBitmap(mbitmap,"designer_");
						edit_content.InsertDesigner(mDesignerListEntity, mbitmap,localpath);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			else{
				iv_load_designer_pic.setBackgroundResource(R.drawable.default_img);
				Bitmap mbitmap = ImageTool.convertViewToBitmap(mSubDesignerLlyt);
				String localpath = ImageTool.saveViewBitmap(mbitmap,"designer_");
				edit_content.InsertDesigner(mDesignerListEntity, mbitmap,localpath);
			}
			
		}
	}
	
	/**
	 * 添加本地图片
	 */
	public void addLocalAlbum() {
		// Each chosen file is decoded, re-saved under the cache folder with prefix "bendi_", and
		// the paths are inserted together with type 8. A failed save adds null to the list.
		mAlbumList.clear();
		edit_content.getEditableText().insert(edit_content.getSelectionStart(),
				Html.fromHtml("<br/>", null, null));
		for (int i = 0; i < photoFile.size(); i++) {
			Logger.chat("@@@ photo_file get(" + i + ") :" + photoFile.get(i));
			localPath = saveViewBitmap(
					ImageTool.decodeLoacalBitmapDef(photoFile.get(i)), "bendi_");
			mAlbumList.add(localPath);
		}

		edit_content.InsertLocalAlbum(mAlbumList,8);
	}

	/**
	 * 随手拍
	 */
	public void AddCamera() {
		// Same as addLocalAlbum, but the photos come from the application's multimedia list, use
		// prefix "camera_", and are inserted with type 0.
		mAlbumList.clear();
		mImportMultiMediaList = DecorationApplication.mApp.getmImportMultiMediaList();
		edit_content.getEditableText().insert(edit_content.getSelectionStart(),
				Html.fromHtml("<br/>", null, null));
		for (int i = 0; i < mImportMultiMediaList.size(); i++) {
			localPath = saveViewBitmap(
					ImageTool.decodeLoacalBitmapDef(mImportMultiMediaList.get(i).photo_file),
					"camera_");
			mAlbumList.add(localPath);
		}

		edit_content.InsertLocalAlbum(mAlbumList,0);
	}

	/**
	 * 添加位置
	 * @param address
	 * @param latitude
	 * @param longitude
	 */
	public void addLocation(String address,double latitude,double longitude) {
		// The card shows only the address; the coordinates go straight to the editor with the
		// saved snapshot.
		edit_content.insertBr();
		mFramelayout = (FrameLayout) inflater.inflate(R.layout.group_view_load_location, null);
		TextView maddressview = (TextView)mFramelayout.findViewById(R.id.tv_location_info);
		maddressview.setText(address);
		Bitmap mbitmap = ImageTool.convertViewToBitmap(mFramelayout);
		
		localPath = saveViewBitmap(mbitmap, "location_");
		edit_content.InsertLocation(mbitmap, localPath,address,latitude,longitude);
	}
	
	/**
	 * 保存BitMap
	 * @param bitmap
	 * @param flag
	 * @return
	 */
	public String saveViewBitmap(Bitmap bitmap, String flag) {
		// The file is named prefix + current time in milliseconds + ".jpg" inside the app cache
		// folder on external storage. Two calls with the same prefix in the same millisecond write
		// the same file. Returns null if writing fails.
		String path  = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.dortavel.decoration/cache/"
				+ flag
				+ System.currentTimeMillis()
				+ ".jpg";
		// The cache folder is created first so the FileOutputStream does not fail on a missing
		// directory.
		new File(path).getParentFile().mkdirs();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(path));
			// Quality 100 keeps the JPEG as close to the bitmap as the format allows.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			path = null;
		} catch (IOException e) {
			e.printStackTrace();
			path = null;
		} finally {
			// A failure while closing also returns null, because the file may be incomplete.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
					path = null;
				}
			}
		}
		return path;
	}
	
	
	/**
	 * Replaces every occurrence of local in content with url by recursing once per replacement,
	 * each call searching again from the start. For example, "x L y L" with local "L" and url "U"
	 * becomes "x U y U" after two replacements, and the third call finds index -1 and logs the
	 * final content.
	 */
	public String replaceImagePath(String local, String url){
		int index = content.indexOf(local);
		int end = index+local.length();
		if(index>=0){
			content = content.substring(0, index)+url+content.substring(end);
			replaceImagePath(local, url);
		}
		Logger.chat("### replaceImagePath index: "+index);
		if(index == -1){
			Logger.chat("### [replaceImagePath end content]: "+content);
		}
		return content;
	}
	
	/**
	 * Builds the JSON attachment from the link data ParsingHtmlUtil extracts from content. The
	 * "linkobjType" value chooses the JSON shape, and an unparsable value falls back to type 0.
	 * Each type needs a minimum number of map entries, or the result stays "". Type 8 has no
	 * minimum.
	 */
	public String getLinkObj(){
		Logger.v(">>>>> getLinkObj content : "+content);
		String linkObj = "";
		HashMap<String, String>  linkObjHM = ParsingHtmlUtil.getLinkObj(content, 1);
		Logger.v(">>>> getLinkObj linkObjList size : "+linkObjHM.size());
		if(linkObjHM.size()  == 0){
			linkObj = "";
		}else{
			int firstType = 0;
			try{
				firstType = Integer.parseInt(linkObjHM.get("linkobjType"));
			}catch(Exception e){
				e.printStackTrace();
			}
			Logger.v(">>>> getLinkObj firstType : " + firstType);
			String cameraImg, albumImg;
			switch(firstType){
			case 0:
				cameraImg = ParsingHtmlUtil.getListImg(0,linkObjHM,content);
				// Camera and album lists come from ParsingHtmlUtil.getListImg over the whole
				// content, so they can cover several images.
				if (linkObjHM.size() >= 2) {
					linkObj = "{\"type\":\"camera\",\"list\":\"" + cameraImg
							+ "\"}";
				}
				break;
			case 1:
				Logger.v(">>>> REQUEST_SHARE_LOCTION linkObjHM.size : "+ linkObjHM.size());
				if(linkObjHM.size()>=5){
					// Coordinates are written unquoted as JSON numbers. Only address and title
					// strings pass through escapeJson; the other values are inserted as they are.
					linkObj = "{\"type\":\"location\",\"list\":\"" + escapeJson(linkObjHM.get("linkobjImage")) + 
								"\",\"longitude\":" + linkObjHM.get("longitude") + ", \"latitude\":"
							+linkObjHM.get("latitude")+",\"title\":\""+escapeJson(linkObjHM.get("title"))+"\"}";
				}
				
				break;
				
			case 2:
				if(linkObjHM.size()>=4){
					linkObj = "{\"type\":\"article\",\"linkid\":" + linkObjHM.get("linkobjId") + ",\"title\":\"" + escapeJson(linkObjHM.get("title"))
						+ "\",\"list\":\"" + linkObjHM.get("linkobjImage")+ "\",\"userface\":\"" +linkObjHM.get("imageUrl")+ "\"}";
				}
				
				break;
				
			case 3:
				albumImg = ParsingHtmlUtil.getListImg(3,linkObjHM,content);
				if(linkObjHM.size()>=2){
					linkObj = "{\"type\":\"album\",\"list\":\"" + albumImg+ "\"}";
				}
				break;
				
			case 4:
				if(linkObjHM.size()>=4){
					linkObj = "{\"type\":\"promotions\",\"linkid\":" + linkObjHM.get("linkobjId") + ",\"title\":\"" + escapeJson(linkObjHM.get("title"))
							+ "\",\"list\":\"" + linkObjHM.get("linkobjImage") + "\",\"userface\":\"" +linkObjHM.get("imageUrl")+ "\"}";
				}
				break;
				
			case 5:
				if(linkObjHM.size()>=3){
					// Unlike the other types, the account id is written as a quoted string. For
					// example, image "p.jpg", title "A|B" and id "12" give
					// {"type":"account","list":"p.jpg","title":"A|B","accountBillId":"12"}.
					linkObj = "{\"type\":\"account\",\"list\":\"" + linkObjHM.get("linkobjImage")+ "\",\"title\":\"" + escapeJson(linkObjHM.get("title"))+"\",\"accountBillId\":\""+linkObjHM.get("linkobjId")+ "\"}";
				}
				break;
				
			case 6:
				if(linkObjHM.size()>=3){
					linkObj = "{\"type\":\"group\",\"linkid\":" + linkObjHM.get("linkobjId") + ",\"list\":\"" + linkObjHM.get("linkobjImage")+ "\",\"title\":\"" + escapeJson(linkObjHM.get("title"))+"\",\"userface\":\"" +linkObjHM.get("imageUrl")+ "\"}";
				}
				break;
				
			case 7:
				if(linkObjHM.size()>=5){
					linkObj = "{\"type\":\"designer\",\"linkid\":" + linkObjHM.get("linkobjId") + ",\"list\":\"" + linkObjHM.get("linkobjImage")+ "\",\"title\":\"" + escapeJson(linkObjHM.get("title"))+"\",\"userface\":\"" +linkObjHM.get("imageUrl")+ "\"}";
				}
				break;
				
			case 8:
				albumImg = ParsingHtmlUtil.getListImg(8,linkObjHM,content);
				linkObj = "{\"type\":\"image\",\"list\":\"" + albumImg+ "\"}";
				break;
			}
			Logger.v(">>>> getLinkObj linkObj : "+linkObj);
			Logger.zxb(">>>> ZxbNewThemeActivity "+firstType+" linkObj : "+linkObj);
		}
		return linkObj;
	}

	/**
	 * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
	 * not doubled again; a"b\c becomes a\"b\\c. Null is returned as null, and concatenation then
	 * writes "null".
	 */
	private static String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	@Override
	protected void onDestroy() {
		// Clears the shared panel and the static handler's queue only when the panel belongs to
		// this activity, so a newer editor instance that has already taken over the static field
		// keeps its panel and pending messages.
		if (mFaceChooseRelativeLayout != null && mFaceChooseRelativeLayout.getContext() == this) {
			mFaceChooseHandler.removeCallbacksAndMessages(null);
			mFaceChooseRelativeLayout = null;
		}
		super.onDestroy();
	}

	/**
	 * Called from onClick for the reply header view once the double-click guard passes; content,
	 * getLinkObj and replaceImagePath are available to build the request.
	 */
	public abstract void pushData();
}
