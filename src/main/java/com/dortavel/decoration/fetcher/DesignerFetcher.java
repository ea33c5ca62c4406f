/*
 * Fetches the recommended-designer list through ApiHelper and delivers it to a caller-supplied
 * listener. Both a live response and a cached response are parsed with Gson into a JsonResponse
 * whose list is passed to onSuccess. Only the live response is written back to the cache. Errors
 * trigger onFailed, and a cancelled request produces no callback at all.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.Utils;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DesignerFetcher {
    private Context mContext;
    public DesignerFetcher(Context ctx) {
        mContext = ctx;
    }

    /**
     * Keeps the most recent listener; the callbacks inside getRecommandList use the method
     * parameter, which shadows this field.
     */
    private OngetRecommandListener ongetRecommandListener;
    public interface OngetRecommandListener {
        void onSuccess(ArrayList<DesignerListEntity> list);
        void onFailed();
    }
    public void getRecommandList(OngetRecommandListener ongetRecommandListener) {
        this.ongetRecommandListener = ongetRecommandListener;

        // The request uses identifier 503 with no parameters; the reply arrives through the
        // RequestListener callbacks.
        ApiHelper.getData(mContext, 503, null
                , new RequestListener() {

                    @Override
                    public void onComplete(String response, int tag) {
                        Gson myGson = new Gson();
                        Type jsonType = new TypeToken<JsonResponse<ArrayList<DesignerListEntity>>>() {}.getType();
                        JsonResponse<ArrayList<DesignerListEntity>> jt = myGson.fromJson(response, jsonType);
                        if (ongetRecommandListener != null) ongetRecommandListener.onSuccess(jt.list);
                        // Stores the raw response under cache key 12 after the listener has
                        // already been notified.
                        Utils.saveCache(mContext, 12, response,"推荐的设计师列表",0);
                    }

                    @Override
                    public void onException(BaseException e, int tag) {
                        if (ongetRecommandListener != null) ongetRecommandListener.onFailed();
                    }

                    @Override
                    public void onCache(final String response,int tag){
                        Gson myGson = new Gson();
                        Type jsonType = new TypeToken<JsonResponse<ArrayList<DesignerListEntity>>>() {
                        }.getType();
                        JsonResponse<ArrayList<DesignerListEntity>> jt = myGson
                                .fromJson(response, jsonType);

                        if (ongetRecommandListener != null){
                            ongetRecommandListener.onSuccess(jt.list);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                });
    }
}
