/*
 * Requests message lists, unread counts and private-message traffic through ApiHelper and routes
 * each JSON reply back to a callback the caller supplies. Each public request method stores its
 * listener in a field, builds a parameter map and calls ApiHelper.getData with a task type number
 * and the one shared RequestListener. That listener switches on the same number to pick the Gson
 * target type and the field holding the callback. A reply with status 200 goes to onSuccess; any
 * other status, or a transport exception, goes to onFailed. Because each callback lives in a
 * single field, a newer request of the same kind replaces it, and a later reply reaches the newer
 * caller.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.MessageEntity;
import com.dortavel.decoration.entity.PillowTalkEntity;
import com.dortavel.decoration.entity.PraiseChatEntity;
import com.dortavel.decoration.entity.ResponseEntity;
import com.dortavel.decoration.entity.TalkEntity;
import com.dortavel.decoration.entity.UnReadCountEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MessageFetcherV2 {
    /**
     * Callbacks read by listener, one per task type; each request method overwrites its own field
     * and nothing here ever sets them back to null.
     */
    private OnMessageUnReadCountListner messageUnReadCountListner;
    private OnGetPrivateMessageListener getPrivateMessageListener;
    private OnGetPrivateMessageDetailListener getPrivateMessageDetailListener;
    private OnSendPrivateMessageListener sendPrivateMessageListener;
    private OnGetFollowListener getFollowListener;
    private OnGetMyGroupListener getMyGroupListener;
    private OnPrivateMessageDetailCountListner privateMessageDetailCountListner;

    /**
     * Used both for ApiHelper requests and for the network-error toasts.
     */
    private Context mContext;

    public MessageFetcherV2(Context context) {
        mContext = context;
    }

    /**
     * Shared by every request method, so each reply is told apart only by its taskType argument.
     */
    private RequestListener listener = new RequestListener() {

        @Override
        public void onException(BaseException e, int taskType) {
            // Task types pair with the request methods: 800 send, 801 private list, 802 private
            // detail, 804 followed, 805 unread count, 806 group. 803 and 805 fail without showing
            // a toast; the others toast before calling onFailed.
            switch (taskType) {
                case 804:
                    UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
                    if (getFollowListener != null)
                        getFollowListener.onFailed();
                    break;
                case 806:
                    UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
                    if (getMyGroupListener != null)
                        getMyGroupListener.onFailed();
                    break;
                case 805:
                    if (messageUnReadCountListner != null)
                        messageUnReadCountListner.onFailed();
                    break;
                case 800:
                    UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
                    // There is no server message on a transport failure, so an empty string is
                    // passed; a server-side failure passes re.msg instead.
                    if (sendPrivateMessageListener != null)
                        sendPrivateMessageListener.onFailed("");
                    break;
                case 801:
                    UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
                    if (getPrivateMessageListener != null)
                        getPrivateMessageListener.onFailed();
                    break;
                case 802:
                    UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
                    if (getPrivateMessageDetailListener != null)
                        getPrivateMessageDetailListener.onFailed();
                    break;
                case 803:
                    if (privateMessageDetailCountListner != null)
                        privateMessageDetailCountListner.onFailed();
                    break;
                // Exceptions for task types not listed here are dropped without a callback.
                default:
                    break;
            }
        }

        @Override
        public void onComplete(String jsonDta, int taskType) {
            //解析json
            Gson gson = new Gson();
            // Reused by several cases; 805 and 806 declare their own locals instead.
            Type type;
            switch (taskType) {
                case 804:
                    Log.i("关注的消息", "jsonDta:" + jsonDta);
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // Gson builds MessageEntity objects rather than plain maps inside the list.
                    type = new TypeToken<JsonResponse<List<MessageEntity>>>() {
                    }.getType();
                    JsonResponse<List<MessageEntity>> jrm = gson.fromJson(jsonDta, type);
                    // Only status 200 counts as success; the parsed list is handed on as it is.
                    if (jrm.status == 200) {
                        if (getFollowListener != null)
                            getFollowListener.onSuccess(jrm.list);
                    } else {
                        if (getFollowListener != null)
                            getFollowListener.onFailed();
                    }
                    break;
                case 805:
                    Log.i("服务测试", "jsonDta:" + jsonDta);
                    // The whole UnReadCountEntity, which carries its own status, is passed to the
                    // callback rather than a single field.
                    Type typeunread = new TypeToken<UnReadCountEntity>() {
                    }.getType();
                    UnReadCountEntity unReadCountEntity = gson.fromJson(jsonDta, typeunread);
                    if (unReadCountEntity.status == 200) {
                        if (messageUnReadCountListner != null)
                            messageUnReadCountListner.onSuccess(unReadCountEntity);
                    } else {
                        if (messageUnReadCountListner != null)
                            messageUnReadCountListner.onFailed();
                    }
                    break;
                case 806:
                    //装修吧
                    Log.i("装修吧的消息", "jsonDta:" + jsonDta);
                    Type typeGroup = new TypeToken<JsonResponse<List<MessageEntity>>>() {
                    }.getType();
                    // Same response shape as 804, but the result goes to the group callback.
                    JsonResponse<List<MessageEntity>> jrg = gson.fromJson(jsonDta, typeGroup);
                    if (jrg.status == 200) {
                        if (getMyGroupListener != null)
                            getMyGroupListener.onSuccess(jrg.list);
                    } else {
                        if (getMyGroupListener != null)
                            getMyGroupListener.onFailed();
                    }
                    break;
                case 801:
                    //悄悄话
                    Log.i("悄悄话的消息", "jsonDta:" + jsonDta);
                    type = new TypeToken<JsonResponse<List<PillowTalkEntity>>>() {
                    }.getType();
                    JsonResponse<List<PillowTalkEntity>> jrp = gson.fromJson(jsonDta, type);
                    if (jrp.status == 200) {
                        if (getPrivateMessageListener != null)
                            getPrivateMessageListener.onSuccess(jrp.list);
                    } else {
                        if (getPrivateMessageListener != null)
                            getPrivateMessageListener.onFailed();
                    }
                    break;
                case 802:
                    //悄悄话
                    Log.i("悄悄话", "jsonDta:" + jsonDta);
                    // Detail replies are parsed as TalkEntity items, unlike the 801 list, which
                    // uses PillowTalkEntity.
                    type = new TypeToken<JsonResponse<List<TalkEntity>>>() {
                    }.getType();
                    JsonResponse<List<TalkEntity>> jrt = gson.fromJson(jsonDta, type);
                    if (jrt.status == 200) {
                        if (getPrivateMessageDetailListener != null)
                            getPrivateMessageDetailListener.onSuccess(jrt.list);
                    } else {
                        if (getPrivateMessageDetailListener != null)
                            getPrivateMessageDetailListener.onFailed();
                    }
                    break;
                case 800:
                    Log.i("发送的悄悄话", "jsonDta:" + jsonDta);
                    type = new TypeToken<ResponseEntity>() {
                    }.getType();
                    ResponseEntity re = gson.fromJson(jsonDta, type);
                    // On failure the server's msg is forwarded, which lets the caller show why the
                    // send was rejected.
                    if (re.status == 200) {
                        if (sendPrivateMessageListener != null)
                            sendPrivateMessageListener.onSuccess();
                    } else {
                        if (sendPrivateMessageListener != null)
                            sendPrivateMessageListener.onFailed(re.msg);
                    }
                    break;
                case 803:
                    type = new TypeToken<PraiseChatEntity>() {
                    }.getType();
                    PraiseChatEntity pc = gson.fromJson(jsonDta, type);
                    // Only the count field of PraiseChatEntity reaches the callback.
                    if (pc.status == 200) {
                        if (privateMessageDetailCountListner != null)
                            privateMessageDetailCountListner.onSuccess(pc.count);
                    } else {
                        if (privateMessageDetailCountListner != null)
                            privateMessageDetailCountListner.onFailed();
                    }
                    break;
                default:
                    break;
            }
        }

        // Cancellation and cached responses produce no callback.
        @Override
        public void onCancel() {

        }

        @Override
        public void onCache(String jsonDta, int taskType) {

        }
    };

    /**
     * 获取关注的消息列表
     *
     * @param start
     * @param size
     * @param getFollowListener
     */
    public void getFollowedUserActivitiList(int start, int size, OnGetFollowListener getFollowListener) {
        // The callback must be stored before the request goes out so the reply in case 804 can
        // find it; start and size are sent unchanged.
        this.getFollowListener = getFollowListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("size", size);
        // Task type 804 routes the reply and any exception to the 804 cases of listener.
        ApiHelper.getData(mContext, 804, params, listener);
    }

    /**
     * 获取装修吧的消息列表
     *
     * @param start
     * @param size
     * @param getMyGroupListener
     */
    public void getMyGroupActivityList(int start, int size, OnGetMyGroupListener getMyGroupListener) {
        this.getMyGroupListener = getMyGroupListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("size", size);
        // Task type 806 routes the result to getMyGroupListener.
        ApiHelper.getData(mContext, 806, params, listener);
    }

    /**
     * 悄悄话列表
     *
     * @param start
     * @param size
     * @param getPrivateMessageListener
     */
    public void getPrivateMessageList(int start, int size, OnGetPrivateMessageListener getPrivateMessageListener) {
        this.getPrivateMessageListener = getPrivateMessageListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("size", size);
        // Task type 801 routes the result to getPrivateMessageListener.
        ApiHelper.getData(mContext, 801, params, listener);
    }

    /**
     * 悄悄话详细列表
     *
     * @param talkId
     * @param start
     * @param size
     * @param getPrivateMessageDetailListener
     */
    public void getPrivateMessageDetailList(int talkId, int start, int size, OnGetPrivateMessageDetailListener getPrivateMessageDetailListener) {
        // talkId is sent alongside start and size; the reply arrives under task type 802.
        this.getPrivateMessageDetailListener = getPrivateMessageDetailListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("talkId", talkId);
        params.put("start", start);
        params.put("size", size);
        ApiHelper.getData(mContext, 802, params, listener);
    }

    /**
     * 发送悄悄话
     *
     * @param talkId
     * @param talkName
     * @param content
     * @param sendPrivateMessageListener
     */
    public void sendPrivateMessage(int talkId, String talkName, String content, OnSendPrivateMessageListener sendPrivateMessageListener) {
        // A failed send calls onFailed with the server message, or with an empty string after a
        // transport exception.
        this.sendPrivateMessageListener = sendPrivateMessageListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("talkId", talkId);
        params.put("talkName", talkName);
        params.put("content", content);
        ApiHelper.getData(mContext, 800, params, listener);
    }

    /**
     * 获取未读消息数量
     *
     * @param messageUnReadCountListner
     */
    public void getMessageUnReadCount(OnMessageUnReadCountListner messageUnReadCountListner) {
        // The callback is stored even when no request is made.
        this.messageUnReadCountListner = messageUnReadCountListner;
        HashMap<String, Object> params = new HashMap<>();
        // With a user id of 0 nothing is sent and neither callback method fires, so the caller
        // gets no reply at all.
        if (LoginFetcher.getUserId() != 0) {
            params.put("userId", LoginFetcher.getUserId());
            ApiHelper.getData(mContext, 805, params, listener);
        }
    }

    public interface OnGetNewestMessageListener {
    }

    public interface OnGetFollowListener {
        void onSuccess(List<MessageEntity> messageEntities);

        void onFailed();
    }

    public interface OnGetPrivateMessageListener {
        void onSuccess(List<PillowTalkEntity> pillowTalkEntities);

        void onFailed();
    }

    public interface OnGetMyGroupListener {
        void onSuccess(List<MessageEntity> messageEntities);

        void onFailed();
    }

    public interface OnGetPrivateMessageDetailListener {
        void onSuccess(List<TalkEntity> talkEntities);

        void onFailed();
    }

    /**
     * Unlike the other callbacks, the failure method takes a message string.
     */
    public interface OnSendPrivateMessageListener {
        void onSuccess();

        void onFailed(String msg);
    }

    /**
     * Receives the whole parsed entity, not a number.
     */
    public interface OnMessageUnReadCountListner {
        void onSuccess(UnReadCountEntity unReadCount);

        void onFailed();
    }

    public interface OnPrivateMessageDetailCountListner {
        void onSuccess(int count);

        void onFailed();
    }
}
