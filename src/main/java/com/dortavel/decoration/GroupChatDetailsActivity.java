package com.dortavel.decoration;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.decoration.domain.EmoticonItem;
import com.dortavel.decoration.entity.ChatCommentEntity;
import com.dortavel.decoration.entity.ChatSubjectEntity;
import com.dortavel.decoration.fetcher.FavoriteFetcher;
import com.dortavel.decoration.fetcher.GroupChatFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.ui.FaceChooseRelativeLayout;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.EmoticonUtil;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.SelectListDialog;
import com.dortavel.decoration.widget.swipe.SwipyRefreshLayout;
import com.dortavel.decoration.widget.swipe.SwipyRefreshLayoutDirection;
import com.dortavel.decoration.ws.WSHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("InflateParams") @TargetApi(14) public class GroupChatDetailsActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext=this;
	private WebView webView;
	private RelativeLayout rlyt_reload;
	private TextView top_title;
	private TextView back_home_btn, tv_favor, tv_dianzan, tv_share, tv_comment;
	private LinearLayout llyt_bottom, llyt_actions;
	private TextView tv_modify;
	private SwipyRefreshLayout pull_refresh_swipeview;	
	private GroupChatFetcher mGroupChatFetcher;
	private FavoriteFetcher mFavoriteFetcher;
	private boolean isPraising=false;
	/**
	 * Author avatar URL taken from the intent; disposeAuthorContent appends "?" plus
	 * Utils.getFaceTime before putting it into the template.
	 */
	private String faceUrl="";
	private int chatId, groupId;
	private String groupTitle,chatTitle;
	private String headContent="";
	/**
	 * authorContentModel holds the raw author template and is never changed; authorContent is the
	 * filled copy, rebuilt from the model on every topic load.
	 */
	private String authorContent="", authorContentModel="";
	private String footContent="";
	/**
	 * Paging state: currentPage is 1-based, totalPage is derived by upDatePageCount, and size
	 * fixes the comments per page at 10, giving page offsets 0, 10, 20 and so on.
	 */
	private int currentPage = 1;
	private int totalPage = 1;
	private int commentCount;
	private static int size = 10;
	private String commentContent;
	/**
	 * Reply template that actionSendReply appends after the typed reply text to quote the comment
	 * being answered.
	 */
	private String commentReplyContent="";
	//页面加载完成后是否滚动到底部
	private boolean isJumpToBottom;
	private ChatSubjectEntity mChatSubjectEntity;
	private Handler mHandler = new Handler();
	private InputMethodManager imm;//软键盘服务
	/**
	 * Comments of the page now shown; the index the page script reports in praise and reply ids is
	 * a position in this list.
	 */
	private List<ChatCommentEntity> commentEntities;
	/**
	 * Offset of the first comment requested, always (currentPage - 1) * size when a page change
	 * sets it.
	 */
	private int start;
	private TextView tv_face ;
	private Button btn_send_replay ;
	/**
	 * Touch-down point, used by touchListener to measure how far a finger has moved.
	 */
	private int downX, downY;
	private boolean isFaceOpen;
	private EditText tv_comment_repaly;
	private View comment_repaly;
	private FaceChooseRelativeLayout ll_facechoose;
	/**
	 * isRepalyOpen becomes true only when an opening animation ends; isOpening is true while an
	 * animator with animationListener is running.
	 */
	private boolean isRepalyOpen;
	/**
	 * Natural height of the bottom bar, measured in initFooter; both panels slide up and down by
	 * this distance.
	 */
	private int measuredHeight;
	private boolean isOpening;
	private View rootVierew;
	private boolean detailsPraising;// 详情界面防止多次点击
	private SelectListDialog selectListDialog;
	/**
	 * Id of the comment last replied to; showRepaly keeps the draft text only when the same
	 * comment is chosen again.
	 */
	private int commentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must exist before initData, because the topic callback writes to the title,
		// buttons and WebView.
		rootVierew = LayoutInflater.from(mContext).inflate(R.layout.activity_group_chat_details, null);
		setContentView(rootVierew);
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		initUI();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// chatTitle can be filled from the topic itself when the intent carried none, so the title
		// is set again on every resume.
		top_title.setText(chatTitle);
		if(selectListDialog != null){
			selectListDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webView != null){
			// Child views are removed before destroy so the WebView lets go of them before it is
			// torn down.
			webView.removeAllViews();
			webView.destroy();
		}
	}

	/**
	 * 初始化界面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		rlyt_reload = (RelativeLayout) findViewById(R.id.rlyt_reload);
		rlyt_reload.setOnClickListener(this);
		
		pull_refresh_swipeview = (SwipyRefreshLayout) findViewById(R.id.pull_refresh_swipeview);
		pull_refresh_swipeview.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// Only pull-down is allowed at first; chatCommentLisener widens this to both directions
		// once a comment page has arrived.
		pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.TOP);
		pull_refresh_swipeview.setOnRefreshListener(refreshListener2);

		webView = (WebView) findViewById(R.id.webview);
		webView.setOnTouchListener(touchListener);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page script reaches JsObject as window.android; both the template handlers and the
		// links rewritten by html2PicLink call it by that name.
		webView.addJavascriptInterface(new JsObject(), "android");
		webView.setWebViewClient(client);
		webView.setWebChromeClient(new WebChromeClient());

		top_title = (TextView) findViewById(R.id.top_title);
		back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		back_home_btn.setOnClickListener(this);
		
		// Position 0 starts a delete in selectListener, and every choice dismisses the dialog.
		selectListDialog = new SelectListDialog(mContext, new String[] { "删除", "取消" },
				R.style.notitle_dialog);
		selectListDialog.setOnSelectListener(selectListener);
		initFooter();
		initFaceView();
	}
	/**
	 * 初始化表情界面
	 */
	private void initFaceView() {
		comment_repaly = findViewById(R.id.comment_repaly);
		ll_facechoose = (FaceChooseRelativeLayout) findViewById(R.id.ll_facechoose);
		tv_comment_repaly = (EditText) findViewById(R.id.tv_comment_repalay);
		btn_send_replay = (Button) findViewById(R.id.btn_send_replay);
		tv_face = (TextView) findViewById(R.id.tv_face);
		ll_facechoose.setSelectedListener(mListener);
		tv_face.setOnClickListener(this);
		btn_send_replay.setOnClickListener(this);
		tv_comment_repaly.setOnClickListener(this);
	}

	/**
	 * Reached from actionReplay through mHandler, so it runs on the UI thread. It closes the
	 * emoticon panel and resets its icon, and it slides the panels up only when they are neither
	 * open nor animating, so repeated taps do not stack animations.
	 */
	private void showRepaly(String name,int commentId) {
		Log.i("showRepaly", "isOpening:" + isOpening + "...isRepalyOpen:" + isRepalyOpen);
		isFaceOpen = false;
		tv_face.setBackgroundResource(R.drawable.ic_chat_details_repaly_openface);
		ll_facechoose.hideFaceView();
		
		//在操作其他回复的时候清空相应内容，自己的先前回复不丢弃
		if(this.commentId != commentId){
			// Choosing a different comment clears the draft; choosing the same one keeps the
			// unfinished text.
			tv_comment_repaly.setText(null);
		}
		
		tv_comment_repaly.setHint("回复 : "+name);
		tv_comment_repaly.requestFocus();
		this.commentId = commentId;
		if(!isOpening && !isRepalyOpen){
			AnimationUp();
		}
	}
	
	/**
	 * isRepalyOpen is cleared right away rather than when the animation ends, because
	 * AnimationDown has no listener.
	 */
	private void hideReplay(){
		Log.i("showRepaly", "hideReplay被调用了");
		ll_facechoose.hideFaceView();
		isFaceOpen = false;
		isRepalyOpen = false;
		hideKeyBor();
		AnimationDown();
	}
	//动画上升的效果
	private void AnimationUp(){
		// Both the bottom bar and the reply panel move from 0 to -measuredHeight over 500 ms;
		// animationListener on both sets isOpening and then isRepalyOpen.
		ObjectAnimator animator = ObjectAnimator.ofFloat(llyt_bottom,"translationY",0,-measuredHeight);
		animator.setDuration(500);
		ObjectAnimator replyAnimator = ObjectAnimator.ofFloat(comment_repaly,"translationY",0,-measuredHeight);
		replyAnimator.setDuration(500);
		animator.addListener(animationListener);
		replyAnimator.addListener(animationListener);
		animator.start();
		replyAnimator.start();
	}
	//动画下降的效果
	private void AnimationDown(){
		// The reverse slide, -measuredHeight back to 0; with no listener attached it never changes
		// isOpening or isRepalyOpen.
		ObjectAnimator animator = ObjectAnimator.ofFloat(llyt_bottom,"translationY",-measuredHeight,0);
		animator.setDuration(500);
		ObjectAnimator replyAnimator = ObjectAnimator.ofFloat(comment_repaly,"translationY",-measuredHeight,0);
		replyAnimator.setDuration(500);
		animator.start();
		replyAnimator.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDispose=false;
		switch (keyCode) {
		// Back is consumed only while the reply panel is open; in every other case it reaches the
		// default handling and can close the activity.
		case KeyEvent.KEYCODE_BACK:
			//回复框打开时按返回键先收起回复框
			if (isRepalyOpen) {
				hideReplay();
				isDispose=true;
			}
		}
		if(!isDispose){
			return super.onKeyDown(keyCode, event);
		}else{
			return isDispose;
		}
	}
	/**
	 * 初始化底部按钮
	 */
	private void initFooter() {
		llyt_bottom = (LinearLayout) findViewById(R.id.llyt_bottom);
		llyt_actions = (LinearLayout) findViewById(R.id.llyt_actions);
		// Measuring with spec 0 (UNSPECIFIED) gives the bar's natural height before any layout
		// pass, and that height becomes the slide distance.
		llyt_bottom.measure(0, 0);
		measuredHeight = llyt_bottom.getMeasuredHeight();

		tv_favor = (TextView) findViewById(R.id.tv_favor);
		tv_dianzan = (TextView) findViewById(R.id.tv_dianzan);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_comment = (TextView) findViewById(R.id.tv_comment);

		tv_favor.setOnClickListener(this);
		tv_dianzan.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
	}

	private int upDatePageCount(ChatSubjectEntity chatSubjectEntity) {
		commentCount = chatSubjectEntity.commentCount;
		// Ceiling division: 25 comments gives 25 % 10 = 5, so 25 / 10 + 1 = 3 pages; 20 gives
		// exactly 2; 0 gives 0.
		totalPage = commentCount % size == 0 ? commentCount / size : commentCount / size + 1;
		return totalPage;
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		initHTML();
		mGroupChatFetcher = new GroupChatFetcher(mContext);
		mFavoriteFetcher = new FavoriteFetcher(mContext);
		mFavoriteFetcher.setOnFavoriteResult(favorListener);
		// Missing int extras default to 0, and missing string extras are null; a null chatTitle is
		// filled from the topic later.
		chatId = getIntent().getIntExtra("chatId", 0);
		groupId = getIntent().getIntExtra("groupId", 0);
		faceUrl = getIntent().getStringExtra("faceUrl");
		groupTitle =getIntent().getStringExtra("groupName"); 
		chatTitle = getIntent().getStringExtra("chatTitle");
		
		Log.i("GroupChatDetailsActivity", "groupName:"+groupTitle);
		// Only the topic is requested here; its success callback then requests the first comment
		// page.
		mGroupChatFetcher.getChatSubject(chatId, chatSubjectListener);
	}

	private void showModifyBtn(int authorUserId) {
		// Only the topic's author, when logged in, gets the extra toolbar button; it replaces
		// everything in nav_toolbar. The button has no view id, so onClick matches it by
		// reference.
		if (LoginFetcher.isLogin() && LoginFetcher.getUserId()==authorUserId) {// 如果当前用户等于楼主ID,那么会显示一个续写按钮
			LinearLayout nav_toolbar = (LinearLayout) findViewById(R.id.nav_toolbar);
			tv_modify = new TextView(this);
			tv_modify.setText("续写");
			tv_modify.setTextSize(15);
			tv_modify.setOnClickListener(this);
			tv_modify.setTextColor(getResources().getColor(R.color.group_title_function));
			tv_modify.setGravity(Gravity.CENTER);
			nav_toolbar.removeAllViews();
			nav_toolbar.addView(tv_modify);
		}
	}

	/**
	 * 指定当前的页数以及初始评论的数量
	 * 
	 * @param pageIndex
	 */
	private void webGoToPage(int pageIndex) {
		// Example: page 3 gives start = 20. Page 1 reloads the topic, which then fetches comments
		// from start 0; any other page fetches only the comments.
		start = (pageIndex - 1) * size;
		currentPage = pageIndex;
		if (pageIndex == 1) {
			mGroupChatFetcher.getChatSubject(chatId, chatSubjectListener);
		} else {
			mGroupChatFetcher.getChatCommentList(chatId, start, size, chatCommentLisener);
		}
	};

	private String showEmoji(String content) {
		// 正则表达式，匹配[face:xx]
		String regex = "[\\[]face:\\d{1,2}[\\]]";
		// 编译正则表达式
		Pattern pattern = Pattern.compile(regex);
		// The matcher walks the original string while content collects the replacements.
		// String.replace swaps every copy of a token at once, so a later match of the same token
		// changes nothing.
		Matcher matcher = pattern.matcher(content);
		// 查找字符串中是否有表情
		while (matcher.find()) {
			// 取出一个表情[face:xx]
			String faceStr = matcher.group();
			// 取出冒号和右括号之间的表情编号
			String substring = faceStr.substring(faceStr.indexOf(":") + 1, faceStr.indexOf("]"));
			// Example: "[face:07]" gives substring "07", which parses to 7, so the image file is
			// named 7.gif and the leading zero is dropped.
			int emoji = Integer.parseInt(substring);
			content = content.replace(faceStr, "<img src=\"http://static.example/bbs/face/" + emoji
					+ ".gif\" border=\"0\" style=\"width: 24px;height: 24px\" />");
		}
		return content;
	}

	private void initHTML() {
		AssetManager assets = getResources().getAssets();
		try {
			// Five templates are read once per activity: head, author, foot, comment and the
			// quoted reply.
			InputStream headIs = assets.open("group_chat_details_head.html");
			InputStream authorIs = assets.open("group_chat_details_author.html");
			InputStream footIs = assets.open("group_chat_details_foot.html");
			InputStream commentIs = assets.open("group_chat_details_comment.html");
			InputStream commentReplyIs=assets.open("group_chat_details_comment_replay.html");
			headContent = stream2String(headIs);
			authorContentModel = stream2String(authorIs);
			footContent = stream2String(footIs);
			commentContent = stream2String(commentIs);
			commentReplyContent=stream2String(commentReplyIs);
			// chatCommentLisener.onSuccess rebuilds mWebContentString from scratch before each
			// load, so this value matters only until then.
			mWebContentString = mWebContentString + headContent;
		} catch (IOException e) {
			// An IOException skips every assignment after the failing read, so those templates
			// keep their initial values.
			e.printStackTrace();
		}
	}

	/**
	 * Copies the stream in 1 KB chunks, closes it, and decodes the bytes with the platform default
	 * charset; a read error returns "".
	 */
	public String stream2String(InputStream is) {
		String content = "";
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len = -1;
			while ((len = is.read(buff)) != -1) {
				bos.write(buff, 0, len);
			}
			is.close();
			content = bos.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bos != null) {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Stores the topic for the footer buttons, then fills the author template. Title, name and
	 * date are HTML-encoded, but the content goes in as HTML after UBB conversion and line-break
	 * handling. Emoji and escaped-quote clean-up run over the whole filled block. Link rewriting
	 * happens later, in chatCommentLisener, when page 1 is loaded.
	 */
	private void disposeAuthorContent(ChatSubjectEntity chatSubjectEntity) {
		authorContent = "";
		Log.i("GroupChatDetailsActivity","chatSubjectEntity.linkObj:"+chatSubjectEntity.linkObj);
		Log.i("GroupChatDetailsActivity","chatSubjectEntity.content:"+chatSubjectEntity.content);
		mChatSubjectEntity = chatSubjectEntity;
		String content = WSHelper.ubbConvertUbb2ZXUrl(chatSubjectEntity.content);
		content = lineFeed(content);
		
		Log.i("没有换行的内容", "楼主:"+content);
		// Every fill starts again from authorContentModel, so reloading the topic never fills
		// placeholders that were already filled.
		authorContent = authorContentModel.replace("${chat.authortitle}", TextUtils.htmlEncode(chatSubjectEntity.title));
		if(TextUtils.isEmpty(chatTitle)){
			chatTitle = chatSubjectEntity.title; 
			top_title.setText(chatTitle);
		}
		authorContent = authorContent.replace("${chat.authorface}", faceUrl+"?"+Utils.getFaceTime(mContext));
		authorContent = authorContent.replace("${chat.authorid}", "" + chatSubjectEntity.userId);
		authorContent = authorContent.replace("${chat.authorname}", TextUtils.htmlEncode(chatSubjectEntity.name));
		authorContent = authorContent.replace("${chat.authordate}", TextUtils.htmlEncode(chatSubjectEntity.date));
		authorContent = authorContent.replace("${chat.content}", content);
		authorContent = showEmoji(authorContent);
		authorContent = removeTranslation(authorContent);

		showModifyBtn(chatSubjectEntity.userId);
	}
	/**
	 * 移除转义字符
	 * @param content
	 * @return
	 */
	private String removeTranslation(String content){
		// The regex matches a backslash followed by a double quote, so the text \" becomes ".
		return content.replaceAll("\\\\\"", "\"");
	}
	
	private String lineFeed(String content){
		// Example: "a\n\nb" becomes "a<br><br>b", and "a<br>\nb" becomes "a<br><br>b"; a single
		// bare newline is left as it is.
		String result = content.replaceAll("\n\n", "<br><br>");
		result = result.replaceAll("<br>\n", "<br><br>");
		return result;
	}

	/**
	 * 相当于直接调用js里面的OnClick函数;替换 <a href=\"zx://?linkobjType=*****链接
	 * @param content
	 */
	private String html2PicLink(String content) {
		String Str = content;
		String pattern = "<a href=\"zx://?linkobjType=";
		String linkStrat = "linkobjImage=";
		String LinkIdStr="linkobjId=";
		int indexOf = Str.indexOf(pattern);
		if(indexOf!=-1){
			int indexOfend = Str.indexOf(">",indexOf); 
			if(indexOfend!=-1){
				String mStr = Str.substring(indexOf, indexOfend+1);
				String typeStr = Str.substring(indexOf+pattern.length(), indexOf+pattern.length()+1);
				int type = Integer.parseInt(typeStr);
				if(type==0 || type==3 || type==8){// 当类型为图片的时候
					String imgContent = Str.substring(indexOf, indexOfend+1);
					int indexOfLinkStrat = imgContent.indexOf(linkStrat);
					if(indexOfLinkStrat!=-1){
						// The image URL ends at the next "&"; when it is the last parameter it
						// runs to the end of the tag, so the closing quote and ">" come with it.
						int indexOfand = imgContent.indexOf("&",indexOfLinkStrat);
						String imgUrl = "";
						if(indexOfand!=-1){
							imgUrl = imgContent.substring(indexOfLinkStrat+linkStrat.length(),indexOfand);
						}else{
							imgUrl = imgContent.substring(indexOfLinkStrat+linkStrat.length());
						}
						if(!TextUtils.isEmpty(imgUrl)){
							if(indexOfand==-1){
								// Example: "a.jpg\">" loses its last two characters and becomes
								// "a.jpg".
								imgUrl = imgUrl.substring(0,imgUrl.length()-2);
							}
							Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" onclick=\"window.android.actionCheckImg('"+imgUrl+"')\">");
						}else{
							Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" >");
						}
					}else{
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" >");
					}
					Str = html2PicLink(Str);
				}else if(type == 1){
					String mapContent = Str.substring(indexOf, indexOfend+1);
					// Splitting the tag on "&" puts one parameter in each piece; the last piece
					// still carries the closing "\">".
					String[] splits = mapContent.split("&");
					String lonString = "longitude=";
					String latString = "latitude=";
					String titStr = "title=";
					double longitude = 0;
					double latitude = 0;
					String title = "";
					for (String split : splits) {
						if(split.startsWith(lonString)){
							longitude = Double.parseDouble(split.substring(lonString.length()));
						}else if(split.startsWith(latString)){
							latitude = Double.parseDouble(split.substring(latString.length()));
						}else if(split.startsWith(titStr)){
							title = split.substring(titStr.length());
						}
						
					}
					if(title.endsWith("\">")){
						title = title.replace("\">", "");
					}
					if(longitude!=0 && latitude!=0 && !TextUtils.isEmpty(titStr)){
						// The map link is built only when both coordinates are nonzero. The
						// title's backslashes and single quotes are escaped for the JS string,
						// then the result is HTML-encoded for the attribute.
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" onclick=\"window.android.actionCheckMap('"+longitude+"','"+latitude+"','"+TextUtils.htmlEncode(title.replace("\\", "\\\\").replace("'", "\\'"))+"')\">");
					}else{
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" >");
					}
					Str = html2PicLink(Str);
				}else if(type == 2){
					String articleContent = Str.substring(indexOf, indexOfend+1);
					String[] splits = articleContent.split("&");
					int artcleId = 0;
					for (String split : splits) {
						if(split.startsWith(LinkIdStr)){
							if(split.contains("\"")){
								split = split.substring(0, split.indexOf("\"")).trim();
							}
							String artcleIdStr = split.substring(LinkIdStr.length()).trim();
							artcleId = Integer.parseInt(artcleIdStr);
						}
					}
					if(artcleId!=0){
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" onclick=\"window.android.actionCheckArticle('"+artcleId+"')\">");
					}else{
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" >");
					}
					
					Str = html2PicLink(Str);
				}else if(type == 4){
					String PromotionContent = Str.substring(indexOf, indexOfend+1);
					String[] splits = PromotionContent.split("&"); 
					int promotionId = 0;
					for (String split : splits) {
						if(split.startsWith(LinkIdStr)){
							if(split.contains("\"")){
								split = split.substring(0, split.indexOf("\"")).trim();
							}
							String promotionIdStr = split.substring(LinkIdStr.length()).trim();
							promotionId = Integer.parseInt(promotionIdStr);
						 }
					}
					if(promotionId!=0){
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" onclick=\"window.android.actionCheckPromotion('"+promotionId+"')\">");
					}else{
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" >");
					}
					Str = html2PicLink(Str);
				}else if(type == 6){
					String PromotionContent = Str.substring(indexOf, indexOfend+1);
					String[] splits = PromotionContent.split("&");
					int groupId = 0;
					for (String split : splits) {
						if(split.startsWith(LinkIdStr)){
							if(split.contains("\"")){
								split = split.substring(0, split.indexOf("\"")).trim();
							}
							groupId = Integer.parseInt(split.substring(LinkIdStr.length()));
						 }
					}
					if(groupId!=0){
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" onclick=\"window.android.actionCheckGroup('"+groupId+"')\">");
					}else{
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" >");
					}
					Str = html2PicLink(Str);
				}else if(type == 7){
					String PromotionContent = Str.substring(indexOf, indexOfend+1);
					String[] splits = PromotionContent.split("&");
					int designerId = 0;
					for (String split : splits) {
						if(split.startsWith(LinkIdStr)){
							if(split.contains("\"")){
								split = split.substring(0, split.indexOf("\"")).trim();
							}
							designerId = Integer.parseInt(split.substring(LinkIdStr.length()).trim());
						 }
					}
					if(designerId!=0){
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" onclick=\"window.android.actionCheckDesigner('"+designerId+"')\">");
					}else{
						Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" >");
					}
					Str = html2PicLink(Str);
				}else if(type ==5){
                    String PromotionContent = Str.substring(indexOf, indexOfend+1);
                    String[] splits = PromotionContent.split("&");
                    String billIdString = "";
                    for (String split : splits) {
                        if(split.startsWith(LinkIdStr)){
                            if(split.contains("\"")){
                                split = split.substring(0, split.indexOf("\"")).trim();
                            }
                            billIdString = split.substring(LinkIdStr.length()).trim();
                        }
                    }
                    if(!TextUtils.isEmpty(billIdString)){
                        Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" onclick=\"window.android.actionCheckBill('"+billIdString+"')\">");
                    }else{
                        Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" >");
                    }
                    Str = html2PicLink(Str);
				}else{
					Str = Str.replace(mStr, "<a href=\"javascript:viod(0)\" >");
					Str = html2PicLink(Str);
				}
				
				
			}
		}
		return Str;
	}

	/**
	 * 监听里面所有的操作
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		int openKeyResId = R.drawable.ic_chat_details_repaly_openkey;
		// The continue-writing button is created in code with no id, so it is matched by reference
		// before the id switch.
		if (v == tv_modify) {
			if(!LoginFetcher.isLogin()){
				UIHelper.actionEnterLogin(mContext);
			}else{
				UIHelper.actionJump2GroupWriteChat(this, chatId, chatTitle,mChatSubjectEntity.content);
			}
		} else {
			switch (v.getId()) {
			case R.id.rlyt_reload:
				webGoToPage(1);
				break;
			case R.id.tv_comment:
				if (LoginFetcher.isLogin()) {
					UIHelper.actionJumo2GroupReplyChat(this, chatId, chatTitle, groupTitle);
				} else {
					UIHelper.actionEnterLogin(mContext);
				}

				break;
			case R.id.tv_favor:
				if (mChatSubjectEntity != null) {
					if (mChatSubjectEntity.isCollect) {
						// The favorite call toggles on isCollect; favorListener flips the flag and
						// the button only when the call succeeds.
						mFavoriteFetcher.deleteFavorite(6, mChatSubjectEntity.chatId);
					} else {
						mFavoriteFetcher.addFavorite(6, mChatSubjectEntity.chatId);
					}
				}
				break;
			case R.id.tv_dianzan:
				// A 500 ms lock ignores rapid repeat taps. The request asks for the opposite of
				// isParise, and the flag itself changes only in praiseChatListener.onSuccess.
				if (mChatSubjectEntity != null && !detailsPraising) {
					detailsPraising = true;
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							detailsPraising = false;
						}
					}, 500);
					mGroupChatFetcher.praiseChat(groupId, chatId, !mChatSubjectEntity.isParise,
							praiseChatListener);
				}
				break;
			case R.id.tv_share:
				if (mChatSubjectEntity != null) {
					String shareTitle = "装修宝典-主题分享 " + mChatSubjectEntity.title;
					UIHelper.actionShareDialog(GroupChatDetailsActivity.this, shareTitle,
							String.format("http://share.example/WeiXinShare/Comment?id=%d", mChatSubjectEntity.chatId), false);
				}
				break;
			case R.id.back_home_btn:
				finish();
				break;
			case R.id.tv_comment_repalay://输入框点击事件
				// Tapping the input always switches to the keyboard: the emoticon panel is hidden
				// and the toggle shows the open-face icon.
				ll_facechoose.setVisibility(View.GONE);
				isFaceOpen=false;
				showKeyBor();
				tv_face.setBackgroundResource(!isFaceOpen ? R.drawable.ic_chat_details_repaly_openface : openKeyResId);
				break;
			case R.id.tv_face://点击表情和键盘切换的事件
				// The toggle swaps between the emoticon panel and the soft keyboard, and the icon
				// always shows the mode the next tap will switch to.
				isFaceOpen=isFaceOpen? false:true;
				if (isFaceOpen) {
					ll_facechoose.showFaceView();
					hideKeyBor();
				} else {
					ll_facechoose.hideFaceView();
					showKeyBor();
				}
				v.setBackgroundResource(isFaceOpen ? R.drawable.ic_chat_details_repaly_openkey : R.drawable.ic_chat_details_repaly_openface);
				break;
			case R.id.btn_send_replay:
				actionSendReply();
				break;
			}
		}
	}
	
	/**
	 * Sends a reply to the comment at currentRepaly, an index that actionReplay set from the page
	 * script. The message is the typed text followed by the reply template filled with the quoted
	 * comment's face, name, date and shortened content. It then goes through
	 * EmoticonUtil.dealCommentContent and is posted as a new comment; newCommentListener handles
	 * the result.
	 */
	private void actionSendReply(){
		//回复的时候发现没有评论数据发布直接返回，不做回复
		if(commentEntities == null || (commentEntities!=null && commentEntities.isEmpty())){
			// With no comment page loaded there is nothing to quote, so the reply is dropped
			// without any message.
			return;
		}
		ChatCommentEntity commentEntity = commentEntities.get(currentRepaly);
		if(commentEntity!=null){
			String repaly = tv_comment_repaly.getText().toString().trim();
			if(TextUtils.isEmpty(repaly)){
				UIHelper.showToastShort(mContext, "评论不能为空");
			}else{
				startProgressDialog("正在提交评论...");
				//处理回复内容
				repaly = repaly + commentReplyContent;
				repaly = repaly.replace("${chat.commentAtface}", commentEntity.userface+"?"+Utils.getFaceTime(mContext));
				repaly = repaly.replace("${chat.commentAtname}", TextUtils.htmlEncode(commentEntity.name));
				repaly = repaly.replace("${chat.commentAtdate}", TextUtils.htmlEncode(commentEntity.time));
			    // Only the quoted comment's own text is kept: anything from its first <blockquote>
			    // onward, meaning earlier quotes, is cut away.
			    String reCommentContent = commentEntity.content;
			    if(reCommentContent.contains("<blockquote>")){
			    	int indexOf = reCommentContent.indexOf("<blockquote>");
			    	reCommentContent = reCommentContent.substring(0, indexOf);
			    }
			    // When a link block is present, only the text before it is limited to 500
			    // characters, and everything after the first closing [/iLinkObj] is dropped.
			    if(reCommentContent.contains("[iLinkObj=")){
			    	int indexOf = reCommentContent.indexOf("[iLinkObj=");
			    	String textContent = reCommentContent.substring(0, indexOf);
			    	if(textContent.trim().length()>500){
			    		String newtextContent = textContent.trim().substring(0, 500)+"...";
			    		reCommentContent = reCommentContent.replace(textContent, newtextContent);
			    		indexOf = reCommentContent.indexOf("[iLinkObj=");
			    	}
			    	int indexEnd = reCommentContent.indexOf("[/iLinkObj]", indexOf);
			    	reCommentContent = reCommentContent.substring(0, indexEnd+"[/iLinkObj]".length());
			    }else{
			    	// Plain text is limited too: a 620-character comment keeps its first 500
			    	// characters followed by "...".
			    	if(reCommentContent.trim().length()>500){
			    		reCommentContent = reCommentContent.trim().substring(0, 500)+"...";
			    	}
			    }
				repaly = repaly.replace("${chat.commentAtcontent}", reCommentContent);
				repaly = EmoticonUtil.dealCommentContent(repaly);
				mGroupChatFetcher.newComment(chatId, repaly, groupTitle, newCommentListener);
		    }
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// requestCode 2 means a comment was posted from the reply screen: the count goes up,
			// the page count is recomputed, the last page loads and then scrolls to the bottom.
			// requestCode 1 means the topic was edited, so page 1 is reloaded.
			if (resultCode == Activity.RESULT_OK && requestCode == 2) {// 评论主题成功，返回的requestCode是2
				Logger.chat("评论主题成功");

				if (mChatSubjectEntity != null) {
					mChatSubjectEntity.commentCount++;
					upDatePageCount(mChatSubjectEntity);
					webGoToPage(totalPage);
					tv_comment.setText("评论(" + mChatSubjectEntity.commentCount + ")");
					isJumpToBottom = true;
				}

			} else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
				// 主题帖编辑成功
				webGoToPage(1);
			}
		}
	}
	/** 
     * 显示软键盘 
     */  
    private void showKeyBor(){
    	imm.showSoftInput(tv_comment_repaly,InputMethodManager.SHOW_IMPLICIT); 
    }
    
    /** 
     * 隐藏软键盘 
     */  
    private void hideKeyBor(){
    	// The hide request is sent only while the input method reports itself active.
    	if(imm.isActive()){
    		imm.hideSoftInputFromWindow(tv_comment_repaly.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
    	}
    }
    
    /**
	 * 表情选择与删除监听
	 */
	private FaceChooseRelativeLayout.OnCorpusSelectedListener mListener = new FaceChooseRelativeLayout.OnCorpusSelectedListener() {

		@Override
		public void onCorpusSelected(EmoticonItem emoji) {
			try {
				// The emoticon text is wrapped in a 24 dp ImageSpan, so the field shows the
				// picture while the underlying text keeps the emoticon code that is later sent.
				Bitmap bitmap = EmoticonUtil.getImage(mContext, emoji.getUrl());
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
				int size = DensityUtil.dip2px(mContext, 24);
				bitmapDrawable.setBounds(0, 0, size, size);
				ImageSpan imageSpan = new ImageSpan(bitmapDrawable);
				String str = emoji.getEmoticon();
				str = EmoticonUtil.expressionFormat(str);
				SpannableString spannableString = new SpannableString(str);
				spannableString.setSpan(imageSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_comment_repaly.append(spannableString);
				if (bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCorpusDeleted() {
			// A token ending in "}" is deleted back to its "{" in one step. Example: "hi{abc}"
			// with the cursor at 7 finds "{" at 2 and deletes characters 2 to 7. Otherwise one
			// character is deleted, and nothing happens at position 0.
			int selection = tv_comment_repaly.getSelectionStart();// 得到当前的光标
			String text = tv_comment_repaly.getText().toString();
			if (selection > 0) {
				String lastChar = text.substring(selection - 1, selection);// 最后一次光标之前的字符
				if ("}".equals(lastChar)) {
					int start = text.lastIndexOf("{", selection - 1);
					int end = selection;
					if (start >= 0) {
						tv_comment_repaly.getText().delete(start, end);
						return;
					}
				}
				tv_comment_repaly.getText().delete(selection - 1, selection);
			}
		}
	};
	
	private SelectListDialog.OnSelectListener selectListener = new SelectListDialog.OnSelectListener() {
		
		@Override
		public void selectItem(int position) {
			switch (position) {
			case 0:
				// Both target fields must be set by a JS delete call. The id is cleared at once so
				// a second tap cannot send the request again, while the index is kept for the
				// scroll in onPageFinished.
				if(toDeleteCommentId!=0 && toDeleteCommentIndex!=-1){
					mGroupChatFetcher.deleteComment(toDeleteCommentId,deleteCommentListener);
					toDeleteCommentId = 0;
				}
				break;
			}
			selectListDialog.dismiss();
		}
	};
	
	/**
	 * 回复框打开时，手指在网页上滑动超过一定距离就收起回复框
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Example: a press at (0,0) and a move to (18,24) gives sqrt(324 + 576) = 30,
				// which reaches the threshold and closes an open reply panel.
				double hd = Math.sqrt((x - downX) * (x - downX) + (y - downY) * (y - downY));
				if (isRepalyOpen && hd>=30) {
					hideReplay();
				}
				break;
			}
			// Returning false leaves the event to the WebView, so scrolling still works.
			return false;
		}

	};
	/**评论框动画Listener
	 * 用isOpening防止动画进行中重复打开
	 */
	private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
			isOpening=true;
		}
		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
		@Override
		public void onAnimationEnd(Animator animation) {
			// This listener is attached only to the opening animators, so a finished animation
			// always means the panel is now open.
			isOpening=false;
			isRepalyOpen=true;
		}
		@Override
		public void onAnimationCancel(Animator animation) {
			// A cancelled slide clears only the busy flag and leaves the panel marked as closed.
			isOpening=false;
		}
		
	};
	private SwipyRefreshLayout.OnRefreshListener refreshListener2 = new SwipyRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(SwipyRefreshLayoutDirection direction) {
			switch (direction) {
			// 下拉刷新，加载上一页
			case TOP:
				// Pulling down on page 1 reloads the topic and the first page. On a later page it
				// steps back one page and scrolls to the bottom afterwards, so the reader lands
				// next to where they were.
				if (currentPage == 1) {
					start = 0;
				} else if (currentPage>1 && currentPage<=totalPage) {
					isJumpToBottom = true;
					currentPage--;
					start = (currentPage - 1) * size;
				} 
				if(currentPage == 1){
					mGroupChatFetcher.getChatSubject(chatId, chatSubjectListener);
				}else{
					mGroupChatFetcher.getChatCommentList(chatId, start, size, chatCommentLisener);
				}
				break;
			// 翻页的请求
			case BOTTOM:
				// Pulling up stops when the last page is already shown or the current page has no
				// comments. Otherwise, for example on page 2 of 3, it requests page 3 from start
				// 20.
				if (currentPage==totalPage || TextUtils.isEmpty(allComment)) { //先判断是否一次把全部的评论加载完全
					pull_refresh_swipeview.setRefreshing(false);
					UIHelper.showToastShort(mContext, "已经是最后一页了");
				}else if(currentPage < totalPage && currentPage>=1) {  
					currentPage++;
					start = (currentPage - 1) * size;
					mGroupChatFetcher.getChatCommentList(chatId, start, size, chatCommentLisener);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * HTML of the current page's comments; it is reset to empty before each page is built, and an
	 * empty value blocks paging forward.
	 */
	private String allComment = "";
	/**
	 * 内容的HTML
	 */
	private WebViewClient client = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// After the first finished load, showErrorView and hideErrorView no longer swap views.
			if(isFirstLoad){
				isFirstLoad = false;
			}
			if (isJumpToBottom) {
				webView.loadUrl("javascript:jumpToBottom()");
				isJumpToBottom = false;
			}
			
			// After a delete, an index of 0 on page 1 needs no scroll, while an index of 0 on a
			// later page jumps to the bottom. An index k from 1 to size - 1 scrolls to the anchor
			// of comment k - 1, the one just above the deleted entry. The index is then cleared so
			// later loads do not scroll.
			if(toDeleteCommentIndex!=-1){
				if(toDeleteCommentIndex == 0){
					if(isToDeleteCommentFirstPage){
						isToDeleteCommentFirstPage = false;
					}else{
						webView.loadUrl("javascript:jumpToBottom()");
					}
				}else if(toDeleteCommentIndex>0 && toDeleteCommentIndex<size){
					webView.loadUrl("javascript:jumpToMao('#No" + (toDeleteCommentIndex - 1)	+ "')");
				}
				toDeleteCommentIndex = -1;
			}
			
			//下拉刷新加载完毕之后取消下拉刷新
			pull_refresh_swipeview.setRefreshing(false);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				// Every navigation is handed to an outside ACTION_VIEW intent, and returning true
				// keeps the WebView on the built page; when no app can handle the URL, the error
				// is only logged.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}
	};
	private GroupChatFetcher.OnDeleteCommentListener deleteCommentListener = new GroupChatFetcher.OnDeleteCommentListener() {
		
		@Override
		public void onSuccess() {
			UIHelper.showToastShort(mContext, "删除成功");
			if(mChatSubjectEntity!=null){
				mChatSubjectEntity.commentCount--;
				upDatePageCount(mChatSubjectEntity);
				// Deleting the first comment of page 1 reloads page 1. Otherwise the current page
				// reloads, clamped to the new totalPage. Example: 21 comments with page 3 shown;
				// one is deleted, leaving 20, totalPage drops to 2, so page 2 loads.
				if(isToDeleteCommentFirstPage && toDeleteCommentIndex==0){
					webGoToPage(1);
				}else{
					webGoToPage(currentPage>totalPage ? totalPage:currentPage);
				}
				tv_comment.setText("评论(" + mChatSubjectEntity.commentCount + ")");
			}
		}
		
		@Override
		public void onFailed() {
			UIHelper.showToastShort(mContext, "删除失败");
			// All three delete fields are cleared, so no scroll happens and a new delete has to be
			// started from the page.
			isToDeleteCommentFirstPage = false;
			toDeleteCommentId = 0;
			toDeleteCommentIndex = -1;
		}
	};
	private int toDeleteCommentId = 0;
	private int toDeleteCommentIndex = -1;
	private boolean isToDeleteCommentFirstPage;
	/**
	 * Methods the page script calls through window.android. They run on the WebView's bridge
	 * thread, not the UI thread, so work that touches views is posted to mHandler.
	 */
	private class JsObject {
		@JavascriptInterface
		public void showPersonalPage(String username, String userface, String userid) {
			Log.i("jsceshi", "username:" + username + "...userface:" + userface + "...userid:" + userid);
			UIHelper.showUserHomePage(mContext, username, userface, Integer.parseInt(userid));
		}

		@JavascriptInterface
		public void actionPraise(String id) {
			if (!LoginFetcher.isLogin()) {
				UIHelper.actionEnterLogin(mContext);
			} else {
				if(!isPraising){
					isPraising=true;
					
					// The lock clears after 500 ms whatever the result, so it only filters fast
					// repeat taps.
					mHandler.postDelayed(praiseResetRunnable, 500);
					// The page passes ids shaped "<index>praise<commentId>": "3praise812" gives
					// list position 3 and comment id 812.
					String[] splits = id.split("praise");
					Log.i("GroupChatDetailsActivity", "splits:" + splits[0] + "......" + splits[1]);
					final int commentId = Integer.parseInt(splits[1]);
					int position = Integer.parseInt(splits[0]);
					if (commentEntities != null) {
						final ChatCommentEntity chatCommentEntity = commentEntities.get(position);
						mGroupChatFetcher.praiseComment(commentId, groupId, !chatCommentEntity.isPraise,
								new GroupChatFetcher.OnPraiseCommentListener() {
									@Override
									public void onSuccess(final int count) {
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												// state is 1 when the comment becomes praised and 0
												// when it is un-praised. The page receives the
												// element id and the server's count, and only then
												// is the local flag flipped.
												int state = chatCommentEntity.isPraise ? 0 : 1;
												webView.loadUrl("javascript:changebg('" + id + "','" + state + "')");
												webView.loadUrl("javascript:changenum('" +id +"num" + "','" + count + "')");
												chatCommentEntity.isPraise = !chatCommentEntity.isPraise;
												UIHelper.showToastShort(mContext, chatCommentEntity.isPraise ? "点赞成功" : "取消点赞");
											}
										});
									}

									@Override
									public void onFailed(String msg) {
										UIHelper.showToastShort(mContext, msg);
									}
								});
					}
				}
			}
		}

		@JavascriptInterface
		public void actionReplay(String id,final String name) {
			if (!LoginFetcher.isLogin()) {
				UIHelper.actionEnterLogin(mContext);
			} else {
				// The id is "<index>replay<commentId>"; the index is kept in currentRepaly for
				// actionSendReply to find the quoted comment.
				String[] splits = id.split("replay");
				final int commentId = Integer.parseInt(splits[1]);
				currentRepaly = Integer.parseInt(splits[0]);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showRepaly(name,commentId);
					}
				});
			}
		}
		
		@JavascriptInterface
		public void actionCheckImg(String imgUrl) {
			UIHelper.showAlbumDetailsFullActivity(mContext, imgUrl);
		}
		
		@JavascriptInterface
		public void actionDeletComment(String commentId,String commentUserId,String commentIndex) {
			// This method acts only on API 19 and above and actionClickDeletComment only below it,
			// so whichever one the page calls, at most one acts on a given device. In both, the
			// dialog appears only when the comment's author is the user logged in.
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				int id = Integer.parseInt(commentId);
				int index = Integer.parseInt(commentIndex);
				int userId = Integer.parseInt(commentUserId);
				if(LoginFetcher.getUserId() == userId){
					toDeleteCommentId = id;
					toDeleteCommentIndex = index;
					// Remembered so deleteCommentListener and onPageFinished can treat a delete on
					// page 1 differently.
					isToDeleteCommentFirstPage = currentPage==1?true:false;
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							selectListDialog.show();
						}
					});
				}
			} 
		}
		
		@JavascriptInterface
		public void actionClickDeletComment(String commentId,String commentUserId,String commentIndex) {
			if (android.os.Build.VERSION.SDK_INT < 19) {
				int id = Integer.parseInt(commentId);
				int index = Integer.parseInt(commentIndex);
				int userId = Integer.parseInt(commentUserId);
				if(LoginFetcher.getUserId() == userId){
					toDeleteCommentId = id;
					toDeleteCommentIndex = index;
					isToDeleteCommentFirstPage = currentPage==1?true:false;
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							selectListDialog.show();
						}
					});
				}
			} 
		}
		
		@JavascriptInterface
		public void actionCheckArticle(String id) {
			int articleId = Integer.parseInt(id);
			UIHelper.showArticleDetalsPage(mContext, articleId,"");
		}
		
		@JavascriptInterface
		public void actionCheckGroup(String groupIdStr) {
			int groupId = Integer.parseInt(groupIdStr);
			UIHelper.showGroupChatListActivity(mContext, groupId);
		}
		
		@JavascriptInterface
		public void actionCheckPromotion(String promotionIdStr) {
			int promotionId = Integer.parseInt(promotionIdStr);
			UIHelper.showActiveDetailsActivity(mContext, promotionId,false);
		}
		
		@JavascriptInterface
		public void actionCheckDesigner(String designerIdStr) {
			Intent designerIntent = new Intent(mContext,DesignerDetailsActivity.class);
			designerIntent.putExtra("userid", Integer.parseInt(designerIdStr));
			designerIntent.putExtra("userface", "");
			designerIntent.putExtra("name", "");
			startActivity(designerIntent);
		}

        @JavascriptInterface
        public void actionCheckMap(String longitudeStr,String latitudeStr,String title) {
            // The link passes longitude first, but showMapActivity receives latitude first, so the
            // order is swapped here.
            UIHelper.showMapActivity(GroupChatDetailsActivity.this, true, Double.parseDouble(latitudeStr),
                    Double.parseDouble(longitudeStr), title);
        }
        
        @JavascriptInterface
        public void actionCheckBill(String billId) {
            UIHelper.showAccountPrint(mContext, billId);
        }
	}
	private Runnable praiseResetRunnable = new Runnable() {
		@Override
		public void run() {
			isPraising = false;
		}
	};

	/**
	 * Set by actionReplay; it stays -1 until a reply has been started from the page.
	 */
	private int currentRepaly = -1;
	
	private FavoriteFetcher.OnFavoriteResult favorListener = new FavoriteFetcher.OnFavoriteResult() {
		@Override
		public void onSuccess() {
			// The button's selected state becomes the opposite of the old isCollect, and then the
			// flag itself is flipped; a failure changes neither.
			if (mChatSubjectEntity.isCollect) {
				tv_favor.setSelected(false);
			} else {
				tv_favor.setSelected(true);
			}
			mChatSubjectEntity.isCollect = mChatSubjectEntity.isCollect ? false : true;

		}

		@Override
		public void onFailed() {
		}
	};
	private String mWebContentString = "";
	private GroupChatFetcher.OnChatSubjectListener chatSubjectListener = new GroupChatFetcher.OnChatSubjectListener() {
		@Override
		public void onSuccess(ChatSubjectEntity chatSubjectEntity) {
			if(TextUtils.isEmpty(groupTitle)){
				groupTitle = chatSubjectEntity.groupTitle;
			}
			
			// The group title is filled from the topic only when the intent had none.
			pull_refresh_swipeview.setRefreshing(false);
			hideErrorView();
			disposeAuthorContent(chatSubjectEntity);
			tv_comment.setText("评论(" + chatSubjectEntity.commentCount + ")");
			// Favorite and praise highlights are shown only for a user who is logged in.
			if (LoginFetcher.isLogin()) {
				tv_favor.setSelected(chatSubjectEntity.isCollect);
				tv_dianzan.setSelected(chatSubjectEntity.isParise);
			}
			upDatePageCount(chatSubjectEntity);
			// start is 0 when this follows webGoToPage(1) or a pull-down on page 1, so the author
			// block is always followed by the first comments.
			mGroupChatFetcher.getChatCommentList(chatId, start, size, chatCommentLisener);
		}

		@Override
		public void onFailed(String msg) {
			pull_refresh_swipeview.setRefreshing(false);
			showErrorView();
			UIHelper.showToastShort(mContext, msg);
		}
	};
	private GroupChatFetcher.OnChatCommentLisener chatCommentLisener = new GroupChatFetcher.OnChatCommentLisener() {
		@Override
		public void onSuccess(List<ChatCommentEntity> commentEntities) {
			pull_refresh_swipeview.setRefreshing(false);
			hideErrorView();
			// Pull-up paging becomes possible only once a comment page has loaded.
			if(pull_refresh_swipeview.getDirection() == SwipyRefreshLayoutDirection.TOP){
				pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.BOTH);
			}
			
			GroupChatDetailsActivity.this.commentEntities = commentEntities;

			allComment = "";
			if (commentEntities != null) {
				for (int i = 0; i < commentEntities.size(); i++) {
					ChatCommentEntity chatCommentEntity = commentEntities.get(i);
					String htmlContent = WSHelper.ubbConvertUbb2ZXUrl(chatCommentEntity.content);
					htmlContent = removeTranslation(htmlContent);
					htmlContent = lineFeed(htmlContent);
					Log.i("没有换行的内容", "评论:"+htmlContent);
					String userface = chatCommentEntity.userface;
					String temp = commentContent.replace("${chat.commemtface}", userface+"?"+Utils.getFaceTime(mContext));
					temp = temp.replace("${chat.commemtname}", TextUtils.htmlEncode(chatCommentEntity.name));
					// Each comment's list position goes into the template, so the ids the page
					// later sends back start with an index into commentEntities.
					temp = temp.replace("${chat.commemtindex}", "" + i);
					temp = temp.replace("${chat.commemtid}", "" + chatCommentEntity.commentId).replace(
							"${chat.commemtcontent}", htmlContent);
					temp = temp.replace("${chat.commemtdate}", TextUtils.htmlEncode(chatCommentEntity.time));
					temp = temp.replace("${chat.commemtpraiseCount}", "" + chatCommentEntity.praiseCount);
					temp = temp.replace("${chat.commemtuserid}", "" + chatCommentEntity.userId);
					// The praise icon is loaded from the app's own drawables through the
					// android_res file URL.
					temp = temp.replace(
							"${chat.commemtpraise}",
							chatCommentEntity.isPraise ? "file:///android_res/drawable/ic_chat_praise_ed.png"
									: "file:///android_res/drawable/ic_chat_praise_nor.png");
					temp = showEmoji(temp);

					allComment = allComment + temp;
				}
			}
			mWebContentString = "";
			allComment = html2PicLink(allComment);
			if (currentPage == 1) {
				Log.i("楼主的帖子转化前", "authorContent:"+authorContent);
				authorContent = html2PicLink(authorContent);
				Log.i("楼主的帖子转化后", "authorContent:"+authorContent);
				mWebContentString = headContent + authorContent + allComment + footContent;
			} else {
				mWebContentString = headContent + allComment + footContent;
			}
			try {
				webView.loadDataWithBaseURL("", mWebContentString, "text/html", "UTF-8", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed() {
			mWebContentString = mWebContentString + footContent;
			pull_refresh_swipeview.setRefreshing(false);
			showErrorView();
		}
	};
	private GroupChatFetcher.OnPraiseChatListener praiseChatListener = new GroupChatFetcher.OnPraiseChatListener() {

		@Override
		public void onSuccess(int count) {
			// The flag and the button are flipped only after the server accepts the change.
			mChatSubjectEntity.isParise = !mChatSubjectEntity.isParise;
			tv_dianzan.setSelected(mChatSubjectEntity.isParise);
			UIHelper.showToastShort(mContext, mChatSubjectEntity.isParise ? "点赞成功" : "取消点赞");
		}

		@Override
		public void onFailed() {
			// The failure message depends on the state that was not changed.
			UIHelper.showToastShort(mContext, mChatSubjectEntity.isParise ? "取消点赞失败" : "点赞失败");
		}
	};
	private GroupChatFetcher.OnNewCommentListener newCommentListener = new GroupChatFetcher.OnNewCommentListener() {

		@Override
		public void onSuccess() {
			stopProgressDialog();
			UIHelper.showToastShort(mContext, "评论成功");
			tv_comment_repaly.setText(null);
			hideReplay();
			// A new comment goes to the end, so the count and page count are updated, the last
			// page is loaded, and the view scrolls to the bottom once the page finishes.
			mChatSubjectEntity.commentCount++;
			tv_comment.setText("评论(" + mChatSubjectEntity.commentCount + ")");
			upDatePageCount(mChatSubjectEntity);
			webGoToPage(totalPage);
			isJumpToBottom = true;
		}

		@Override
		public void onFailed() {
			stopProgressDialog();
			UIHelper.showToastShort(mContext, "评论失败");
		}
	};
	
	private boolean isFirstLoad = true;
	
	/**
	 * Before the first page finishes, a failure swaps the content area for the reload panel; its
	 * click calls webGoToPage(1).
	 */
	private void showErrorView(){
		if(isFirstLoad){
			if(pull_refresh_swipeview.getVisibility()==View.VISIBLE){
				pull_refresh_swipeview.setVisibility(View.GONE);
			}
			if(rlyt_reload.getVisibility()==View.GONE){
				rlyt_reload.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Reverses showErrorView, and like it acts only until the first page has loaded.
	 */
	private void hideErrorView(){
		if(isFirstLoad){
			if(pull_refresh_swipeview.getVisibility()==View.GONE){
				pull_refresh_swipeview.setVisibility(View.VISIBLE);
			}
			if(rlyt_reload.getVisibility()==View.VISIBLE){
				rlyt_reload.setVisibility(View.GONE);
			}
		}
	}
}
