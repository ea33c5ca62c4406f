/*
 * Loads one activity's detail through ActivityApi, parses the JSON reply with Gson, renders it to
 * HTML with ActivityHtmlRenderer and hands the page and the apply-button state to the view.
 * refresh() must run first, because it reads activityId from the launching Activity's intent, and
 * reload() and cancelApply() reuse that id. Each network callback first checks that the view and
 * its context still exist, since replies can arrive after the screen is gone. The apply button's
 * label and enabled state come from two server codes, RealStatusCode and UserJoinStatusCode, and
 * applyOrCancel() reads the same two codes to choose what a tap does.
 */
package com.dortavel.decoration.wa.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.ActivityApi;
import com.dortavel.decoration.api.entity.ActivityDetailEntity;
import com.dortavel.decoration.api.entity.CommentShareInfoEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wa.contract.WaPresenterContract;
import com.dortavel.decoration.wa.entity.ShareActivityEntity;
import com.dortavel.decoration.web.template.ActivityHtmlRenderer;

import java.lang.reflect.Type;

/**
 * Presenter for one activity's detail page. It keeps the id, share info and detail from the last
 * successful load, and share() and applyOrCancel() act on those cached values.
 */
public class ActivityDetailPresenter extends BasePresenter<WaPresenterContract.ActivityView> implements WaPresenterContract.ActivityPresenter {

    /**
     * Defaults to 0 when the intent has no "activityId" extra; it is also passed to showPage as
     * the page tag.
     */
    private int activityId;
    private CommentShareInfoEntity shareInfo;
    private ActivityDetailEntity activityDetail;

    @Override
    public void refresh() {
        // The view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) getView().getContext();
        activityId = activity.getIntent().getExtras().getInt("activityId", 0);
        // Only refresh shows the loading indicator; reload is silent.
        loadDetail(true);
    }

    @Override
    public void reload() {
        loadDetail(false);
    }

    @Override
    public void cancelApply() {
        // Both callbacks hide this progress again, but only while the view is still attached.
        getView().showCancelProgress();
        ActivityApi.cancelUserJoins(activityId, new ApiCallback() {
            @Override
            public void onResponse(Object data) {
                String response = (String) data;
                if (!isViewDetached()) {
                    getView().hideCancelProgress();
                    // The raw JsonResponseEntity type leaves Data unmapped; only Status and
                    // Message are read.
                    Type type = new TypeToken<JsonResponseEntity>() {
                    }.getType();
                    JsonResponseEntity entity = new Gson().fromJson(response, type);
                    // A Status of 1 disables the button with a fixed label. The server message is
                    // shown whatever the status, and a null Message is shown as the text "null"
                    // because of the string concatenation.
                    if (entity.Status == 1) {
                        getView().setApplyButton(false,"已取消报名");
                    }
                    Navigator.showMessage(getView().getContext(), entity.Message + "");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!isViewDetached()) {
                    getView().hideCancelProgress();
                    // ApiException messages are shown as they are, and any other failure gets one
                    // generic network message.
                    if (throwable instanceof ApiException) {
                        Navigator.showMessage(getView().getContext(), throwable.getMessage() + "");
                    } else {
                        Navigator.showMessage(getView().getContext(), "网络异常");
                    }
                }
            }
        });
    }

    @Override
    public void share() {
        // Nothing happens until a load has stored a non-null ShareInfo.
        if (shareInfo != null) {
            Activity activity = (Activity) getView().getContext();
            ShareActivityEntity shareEntity = new ShareActivityEntity(shareInfo.Title, shareInfo.Desc, shareInfo.Link, shareInfo.ImgUrl);
            Navigator.openShare(activity, shareEntity);
        }
    }

