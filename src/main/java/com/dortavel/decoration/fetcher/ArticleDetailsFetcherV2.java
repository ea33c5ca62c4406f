/*
 * Sends three article requests through ApiHelper.getData, tagged 1005 for the reply list, 1004 for
 * case details and 1001 for posting a reply, and routes every result back through one shared
 * RequestListener. Each request method first stores its callback in a field, and the listener
 * picks that field by task id, so a second call of the same kind before the first completes
 * replaces the earlier callback. Bodies are parsed with Gson and a status of 200 selects
 * onSuccess; errors show a short toast and call onFailed.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.ArticleReplyEntity;
import com.dortavel.decoration.entity.ArticleSubjectEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.ReplyArticleEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 案例详情（新）
 * 
 */
public class ArticleDetailsFetcherV2 {
    private Context mContext;
    /**
     * Callbacks for task ids 1005, 1004 and 1001 in that order; each is overwritten by its request
     * method and may be null, in which case that result is dropped.
     */
    private OnReplyListener replyListener;
    private OnGetArticleSubjectListener getArticleSubjectListener;
    private OnReplyArticleLisener replyArticleLisener;

    public ArticleDetailsFetcherV2(Context context) {
        this.mContext = context;
    }

    /**
     * Shared by all three requests; the taskId, not the shape of the body, decides how a reply is
     * parsed and which callback hears it. Unknown ids fall to default and are ignored.
     */
    private RequestListener listener = new RequestListener() {
        // A toast is shown first on every error, even when no callback is set, then the matching
        // listener's onFailed runs if present.
        @Override
        public void onException(BaseException e, int taskId) {
            UIHelper.showToastShort(ArticleDetailsFetcherV2.this.mContext, R.string.check_your_network_connection);
            switch (taskId) {
            case 1005:
                if (replyListener != null) {
                    replyListener.onFailed();
                }
                break;

            case 1004:
                if (getArticleSubjectListener != null) {
                    getArticleSubjectListener.onFailed();
                }
                break;
            case 1001:
                if (replyArticleLisener != null) {
                    replyArticleLisener.onFailed();
                }
                break;
            default:
                break;
            }

        }

        // Logs the raw body, then parses it by task id; only the 1005 branch guards parsing
        // against JsonParseException.
        @Override
        public void onComplete(String response, int taskId) {
            Log.i("tizi", response);
            Gson gson = new Gson();
            switch (taskId) {
            // The payload type is JsonResponse<List<ArticleReplyEntity>>, so the list and its
            // count arrive together; the TypeToken keeps the generic type that erasure would
            // otherwise lose.
            case 1005:// 案例的回复列表
            {
                Log.i("案例的回复", "jsonData:" + response);
                Type listType = new TypeToken<JsonResponse<List<ArticleReplyEntity>>>() {
                }.getType();
                // Declared outside the try so the status check below can read it after a parse
                // attempt.
                JsonResponse<List<ArticleReplyEntity>> jr = null;
                try {
                    jr = gson.fromJson(response, listType);
                } catch (JsonParseException e) {
                    Log.w("案例的回复", "unreadable response", e);
                }
                // Only status 200 counts as success; any other status, or an unreadable body, calls onFailed.
                if (jr != null && jr.status == 200) {
                    if (replyListener != null)
                        replyListener.onSuccess(jr.list, jr.count);
                } else {
                    if (replyListener != null)
                        replyListener.onFailed();
                }
            }
                break;
            case 1004:// 获取案例详情
            {
                // Details parse straight into ArticleSubjectEntity, which carries its own status
                // field instead of a JsonResponse envelope.
                Type type = new TypeToken<ArticleSubjectEntity>() {
                }.getType();
                ArticleSubjectEntity articleSubjectEntity = gson.fromJson(response, type);
                if (articleSubjectEntity.status == 200) {
                    if (getArticleSubjectListener != null)
                        getArticleSubjectListener.onSuccess(articleSubjectEntity);
                } else {
                    if (getArticleSubjectListener != null)
                        getArticleSubjectListener.onFailed();
                }
            } break;
            // Posting a reply yields only a status, so onSuccess carries no data.
            case 1001:// 回复案例
            {
                Log.i("回复案例@@@", "jsonData:" + response);
                Type reType = new TypeToken<ReplyArticleEntity>() {
                }.getType();
                ReplyArticleEntity ra = gson.fromJson(response, reType);
                if (ra.status == 200) {
                    if (replyArticleLisener != null)
                        replyArticleLisener.onSuccess();
                } else {
                    if (replyArticleLisener != null)
                        replyArticleLisener.onFailed();
                }
            }
                break;

            default:
                break;
            }
        }

        // Cancellation is ignored, so no callback fires and a stored listener never hears back for
        // that request.
        @Override
        public void onCancel() {
        }

        // Cached bodies are ignored; only onComplete delivers results.
        @Override
        public void onCache(String cache, int taskId) {
        }
    };

