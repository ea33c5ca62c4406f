/*
 * Second page of the model room application: a form of name, mobile, weixin id, area, project,
 * budget and an optional message. On submit it checks that the required fields are non-empty and
 * that the weixin id matches a pattern, then posts them through WaApi.userApply with
 * submitCallback. The callback hides the loading indicator and passes the raw response to
 * handleApplyResult, which opens the success screen when a recommended group is returned and
 * finishes the activity in both parsed outcomes. Tapping the page-one area switches the host back
 * to page 0, and onDestroy unbinds views and cancels the request.
 */
package com.dortavel.decoration.wa.fragment;

import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.WaApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wa.entity.ModelRoomApplySuccessRespone;
import com.dortavel.decoration.wa.ui.ModelRoomApplyActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ModelRoomApplyPage2Fragment extends BaseCommonFragment {

    /**
     * Cached across onCreateView calls, so the same EditText objects, and the text typed into
     * them, survive a view recreation.
     */
    private View rootView;
    Unbinder unbinder;

    @BindView(R.id.llyt_page1)
    LinearLayout llytPage1;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_project)
    EditText etProject;
    @BindView(R.id.et_area)
    EditText etArea;
    @BindView(R.id.et_budget)
    EditText etBudget;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_weixin)
    EditText etWeixin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_model_room_apply_page2, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        } else {
            // Detaches the cached view from any previous container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The request callback is cancelled as well as the views unbound; its handlers also check
        // isAdded in case a result arrives after detach.
        if (submitCallback != null) {
            submitCallback.cancel();
        }
    }

    private void initView() {
        // 留言框内滑动时不让父布局拦截触摸事件
        etMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parent chain not to intercept the gesture, so a scrolling parent does
                // not take over drags inside the message box.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the EditText still handles the
                // touch itself.
                return false;
            }
        });
    }

    @OnClick({R.id.tv_submit, R.id.llyt_page1})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitApplication();
                break;
            case R.id.llyt_page1:
                if (getActivity() instanceof ModelRoomApplyActivity) {
                    ((ModelRoomApplyActivity) getActivity()).setCurrentPage(0);
                }
                break;
        }
    }

    private void submitApplication() {
        // All inputs are trimmed, so a field holding only spaces counts as empty.
        String userName = etUserName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String weixin = etWeixin.getText().toString().trim();
        String area = etArea.getText().toString().trim();
        String project = etProject.getText().toString().trim();
        String budget = etBudget.getText().toString().trim();
        String message = etMessage.getText().toString().trim();

        // Checks run in this order and stop at the first failure; every empty required field shows
        // the same generic message, naming no field.
        if (userName.length() == 0) {
            Navigator.showMessage(getActivity(), "内容不能为空");
        } else if (mobile.length() == 0) {
            Navigator.showMessage(getActivity(), "内容不能为空");
        } else if (weixin.length() == 0) {
            Navigator.showMessage(getActivity(), "内容不能为空");
        } else if (area.length() == 0) {
            Navigator.showMessage(getActivity(), "内容不能为空");
        } else if (project.length() == 0) {
            Navigator.showMessage(getActivity(), "内容不能为空");
        } else if (budget.length() == 0) {
            Navigator.showMessage(getActivity(), "内容不能为空");
        } else if (!Pattern.compile("^[-_a-zA-Z0-9]{6,20}$").matcher(weixin).matches()){
            Navigator.showMessage(getActivity(), "请填写正确微信号!");
        } else {
            // The loading indicator shown here is hidden by the callback on response, error,
            // completion or cancel.
            showLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("UserApplyName", userName);
            params.put("Phone", mobile);
            params.put("WxUserName", weixin);
            params.put("Area", area);
            params.put("CommuntiyName", project);
            params.put("Budget", budget);
            // Message is optional: when empty it is left out of params entirely rather than sent
            // as an empty string.
            if (!StringUtils.isEmpty(message)) {
                params.put("Message", message);
            }

            WaApi.userApply(submitCallback, params);
        }
    }

    private void handleApplyResult(String response) {
        // Skips all handling once the fragment is detached, because getActivity would be null
        // below.
        if (isAdded()) {
            Type type = new TypeToken<JsonResponseEntity<ModelRoomApplySuccessRespone, Object>>() {
            }.getType();
            JsonResponseEntity<ModelRoomApplySuccessRespone, Object> entity = GsonProvider.getGson().fromJson(
                    response, type);
            // Status 1 is treated as success; any other value shows the returned Message and still
            // closes the activity.
            if (entity.Status == 1) {
                // The success screen opens only when Data and its RecommendGroup are both present;
                // otherwise the activity just finishes.
                if (entity.Data != null &&entity.Data.RecommendGroup != null) {
                    Gson gson = new Gson();
                    // The group is serialized back to a JSON string so it can be handed to the
                    // success screen.
                    Navigator.openModelRoomApplySuccess(getActivity(), gson.toJson(entity.Data.RecommendGroup));
                }
                getActivity().finish();
            } else {
                Navigator.showMessage(getActivity(), entity.Message);
                getActivity().finish();
            }

        }
    }

    private ApiCallback submitCallback = new ApiCallback() {
        @Override
        public void onNext(Object data) {
            // The cast assumes the API delivers the raw response as a String; any other type
            // throws ClassCastException here.
            onResponse((String) data);
        }

        public void onResponse(String response) {
            if (isAdded()) {
                hideLoading();
                handleApplyResult(response);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (isAdded()) {
                hideLoading();
                // An ApiException's own message is shown; any other throwable gets the generic
                // network error.
                if (throwable instanceof ApiException) {
                    Navigator.showMessage(getActivity(), throwable.getMessage());
                } else {
                    NetworkUtils.showNetworkError(getActivity());
                }
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // May hide the indicator again after onResponse already did; each end path hides it on
            // its own so it clears however the call ends.
            if (isAdded()) {
                hideLoading();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            // Cancel, for example from onDestroy, can come after detach, so hiding is guarded by
            // isAdded.
            if (isAdded()) {
                hideLoading();
            }
        }

        @Override
        public void cancel() {
            super.cancel();
        }
    };
}