    @Override
    public void applyOrCancel() {
        if (activityDetail != null) {
            // RealStatusCode 1 is the only code that allows applying or cancelling; any other code
            // just shows RealStatusMessage.
            switch (activityDetail.RealStatusCode){
                case 1:
                    // The same codes drive the button in loadDetail, so keep both switches in
                    // step. Codes 0 to 2 route to the view's confirmCancelApply. Codes not listed do
                    // nothing.
                    switch (activityDetail.UserJoinStatusCode){
                        case -2: // 未报名, 可立即报名
                            // Applying opens ApplyUrl in a browser rather than calling the API
                            // from here.
                            Navigator.openBrowser(getView().getContext(), activityDetail.ApplyUrl);
                            break;
                        case 0:
                        case 1:
                        case 2:
                            getView().confirmCancelApply();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    Navigator.showMessage(getView().getContext(), activityDetail.RealStatusMessage);
                    break;
            }
        }else {
            // Reached when no load has succeeded yet, for example while the first request is still
            // pending or after it failed.
            Navigator.showMessage(getView().getContext(), "数据异常");
        }
    }

    /**
     * needShowLoading only decides whether showLoading() is called before the request; the request
     * is the same either way.
     */
    private void loadDetail(boolean needShowLoading) {
        if (needShowLoading) {
            getView().showLoading();
        }
        ActivityApi.getActivityDetail(activityId, new ApiCallback() {
            @Override
            public void onResponse(Object data) {
                String response = (String) data;
                if (!isViewDetached()) {
                    // showContent() runs before the status check, so the loading state clears even
                    // when the server reports an error.
                    getView().showContent();
                    Type type = new TypeToken<JsonResponseEntity<ActivityDetailEntity, Object>>() {
                    }.getType();
                    JsonResponseEntity entity = new Gson().fromJson(response, type);
                    // On a failing status the message appears both as a toast and on the view, and
                    // the cached fields keep their earlier values.
                    if (entity.Status != 1) {
                        Navigator.showMessage(getView().getContext(), entity.Message + "");
                        getView().showMessage(entity.Message);
                    } else {
                        ActivityDetailEntity detail = (ActivityDetailEntity) entity.Data;
                        if (detail == null) {
                            getView().showMessage("数据异常,请重试.");
                        } else {
                            // The cache is updated only with non-null Data, so share() and
                            // applyOrCancel() always see the last good detail.
                            shareInfo = detail.ShareInfo;
                            activityDetail = detail;
                            // Example: RealStatusCode 1 with UserJoinStatusCode -2 gives an
                            // enabled "want to apply" button; -1 or 3 give a disabled button
                            // showing the server's UserJoinStatusMessage; any other code, such as
                            // 0, gives an enabled cancel button.
                            if (detail.RealStatusCode == 1){
                                switch (detail.UserJoinStatusCode){
                                    case -2: // 未报名, 可立即报名
                                        getView().setApplyButton(true, getView().getContext().getString(R.string.want_to_apply));
                                        break;
                                    case -1:
                                    case 3:
                                        getView().setApplyButton(false, detail.UserJoinStatusMessage);
                                        break;
                                    default:
                                        getView().setApplyButton(true, getView().getContext().getString(R.string.cancel_apply));
                                        break;
                                }
                            }else {
                                getView().setApplyButton(false, detail.RealStatusMessage);
                            }
                            String html = ActivityHtmlRenderer.render(getView().getContext(), detail);
                            getView().showPage(html, activityId + "");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!isViewDetached()) {
                    // An ApiException carries a message for the view and skips the network check.
                    if (throwable instanceof ApiException) {
                        getView().showMessage(throwable.getMessage());
                    } else {
                        // Non-API failures trigger a network check and show the network error
                        // on the view.
                        NetworkUtils.checkNetwork(getView().getContext());
                        getView().showNetworkError();
                    }
                }
            }
        });
    }

    /**
     * True when there is no view or the view has no context; callers return without touching the
     * view in that case.
     */
    private boolean isViewDetached(){
        return getView() == null || getView().getContext() == null;
    }

}
