/*
 * Collects the app's screen and service launches in one place, next to a toast helper, a
 * storage-permission hint and a start-up routine that ends the process if initialisation fails.
 * Most static methods launch one fixed activity or service. They build an Intent, fill it with
 * extras under literal string keys or IntentExtras constants, and start it from the Context,
 * Activity or Fragment the caller passes. The class has no fields, so calls share no state and can
 * run in any order. The receiving screens must read exactly the key spellings used here; keys are
 * case-sensitive, and both "GroupId" and "groupId" occur. Short variants fill in defaults and
 * forward to a fuller method, some launches let a factory on the target activity build the intent,
 * and the for-result launches leave the caller to handle the matching request code.
 */
package com.dortavel.decoration.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dortavel.common.app.AppManager;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.AccountList;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.api.entity.PhotoListResult;
import com.dortavel.decoration.api.entity.TagEntity;
import com.dortavel.decoration.browser.BrowserActivity;
import com.dortavel.decoration.chat.view.BrandListActivity;
import com.dortavel.decoration.chat.view.ChooseShareGroupActivity;
import com.dortavel.decoration.chat.view.ChooseShareTargetActivity;
import com.dortavel.decoration.chat.view.DecorationCompanyListActivity;
import com.dortavel.decoration.chat.view.DesignerListActivity;
import com.dortavel.decoration.chat.view.GroupChatActivity;
import com.dortavel.decoration.chat.view.GroupNotifyActivity;
import com.dortavel.decoration.chat.view.GroupPromotionNotifyActivity;
import com.dortavel.decoration.chat.view.InteractiveActivity;
import com.dortavel.decoration.chat.view.MailListActivity;
import com.dortavel.decoration.chat.view.MySendActivity;
import com.dortavel.decoration.chat.view.SelectGroupActivity;
import com.dortavel.decoration.chat.view.ShareBusinessCardActivity;
import com.dortavel.decoration.chat.view.SingleChatActivity;
import com.dortavel.decoration.chat.view.SupervisorListActivity;
import com.dortavel.decoration.chat.view.WawoLocalMessageActivity;
import com.dortavel.decoration.chat.view.WenPushActivity;
import com.dortavel.decoration.chat.view.YellowPageActivity;
import com.dortavel.decoration.circle.ui.CircleSuperiorActivity;
import com.dortavel.decoration.circle.ui.CommentDetailActivity;
import com.dortavel.decoration.circle.ui.CommentDraftActivity;
import com.dortavel.decoration.circle.ui.CommunityCategoryActivity;
import com.dortavel.decoration.circle.ui.CommunityHomeActivity;
import com.dortavel.decoration.circle.ui.PostCommentActivity;
import com.dortavel.decoration.circle.ui.RewardAndPraiseActivity;
import com.dortavel.decoration.circle.ui.SelectPostActivity;
import com.dortavel.decoration.circle.ui.SelectTagActivity;
import com.dortavel.decoration.circle.ui.YeWenPublishActivity;
import com.dortavel.decoration.circle.ui.YewenAnswerDetailsActivity;
import com.dortavel.decoration.circle.ui.YewenQuestionDetailsActivity;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.group.ui.CreatGroupPromotionActivity;
import com.dortavel.decoration.group.ui.EditGroupNicknameActivity;
import com.dortavel.decoration.group.ui.EnrollMembersActivity;
import com.dortavel.decoration.group.ui.GroupAddDynamicActivity;
import com.dortavel.decoration.group.ui.GroupCreateFinishActivity;
import com.dortavel.decoration.group.ui.GroupDetailActivity;
import com.dortavel.decoration.group.ui.GroupEditInfoOrCreateActivity;
import com.dortavel.decoration.group.ui.GroupManagerActivity;
import com.dortavel.decoration.group.ui.GroupMemberActivity;
import com.dortavel.decoration.group.ui.GroupNoticeActivity;
import com.dortavel.decoration.group.ui.GroupNoticePublishActivity;
import com.dortavel.decoration.group.ui.GroupPositionSearchActivity;
import com.dortavel.decoration.group.ui.GroupQrCodeActivity;
import com.dortavel.decoration.group.ui.GroupTypeActivity;
import com.dortavel.decoration.group.ui.GroupVertifyActivity;
import com.dortavel.decoration.group.ui.PromotionDetailsActivity;
import com.dortavel.decoration.groupfile.service.GroupFileDownloadService;
import com.dortavel.decoration.groupfile.service.GroupFileUploadService;
import com.dortavel.decoration.groupfile.ui.GroupFileDownloadListActivity;
import com.dortavel.decoration.groupfile.ui.UploadAndDownloadActivity;
import com.dortavel.decoration.homepage.util.ActionIntents;
import com.dortavel.decoration.homepage.util.Destination;
import com.dortavel.decoration.homepage.tip.Tip;
import com.dortavel.decoration.homepage.ui.AccountBindPhone;
import com.dortavel.decoration.homepage.ui.AccountListActivity;
import com.dortavel.decoration.homepage.ui.BindPhoneActivity;
import com.dortavel.decoration.homepage.ui.CaptureActivity;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.homepage.ui.LoginActivity;
import com.dortavel.decoration.homepage.ui.SetPasswordActivity;
import com.dortavel.decoration.homepage.ui.ShareActivity;
import com.dortavel.decoration.homepage.ui.TipAActivity;
import com.dortavel.decoration.homepage.ui.WelcomeActivity;
import com.dortavel.decoration.invite.ui.SearchAtActivity;
import com.dortavel.decoration.invite.ui.SearchInviteActivity;
import com.dortavel.decoration.search.ui.SearchActivity;
import com.dortavel.decoration.search.ui.TagFilterActivity;
import com.dortavel.decoration.team.ui.GroupDynamicDetailActivity;
import com.dortavel.decoration.team.ui.TeamActivity;
import com.dortavel.decoration.team.ui.TeamListSecondActivity;
import com.dortavel.decoration.user.ui.AboutWaWoActivity;
import com.dortavel.decoration.user.ui.AddressAddActivity;
import com.dortavel.decoration.user.ui.AddressEditActivity;
import com.dortavel.decoration.user.ui.AddressManageActivity;
import com.dortavel.decoration.user.ui.AreaCityActivity;
import com.dortavel.decoration.user.ui.AreaCountyActivity;
import com.dortavel.decoration.user.ui.AreaProvinceActivity;
import com.dortavel.decoration.user.ui.CollectSubjectActivity;
import com.dortavel.decoration.user.ui.FeedbackActivity;
import com.dortavel.decoration.user.ui.MeInfoActivity;
import com.dortavel.decoration.user.ui.NotificationActivity;
import com.dortavel.decoration.user.ui.SettingsActivity;
import com.dortavel.decoration.user.ui.SignatureActivity;
import com.dortavel.decoration.user.ui.UserInfoActivity;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.wa.ui.ActivityDetailActivity;
import com.dortavel.decoration.wa.ui.ChangePageDialog;
import com.dortavel.decoration.wa.ui.CommentPicPreview;
import com.dortavel.decoration.wa.ui.DailyBreakListActivity;
import com.dortavel.decoration.wa.ui.ImageDescActivity;
import com.dortavel.decoration.wa.ui.ModelRoomApplySuccessActivity;
import com.dortavel.decoration.wa.ui.MyActivityActivity;
import com.dortavel.decoration.wa.ui.MyTuanActivity;
import com.dortavel.decoration.wa.ui.ReportActivity;
import com.dortavel.decoration.wa.ui.TuanDetailsActivity;
import com.dortavel.decoration.wa.ui.WaActivity;
import com.dortavel.decoration.wa.ui.WaDetailsActivity;
import com.dortavel.decoration.wa.ui.YeWenReplyActivity;
import com.dortavel.decoration.wo.ui.WoGalleryPicActivity;
import com.dortavel.nimim.common.constant.IntentExtras;

