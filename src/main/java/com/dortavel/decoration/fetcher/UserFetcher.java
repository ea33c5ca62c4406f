/*
 * Sends two user requests through ApiHelper. The group-list request gets a new anonymous listener
 * on each call and reports straight to the caller's listener, but only when status is 200. The
 * avatar upload uses the shared listener field, which reports through the stored
 * uploadFaceListener. Since that field holds a single callback, a newer upload replaces the one an
 * earlier call is waiting for.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.UpLoadImageEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.NetHelper;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class UserFetcher {

    protected Context mContext;
    private OnUploadFaceListener uploadFaceListener;

    public UserFetcher(Context context) {
        mContext = context;
    }

    /**
     * 获取用户圈子列表
     *
     * @param userId
     * @param mGetUserGroupListListener
     */
    public void getUserGroupList(int userId, final GetUserGroupListListener mGetUserGroupListListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The trailing false is an extra getData argument that the other ApiHelper calls in these
        // files do not pass.
        ApiHelper.getData(mContext, 601, params, new RequestListener() {

            @Override
            public void onException(BaseException e, int taskId) {
                // Exceptions only show the network message; the caller's listener is not told.
                NetHelper.makeTextCheckNetworkConnected(mContext);
                Logger.v("@@@ getUserGroupList onException @@@ " + e.toString());
                e.printStackTrace();
            }

            @Override
            public void onComplete(String jsonData, int taskId) {
                Gson gson = new Gson();
                Type groupType = new TypeToken<JsonResponse<List<GroupEntity>>>() {
                }.getType();

                JsonResponse<List<GroupEntity>> groupJr = gson.fromJson(jsonData, groupType);

                // Any status other than 200 is dropped without a callback.
                if (groupJr.status == 200) {
                    // Called without a null check, so callers must pass a listener.
                    mGetUserGroupListListener.onGroupListChanged(groupJr.list);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onCache(String jsonData, int taskId) {
            }
        }, false);
    }

    /**
     * 更换头像
     *
     * @param encodeData
     * @param uploadFaceListener
     */
    public void uploadUserFace(String encodeData, OnUploadFaceListener uploadFaceListener) {
        this.uploadFaceListener = uploadFaceListener;
        HashMap<String, Object> params = new HashMap<>();
        // encodeData is sent exactly as given, so the caller must prepare its encoding.
        params.put("encodeData", encodeData);
        ApiHelper.getData(mContext, 1106, params, listener);

    }

    /**
     * Initialized while the object is being constructed, before any method can call
     * uploadUserFace, even though it is declared below it.
     */
    private RequestListener listener = new RequestListener() {

        @Override
        public void onException(BaseException e, int taskType) {
            // Runs for every exception whatever the task type, because only the avatar upload uses
            // this listener.
            UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
            if (uploadFaceListener != null)
                uploadFaceListener.onFailed();
        }

        @Override
        public void onComplete(String jsonData, int taskType) {
            Gson gson = new Gson();
            Type type = null;
            switch (taskType) {
                case 1106:
                    Log.i("更换头像", "jsonData:" + jsonData);
                    type = new TypeToken<UpLoadImageEntity>() {
                    }.getType();
                    UpLoadImageEntity imageEntity = gson.fromJson(jsonData, type);
                    // On success only the url field of the entity is passed on.
                    if (imageEntity.status == 200) {
                        if (uploadFaceListener != null)
                            uploadFaceListener.onSuccess(imageEntity.url);
                    } else {
                        if (uploadFaceListener != null)
                            uploadFaceListener.onFailed();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onCache(String jsonData, int taskType) {
        }
    };

    public interface GetUserGroupListListener {
        void onGroupListChanged(List<GroupEntity> list);
    }

    public interface OnUploadFaceListener {
        void onSuccess(String url);

        void onFailed();
    }
}