    /**
     * 案例的回复列表
     * 
     * @param userId
     * @param bbsId
     * @param start
     * @param size
     * @param replyListener
     */
    public void getUserArticleReplyList(int userId, int bbsId, int start, int size, boolean isAsc,
            OnReplyListener replyListener) {
        // The callback is stored before sending because the shared listener reads this field when
        // task 1005 completes; all five arguments are sent under their own names.
        this.replyListener = replyListener;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("bbsId", bbsId);
        params.put("start", start);
        params.put("size", size);
        params.put("isAsc", isAsc);
        ApiHelper.getData(mContext, 1005, params, this.listener);
    }

    /**
     * 案例的回复列表(外连接使用)
     * 
     * @param bbsId
     * @param start
     * @param size
     * @param userId
     * @param isLoadAuthor
     * @param replyListener
     */
    public void getReplyList(int bbsId, int start, int size, int userId, boolean isLoadAuthor,
            OnReplyListener replyListener) {
        // With isLoadAuthor true, a userId of 7 is sent as 7; with false, 0 is sent in its place.
        // Either way isAsc is always true.
        if (isLoadAuthor)
            getUserArticleReplyList(userId, bbsId, start, size, true, replyListener);
        else
            getUserArticleReplyList(0, bbsId, start, size, true, replyListener);
    }

    /**
     * 获取案例详情
     * 
     * @param id
     */
    public void getArticleSubject(int id, OnGetArticleSubjectListener getArticleSubjectListener) {
        // Task 1004 sends only the id; its result goes to this callback.
        this.getArticleSubjectListener = getArticleSubjectListener;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        ApiHelper.getData(mContext, 1004, params, this.listener);
    }

    /**
     * 回复案例
     * 
     * @param bbsId
     * @param content
     * @param quoteUserId
     * @param quoteUserName
     * @param quoteContent
     * @param quoteDate
     */
    public void replyArticle(int bbsId, String content, int quoteUserId, String quoteUserName, String quoteContent,
            String quoteDate, OnReplyArticleLisener replyArticleLisener) {
        // Task 1001 sends the reply text with the quoted user's id, name, content and date, each
        // put into the map unchanged.
        this.replyArticleLisener = replyArticleLisener;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bbsId", bbsId);
        params.put("content", content);
        params.put("quoteUserId", quoteUserId);
        params.put("quoteUserName", quoteUserName);
        params.put("quoteContent", quoteContent);
        params.put("quoteDate", quoteDate);
        ApiHelper.getData(mContext, 1001, params, this.listener);
    }

    /**
     * 获取用户案例的回复的监听器
     * 
     */
    public interface OnReplyListener {
        /**
         * Receives the parsed list, which Gson leaves null if the body lacks it, and the
         * envelope's count.
         */
        public abstract void onSuccess(List<ArticleReplyEntity> replyList, int count);

        public abstract void onFailed();
    }

    /**
     * 获取案例详情
     *
     */
    public interface OnGetArticleSubjectListener {
        /**
         * Called only when the details status is 200.
         */
        public abstract void onSuccess(ArticleSubjectEntity ase);

        public abstract void onFailed();
    }

    /**
     * 回复案例
     * 
     */
    public interface OnReplyArticleLisener {
        /**
         * No payload; reached only when the reply status is 200.
         */
        public abstract void onSuccess();

        public abstract void onFailed();
    }
}
