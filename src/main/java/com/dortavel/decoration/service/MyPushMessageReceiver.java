package com.dortavel.decoration.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.ArticleDetailsActivityV2;
import com.dortavel.decoration.BrowserActivity;
import com.dortavel.decoration.DesignerDetailsActivity;
import com.dortavel.decoration.GroupChatListActivity;
import com.dortavel.decoration.HomeActivity;
import com.dortavel.decoration.PromotionsDetailsActivityV2;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.JsonNotify;
import com.dortavel.decoration.entity.JsonPushActive;
import com.dortavel.decoration.entity.JsonPushCase;
import com.dortavel.decoration.entity.JsonPushDesigner;
import com.dortavel.decoration.entity.JsonPushGroup;
import com.dortavel.decoration.entity.JsonPushUrl;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.DataKeeper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Handles push SDK callbacks. It records the bind ids and turns pass-through messages into a
 * notification that opens the screen chosen by the message Type.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

	private NotificationManager notificationManager;

	/**
	 * 调用PushManager.startWork后，sdk将对push server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// After a failed bind both ids become "0", and updateContent still runs.
		if (errorCode != 0) {
			DecorationApplication.BaiduUserId = "0";
			DecorationApplication.BaiduChannelId = "0";
		} else {
			DecorationApplication.BaiduUserId = userId;
			DecorationApplication.BaiduChannelId = channelId;
			DataKeeper dk = new DataKeeper(context, "dk_BdPush");
			String bc = dk.get("BaiduChannelId", "");
			String bu = dk.get("BaiduUserId", "");
			// Returning here skips the logs and request 1600. That request is only sent on a
			// failed bind or when the channel or user id differs from the stored one.
			if(bc.length()>0 && bc.equals(channelId) && bu.length()>0 && bu.equals(userId)){
				// 绑定信息未变化，无需更新
				return;
			}else{
				dk.put("BaiduChannelId", channelId);
				// The new ids are stored before request 1600 is sent; the channel id is cleared
				// again if that request fails, so a later bind with the same ids sends it again.
				dk.put("BaiduUserId", userId);
			}
		}
		Log.e("Baidu", "errorCode" + errorCode);
		Log.e("BaiduUserId", DecorationApplication.BaiduUserId + "");
		Log.e("BaiduChannelId", DecorationApplication.BaiduChannelId + "");
		
		updateContent(context, userId);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Log.e("push onMessage", message + "");
		if(message == null){
			return;
		}
		if(message.length() == 0){
			return;
		}
		// A message that JsonNotify.JsonToMsg returns null for is dropped without a notification.
		JsonNotify jn = JsonNotify.JsonToMsg(message);
		if(jn != null){
			try {
				Gson gson = new Gson();
				// A non-empty jn.Message replaces the raw payload. Otherwise the raw payload text
				// is shown as the ticker and body.
				if(jn!=null && jn.Message!=null && jn.Message.length()>0){
					message = jn.Message;
				}
				notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification();
				notification.icon = R.drawable.ic_launcher;
				notification.tickerText = message;
				notification.defaults = Notification.DEFAULT_SOUND; 
				// The sound plays on the default stream.
				notification.audioStreamType = Notification.STREAM_DEFAULT;	
				
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				Intent it = new Intent();
				// message Type: 1:URL 2:案例 4:首页 8:设计师 16:活动 32:群组
				if(jn.Type == 1){
					Type jsontype = new TypeToken<JsonPushUrl>() {
					}.getType();
					// If Data fails to parse or yields null, the exception is caught below and no
					// notification is shown.
					JsonPushUrl jt = gson.fromJson(jn.Data, jsontype);

					it.setClass(context, BrowserActivity.class);
					it.putExtra("url", jt.url);
				}else if(jn.Type == 2){
					Type jsontype = new TypeToken<JsonPushCase>() {
					}.getType();
					JsonPushCase jt = gson.fromJson(jn.Data, jsontype);

					it.setClass(context, ArticleDetailsActivityV2.class);
					it.putExtra("id", jt.id);
					it.putExtra("style", jt.style);
					it.putExtra("isCase", jt.isCase);
				}else if(jn.Type == 4){
					it.setClass(context, HomeActivity.class);
					it.putExtra("TabId", 0);
					it.putExtra("TypeId", 2);
				}else if(jn.Type == 8){
					Type jsontype = new TypeToken<JsonPushDesigner>() {
					}.getType();
					JsonPushDesigner jt = gson.fromJson(jn.Data, jsontype);
					
					it.setClass(context, DesignerDetailsActivity.class);		
					it.putExtra("userid", jt.userId);
					it.putExtra("userface", jt.userFace);
					it.putExtra("name", jt.userName);
				}else if(jn.Type == 16){
					Type jsontype = new TypeToken<JsonPushActive>() {
					}.getType();
					JsonPushActive jt = gson.fromJson(jn.Data, jsontype);
					
					it.setClass(context, PromotionsDetailsActivityV2.class);		
					it.putExtra("id", jt.id);
				}else if(jn.Type == 32){
					Type jsontype = new TypeToken<JsonPushGroup>() {
					}.getType();
					JsonPushGroup jt = gson.fromJson(jn.Data, jsontype);
					
					it.setClass(context, GroupChatListActivity.class);		
					it.putExtra("groupId", jt.groupId);
				}
				
				// With FLAG_ONE_SHOT this pending intent can be sent only once.
				PendingIntent appIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, jn.Title, message, appIntent);
				notificationManager.notify(1989, notification); // 固定id，后面的通知会覆盖前面的
			} catch (Exception e) {
				Log.e("push", e.toString());
			}
		}
	}

	/**
	 * 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	/**
	 * unbind() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示解绑定成功；非0表示解绑定失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	/**
	 * Sends request 1600 and only logs the reply. An exception clears the stored channel id; cancellations are ignored.
	 */
	private void updateContent(final Context context, String content) {
		ApiHelper.getData(context, 1600, null, new RequestListener() {
			
			@Override
			public void onException(BaseException arg0, int arg1) {
				new DataKeeper(context, "dk_BdPush").remove("BaiduChannelId");
			}
			
			@Override
			public void onComplete(String jsonData, int arg1) {
				Log.e("UpdateBDPush", jsonData);
			}
			
			@Override
			public void onCancel() {
				
			}

			@Override
			public void onCache(String data, int arg1) {
			}
		});
	}
}
