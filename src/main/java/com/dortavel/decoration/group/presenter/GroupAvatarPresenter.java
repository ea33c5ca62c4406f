/*
 * Presenter for the group edit screen. uploadCover compresses a local image on an IO thread, then
 * on the main thread sends the resulting string to GroupApi.uploadGroupImage, and uploadCallback
 * parses that reply for the new cover URL. createGroup and modifyGroupInfo pass their fields to
 * GroupApi with the shared updateCallback, which shows the reply's message and reports success.
 * Each callback checks isViewDetached before it touches the view and clears the saving state on
 * both success and error. release cancels and drops both callbacks, so no request should be
 * started after it.
 */
package com.dortavel.decoration.group.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.group.contract.GroupEditContract;
import com.dortavel.decoration.group.entity.GroupImageUrlEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import java.lang.reflect.Type;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class GroupAvatarPresenter extends BasePresenter<GroupEditContract.GroupEditView> implements GroupEditContract.GroupEditPresenter
{
    /**
     * Handles replies to both group create and group modify requests, and reads only Message from
     * the parsed reply.
     */
    private ApiCallback updateCallback = new ApiCallback()
    {
        // TypeToken keeps the full generic type, which Gson needs because a plain class literal
        // would lose the type arguments to erasure.
        private Type type = new TypeToken<JsonResponseEntity<JsonResponseEntity, Object>>() {}.getType();

        @Override
        public void onNext(Object s)
        {
            handleUpdateResult((String) s);
        }

        public void handleUpdateResult(String s)
        {
            JsonResponseEntity<JsonResponseEntity, Object> entity = GsonProvider.getGson().fromJson(s, type);

            if (!isViewDetached())
            {
                getView().setSaving(false);
                // The server's Message text is shown as is before the view is told the save
                // succeeded.
                Navigator.showMessage(getView().getContext(), entity.Message);
                getView().onSaveSuccess();
            }
        }

        @Override
        public void onError(Throwable e)
        {
            if (!isViewDetached())
            {
                getView().setSaving(false);
                // Server errors arrive as ApiException, whose message is shown directly, while
                // other errors only lead to a network check.
                if (e instanceof ApiException)
                {
                    Navigator.showMessage(getView().getContext(), e.getMessage());
                }
                else
                {
                    if (!NetworkUtils.checkNetwork(getView().getContext()))
                    {

                    }
                }
            }
        }
    };

    /**
     * Handles the image upload reply and passes the returned URL to the view as the new cover.
     */
    private ApiCallback uploadCallback = new ApiCallback()
    {
        // The reply's Data is typed as GroupImageUrlEntity, so Data.Url can be read after parsing.
        private Type type = new TypeToken<JsonResponseEntity<GroupImageUrlEntity, Object>>() {}.getType();

        @Override
        public void onNext(Object s)
        {
            handleUploadResult((String) s);
        }

        public void handleUploadResult(String s)
        {
            JsonResponseEntity<GroupImageUrlEntity, Object> entity = GsonProvider.getGson().fromJson(s, type);

            if (!isViewDetached())
            {
                getView().setSaving(false);
                // Data is read without a null check, so a successful upload reply is expected to
                // carry Data with a Url.
                getView().showCoverImage(entity.Data.Url);
            }
        }

        @Override
        public void onError(Throwable e)
        {
            if (!isViewDetached())
            {
                getView().setSaving(false);
                if (e instanceof ApiException)
                {
                    Navigator.showMessage(getView().getContext(), e.getMessage());
                }
                else
                {
                    if (!NetworkUtils.checkNetwork(getView().getContext()))
                    {

                    }
                }
            }
        }
    };


    @Override
    public void uploadCover(final String s)
    {
        // The compression runs on the IO scheduler, and the upload call and the messages are
        // handled on the main thread after observeOn.
        Flowable.just(s).subscribeOn(Schedulers.io()).map(new Function<String, String>()
        {
            @Override
            public String apply(String s) throws Exception
            {
                // the stream does not accept null; an empty result is skipped below
                String result = "";
                // The view can detach while this runs off the main thread, and the empty result is
                // then skipped by the consumer below instead of being uploaded.
                GroupEditContract.GroupEditView view = getView();
                if (view == null || view.getContext() == null)
                {
                    return result;
                }
                // The compressor is built from the view's context with quality 90 and scale 1.0.
                ImageResult out = ImageUtil.with(view.getContext()).setQuality(90).setMaxHeight(0).setMaxWidth(0).setScale(1.0F).build().compress(s);
                boolean isError = !TextUtils.isEmpty(out.error);
                if (isError)
                {
                    // Throwing here sends the error to the error consumer below, which shows a
                    // fixed failure message instead of uploading.
                    throw new Exception(out.error);
                }
                else
                {
                    // imageData is cast to String, so any other type raises ClassCastException and
                    // also reaches the error consumer.
                    result = (String) out.imageData;
                }

                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>()
        {
            @Override
            public void accept(String base64) throws Exception
            {
                // An empty string means the view was gone or the compressor gave no data, so no
                // upload is sent.
                if (!TextUtils.isEmpty(base64))
                {
                    GroupApi.uploadGroupImage(base64, uploadCallback);
                }
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                // Compression failures reset no saving state; they only show a message while a
                // view is attached.
                if (!isViewDetached())
                {
                    Navigator.showMessage(getView().getContext(), "上传图片失败");
                }
            }
        });
    }

    @Override
    public void createGroup(String groupName, String intro, int locationType, double lat, double lng, String locationName,
                            String groupImage, int groupType, boolean isShow)
    {
        // Creating a group reuses updateCallback, so its success and failure handling match
        // modifyGroupInfo.
        GroupApi.createGroup(groupName, intro, locationType, lat, lng, locationName, groupImage, groupType, isShow, updateCallback);
    }

    @Override
    public void modifyGroupInfo(int groupId, String groupName, String groupImage, String intro, String locationName, double lng, double lat, int locationType, int groupType,
                             boolean isShow)
    {
        // The argument order differs from createGroup: groupImage comes before intro, lng before
        // lat, and locationType after the coordinates.
        GroupApi.modifyGroupInfo(groupId, groupName, groupImage, intro, locationName, lng, lat, locationType, groupType, isShow, updateCallback);
    }

    private boolean isViewDetached()
    {
        // A view that exists but has no context counts as detached, because every callback needs
        // the context for messages and network checks.
        return getView() == null || getView().getContext() == null;
    }

    @Override
    public void release()
    {
        // cancel() runs on both callbacks before the fields are cleared; afterwards they are no longer
        // reachable from here.
        uploadCallback.cancel();
        updateCallback.cancel();
        uploadCallback = null;
        updateCallback = null;
    }
}
