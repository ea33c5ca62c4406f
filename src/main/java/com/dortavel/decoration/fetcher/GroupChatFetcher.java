/*
 * Sends group chat requests (chat lists, chat details, comments, praise, deletion, pinning and
 * writing) through ApiHelper.getData and routes each reply back to a callback the caller supplies.
 * Each public request method stores its callback in a field for its kind, builds a parameter map,
 * and passes a numeric request type along with the one shared listener. That listener's onComplete
 * and onException switch on the same type number to choose the parser and the stored callback.
 * Because each kind has one field, a newer request of a kind replaces the callback of an earlier
 * one still in flight. Replies are parsed with Gson, and a status of 200 counts as success.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.ChatCommentEntity;
import com.dortavel.decoration.entity.ChatEntity;
import com.dortavel.decoration.entity.ChatSubjectEntity;
import com.dortavel.decoration.entity.DeleteChatEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.PraiseChatEntity;
import com.dortavel.decoration.entity.ResponseEntity;
import com.dortavel.decoration.entity.WriteChatEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.NetHelper;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class GroupChatFetcher {
    /**
     * Used for every ApiHelper call, for the login redirect in praiseChat, and for the network
     * message strings read in onException.
     */
    private Context mContext;
    private GroupChatFetcherListener mGroupChatFetcherListener;
    /**
     * Each of these callback fields is written by its request method and read later by the shared
     * listener, so the callback called is whichever was stored most recently for that kind.
     */
    private OnPraiseChatListener praiseChatListener;
    private OnChatSubjectListener getChatSubjectListener;
    private OnChatCommentLisener getChatCommentLisener;
    private OnDeleteChatListener deleteChatListener;
    private OnsetChatOnTopListener seChatOnTopListener;
    private OnPraiseCommentListener praiseCommentListener;
    /**
     * Shared by newChat and editChat, so replies of type 300 and 308 both go to whichever of the
     * two calls stored its callback last.
     */
    private OnWriteChatListener mOnWriteChatListener;
    private OnNewCommentListener newCommentListener;
    private OnDeleteCommentListener deleteCommentListener;
    private OnUserChatListener getUserChatListener;

    /**
     * Only keeps the context; no request is sent until a public method is called.
     */
    public GroupChatFetcher(Context context) {
        mContext = context;
    }

    /**
     * 发言点赞 / 取消点赞
     */
    public void praiseChat(int groupId,int chatId,boolean isPraiseChat, OnPraiseChatListener praiseChatListener) {
        // When the user is not logged in, this opens the login screen and returns before the
        // callback is stored, so the callback is never called for this attempt.
        if (!LoginFetcher.isLogin()) {
            UIHelper.actionEnterLogin(mContext);
            return;
        }
        this.praiseChatListener = praiseChatListener;
        // For example, isPraiseChat true sends type 304 and false sends 306; both types are
        // handled by the same branches in onComplete and onException.
        int type = isPraiseChat?304:306;
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("chatId", chatId);
        // The type number is the only thing the shared listener uses to find praiseChatListener
        // when the reply arrives.
        ApiHelper.getData(mContext, type, params, listener);

    }

    /**
     * onSuccess receives the count field of the PraiseChatEntity reply, and onFailed is used both
     * for a non-200 status and for a request exception.
     */
    public interface OnPraiseChatListener {
        void onSuccess(int praiseCount);

        void onFailed();
    }

    /**
     * 获取小组发言列表
     */
    public void getChatList(int groupId, int order, int start, int size, GroupChatFetcherListener mGroupChatFetcherListener) {
        // Delegates with userId 0, which the full overload reads as no user filter.
        getChatList(groupId, 0, order, start, size, mGroupChatFetcherListener);
    }

    /**
     * 获取小组发言列表
     */
    public void getChatList(int groupId, int userId, int order, int start, int size, GroupChatFetcherListener mGroupChatFetcherListener) {
        this.mGroupChatFetcherListener = mGroupChatFetcherListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        // For example, userId 0 sends only groupId, order, start and size, while userId 12 also
        // adds userId=12.
        if (userId != 0)
            params.put("userId", userId);
        params.put("order", order);
        params.put("start", start);
        params.put("size", size);
        // The reply returns as type 301 and is parsed in chatListOption, not inside the listener's
        // switch.
        ApiHelper.getData(mContext, 301, params, listener);

    }

    /**
     * onChatListChanged receives null when the server status is not 200; onFailed is called only
     * when the request itself throws.
     */
    public interface GroupChatFetcherListener {
        void onChatListChanged(List<ChatEntity> chatList);

        void onFailed();
    }

    /**
     * Parses the reply as JsonResponse of a ChatEntity list. A status of 200 passes jr.list on,
     * and any other status passes null to onChatListChanged instead of calling onFailed, so
     * implementations must accept a null list.
     */
    protected void chatListOption(String result) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson builds
        // ChatEntity objects rather than plain maps.
        Type type = new TypeToken<JsonResponse<List<ChatEntity>>>() {
        }.getType();
        JsonResponse<List<ChatEntity>> jr = gson.fromJson(result, type);
        if (jr.status == 200) {
            if (mGroupChatFetcherListener != null)
                mGroupChatFetcherListener.onChatListChanged(jr.list);
        } else {
            if (mGroupChatFetcherListener != null)
                mGroupChatFetcherListener.onChatListChanged(null);
        }

    }

    /**
     * 获取发言详情
     */
    public void getChatSubject(int chatId, OnChatSubjectListener getChatSubjectListener) {
        // The reply returns as type 307 and is parsed straight into ChatSubjectEntity.
        this.getChatSubjectListener = getChatSubjectListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", chatId);
        ApiHelper.getData(mContext, 307, params, listener);
    }

    /**
     * onFailed receives the server's msg, the network string resource after an exception, or a
     * fixed text saying the post was deleted when the reply JSON is malformed.
     */
    public interface OnChatSubjectListener {
        void onSuccess(ChatSubjectEntity chatSubjectEntity);

        void onFailed(String msg);
    }

    /**
     * 获取发言的评论列表
     */
    public void getChatCommentList(int chatId, int start, int size, OnChatCommentLisener getChatCommentLisener) {
        this.getChatCommentLisener = getChatCommentLisener;
        HashMap<String, Object> params = new HashMap<>();
        // These log lines only echo the paging values; the request itself is sent as type 401.
        Logger.zxb("@@@ 获取评论列表 chatId ： " + chatId);
        Logger.zxb("@@@ 获取评论列表 start ： " + start);
        Logger.zxb("@@@ 获取评论列表 size ： " + size);
        params.put("chatId", chatId);
        params.put("start", start);
        params.put("size", size);
        ApiHelper.getData(mContext, 401, params, listener);
    }

    public interface OnChatCommentLisener {
        void onSuccess(List<ChatCommentEntity> commentList);

        void onFailed();
    }


    /**
     * 删除主题
     */
    public void deleteChat(int chatId, OnDeleteChatListener deleteChatListener) {
        // The reply returns as type 303; only the status field of the DeleteChatEntity it is
        // parsed into is read.
        this.deleteChatListener = deleteChatListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", chatId);
        ApiHelper.getData(mContext, 303, params, listener);
    }

    public interface OnDeleteChatListener {
        void onSuccess();

        void onFailed();
    }


    /**
     * 置顶
     */
    public void setChatOnTop(int groupId, int chatId, int isTop, OnsetChatOnTopListener seChatOnTopListener) {
        // isTop is sent exactly as given. The type 302 reply is parsed with the same
        // DeleteChatEntity as chat deletion, and only its status is checked.
        this.seChatOnTopListener = seChatOnTopListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("chatId", chatId);
        params.put("isTop", isTop);
        ApiHelper.getData(mContext, 302, params, listener);
    }

    public interface OnsetChatOnTopListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * 评论点赞
     */
    public void praiseComment( int commentId, int groupId, boolean isPraiseChat, OnPraiseCommentListener praiseCommentListener) {
        // Unlike praiseChat, this does not check the login state before sending.
        this.praiseCommentListener = praiseCommentListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        params.put("groupId", groupId);
        // For example, true sends type 402 and false sends 403; both reach praiseCommentListener
        // with the reply's count on success.
        int type = isPraiseChat?402:403;
        ApiHelper.getData(mContext, type, params, listener);
    }

    /**
     * onFailed receives the server's msg for a non-200 status, or the network string resource
     * after an exception.
     */
    public interface OnPraiseCommentListener {
        void onSuccess(int count);

        void onFailed(String msg);
    }


    /**
     * 新建主题
     */
    public void newChat(int groupId, String title, String content, String linkObj, String groupTitle, OnWriteChatListener mOnWriteChatListener) {
        Logger.v("@@@@ 新建主题  newChat content : " + content);
        Logger.v("@@@@ 新建主题  newChat linkObj : " + linkObj);
        // Replaces whatever write callback editChat may have stored.
        this.mOnWriteChatListener = mOnWriteChatListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("title", title);
        params.put("content", content);
        // The key is the lowercase linkobj in both newChat and editChat, so renaming the Java
        // parameter does not change what is sent.
        params.put("linkobj", linkObj);
        params.put("groupTitle", groupTitle);
        // Type 300; on status 200 the id field of the WriteChatEntity reply goes to onSuccess.
        ApiHelper.getData(mContext, 300, params, listener);
    }


    /**
     * 编辑主题
     */

    public void editChat(int chatId, String content, String linkObj, OnWriteChatListener mOnWriteChatListener) {
        Logger.v("@@@@ 续写主题  newChat chatId : " + chatId);
        Logger.v("@@@@ 续写主题  newChat content : " + content);
        Logger.v("@@@@ 续写主题  newChat linkObj : " + linkObj);
        // editChat sends only chatId, content and linkobj, with no group or title, and uses type
        // 308.
        this.mOnWriteChatListener = mOnWriteChatListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", chatId);
        params.put("content", content);
        params.put("linkobj", linkObj);
        ApiHelper.getData(mContext, 308, params, listener);
    }

    /**
     * onSuccess receives the id from the reply for both new and edited chats, so the callback
     * alone cannot tell which call produced it.
     */
    public interface OnWriteChatListener {
        void onSuccess(int chatId);

        void onFailed();
    }

    /**
     * 新建评论
     */

    public void newComment(int chatId, String content, String groupTitle, OnNewCommentListener newCommentListener) {
        // Type 400; the reply is read as ResponseEntity and only its status decides success.
        this.newCommentListener = newCommentListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", chatId);
        params.put("content", content);
        params.put("groupTitle", groupTitle);
        ApiHelper.getData(mContext, 400, params, listener);
    }

    public interface OnNewCommentListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * 删除评论
     */
    public void deleteComment(int commentId, OnDeleteCommentListener deleteCommentListener) {
        // Type 405; handled the same way as a new comment, with only the status checked.
        this.deleteCommentListener = deleteCommentListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        ApiHelper.getData(mContext, 405, params, listener);
    }

    public interface OnDeleteCommentListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * 获取用户发言列表
     */
    public void getUserChatList(int userId, int groupId, int order, int start, int size, OnUserChatListener getUserChatListener) {
        // Unlike getChatList, userId is always sent here, even when it is 0.
        this.getUserChatListener = getUserChatListener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("groupId", groupId);
        params.put("order", order);
        params.put("start", start);
        params.put("size", size);
        // Type 309 replies have the same shape as the chat list, but they go to this callback, and
        // a non-200 status calls onFailed rather than passing null.
        ApiHelper.getData(mContext, 309, params, listener);
    }

    public interface OnUserChatListener {
        void onSuccess(List<ChatEntity> chatList);

        void onFailed();
    }


    /**
     * The one listener passed to every ApiHelper call. As an inner class it reads the outer
     * callback fields at reply time, not at request time.
     */
    private RequestListener listener = new RequestListener() {
        // Reassigned in every branch before it is used, so it only ever holds the target type of
        // the parse in progress.
        private Type groupType;

        @Override
        public void onException(BaseException e, int type) {
            // Runs for every failed request before the switch below, whatever its type.
            NetHelper.makeTextCheckNetworkConnected(mContext);
            // Each request type then reports the failure to its stored listener here.
            switch (type) {
                case 301: // chat list
                    if (mGroupChatFetcherListener != null)
                        mGroupChatFetcherListener.onFailed();
                    break;
                case 401: // comment list
                    if (getChatCommentLisener != null)
                        getChatCommentLisener.onFailed();
                    break;
                case 300: // new chat
                case 308: // edit chat
                    if (mOnWriteChatListener != null)
                        mOnWriteChatListener.onFailed();
                    break;
                case 400: // new comment
                    if (newCommentListener != null)
                        newCommentListener.onFailed();
                    break;
                // Only the chat detail and comment praise callbacks take a message; they receive
                // the same network string resource.
                case 307: // chat subject
                    if (getChatSubjectListener != null)
                        getChatSubjectListener.onFailed(mContext.getResources().getString(R.string.check_your_network_connection));
                    break;
                case 304: // praise chat
                case 306: // unpraise chat
                    if (praiseChatListener != null)
                        praiseChatListener.onFailed();
                    break;
                case 402: // praise comment
                case 403: // unpraise comment
                    if (praiseCommentListener != null)
                        praiseCommentListener.onFailed(mContext.getResources().getString(R.string.check_your_network_connection));
                    break;
                case 303: // delete chat
                    if (deleteChatListener != null)
                        deleteChatListener.onFailed();
                    break;
                case 302: // set chat on top
                    if (seChatOnTopListener != null)
                        seChatOnTopListener.onFailed();
                    break;
                case 405: // delete comment
                    if (deleteCommentListener != null)
                        deleteCommentListener.onFailed();
                    break;
                case 309: // user chat list
                    if (getUserChatListener != null)
                        getUserChatListener.onFailed();
                    break;
            }
        }

        @Override
        public void onComplete(String data, int type) {
            // A new Gson instance is made for each reply; none is kept between calls.
            Gson gson = new Gson();
            switch (type) {
                case 301: // chat list
                    Logger.zxb("@@@ 获取发言列表 ： " + data);
                    // The parsing and callback dispatch for type 301 are done in chatListOption.
                    chatListOption(data);
                    break;
                case 307: // chat subject
                    Log.i("CHATSUBJECT", "CHATSUBJECT:" + data);
                    // Malformed JSON in this reply is caught, and onFailed is called with a fixed
                    // text saying the post was deleted.
                    try {
                        groupType = new TypeToken<ChatSubjectEntity>() {
                        }.getType();
                        ChatSubjectEntity chatSubjectEntity = gson.fromJson(data, groupType);
                        // On success the whole entity is passed on, so the callback can read every
                        // field of the chat detail.
                        if (chatSubjectEntity.status == 200) {
                            if (getChatSubjectListener != null)
                                getChatSubjectListener.onSuccess(chatSubjectEntity);
                        } else {
                            if (getChatSubjectListener != null)
                                getChatSubjectListener.onFailed(chatSubjectEntity.msg);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        if (getChatSubjectListener != null)
                            getChatSubjectListener.onFailed("帖子已被删除");
                    }

                    break;
                case 401: // comment list
                    Logger.zxb("@@@ 获取评论列表 ： " + data);
                    Log.i("COMMENTLIST","COMMENTLIST:"+data);
                    groupType = new TypeToken<JsonResponse<List<ChatCommentEntity>>>() {
                    }.getType();
                    // status and list are read from the generic JsonResponse wrapper, as in
                    // chatListOption.
                    JsonResponse<List<ChatCommentEntity>> jResponse = gson.fromJson(data, groupType);
                    if (jResponse.status == 200) {
                        if (getChatCommentLisener != null)
                            getChatCommentLisener.onSuccess(jResponse.list);
                    } else {
                        if (getChatCommentLisener != null)
                            getChatCommentLisener.onFailed();
                    }
                    break;
                case 303: // delete chat
                    // Chat deletion and pinning share DeleteChatEntity as the reply type.
                    groupType = new TypeToken<DeleteChatEntity>() {
                    }.getType();
                    DeleteChatEntity jsonResponse = gson.fromJson(data, groupType);
                    if (jsonResponse.status == 200) {
                        if (deleteChatListener != null)
                            deleteChatListener.onSuccess();
                    } else {
                        if (deleteChatListener != null)
                            deleteChatListener.onFailed();
                    }
                    break;
                case 402: // praise comment
                case 403: // unpraise comment
                    Log.i("PRAISECOMMENT", "type:" + type + "jsonData:" + data);
                    // Both comment praise types parse into PraiseChatEntity; count goes to
                    // onSuccess and msg goes to onFailed.
                    groupType = new TypeToken<PraiseChatEntity>() {
                    }.getType();
                    PraiseChatEntity praiseEntity = gson.fromJson(data, groupType);
                    if (praiseEntity.status == 200) {
                        if (praiseCommentListener != null)
                            praiseCommentListener.onSuccess(praiseEntity.count);
                    } else {
                        if (praiseCommentListener != null)
                            praiseCommentListener.onFailed(praiseEntity.msg);
                    }
                    break;
                case 304: // praise chat
                case 306: // unpraise chat
                    Log.i("PRAISECHAT","type:"+type+"jsonData:"+data);
                    groupType = new TypeToken<PraiseChatEntity>() {
                    }.getType();
                    // Chat praise uses the same entity as comment praise, but on failure msg is
                    // not passed on because onFailed takes no argument.
                    PraiseChatEntity praiseChatEntity = gson.fromJson(data, groupType);
                    if (praiseChatEntity.status == 200) {
                        if (praiseChatListener != null)
                            praiseChatListener.onSuccess(praiseChatEntity.count);
                    } else {
                        if (praiseChatListener != null)
                            praiseChatListener.onFailed();
                    }
                    break;
                case 302: // set chat on top
                    groupType = new TypeToken<DeleteChatEntity>() {
                    }.getType();
                    // Only status is read; nothing else from the pin reply reaches the callback.
                    DeleteChatEntity chatEntity = gson.fromJson(data, groupType);
                    if (chatEntity.status == 200) {
                        if (seChatOnTopListener != null)
                            seChatOnTopListener.onSuccess();
                    } else {
                        if (seChatOnTopListener != null)
                            seChatOnTopListener.onFailed();
                    }
                    break;

                case 300: // new chat
                    Logger.zxb("@@@ 新建主题 ： " + data);
                    groupType = new TypeToken<WriteChatEntity>() {
                    }.getType();
                    // The id read here is the only value passed to the caller after a new chat is
                    // created.
                    WriteChatEntity mWriteChatEntity = gson.fromJson(data, groupType);
                    if (mWriteChatEntity.status == 200) {
                        if (mOnWriteChatListener != null)
                            mOnWriteChatListener.onSuccess(mWriteChatEntity.id);

                    } else {
                        if (mOnWriteChatListener != null)
                            mOnWriteChatListener.onFailed();
                    }
                    break;
                case 308: // edit chat
                    Logger.zxb("@@@ 编辑主题 ： " + data);
                    groupType = new TypeToken<WriteChatEntity>() {
                    }.getType();
                    // Handled like type 300 and sent to the same callback field, so this reply
                    // reaches whichever write callback was stored last.
                    WriteChatEntity mWriteChatEntity2 = gson.fromJson(data, groupType);
                    if (mWriteChatEntity2.status == 200) {
                        if (mOnWriteChatListener != null)
                            mOnWriteChatListener.onSuccess(mWriteChatEntity2.id);

                    } else {
                        if (mOnWriteChatListener != null)
                            mOnWriteChatListener.onFailed();
                    }
                    break;
                case 400: // new comment
                    Logger.zxb("@@@ 回复主题 ： " + data);
                    groupType = new TypeToken<ResponseEntity>() {
                    }.getType();
                    // Only status is used; nothing else from a new-comment reply reaches the
                    // callback.
                    ResponseEntity responseEntity = gson.fromJson(data, groupType);
                    if (responseEntity.status == 200) {
                        if (newCommentListener != null)
                            newCommentListener.onSuccess();

                    } else {
                        if (newCommentListener != null)
                            newCommentListener.onFailed();
                    }
                    break;
                case 405: // delete comment
                    groupType = new TypeToken<ResponseEntity>() {
                    }.getType();
                    // Parsed into the same ResponseEntity as a new comment, with only status
                    // checked.
                    ResponseEntity deleteEntity = gson.fromJson(data, groupType);
                    if (deleteEntity.status == 200) {
                        if (deleteCommentListener != null)
                            deleteCommentListener.onSuccess();

                    } else {
                        if (deleteCommentListener != null)
                            deleteCommentListener.onFailed();
                    }
                    break;
                case 309: // user chat list
                    groupType = new TypeToken<JsonResponse<List<ChatEntity>>>() {
                    }.getType();
                    // A non-200 status calls onFailed here, unlike the 301 path, which passes null
                    // to onChatListChanged.
                    JsonResponse<List<ChatEntity>> jResponse2 = gson.fromJson(data, groupType);
                    if (jResponse2.status == 200) {
                        if (getUserChatListener != null)
                            getUserChatListener.onSuccess(jResponse2.list);

                    } else {
                        if (getUserChatListener != null)
                            getUserChatListener.onFailed();
                    }
                    break;

            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onCache(String s, int i) {

        }
    };
}