import java.util.ArrayList;

/**
 * 页面跳转工具类
 */
public final class Navigator {

    /*弹出提示*/
    public static void showMessage(final Context context, Object message) {
        // The message is typed as Object, so callers can pass any value; how it becomes toast text
        // is decided entirely by ToastUtil.show, which receives it unchanged.
        ToastUtil.show(context, message);
    }

    /*外部存储卡权限*/
    public static void checkStoragePermission(final Context context, String permission) {
        // The constants are the receivers of equals, so a null permission string is simply false
        // here. Any permission other than the two storage ones, for example CAMERA, produces no
        // toast at all.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            // The same settings hint is shown whichever of the two storage permissions was passed;
            // the text does not name the specific permission.
            showMessage(context, "没有外部储存卡权限，请到设置-应用-权限中开启权限");
        }
    }

    /**
     * 失败时直接结束进程
     */
    public static void initOrExit(Context context){
        // Only Exception subclasses thrown by AppManager.init are caught; an Error thrown during
        // init is not caught here and propagates to the caller.
        try {
            AppManager.getInstance().init(context);
        } catch (Exception e) {
            // Killing the own pid normally does not return, and System.exit follows as a second
            // way to stop the VM if it does; the exit status passed is 0.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * The null guard is the only one among the launchers. Every other method calls a method on its
     * context, activity or fragment argument right away, so a null argument there ends in a
     * NullPointerException.
     */
    public static void openHome(Activity context) {
        if(context!=null) {
            // The component only needs the package name, so the application context is enough to
            // build the intent. The start itself goes through the Activity, which keeps the new
            // screen in the caller's task without FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(context.getApplicationContext(), HomeActivity.class);
            context.startActivity(intent);
        }
    }

    public static void openMailList(Activity context) {
        // Built from the application context like openHome, but with no null check, so a null
        // activity throws.
        Intent intent = new Intent(context.getApplicationContext(), MailListActivity.class);
        context.startActivity(intent);
    }

    public static void openWelcome(Activity context) {
        Intent intent = new Intent(context.getApplicationContext(), WelcomeActivity.class);
        context.startActivity(intent);
    }

    public static void openLoginDefault(Context context) {
        // Uses a freshly created Destination.ActivityDestination as the post-login target, and all
        // of the intent's contents come from LoginActivity.createIntent. A plain Context is
        // accepted here, whereas openLogin requires an Activity.
        context.startActivity(LoginActivity.createIntent(context, new Destination.ActivityDestination()));
    }
    /**
     * Same factory as openLoginDefault, but the caller chooses the Destination that is handed to
     * LoginActivity.createIntent.
     */
    public static void openLogin(Activity activity, Destination destination) {
        activity.startActivity(LoginActivity.createIntent(activity, destination));
    }
    public static void openSettings(Context context, boolean isLogin) {
        // The intent is started through the given Context with no FLAG_ACTIVITY_NEW_TASK added.
        // Callers should therefore pass an Activity, because Android refuses activity starts from
        // a non-activity context without that flag. The same holds for every other Context-based
        // launcher that builds its own intent.
        Intent intent = new Intent(context, SettingsActivity.class);
        // The flag travels under the key "isLogin"; SettingsActivity has to read that exact
        // spelling.
        intent.putExtra("isLogin", isLogin);
        context.startActivity(intent);
    }

    public static void openSignature(Context context, String signature) {
        Intent intent = new Intent(context, SignatureActivity.class);
        // The signature text is stored under the upper-case key "SIGN". Changing the case on
        // either side breaks the hand-off silently, because a missing key just reads as absent.
        intent.putExtra("SIGN", signature);
        context.startActivity(intent);
    }

    public static void openAddressManage(Context context) {
        Intent intent = new Intent(context, AddressManageActivity.class);
        context.startActivity(intent);
    }

    public static void openNotification(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        context.startActivity(intent);
    }

    public static void openAboutWaWo(Context context) {
        Intent intent = new Intent(context, AboutWaWoActivity.class);
        context.startActivity(intent);
    }

    public static void openMeInfo(Context context) {
        Intent intent = new Intent(context, MeInfoActivity.class);
        context.startActivity(intent);
    }

    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    public static void openCaptureForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent();
        // Fragment.getContext() is null while the fragment is detached, and setClass then fails
        // when it asks the context for its package name. Call this only while the fragment is
        // attached.
        intent.setClass(fragment.getContext(), CaptureActivity.class);
        // Starting through the Fragment routes the result to the fragment's own onActivityResult.
        // The support library requires requestCode to fit in the lower 16 bits and throws
        // IllegalArgumentException otherwise.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openBindPhone(Activity activity) {
        // Differs from openPhoneRebind only in the int passed to BindPhoneActivity.start (1 here,
        // 0 there); what that mode selects is decided inside BindPhoneActivity.
        BindPhoneActivity.start(activity, 1);
    }

    public static void openPhoneRebind(Activity activity) {
        // Same screen as openBindPhone, started with mode 0 instead of 1.
        BindPhoneActivity.start(activity, 0);
    }

    public static void openAddressEdit(Context context) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        context.startActivity(intent);
    }

    public static void openAddressAdd(Context context) {
        Intent intent = new Intent(context, AddressAddActivity.class);
        context.startActivity(intent);
    }

    public static void openAreaProvince(Context context) {
        // Start of the area chain: the province screen takes no argument, the city screen needs a
        // province id and the county screen needs a city id.
        Intent intent = new Intent(context, AreaProvinceActivity.class);
        context.startActivity(intent);
    }

    public static void openAreaCity(Context context, int provinceID) {
        // Launching is delegated to AreaCityActivity.startAreaCity, so the extra key for
        // provinceID is defined there, not here.
        AreaCityActivity.startAreaCity(context, provinceID);
    }

    public static void openAreaCounty(Context context, int cityID) {
        // Delegates to AreaCountyActivity.start with the city id chosen on the city step.
        AreaCountyActivity.start(context, cityID);
    }

    public static void openDailyBreakList(Activity context) {
        Intent intent = new Intent(context.getApplicationContext(), DailyBreakListActivity.class);
        context.startActivity(intent);
    }


    public static void openWa(Activity context, int dailyBreakId, boolean isShowWhatIsModelRoom) {
        // Like openHome, the intent is built from the application context but started through the
        // Activity, so it stays in the caller's task.
        Intent intent = new Intent(context.getApplicationContext(), WaActivity.class);
        // The daily-break id goes in under the key "type", not under a name matching the
        // parameter; WaActivity must read "type".
        intent.putExtra("type", dailyBreakId);
        intent.putExtra("isShowWhatIsModelRoom", isShowWhatIsModelRoom);
        context.startActivity(intent);
    }

    public static void openSingleChat(Context context, String account, String name) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        // ACCOUNT and SESSION_TYPE come from IntentExtras, the same constants used by
        // openGroupChat and openCustomerServiceChat, so all three chat launches share one key
        // scheme.
        intent.putExtra(IntentExtras.ACCOUNT, account);
        // SessionTypeEnum is a Java enum and therefore Serializable, so this resolves to the
        // Serializable putExtra overload. P2P marks a one-to-one session; openGroupChat passes
        // Team instead.
        intent.putExtra(IntentExtras.SESSION_TYPE, SessionTypeEnum.P2P);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public static void openEditGroupNickname(Activity activity, int groupId, String nickName) {
        Intent intent = new Intent(activity, EditGroupNicknameActivity.class);
        // Group-related launchers mostly use "GroupId" with a capital G, but openGroupQrCode,
        // openGroupDetail and the add-dynamic launchers use "groupId". Each target reads its own
        // spelling.
        intent.putExtra("GroupId", groupId);
        intent.putExtra("NickName", nickName);
        activity.startActivity(intent);
    }

    public static void openGroupVerify(Activity activity, int groupId, int remarkId) {
        Intent intent = new Intent(activity, GroupVertifyActivity.class);
        intent.putExtra("GroupId", groupId);
        // The remarkId parameter is stored under "ApplyId".
        intent.putExtra("ApplyId", remarkId);
        activity.startActivity(intent);
    }

    public static void openGroupQrCode(Context context, int groupId, String groupImg, String groupName, String qrCode) {
        Intent intent = new Intent(context, GroupQrCodeActivity.class);
        // This launcher uses all lower-case keys ("groupId", "groupImage", "groupName", "qrcode"),
        // unlike openGroupEditInfo's capitalised ones.
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupImage", groupImg);
        intent.putExtra("groupName", groupName);
        intent.putExtra("qrcode", qrCode);
        context.startActivity(intent);
    }

    public static void openCreateGroup(Activity context, boolean isDeclearationModelRoom) {
        // Forwards with every group field empty. For example, openCreateGroup(a, true) yields
        // isCreate=true, GroupId=0, IsShowNearby=false, the four strings null, LocationType=0,
        // Lng=0.0, Lat=0.0, GroupType=0 and GroupTypeName=null.
        openGroupEditInfo(context, isDeclearationModelRoom, 0, false, null, null, null, null, 0, 0.0d, 0.0d, 0, null);
    }

    /**
     * The parameters are positional and several share a type: four Strings in a row and lng before
     * lat. Swapping two of them still compiles and silently sends the wrong values.
     */
    public static void openGroupEditInfo(Activity context, boolean isDeclearationModelRoom, int groupId, boolean isShowNearby, String groupName, String groupImg, String groupDesc, String locationName, int locationType, double lng, double lat, int groupType, String groupTypeName) {
        Intent intent = new Intent(context, GroupEditInfoOrCreateActivity.class);
        // The first boolean is stored under "isCreate"; openCreateGroup is the caller that fills
        // every other field with an empty value.
        intent.putExtra("isCreate", isDeclearationModelRoom);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("IsShowNearby", isShowNearby);
        intent.putExtra("GroupName", groupName);
        intent.putExtra("GroupImage", groupImg);
        intent.putExtra("Intro", groupDesc);
        intent.putExtra("LocationName", locationName);
        intent.putExtra("LocationType", locationType);
        // Longitude and latitude are stored as doubles under separate keys; the receiver must read
        // them with getDoubleExtra to get the values back.
        intent.putExtra("Lng", lng);
        intent.putExtra("Lat", lat);
        intent.putExtra("GroupType", groupType);
        intent.putExtra("GroupTypeName", groupTypeName);
        context.startActivity(intent);
    }

    public static void openGroupManager(Activity context, int groupId, boolean isShowNearby, boolean isOwner, String groupName, String groupImage, String groupDesc, String locationName, int locationType, double lng, double lat, int groupType, String groupTypeName) {
        // Carries the same key set as openGroupEditInfo except that "isOwner" replaces "isCreate".
        // A new group field has to be added to both launchers to stay consistent.
        Intent intent = new Intent(context, GroupManagerActivity.class);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("IsShowNearby", isShowNearby);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("GroupName", groupName);
        intent.putExtra("GroupImage", groupImage);
        intent.putExtra("Intro", groupDesc);
        intent.putExtra("LocationName", locationName);
        intent.putExtra("LocationType", locationType);
        intent.putExtra("Lng", lng);
        intent.putExtra("Lat", lat);
        intent.putExtra("GroupType", groupType);
        intent.putExtra("GroupTypeName", groupTypeName);
        context.startActivity(intent);
    }

    public static void openGroupCreateFinish(Activity context) {
        Intent intent = new Intent(context, GroupCreateFinishActivity.class);
        context.startActivity(intent);
    }

    public static void openGroupMembers(Activity context, int groupId, boolean isGroupDetail) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("GroupId", groupId);
        // The boolean parameter is stored under "isFromGroupDetail".
        intent.putExtra("isFromGroupDetail", isGroupDetail);
        context.startActivity(intent);
    }

    public static void openGroupPositionSearch(Activity activity) {
        Intent intent = new Intent(activity, GroupPositionSearchActivity.class);
        activity.startActivity(intent);
    }

    public static void openGroupType(Activity activity) {
        Intent intent = new Intent(activity, GroupTypeActivity.class);
        activity.startActivity(intent);
    }
    public static void openSetPassword(Activity activity) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        activity.startActivity(intent);
    }

    /*分享*/
    public static void openShare(Activity activity, IShareEntity shareContent) {
        // Default sharing uses share mode 0 and reports the content as not favourited.
        openShareWithMode(activity, 0, shareContent, false);
    }
    public static void openShareWithMode(Activity activity, int shareModel, IShareEntity shareContent, boolean isFavorited) {
        // ShareActivity.start builds the intent, so the keys for mode, content and favourite state
        // are defined there.
        ShareActivity.start(activity, shareModel, shareContent, isFavorited);
    }

    public static void openChangePageDialog(Activity activity, int currentPage, int pageCount) {
        Intent intent = new Intent();
        intent.setClass(activity, ChangePageDialog.class);
        // The "pageIndex" and "pageCount" values come from the caller as-is; no range check
        // between them happens here.
        intent.putExtra("pageIndex", currentPage);
        intent.putExtra("pageCount", pageCount);
        // The fixed request code 1703 is the only link back: the calling activity's
        // onActivityResult must test for this number to pick up the chosen page.
        activity.startActivityForResult(intent, 1703);
        // overridePendingTransition only takes effect when called right after startActivity or
        // startActivityForResult, so it has to stay directly after the start.
        activity.overridePendingTransition(R.anim.anim_activit_change_page_enter, R.anim.anim_activit_change_page_exit);

    }

    public static void openWaDetailsByArticle(Context context, int articleId) {
        // Opens an article from its top: floor 0, reply 0 and page 1. For example,
        // openWaDetailsByArticle(c, 42) sends articleId=42, floor=0, ReplyId=0, pageIndex=1.
        openWaDetails(context, articleId, 0, 0, 1);
    }
    public static void openWaDetails(Context context, int articleId, int floor, int replyId, int pageIndex) {
        Intent intent = new Intent(context, WaDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("floor", floor);
        intent.putExtra("ReplyId", replyId);
        // Page indices here start at 1, as the default passed by openWaDetailsByArticle shows.
        intent.putExtra("pageIndex", pageIndex);
        context.startActivity(intent);
    }

    public static void openCommentPicPreview(Context context, ArrayList<CommentPic> comments, String imgUrl) {
        Intent intent = new Intent(context, CommentPicPreview.class);
        // "ImageUrl" marks the picture to show, and "Images" holds the full list to page through.
        intent.putExtra("ImageUrl", imgUrl);
        // putParcelableArrayListExtra only accepts lists of Parcelable types, so CommentPic must
        // implement Parcelable. The whole list travels in the intent, so it counts against the
        // binder transaction size limit.
        intent.putParcelableArrayListExtra("Images", comments);
        context.startActivity(intent);
    }

    public static void openActivityDetail(Context context, int activityId) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    public static void openYewenQuestionDetails(Context context, int questionId, int projectId,int fromCommunityId) {
        Intent intent = new Intent(context, YewenQuestionDetailsActivity.class);
        intent.putExtra("QuestionId", questionId);
        intent.putExtra("ProjectId", projectId);
        // fromCommunityId is passed unchanged; openYewenAnswerDetails supplies 0 for it.
        intent.putExtra("FromCommunityId",fromCommunityId);
        context.startActivity(intent);
    }

    public static void openYewenAnswerDetails(Context context, int questionId, int projectId) {
       // Forwards to the question-details launcher with community id 0.
       openYewenQuestionDetails(context,questionId,projectId,0);
    }

    /*问题列表，答案详情*/
    public static void openYewenAnswerFromQuestion(Context context, int questionId, int projectId) {
        // Passes false as the flag, so the "isFromQuestionDetails" extra is set explicitly to
        // false.
        openYewenAnswerDetailsWithFlag(context,questionId,projectId,false);
    }

    public static void openYewenAnswerDetailsWithFlag(Context context, int questionId, int projectId, boolean flag) {
        Intent intent = new Intent(context, YewenAnswerDetailsActivity.class);
        intent.putExtra("AnswerId", questionId);
        intent.putExtra("ProjectId", projectId);
        // The boolean goes in under "isFromQuestionDetails".
        intent.putExtra("isFromQuestionDetails", flag);
        context.startActivity(intent);
    }

    public static void openYewenAnswerFloor(Context context, int questionId, int projectId, int floorId) {
        Intent intent = new Intent(context, YewenAnswerDetailsActivity.class);
        intent.putExtra("AnswerId", questionId);
        intent.putExtra("ProjectId", projectId);
        // This launcher targets the same activity as openYewenAnswerDetailsWithFlag but adds
        // "floorId" and leaves out "isFromQuestionDetails" entirely.
        intent.putExtra("floorId", floorId);
        context.startActivity(intent);
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    public static void openMyActivity(Context context) {
        Intent intent = new Intent(context, MyActivityActivity.class);
        context.startActivity(intent);
    }

    public static void openMyTuan(Context context) {
        Intent intent = new Intent(context, MyTuanActivity.class);
        context.startActivity(intent);
    }

    public static void openMySend(Context context) {
        Intent intent = new Intent(context, MySendActivity.class);
        context.startActivity(intent);
    }

    public static void openGroupDetail(Activity activity, int groupId) {
        Intent intent = new Intent(activity, GroupDetailActivity.class);
        // Lower-case "groupId" here, while openGroupMembers and openGroupNotice use "GroupId".
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    public static void openTeamList(Activity activity, int teamId,String teamTitle) {
        Intent intent = new Intent(activity, TeamListSecondActivity.class);
        // Team id and title go under "teamId" and "teamTitle". openTeam uses "TeamId" and "Title"
        // for a different activity.
        intent.putExtra("teamId", teamId);
        intent.putExtra("teamTitle", teamTitle);
        activity.startActivity(intent);
    }

    public static void openCollectSubject(Context context) {
        Intent intent = new Intent(context, CollectSubjectActivity.class);
        context.startActivity(intent);

    }



    public static void openYewenReply(Context context, Posts posts) {
        // YeWenReplyActivity.createIntent decides whether a reply screen can be opened for these
        // posts.
        Intent intent = YeWenReplyActivity.createIntent(context, posts);
        // A null intent means nothing is started, and the caller gets no signal that the launch
        // was skipped.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openYewenReplyByIds(Context context, int answerId, int projectId, int floorId) {
        // Same null-guarded pattern as openYewenReply, but the intent is built from ids instead of
        // a Posts object.
        Intent intent = YeWenReplyActivity.createIntentForProject(context, answerId, projectId, floorId);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openImageDesc(Activity context, int imageId) {
        Intent intent = new Intent();
        intent.setClass(context, ImageDescActivity.class);
        intent.putExtra("ImageId", imageId);
        // Request code 1 is fixed, so the caller's onActivityResult must check for 1 to receive
        // the image-description result.
        context.startActivityForResult(intent, 1);
    }

    public static void openGroupAddDynamic(Context context, int groupId) {
        // Defaults for a plain group post: CommentId 0, CommentTitle "" and SubjectType -1. An
        // empty string rather than null is passed, so getStringExtra on the other side returns a
        // non-null value.
        openGroupAddDynamicDetailed(context, groupId, 0, "", -1);

    }

    public static void openGroupAddDynamicDetailed(Context context, int groupId, int CommentId, String CommentTitle, int SubjectType) {
        Intent intent = new Intent(context, GroupAddDynamicActivity.class);
        // Key spellings follow the parameter names exactly, including the capitalised "CommentId",
        // "CommentTitle" and "SubjectType".
        intent.putExtra("groupId", groupId);
        intent.putExtra("CommentId", CommentId);
        intent.putExtra("CommentTitle", CommentTitle);
        intent.putExtra("SubjectType", SubjectType);
        context.startActivity(intent);
    }

    public static void openGroupChat(Context context, String groupNameCASE, String name, int groupId) {
        Intent intent = new Intent();
        intent.setClass(context, GroupChatActivity.class);
        // The group account string goes under the same IntentExtras.ACCOUNT key that one-to-one
        // chats use; the session type extra is what distinguishes the two.
        intent.putExtra(IntentExtras.ACCOUNT, groupNameCASE);
        // Team as the session type, together with the numeric "GroupId", tells GroupChatActivity
        // that this is a group session.
        intent.putExtra(IntentExtras.SESSION_TYPE, SessionTypeEnum.Team);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public static void openPromotionDetails(Context context, int activityId) {
        Intent intent = new Intent(context, PromotionDetailsActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    public static void openCreateGroupPromotion(Context context, String group_with_IM, int groupId, int activityId) {
        Intent intent = new Intent(context, CreatGroupPromotionActivity.class);
        // The group_with_IM string is passed unparsed under the key "GSON"; any decoding happens
        // in the receiver.
        intent.putExtra("GSON", group_with_IM);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("ActivityId", activityId);
        context.startActivity(intent);
    }

    /**
     * The first parameter is typed as PromotionDetailsActivity, so only that screen can call this
     * launcher.
     */
    public static void openEnrollMembers( PromotionDetailsActivity activity, int activityId, boolean showPhone) {
        Intent intent = new Intent(activity, EnrollMembersActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("showPhone", showPhone);
        activity.startActivity(intent);
    }


    public static void openBrowser(Context context, String url) {
        // Plain browser launches always report isFromQrcode=false.
        openBrowserWithQrFlag(context, url, false);
    }

    public static void openBrowserWithQrFlag(Context context, String url, boolean isFromQrCode) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        // The key is spelled "isFromQrcode", with a lower-case c, unlike the parameter name.
        intent.putExtra("isFromQrcode", isFromQrCode);
        context.startActivity(intent);
    }

    public static void openGroupFileDownloadList(Context context, int groupId, int groupDiskType, int isAdmin) {
        Intent intent = new Intent(context, GroupFileDownloadListActivity.class);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("FileId", groupDiskType);
        intent.putExtra("UserId", isAdmin);
        context.startActivity(intent);
    }

    public static void openUploadAndDownload(Context context, String strDownloadInfo,int tabIndex) {
        Intent intent = new Intent(context, UploadAndDownloadActivity.class);
        // Both extras are read by UploadAndDownloadActivity; tabIndex picks the initial tab
        // position supplied by the caller.
        intent.putExtra("tabIndex", tabIndex);
        intent.putExtra("strDownloadInfo", strDownloadInfo);
        context.startActivity(intent);
    }

    public static void openGroupDynamicDetail(Context context, int dynamicId) {
        Intent intent = new Intent(context, GroupDynamicDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        context.startActivity(intent);
    }

    public static void openGroupNotice(Context context, int groupId, boolean isGroupAdminUser) {
        Intent intent = new Intent(context, GroupNoticeActivity.class);
        intent.putExtra("GroupId", groupId);
        // The admin flag is stored under "isAdminUser".
        intent.putExtra("isAdminUser", isGroupAdminUser);
        context.startActivity(intent);
    }
    public static void openGroupNoticePublish(Activity context, int groupId) {
        Intent intent = new Intent(context, GroupNoticePublishActivity.class);
        intent.putExtra("GroupId", groupId);
        context.startActivity(intent);

    }

    public static void openTeam(Activity activity,int teamId,String TextContent) {
        Intent intent = new Intent(activity, TeamActivity.class);
        // Uses the capitalised "TeamId" and "Title" keys, unlike openTeamList's "teamId" and
        // "teamTitle".
        intent.putExtra("TeamId",teamId);
        intent.putExtra("Title",TextContent);
        activity.startActivity(intent);
    }

    public static void startGroupFileUpload(Context context, int groupId, int groupDiskType, int isAdmin, String fileName, String strLocalFileUrl, int requestCode) {
        Intent intent = new Intent();
        // Targets a Service, not an activity. From Android 8 on, startService is rejected while
        // the app is in the background, so this should be called with a screen in the foreground.
        intent.setClass(context, GroupFileUploadService.class);
        intent.putExtra("userId", groupId);
        intent.putExtra("groupId", groupDiskType);
        intent.putExtra("fileName", fileName);
        intent.putExtra("localFile", strLocalFileUrl);
        // The requestCode parameter travels under the key "state".
        intent.putExtra("state", requestCode);
        intent.putExtra("fileId", isAdmin);
        context.startService(intent);
    }

    public static void openChooseShareTarget(Activity context, int type, boolean isSingle, int groupId) {
        // Built from the application context and started through the Activity, the same as
        // openHome.
        Intent intent = new Intent(context.getApplicationContext(), ChooseShareTargetActivity.class);
        // The type parameter becomes "selectMode", and the isSingle flag becomes "chooseGroup".
        intent.putExtra("selectMode", type);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("chooseGroup", isSingle);
        context.startActivity(intent);
    }

    public static void openCustomerServiceChat(Context context, String groupNameCASE, int type) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra(IntentExtras.ACCOUNT, groupNameCASE);
        // Customer-service chat reuses the one-to-one P2P chat screen and key scheme of
        // openSingleChat.
        intent.putExtra(IntentExtras.SESSION_TYPE, SessionTypeEnum.P2P);
        // An empty name is sent, and "isKf"=true plus the "kfId" type mark the session as customer
        // service instead of a normal contact.
        intent.putExtra("name", "");
        intent.putExtra("kfId", type);
        intent.putExtra("isKf", true);
        context.startActivity(intent);
    }

    public static void openTuanDetails(Context context, int tuanId, int groupId) {
        Intent intent = new Intent(context, TuanDetailsActivity.class);
        intent.putExtra("TuanId", tuanId);
        intent.putExtra("UserId", groupId);
        context.startActivity(intent);
    }

    public static void openInteractive(Context context) {
        Intent intent = new Intent(context, InteractiveActivity.class);
        context.startActivity(intent);
    }

    public static void openWawoLocalMessage(Context context, int targetPos) {
        Intent intent = new Intent(context, WawoLocalMessageActivity.class);
        // The position is stored under the upper-case key "TYPE".
        intent.putExtra("TYPE", targetPos);
        context.startActivity(intent);
    }

    public static void openGroupNotify(Context context) {
        Intent intent = new Intent(context, GroupNotifyActivity.class);
        context.startActivity(intent);
    }

    public static void openGroupPromotionNotify(Context context, String account) {
        Intent intent = new Intent(context, GroupPromotionNotifyActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    public static void openUserInfo(Context context, int userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }

    public static void openReport(Activity context, int type, int index) {
        // ReportActivity.start builds and starts the intent itself.
        ReportActivity.start(context, type, index);
    }

    public static void openSelectGroup(Context context, int selectContactType) {
        Intent intent = new Intent(context, SelectGroupActivity.class);
        // The contact-selection mode is an int under "selectMode", the same key used by
        // openChooseShareGroup and openChooseShareTarget.
        intent.putExtra("selectMode", selectContactType);
        context.startActivity(intent);
    }

    public static void openChooseShareGroup(Activity context,int selectContactType) {
        Intent intent = new Intent(context, ChooseShareGroupActivity.class);
        intent.putExtra("selectMode", selectContactType);
        context.startActivity(intent);
    }

    public static void startGroupFileDownloadService(Activity context) {
        Intent intent = new Intent(context, GroupFileDownloadService.class);
        // No extras are attached, so this only makes sure the download service is running; a
        // service that is already running is not started a second time.
        context.startService(intent);
    }

    public static void stopGroupFileDownloadService(Activity context) {
        Intent intent = new Intent(context, GroupFileDownloadService.class);
        // stopService matches by component, so an intent built the same way as in
        // startGroupFileDownloadService stops it. If the service is not running, the call returns
        // false without error.
        context.stopService(intent);
    }

    public static void openShareBusinessCard(Activity context) {
        Intent intent = new Intent(context.getApplicationContext(), ShareBusinessCardActivity.class);
        // Fixed values that mirror openChooseShareTarget's keys: selectMode 1, GroupId 0,
        // chooseGroup false, sent instead to ShareBusinessCardActivity.
        intent.putExtra("selectMode", 1);
        intent.putExtra("GroupId", 0);
        intent.putExtra("chooseGroup", false);
        context.startActivity(intent);
    }

    public static void openHomeChatTab(Activity context) {
        Intent intent = new Intent(context.getApplicationContext(), HomeActivity.class);
        // Same target as openHome, plus "isShowChatTab"=true; unlike openHome there is no null
        // check on the activity.
        intent.putExtra("isShowChatTab", true);
        context.startActivity(intent);
    }

    public static void openTip(Activity context, Tip tip) {
        Intent intent = new Intent(context, TipAActivity.class);
        // The Tip object is stored whole under "TIP_ACTION"; the call compiles only because Tip
        // matches one of putExtra's object overloads.
        intent.putExtra("TIP_ACTION", tip);
        context.startActivity(intent);
    }

    public static void openCircleSuperior( Context context, int communityId) {
        Intent intent = new Intent(context, CircleSuperiorActivity.class);
        intent.putExtra("communityId", communityId);
        context.startActivity(intent);
    }

    public static void openSelectTagForResult(Activity context, int titleId, int projectId, ArrayList<TagEntity> tags, int RequestCode) {
        // Project variant: both titleId and projectId go to SelectTagActivity.createProjectIntent,
        // and the result comes back to the activity under the caller's request code.
        context.startActivityForResult(SelectTagActivity.createProjectIntent(context, titleId, projectId, tags), RequestCode);
    }

    public static void openSelectTagWithRequest(Activity context, int titleId, ArrayList<TagEntity> tags, int requestCode) {
        // Title-only variant of openSelectTagForResult, built with createTitleIntent.
        context.startActivityForResult(SelectTagActivity.createTitleIntent(context, titleId, tags), requestCode);
    }

    public static void openRewardAndPraise(Context context, int Id, int type, int count) {
        Intent intent = new Intent();
        intent.setClass(context, RewardAndPraiseActivity.class);
        intent.putExtra("type", type);
        // The lower-case "id" key carries the Id parameter, alongside "type" and "count".
        intent.putExtra("id", Id);
        intent.putExtra("count", count);
        context.startActivity(intent);

    }

    public static void openModelRoomApplySuccess(Context context, String gson) {
        Intent intent = new Intent(context, ModelRoomApplySuccessActivity.class);
        // The gson string is forwarded unparsed under "groupInfo".
        intent.putExtra("groupInfo", gson);
        context.startActivity(intent);
    }

    public static void openCommunityHome(Context context, int communityId) {
        Intent intent = new Intent(context, CommunityHomeActivity.class);
        intent.putExtra("communityId", communityId);
        context.startActivity(intent);
    }

    public static void openSelectPost(Context context, int projectId,String projectName) {
        Intent intent = new Intent(context, SelectPostActivity.class).putExtra("projectId", projectId).
                putExtra("projectName",projectName)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public static void openPostComment(Context context, Posts posts) {
        Intent intent = PostCommentActivity.createIntent(context, posts);
        // As with the reply launchers, a null intent from PostCommentActivity.createIntent skips
        // the start without telling the caller.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openPostCommentWithFloor(Context context, Posts posts, int floor) {
        // The same factory is called with an extra floor argument; the null check follows the same
        // pattern.
        Intent intent = PostCommentActivity.createIntent(context, posts, floor);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openCommentDraft(Context context) {
        Intent intent = new Intent(context, CommentDraftActivity.class);
        context.startActivity(intent);
    }

    public static void openCommentDetail(Context context, int projectId,int fromCommunityId, int commentId) {
        // Opens a comment from its top, with the same defaults as openWaDetailsByArticle: floor 0,
        // reply 0, page 1.
        openCommentDetailFull(context,projectId,fromCommunityId,commentId,0,0,1);
    }

    public static void openCommentDetailFull(Context context, int projectId,int fromCommunityId, int commentId, int floor, int replyId, int pageIndex) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("FromCommunityId",fromCommunityId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("floor", floor);
        intent.putExtra("ReplyId", replyId);
        intent.putExtra("pageIndex", pageIndex);
        context.startActivity(intent);
    }

    public static void openCommunityCategory(Activity activity, boolean isPost,int requestCode) {
        Intent intent = new Intent(activity, CommunityCategoryActivity.class);
        intent.putExtra("isPost", isPost);
        // The result comes back to this activity's onActivityResult under the caller's
        // requestCode; "isPost" is the only extra.
        activity.startActivityForResult(intent,requestCode);
    }

    public static void openYewenPublish(Activity context, String questionTitle, int selectTagId) {
        // A new, empty Posts plus the typed title and chosen tag id is how a fresh question is
        // started.
        Intent intent = YeWenPublishActivity.createIntent(context, new Posts(), questionTitle, selectTagId);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openYewenPublishEdit(Activity context, Posts posts) {
        // Editing passes the existing Posts with a null title and tag id 0, so createIntent takes
        // its data from the posts object.
        Intent intent = YeWenPublishActivity.createIntent(context, posts, null, 0);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openSearchInvite(Activity context, int requestCode) {
        Intent intent = new Intent();
        // Setting extras before setClass is fine; the order of these calls does not matter. Mode 0
        // is the for-result variant, while openSearchInviteForQuestion uses mode 1.
        intent.putExtra("SearchInviteType", 0);
        intent.setClass(context, SearchInviteActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openSearchAt(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SearchAtActivity.class);
        // The result arrives in the calling activity under the caller's requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    public static void openSearchInviteForQuestion(Context context, int questionId) {
        Intent intent = new Intent();
        // Mode 1 together with "KEY_INVITE_QUESTION_ID" targets a specific question, and this
        // variant is started without expecting a result.
        intent.putExtra("SearchInviteType", 1);
        intent.putExtra("KEY_INVITE_QUESTION_ID", questionId);
        intent.setClass(context, SearchInviteActivity.class);
        context.startActivity(intent);
    }

    public static void openTagFilter(Activity context,  int tagId, int tagType, String tagName) {
        Intent intent = new Intent(context, TagFilterActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagType", tagType);
        intent.putExtra("tagName", tagName);
        context.startActivity(intent);
    }

    public static void openYellowPage(Activity activity) {
        Intent intent = new Intent(activity, YellowPageActivity.class);
        activity.startActivity(intent);
    }

    public static void openSupervisorList(Activity activity) {
        Intent intent = new Intent(activity, SupervisorListActivity.class);
        activity.startActivity(intent);
    }

    public static void openDesignerList(Activity activity) {
        Intent intent = new Intent(activity, DesignerListActivity.class);
        activity.startActivity(intent);
    }

    public static void openBrandList(Activity activity) {
        Intent intent = new Intent(activity,BrandListActivity.class);
        activity.startActivity(intent);
    }

    public static void openDecorationCompanyList(Activity activity) {
        Intent intent = new Intent(activity,DecorationCompanyListActivity.class);
        activity.startActivity(intent);
    }

    public static void openWoGalleryPic(Context context, ArrayList<PhotoListResult> photoListResults, int currentPos) {
        Intent intent = new Intent(context,WoGalleryPicActivity.class);
        intent.putExtra("Page",currentPos);
        // Page is the starting index in the list.
        intent.putParcelableArrayListExtra("Images",photoListResults);
        // The list must hold Parcelable items, which PhotoListResult is, since
        // putParcelableArrayListExtra requires it.
        context.startActivity(intent);
    }

    public static void openAccountBindPhone(Context context, Destination destination, String openid, String headUrl) {
        Intent intent = new Intent(context, AccountBindPhone.class);
        intent.putExtra("username", openid);
        intent.putExtra("password", headUrl);
        // ActionIntents.putDestination writes the Destination into the intent in a form defined in
        // ActionIntents, so AccountBindPhone must read it back through the same helper.
        ActionIntents.putDestination(intent, destination);
        context.startActivity(intent);
    }

    public static void openAccountBindPhoneThirdParty(Context context, Destination mDestination, String openid, int platformId, String headUrl) {

        Intent intent = new Intent(context, AccountBindPhone.class);
        intent.putExtra("openId", openid);
        intent.putExtra("platformId", platformId);
        intent.putExtra("unionId", headUrl);
        // Both launchers open AccountBindPhone; this one differs by the "openId", "platformId" and
        // "unionId" keys and by "flag" set to 1.
        intent.putExtra("flag", 1);
        ActionIntents.putDestination(intent, mDestination);
        context.startActivity(intent);

    }

    public static void openAccountList(Activity activity, String strMobileUrl, String strCode, ArrayList<AccountList.Item> accounts, Destination destination) {
        // All five values are passed through AccountListActivity.createIntent, which defines the
        // keys.
        activity.startActivity(AccountListActivity.createIntent(activity,strMobileUrl,strCode,accounts,destination));
    }

    public static void openWenPush(Activity activity) {
        // Launches WenPushActivity with no extras, building the intent inline.
        activity.startActivity(new Intent(activity, WenPushActivity.class));
    }
}
