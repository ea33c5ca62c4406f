/*
 * Shows the details of one group promotion and lets the viewer sign up or cancel a sign-up, or
 * lets the owner edit or delete it. onCreate binds the views, registers with EventBus, reads the
 * id and sets up the loading screen in initViews, and then calls loadDetails. A successful reply
 * is stored in promotionDetails, and bindDetails fills every section from it. The click handlers,
 * the enroll results and the delete result all read or change that one shared entity. An enroll
 * result updates the page locally without a reload. A PostPromotionSuccess event triggers a full
 * reload.
 */
package com.dortavel.decoration.group.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.dortavel.common.utils.DateUtils;
import com.dortavel.common.utils.DensityUtils;
import com.dortavel.common.utils.Logger2;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupActivityApi;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.adapter.GroupPromotionEnrollFaceAdapter;
import com.dortavel.decoration.group.entity.DeletePromotion;
import com.dortavel.decoration.group.entity.EncrollUserListBean;
import com.dortavel.decoration.group.entity.PostPromotionSuccess;
import com.dortavel.decoration.group.entity.PromotionDetailsEntity;
import com.dortavel.decoration.group.entity.PromotionListBean;
import com.dortavel.decoration.group.entity.PromotionPic;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PromotionDetailsActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.iv_posters)
    ImageView ivPosters;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.btn_signup)
    Button btnSignup;
    @BindView(R.id.tv_signup_count)
    TextView tvSignupCount;

    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_signup_start_time)
    TextView tvSignupStartTime;
    @BindView(R.id.tv_signup_end_time)
    TextView tvSignupEndTime;
    @BindView(R.id.llyt_pics)
    LinearLayout llytPics;
    @BindView(R.id.llyt_owner)
    LinearLayout llytOwner;
    @BindView(R.id.btn_edite)
    Button btnEdite;
    @BindView(R.id.btn_cancle)
    Button btnCancle;
    @BindView(R.id.llyt_signupinput)
    LinearLayout llytSignupinput;
    @BindView(R.id.tv_mark)
    TextView tvMark;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.scv_content)
    ScrollView scvContent;

    @BindView(R.id.llyt_enrollmembers)
    LinearLayout llytEnrollmembers;

    @BindView(R.id.xrcv_enrollmembers)
    RecyclerView xrcvEnrollmembers;
    @BindView(R.id.iv_more_member)
    ImageView ivMoreMember;
    /**
     * Holds the activity so the anonymous listeners and callbacks below can pass it as a Context,
     * because `this` inside them refers to the listener.
     */
    private PromotionDetailsActivity self = this;
    /**
     * Read from the "activityId" intent extra and 0 when the extra is absent. It is used to fetch
     * details and to open the member list. The enroll and delete calls use
     * promotionDetails.ActivityId instead.
     */
    private int activityId;
    /**
     * Stays null until the first successful detail load. Every click handler returns early while
     * it is null. The error paths also check it to decide whether to show the error screen or keep
     * the old content.
     */
    private PromotionDetailsEntity promotionDetails;
    private GroupPromotionEnrollFaceAdapter enrollFaceAdapter;

    /**
     * Does the same as onEnrollMembersClicked for taps on a face. The flag passed to the member
     * list is true only when the promotion needs a phone and the current user is the owner.
     */
    private GroupPromotionEnrollFaceAdapter.OnFaceClickListener enrollFaceListener = new GroupPromotionEnrollFaceAdapter.OnFaceClickListener() {
        @Override
        public void onFaceClick() {
            if (promotionDetails == null) {
                return;
            }
            if (!UserSession.isLoggedIn()) {
                Navigator.openLoginDefault(self);
            } else {
                Navigator.openEnrollMembers(self, activityId, promotionDetails.IsNeedPhone && isOwner());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotiondetails);
        ButterKnife.bind(this);
        // Registered before the first load so that PostPromotionSuccess events reach refreshData.
        // It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Must run before loadDetails, because initViews is what sets activityId.
        initViews();
        loadDetails();
    }

    private void initViews() {
        activityId = getIntent().getIntExtra("activityId", 0);
        loadingView.setVisibility(View.VISIBLE);
        scvContent.setVisibility(View.GONE);
        loadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
        // The button on the error view switches back to loading mode and refetches. Only a
        // successful reply hides the loading view again.
        loadingView.setOnBtnClickListener(
                new LoadingView.ClickListener() {
                    @Override
                    public void onClick() {
                        loadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
                        loadDetails();
                    }
                });

        enrollFaceAdapter = new GroupPromotionEnrollFaceAdapter(self);
        enrollFaceAdapter.setListener(enrollFaceListener);
        // Lays out the enrolled-member faces as a single horizontal row.
        final LinearLayoutManager lm = new LinearLayoutManager(self);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        xrcvEnrollmembers.setLayoutManager(lm);
        xrcvEnrollmembers.setAdapter(enrollFaceAdapter);
    }

    private void loadDetails() {
        GroupActivityApi.getGroupActivityDetail(activityId, detailsCallback);
    }

    /**
     * Dereferences promotionDetails, so it is only called once details have loaded. It returns
     * false when nobody is logged in.
     */
    private boolean isOwner() {
        User user = UserSession.getCurrentUser();
        return user != null && user.getUserId() == promotionDetails.UserId;
    }

    private void bindDetails() {
        Glide.with(self)
                .load(promotionDetails.ImageUrl)
                .placeholder(R.drawable.bg_default_img)
                .into(ivPosters);
        tvTitle.setText(promotionDetails.Title);
        // Shows the formatted begin and end times joined by "至" (to).
        tvTime.setText(DateUtils.formatDate(promotionDetails.BeginTime) + "至" + DateUtils.formatDate(promotionDetails.EndTime));
        tvAdress.setText(promotionDetails.Address);
        tvFrom.setText("来自 " + promotionDetails.GroupName);
        tvDetails.setText(promotionDetails.Detail);
        // Both apply dates are numeric strings. If either is 0, both sign-up date lines are hidden
        // rather than showing one of them.
        if (Long.parseLong(promotionDetails.ApplyBeginDate) == 0 || Long.parseLong(promotionDetails.ApplyEndDate) == 0) {
            tvSignupStartTime.setVisibility(View.GONE);
            tvSignupEndTime.setVisibility(View.GONE);
        } else {
            tvSignupStartTime.setVisibility(View.VISIBLE);
            tvSignupEndTime.setVisibility(View.VISIBLE);
            tvSignupStartTime.setText("报名开始时间: " + DateUtils.formatDate(promotionDetails.ApplyBeginDate));
            tvSignupEndTime.setText("报名结束时间: " + DateUtils.formatDate(promotionDetails.ApplyEndDate));
        }

        // Appends "人" (people) to the count, e.g. an EnrollCount of 12 shows "12人".
        tvSignupCount.setText(promotionDetails.EnrollCount + "人");
        if (promotionDetails.IsEnrolled) {
            tvMark.setVisibility(View.VISIBLE);
            tvMark.setText("已报名");
        } else {
            tvMark.setVisibility(View.GONE);
        }
        // The owner always gets the edit/delete bar and never the sign-up button or input,
        // whatever the status.
        if (isOwner()) {
            llytOwner.setVisibility(View.VISIBLE);
            btnSignup.setVisibility(View.GONE);
            llytSignupinput.setVisibility(View.GONE);
        } else {
            llytOwner.setVisibility(View.GONE);
            // By their labels: 2 means sign-up closed, 3 means event over, 4 means starting soon
            // and 5 means full. Each of these shows a grey, non-clickable button and hides the
            // input.
            switch (promotionDetails.ActivityStatus) {
                case 2:
                    btnSignup.setText("报名结束");
                    btnSignup.setVisibility(View.VISIBLE);
                    llytSignupinput.setVisibility(View.GONE);
                    btnSignup.setBackgroundResource

                            (R.drawable.bg_promotion_canot_sign);
                    btnSignup.setClickable(false);
                    break;
                case 3:
                    btnSignup.setText("活动结束");
                    btnSignup.setVisibility(View.VISIBLE);
                    llytSignupinput.setVisibility(View.GONE);
                    btnSignup.setBackgroundResource(R.drawable.bg_promotion_canot_sign);
                    btnSignup.setClickable(false);
                    break;
                case 4:
                    btnSignup.setText("即将开始");
                    btnSignup.setVisibility(View.VISIBLE);
                    llytSignupinput.setVisibility(View.GONE);
                    btnSignup.setBackgroundResource(R.drawable.bg_promotion_canot_sign);
                    btnSignup.setClickable(false);
                    break;
                case 5:
                    btnSignup.setText("报名已满");
                    btnSignup.setVisibility(View.VISIBLE);
                    llytSignupinput.setVisibility(View.GONE);
                    btnSignup.setBackgroundResource

                            (R.drawable.bg_promotion_canot_sign);
                    btnSignup.setClickable(false);
                    break;
                // Status 1 is open for sign-up. The same button reads either "取消报名" (cancel) or
                // "我要报名" (sign up), and the count/phone input shows only when the user is not yet
                // enrolled.
                case 1:
                    btnSignup.setVisibility(View.VISIBLE);
                    btnSignup.setText(promotionDetails.IsEnrolled ? "取消报名" : "我要报名");
                    llytSignupinput.setVisibility(promotionDetails.IsEnrolled ? View.GONE :
                            View
                                    .VISIBLE);
                    btnSignup.setBackgroundResource

                            (R.drawable.bg_promotion_sign);
                    btnSignup.setClickable(true);
                    break;
                // Any other status code hides both the button and the input.
                default:
                    llytSignupinput.setVisibility(View.GONE);
                    btnSignup.setVisibility(View.GONE);
            }
        }
        // The phone field depends only on IsNeedPhone, not on owner or status. Its parent input
        // row may still be hidden.
        etPhone.setVisibility(promotionDetails.IsNeedPhone ? View.VISIBLE : View.GONE);
        bindDetailPics();
        bindEnrollUsers();
    }

    private void bindDetailPics() {
        // Cleared first because bindDetails runs again on every reload, and the images would
        // otherwise be appended twice.
        llytPics.removeAllViews();
        if (promotionDetails.DetailImageList != null && !promotionDetails.DetailImageList.isEmpty
                ()) {
            llytPics.setVisibility(View.VISIBLE);
            // One list of full-size URLs is built and shared by every image's click handler. The
            // preview opens at the tapped image's ImageUrl.
            final ArrayList<CommentPic> pics = buildCommentPics();
            // Each image is 320dp wide, and its height keeps the thumbnail's aspect ratio. For
            // example, picWidth 960px with a 600x400 thumb gives 960/600*400 = 640px.
            int picWidth = DensityUtils.dp2px(self, 320f);
            for (int index = 0; index < promotionDetails
                    .DetailImageList.size(); index++) {
                final PromotionPic pic = promotionDetails.DetailImageList.get(index);
                ImageView imgv = new ImageView(self);
                LinearLayout.LayoutParams vlayout = new LinearLayout.LayoutParams(picWidth,
                        (int)
                                (((float) picWidth / pic.ThumbWidth) * pic.ThumbHeigth));
                // Adds a 10dp gap above each image.
                vlayout.setMargins(0, DensityUtils.dp2px(self, 10f), 0, 0);
                imgv.setLayoutParams(vlayout);
                imgv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Navigator.openCommentPicPreview(self, pics, pic.ImageUrl);
                    }
                });
                // Only the thumbnail is loaded into the list. The full-size ImageUrl is used just
                // for the preview.
                Glide.with(self)
                        .load(pic.ThumbImageUrl)
                        .error(R.drawable.ic_wo_list_wide_default)
                        .placeholder(R.drawable.ic_wo_list_wide_default)
                        .into(imgv);
                llytPics.addView(imgv);
            }
        } else {
            llytPics.setVisibility(View.GONE);
        }
    }

    private void bindEnrollUsers() {
        // The adapter receives the entity's own list. handleEnrollResult later changes that same
        // list and passes it in again.
        enrollFaceAdapter.setMembers(promotionDetails.EncrollUserList);
    }

    /**
     * Each CommentPic gets only its url, in the same order as DetailImageList, so the preview
     * order matches the on-screen order.
     */
    private ArrayList<CommentPic> buildCommentPics() {
        ArrayList<CommentPic> pics = new ArrayList<CommentPic>();
        for (PromotionPic pic : promotionDetails.DetailImageList) {
            CommentPic cp = new CommentPic();
            cp.url = pic.ImageUrl;
            pics.add(cp);
        }
        return pics;
    }

    @OnClick({R.id.btn_signup, R.id.btn_cancle, R.id.btn_edite})
    public void onViewClicked(View view) {
        // Clicks before the first load are ignored. Logged-out users are sent to login instead of
        // reaching any action.
        if (promotionDetails == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            Navigator.openLoginDefault(self);
        } else {
            switch (view.getId()) {
                case R.id.btn_signup:
                    signUp();
                    break;
                case R.id.btn_cancle:
                    showCancelDialog();
                    break;
                case R.id.btn_edite:
                    // Edit passes the whole entity serialized as JSON, plus its group and activity
                    // ids, to the create screen.
                    Navigator.openCreateGroupPromotion(self, new Gson().toJson(promotionDetails), promotionDetails
                            .GroupId, promotionDetails.ActivityId);
                    break;
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        self.finish();
    }

    /**
     * One button both enrolls and cancels, chosen by IsEnrolled. When enrolling, the phone check
     * (only if a phone is required) comes before the headcount check.
     */
    private void signUp() {
        if (promotionDetails.IsEnrolled) {
            GroupActivityApi.cancelEnrollGroupActivity(promotionDetails.ActivityId,
                    cancelEnrollCallback);
        } else {
            String sNumber = etCount.getText().toString().trim();
            String sPhone = etPhone.getText().toString().trim();
            if (promotionDetails.IsNeedPhone && TextUtils.isEmpty(sPhone)) {
                Navigator.showMessage(self, "请输入手机号码");
            } else if (TextUtils.isEmpty(sNumber)) {
                Navigator.showMessage(self, "请输入报名人数");
            } else {
                // The trimmed headcount text is parsed as an int. The phone is sent even when it
                // is empty and not required.
                GroupActivityApi.enrollGroupActivity(promotionDetails.ActivityId, Integer.parseInt
                        (sNumber), sPhone, signUpCallback);
            }
        }

    }

    /**
     * Shared by the sign-up and cancel callbacks. On Status 1 it flips IsEnrolled instead of
     * reading state from the reply, because each call only succeeds from the opposite state.
     */
    private void handleEnrollResult(String jsonString) {
        JsonResponseEntity output = new Gson().fromJson(jsonString,
                new TypeToken<JsonResponseEntity>() {
                }.getType());
        if (output.Status == 1) {
            // refresh members
            promotionDetails.IsEnrolled = !promotionDetails.IsEnrolled;
            // Example: count 3, not enrolled, sign-up succeeds, so IsEnrolled becomes true and the
            // count becomes 4. The clamp below keeps a cancel from 0 at 0.
            promotionDetails.EnrollCount = promotionDetails.IsEnrolled ? promotionDetails
                    .EnrollCount + 1
                    : promotionDetails.EnrollCount - 1;
            if (promotionDetails.EnrollCount < 0)
                promotionDetails.EnrollCount = 0;
            User user = UserSession.getCurrentUser();
            if (user != null) {
                // Builds a face entry from the current user's face and id to add to, or drop from,
                // the shown members.
                EncrollUserListBean member = new EncrollUserListBean();
                member.UserFace = user.getUserFace();
                member.UserId = user.getUserId();
                if (promotionDetails.IsEnrolled) {
                    // Clears the headcount entry after a successful sign-up.
                    etCount.setText(null);
                    // A face is appended only while fewer than 6 are in the list.
                    if (promotionDetails.EncrollUserList.size() < 6)
                        promotionDetails.EncrollUserList.add(member);
                } else {
                    // The member is a new instance, so List.remove(Object) finds a match only
                    // through EncrollUserListBean's equals.
                    promotionDetails.EncrollUserList.remove(member);
                }
                enrollFaceAdapter.setMembers(promotionDetails.EncrollUserList);
            }
            // Refreshes only the views tied to enrollment, and leaves the status switch in
            // bindDetails alone.
            refreshSignUpState();
        } else {
            Navigator.showMessage(self, output.Message);
        }
    }

    /**
     * Repeats the open-status (case 1) button, input and tvMark logic from bindDetails for the new
     * IsEnrolled value.
     */
    private void refreshSignUpState() {
        btnSignup.setText(promotionDetails.IsEnrolled ? "取消报名" : "我要报名");
        tvSignupCount.setText(promotionDetails.EnrollCount + "人");
        llytSignupinput.setVisibility(promotionDetails.IsEnrolled ? View.GONE : View.VISIBLE);
        if (promotionDetails.IsEnrolled) {
            tvMark.setVisibility(View.VISIBLE);
            tvMark.setText("已报名");
        } else {
            tvMark.setVisibility(View.GONE);
        }
    }

    //删除活动
    private void showCancelDialog() {
        // The left button only dismisses. The right button sends the delete request and dismisses
        // straight away, and the result arrives later in deletePromotionCallback.
        final CommonDialog dialog = new CommonDialog(self);
        dialog.setContentText("确定删除吗?")

                .setLeftText(getString(R.string.action_cancel))
                .setRightText(getString(R.string.action_confirm))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GroupActivityApi.deleteGroupActivity(promotionDetails.ActivityId,
                                deletePromotionCallback);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Handles both the first load and every later reload of the promotion.
     */
    private ApiCallback detailsCallback = new ApiCallback() {

        @Override
        public void onSuccess(Object output) {
            handleDetailsResult((String) output);
        }

        public void handleDetailsResult(String jsonString) {
            JsonResponseEntity<PromotionDetailsEntity, Object> output
                    = new Gson().fromJson(jsonString,
                    new TypeToken<JsonResponseEntity<PromotionDetailsEntity, Object>>() {
                    }
                            .getType());
            // On success the loading view is hidden, the entity is replaced with the new Data, and
            // every section is rebound.
            if (output.Status == 1) {

                loadingView.setVisibility(View.GONE);
                scvContent.setVisibility(View.VISIBLE);
                promotionDetails = output.Data;
                bindDetails();
            } else {
                Navigator.showMessage(self, output.Message);
                // If details were already shown, a failed reload only shows the message and keeps
                // the old content. The error screen appears only when nothing has loaded yet.
                if (promotionDetails == null) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                    scvContent.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Network failures follow the same rule: the error view is shown only when no details
            // have ever loaded.
            if (promotionDetails == null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                scvContent.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Opens the full enrolled-member list with the same guards and phone flag as the face-click
     * listener.
     */
    @OnClick(R.id.llyt_enrollmembers)
    public void onEnrollMembersClicked() {
        if (promotionDetails == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            Navigator.openLoginDefault(self);
        } else {
            Navigator.openEnrollMembers(self, activityId, promotionDetails.IsNeedPhone && isOwner
                    ());
        }
    }

    /**
     * Used for cancel requests. The result goes to handleEnrollResult, the same as a sign-up.
     */
    private ApiCallback cancelEnrollCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object output) {
            handleEnrollResult((String) output);
        }

        @Override
        public void onError(Throwable e) {
            Logger2.e("PromotionDetailsActivity", e.getMessage());
            Navigator.showMessage(self, e.getMessage());
        }
    };

    /**
     * Used for sign-up requests. It matches cancelEnrollCallback except for which request it is
     * passed to.
     */
    private ApiCallback signUpCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object output) {
            handleEnrollResult((String) output);
        }

        @Override
        public void onError(Throwable e) {
            Logger2.e("PromotionDetailsActivity", e.getMessage());
            Navigator.showMessage(self, e.getMessage());
        }
    };

    private ApiCallback deletePromotionCallback = new ApiCallback() {

        @Override
        public void onSuccess(Object output) {
            handleDeleteResult((String) output);
        }

        // On success it posts a DeletePromotion carrying a PromotionListBean with only ActivityId
        // set, so subscribers can match the deleted item by id, and then closes this screen.
        public void handleDeleteResult(String jsonString) {
            JsonResponseEntity output = new Gson().fromJson(jsonString,
                    new TypeToken<JsonResponseEntity>() {
                    }.getType());
            if (output.Status == 1) {
                PromotionListBean deletePromotion = new PromotionListBean();
                deletePromotion.ActivityId = promotionDetails.ActivityId;
                EventBus.getDefault().post(new DeletePromotion(deletePromotion));
                finish();
            } else {
                Navigator.showMessage(self, output.Message);
            }

        }

        @Override
        public void onError(Throwable e) {
            Navigator.showMessage(self, e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each of the four ApiCallback fields is disposed here, alongside unregistering from
        // EventBus.
        detailsCallback.dispose();
        deletePromotionCallback.dispose();
        cancelEnrollCallback.dispose();
        signUpCallback.dispose();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the details only when the event reports success. The handler runs on the poster's
     * thread, which is EventBus's default thread mode.
     */
    @Subscribe
    public void refreshData(PostPromotionSuccess event) {
        if (event.success) {
            loadDetails();
        }
    }
}
