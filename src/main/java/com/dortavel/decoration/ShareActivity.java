/*
 * Shows a grid of share targets and sends one piece of content (title, text, link, and optionally
 * an image or icon) to Weibo, WeChat chat or Moments, QQ, QZone or SMS, or hands it back to the
 * caller. onCreate registers the QQ, WeChat and Weibo SDK clients, then initUI reads the content
 * from the launching Intent into fields and builds the grid. A tap dispatches on the entry's label
 * text to build that platform's message from those shared fields. The Weibo path goes through
 * sendMultiMessage, and its result comes back through onNewIntent into onResponse. QQ and QZone
 * results arrive at qqShareListener.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.sina.AccessTokenKeeper;
import com.dortavel.decoration.util.ImageTool;
import com.dortavel.decoration.util.UIHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the Weibo response callback so that handleWeiboResponse in onNewIntent can deliver
 * the share result to onResponse on this instance.
 */
public class ShareActivity extends BaseActivity implements IWeiboHandler.Response {
	private GridView gv_share;
	private RelativeLayout rlyt_cancel;

	/**
	 * Link to the shared page; it is appended to the Weibo and SMS text and also used as the Weibo
	 * webpage title.
	 */
	private String ShareUrl = "";

	private String ShareTitle = "";

	/**
	 * Body text; initUI turns a missing value into an empty string so later length checks and
	 * concatenations work, and the WeChat branches may shorten it in place.
	 */
	private String ShareContent = "";

	/**
	 * Passed as a local image path to WeChat's image object, and to QQ and QZone as imageLocalUrl,
	 * when isShareImage is set.
	 */
	private String ShareImageUrl = "";

	/**
	 * When non-empty, used as raw Weibo image data ahead of either bitmap; the WeChat thumbnail
	 * fallback also checks it.
	 */
	private byte[] imageArray;

	/**
	 * Static, so one client is shared by all instances; onCreate replaces it each time the
	 * activity is created.
	 */
	private static Tencent mTencent;

	private IWXAPI api;

	/**
	 * Bitmap handed over through the application object when the isShareBitmap extra is true.
	 */
	private Bitmap ShareImage;

	private boolean isShareImage = false;// 是否分享图片

	/**
	 * Loaded in initUI from ShareIconUrl; if loading yields null, isShareIcon is cleared so every
	 * branch falls back to the bundled logo or the default image URL.
	 */
	private Bitmap ShareIcon;

	private String ShareIconUrl = "";

	private boolean isShareIcon = false;// 是否分享图标

	/**
	 * Both flags default to true when their extra is absent and decide whether the two optional
	 * grid entries are added.
	 */
	private boolean isShowImportGroup;

	private boolean isShareApp;

	private Handler mHandler = new Handler();

	private IWeiboShareAPI mWeiboShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		// Each platform client is created before initUI so the click handlers can use them.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		// 微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		// 新浪微博
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();

		initUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ShareImage != null && ShareImage.isRecycled()) {
			ShareImage.recycle();
		}
		// The icon bitmap was loaded in initUI for this screen, so it is recycled once the screen
		// is destroyed.
		if (ShareIcon != null && !ShareIcon.isRecycled()) {
			ShareIcon.recycle();
		}
	}

	private void initUI() {
		gv_share = (GridView) findViewById(R.id.gv_share);
		rlyt_cancel = (RelativeLayout) findViewById(R.id.rlyt_cancel);
		rlyt_cancel.setOnClickListener(clickListener);

		// All share content comes from extras; when there is no Intent the fields keep their empty
		// defaults.
		Intent mIntent = getIntent();

		if (mIntent != null) {
			ShareTitle = mIntent.getStringExtra("title");
			ShareContent = mIntent.getStringExtra("content");
			if (TextUtils.isEmpty(ShareContent)) {
				ShareContent = "";
			}
			ShareUrl = mIntent.getStringExtra("url");
			ShareImageUrl = mIntent.getStringExtra("imageUrl");
			isShareImage = mIntent.getBooleanExtra("isShareBitmap", false);
			if (isShareImage) {
				ShareImage = DecorationApplication.mApp.getShareBitmap();
			}
			isShowImportGroup = mIntent.getBooleanExtra("isShowImportGroup", true);
			isShareApp = mIntent.getBooleanExtra("isShareApp", true);

			isShareIcon = mIntent.getBooleanExtra("isShareIcon", false);
			if (isShareIcon) {
				ShareIconUrl = mIntent.getStringExtra("ShareIconUrl");
				ShareIcon = ImageTool.loadImageFromNetwork(ShareIconUrl);
				if (ShareIcon == null) {
					isShareIcon = false;
				}
			}

		}

		Log.v("ShareLog", ">>> ShareTitle : " + ShareTitle);
		Log.v("ShareLog", ">>> ShareContent : " + ShareContent);
		// Without a title there is nothing to share, so the activity is asked to close.
		if (TextUtils.isEmpty(ShareTitle)) {
			finish();
		}
		// Each map holds a drawable id and a label; SimpleAdapter binds the two keys to the icon
		// and text views of listitem_share. The click handler matches on the label, so label text
		// and branch strings must stay identical.
		ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.ic_sina_weibo);
		map.put("ItemText", "新浪微博");
		listImageItem.add(map);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.ic_wechat_friend);
		map1.put("ItemText", "微信");
		listImageItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.ic_wechat_moment);
		map2.put("ItemText", "朋友圈");
		listImageItem.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.ic_qq);
		map3.put("ItemText", "QQ");
		listImageItem.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.ic_qzone);
		map4.put("ItemText", "QQ空间");
		listImageItem.add(map4);

		if (isShowImportGroup) {
			HashMap<String, Object> map5 = new HashMap<String, Object>();
			map5.put("ItemImage", R.drawable.ic_share_group);
			map5.put("ItemText", "装修吧");
			listImageItem.add(map5);
		}

		// Both optional entries reuse the name map5, but each creates its own map, so each adds a
		// separate item.
		if (isShareApp) {
			HashMap<String, Object> map5 = new HashMap<String, Object>();
			map5.put("ItemImage", R.drawable.ic_share_mms);
			map5.put("ItemText", "短信");
			listImageItem.add(map5);
		}

		SimpleAdapter saImageItems = new SimpleAdapter(this, listImageItem, R.layout.listitem_share, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.imgv_icon, R.id.tv_itemtext });

		gv_share.setAdapter(saImageItems);
		gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// getItemAtPosition returns the HashMap added to listImageItem, so the string
				// under ItemText identifies the chosen target.
				HashMap<String, Object> item = (HashMap<String,Object>) arg0.getItemAtPosition(arg2);

				if (item.get("ItemText").equals("新浪微博")) {
					Log.e("新浪微博分享", "新浪微博分享");
					// The Weibo share always carries text and a webpage; an image is included when
					// a shared bitmap was passed, and sendMultiMessage also adds it when an icon
					// was loaded.
					sendMultiMessage(true, isShareImage, true, false, false, false);
				} else if (item.get("ItemText").equals("微信")) {
					Log.e("微信分享", "微信分享");
					// Without the WeChat client only a toast is shown and the activity stays open,
					// so another target can be chosen.
					if (!api.isWXAppInstalled()) {
						UIHelper.makeText(ShareActivity.this, "请先安装微信客户端");
					} else {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = ShareUrl;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = ShareTitle;
						// The description is capped at 70 characters plus an ellipsis: a
						// 100-character text becomes its first 70 characters followed by "...", 73
						// in all. The field itself is overwritten, so any later use sees the
						// shortened text.
						if (ShareContent.length() > 70) {
							ShareContent = ShareContent.substring(0, 70) + "...";
						}
						msg.description = ShareContent;

						// With a shared bitmap the message carries the image path as its media
						// object, and a 100x100 PNG of the bitmap as the thumbnail.
						if (isShareImage) {
							WXImageObject imgObj = new WXImageObject();
							imgObj.setImagePath(ShareImageUrl);
							msg.mediaObject = imgObj;
							Bitmap shareImage = ImageTool.createBitmapBySize(ShareImage, 100, 100);
							byte[] result = null;
							ByteArrayOutputStream output = new ByteArrayOutputStream();// 初始化一个流对象
							shareImage.compress(Bitmap.CompressFormat.PNG, 100, output);// 把bitmap100%高质量压缩
																						// 到
																						// output对象里

							result = output.toByteArray();// 转换成功了
							try {
								output.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							msg.thumbData = result;
						} else {

							byte[] result = null;
							if (isShareImage && imageArray != null && imageArray.length > 0) {
								result = imageArray;
							} else {
								// The thumbnail comes from the loaded icon scaled to 100x100 when
								// there is one, otherwise from the bundled share logo.
								Bitmap thumb;
								if (isShareIcon) {
									thumb = ImageTool.createBitmapBySize(ShareIcon, 100, 100);
								} else {
									thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo);
								}
								ByteArrayOutputStream output = new ByteArrayOutputStream();// 初始化一个流对象
								thumb.compress(Bitmap.CompressFormat.PNG, 100, output);// 把bitmap100%高质量压缩
																						// 到
																						// output对象里

								result = output.toByteArray();// 转换成功了
								try {
									output.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							msg.thumbData = result;
						}

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The transaction tag is made unique per request from the current time,
						// which lets a WeChat response be matched to its request.
						req.transaction = "webpage" + System.currentTimeMillis();
						req.message = msg;
						// WXSceneSession sends to a chat; the Moments branch below builds the same
						// message but uses WXSceneTimeline.
						req.scene = SendMessageToWX.Req.WXSceneSession;
						api.sendReq(req);
						// The activity closes right after the hand-off; the WeChat client shows
						// its own outcome.
						finish();
					}

				} else if (item.get("ItemText").equals("朋友圈")) {
					Log.e("朋友圈分享", "朋友圈分享");
					if (!api.isWXAppInstalled()) {
						UIHelper.makeText(ShareActivity.this, "请先安装微信客户端");
					} else {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = ShareUrl;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						if (ShareContent.length() > 70) {
							ShareContent = ShareContent.substring(0, 70) + "...";
						}
						msg.title = ShareTitle;
						msg.description = ShareContent;

						if (isShareImage) {
							WXImageObject imgObj = new WXImageObject();
							imgObj.setImagePath(ShareImageUrl);
							msg.mediaObject = imgObj;
							Bitmap shareImage = ImageTool.createBitmapBySize(ShareImage, 100, 100);
							byte[] result = null;
							ByteArrayOutputStream output = new ByteArrayOutputStream();// 初始化一个流对象
							shareImage.compress(Bitmap.CompressFormat.PNG, 100, output);// 把bitmap100%高质量压缩
																						// 到
																						// output对象里

							result = output.toByteArray();// 转换成功了
							try {
								output.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							msg.thumbData = result;
						} else {

							byte[] result = null;
							if (isShareImage && imageArray != null && imageArray.length > 0) {
								result = imageArray;
							} else {
								Bitmap thumb;
								if (isShareIcon) {
									thumb = ImageTool.createBitmapBySize(ShareIcon, 100, 100);
								} else {
									thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo);
								}
								ByteArrayOutputStream output = new ByteArrayOutputStream();// 初始化一个流对象
								// PNG is lossless, so the quality value 80 here yields the same
								// bytes as the 100 used in the chat branch.
								thumb.compress(Bitmap.CompressFormat.PNG, 80, output);// 把bitmap压缩
																						// 到
																						// output对象里

								result = output.toByteArray();// 转换成功了
								try {
									output.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							msg.thumbData = result;
						}
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = "webpage" + System.currentTimeMillis();
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						api.sendReq(req);
						finish();
					}
				} else if (item.get("ItemText").equals("QQ")) {// QQ好友分享
					Log.e("QQ好友分享", "QQ好友分享");
					int shareType = 1;
					final Bundle params = new Bundle();
					params.putString("title", ShareTitle);
					params.putString("targetUrl", ShareUrl);
					params.putString("summary", ShareContent);
					params.putString("appName", "装修宝典");

					int mExtarFlag = 0x00;
					mExtarFlag |= 2;
					params.putInt("req_type", shareType);
					params.putInt("cflag", mExtarFlag);
					// QQ gets one picture: the local image when a bitmap is shared, otherwise the
					// icon URL, otherwise a fixed hosted default image URL.
					if (isShareImage) {
						params.putString("imageLocalUrl", ShareImageUrl);
					} else {
						if (isShareIcon) {
							params.putString("imageUrl", ShareIconUrl);
						} else {
							params.putString("imageUrl", "http://static.sharehost.example/bbs/images/decorate/code.png");
						}
					}
					// Hands the bundle to doShareToQQ, which posts the call to the main thread;
					// the outcome reaches qqShareListener.
					doShareToQQ(params);
				} else if (item.get("ItemText").equals("QQ空间")) {// QZone分享
					Log.e("QQ空间", "QQ空间");
					final Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("title", ShareTitle);// 标题
					params.putString("summary", ShareContent);// 摘要
					params.putString("targetUrl", ShareUrl);// 内容地址
					// The QZone image list always holds exactly one URL, the icon or the fixed
					// default; when a bitmap is shared, the local path is added as a separate key.
					ArrayList<String> imageUrls = new ArrayList<String>();
					if (isShareIcon) {
						imageUrls.add(ShareIconUrl);
					} else {
						imageUrls.add("http://static.sharehost.example/bbs/images/decorate/code.png");
					}
					params.putStringArrayList("imageUrl", imageUrls);// 图片地址ArrayList
					if (isShareImage) {
						params.putString("imageLocalUrl", ShareImageUrl);
					}
					doShareToQzone(params);

				} else if (item.get("ItemText").equals("装修吧")) {
					// This entry sends nothing itself; it only reports RESULT_OK to the calling
					// activity and closes.
					setResult(RESULT_OK);
					finish();
				} else if (item.get("ItemText").equals("短信")) {
					// An smsto: URI with no number opens the messaging app with the body
					// prefilled. The URL follows the content with no separator, and this branch
					// leaves the activity open.
					Uri smsToUri = Uri.parse("smsto:");
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", ShareTitle + " \n" + ShareContent + ShareUrl); // 内容
					startActivity(intent);
				} else {
					Log.e("其他分享", "其他分享");

				}
			}

		});

	}

	/**
	 * Posting to the SDK's main-thread handler runs the share on the UI thread whatever thread
	 * calls this; a null client skips the share without notice.
	 */
	private void doShareToQQ(final Bundle params) {
		// 在主线程执行QQ分享

		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(ShareActivity.this, params, qqShareListener);
				}
			}
		});
	}

	/**
	 * Same flow as doShareToQQ, but it calls shareToQzone and reports to the same listener.
	 */
	private void doShareToQzone(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQzone(ShareActivity.this, params, qqShareListener);
				}
			}
		});
	}

	// QQ分享SDK

	IUiListener qqShareListener = new IUiListener() {

		// Every QQ and QZone outcome (cancel, success or error) shows a toast and then closes the
		// activity.
		@Override
		public void onCancel() {
			Log.e("QQshare", "onCancel");
			UIHelper.makeText(ShareActivity.this, "分享取消");
			finish();
		}

		@Override
		public void onComplete(Object response) {
			UIHelper.makeText(ShareActivity.this, "分享成功");
			finish();
		}

		@Override
		public void onError(UiError arg0) {
			UIHelper.makeText(ShareActivity.this, "分享失败");
			finish();
		}
	};

	/**
	 * Only the cancel area is wired to this listener; tapping it closes the activity without
	 * sharing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlyt_cancel:
				finish();
				break;
			}
		}
	};

	// 新浪微博分享SDK..|| start /////////////////////////////

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		// 文本过长时截断，否则在末尾附上链接
		String text = ShareTitle + " \n" + ShareContent;
		// A combined title, content and URL over 137 characters has its text cut to 137 minus the
		// URL length plus "..." and the URL dropped. For example, 130 characters of text and a
		// 20-character URL give 117 characters plus "...". A URL longer than 137 characters leaves
		// only "...".
		if ((text.length() + ShareUrl.length()) > 137) {
			// Math.max keeps the end index at zero or above, so substring never receives a
			// negative bound.
			text = text.substring(0, Math.max(0, 137 - ShareUrl.length())) + "...";
		} else {
			text = text + ShareUrl;
		}
		textObject.text = text;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// Raw imageArray bytes win when present. sendMultiMessage calls this only when
		// isShareImage or isShareIcon is set, so the bitmap branch taken matches the flag that
		// caused the call.
		if (imageArray != null && imageArray.length > 0) {
			imageObject.imageData = imageArray;
		} else {
			if (isShareImage) {
				Bitmap thumb = ShareImage;
				imageObject.setImageObject(thumb);
			} else {
				Bitmap thumb = ShareIcon;
				imageObject.setImageObject(thumb);
			}
		}
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		// The title is the link itself, and the thumbnail is always the launcher icon, whatever
		// image or icon is being shared.
		mediaObject.title = ShareUrl;

		// 设置缩略图
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		mediaObject.setThumbImage(bitmap);

		// When an image is shared, the webpage has no action URL and carries the content as its
		// description; otherwise it links to ShareUrl with an empty description.
		if (isShareImage) {
			mediaObject.actionUrl = "";
			mediaObject.description = ShareContent;
		} else {
			mediaObject.actionUrl = ShareUrl;
			mediaObject.description = "";
		}

		mediaObject.defaultText = ShareContent;
		return mediaObject;
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 * @param hasWebpage
	 *            分享的内容是否有网页
	 * @param hasMusic
	 *            分享的内容是否有音乐
	 * @param hasVideo
	 *            分享的内容是否有视频
	 * @param hasVoice
	 *            分享的内容是否有声音
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (hasText) {
			weiboMessage.textObject = getTextObj();
		}
		if (hasImage) {
			weiboMessage.imageObject = getImageObj();
		}
		if (hasWebpage) {
			weiboMessage.mediaObject = getWebpageObj();
		}
		// A loaded icon sets imageObject even when hasImage is false; when both flags are set,
		// this second call rebuilds the same object, because getImageObj checks isShareImage
		// first.
		if (isShareIcon) {
			weiboMessage.imageObject = getImageObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		// A saved token is reused; without one an empty string is passed, and a token produced
		// during the request is stored by onComplete for later shares.
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this.getApplicationContext());
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

			// Errors and cancellation during authorization are ignored here; the share result
			// itself arrives through onResponse.
			@Override
			public void onWeiboException(WeiboException arg0) {
			}

			@Override
			public void onComplete(Bundle bundle) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(ShareActivity.this.getApplicationContext(), newToken);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The Weibo client returns to this activity with a new Intent; handleWeiboResponse parses
		// it and calls onResponse on this instance.
		super.onNewIntent(intent);
		// 接收微博客户端返回的分享结果
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {

		// Codes 0, 1 and 2 are logged as OK, cancel and error; each shows its toast and closes the
		// activity, while any other code leaves the activity open.
		switch (baseResp.errCode) {
		case 0:
			Log.e("sinashare", "onOK");
			UIHelper.makeText(ShareActivity.this, "分享成功");
			finish();
			break;
		case 1:
			Log.e("sinashare", "onCancel");
			UIHelper.makeText(ShareActivity.this, "分享取消");
			finish();
			break;
		case 2:
			Log.e("sinashare", "onError");
			UIHelper.makeText(ShareActivity.this, "分享失败");
			finish();
			break;
		}
	}

	// 新浪微博分享SDK.. end //////////////

}
