/*
 * Builds explicit Intents for the app's screens and background services and starts them, and shows
 * short messages through one reused Toast. Each method names one target component, copies its
 * arguments into extras under string keys that the receiving screen must read back with the same
 * names and types, then calls startActivity, startActivityForResult or startService. Methods that
 * accept a plain Context and set FLAG_ACTIVITY_NEW_TASK can be called from outside an Activity,
 * while Activity-typed ones may also pick a transition animation or finish the caller. Many
 * overloads only fill in defaults and delegate to a fuller variant. State shared between calls is
 * the static Toast and, for sharing, a bitmap parked on the application object.
 */
package com.dortavel.decoration.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortavel.decoration.AccountActivity;
import com.dortavel.decoration.AccountEditActivity;
import com.dortavel.decoration.AccountOutgoActivity;
import com.dortavel.decoration.AccountOutgoListActivity;
import com.dortavel.decoration.AccountOutgoTypeListActivity;
import com.dortavel.decoration.AccountPersonalActivity;
import com.dortavel.decoration.AccountPrintActivity;
import com.dortavel.decoration.AlbumDetailsActivityV2;
import com.dortavel.decoration.AlbumDetailsDealFullActivityV2;
import com.dortavel.decoration.AlbumPersonalActivity;
import com.dortavel.decoration.AlbumPersonalDetailsActivity;
import com.dortavel.decoration.ArticleCommentActivity;
import com.dortavel.decoration.ArticleDetailsActivityV2;
import com.dortavel.decoration.ArticleDetailsReplyActivity;
import com.dortavel.decoration.BindingAccountLoginActivity;
import com.dortavel.decoration.BroadcastDialogActivity;
import com.dortavel.decoration.BrowserActivity;
import com.dortavel.decoration.BusinessActiveActivity;
import com.dortavel.decoration.CalculatorActivity;
import com.dortavel.decoration.CameraAudioActivity;
import com.dortavel.decoration.CameraPhotoListActivity;
import com.dortavel.decoration.ChangeAccountsActivity;
import com.dortavel.decoration.ChoosePictureActivity;
import com.dortavel.decoration.DesignerDetailsActivity;
import com.dortavel.decoration.EnrollmentActivity;
import com.dortavel.decoration.FavorActivity;
import com.dortavel.decoration.FriendsActivity;
import com.dortavel.decoration.GroupChatDetailsActivity;
import com.dortavel.decoration.GroupChatListActivity;
import com.dortavel.decoration.GroupImportTypeActivity;
import com.dortavel.decoration.GroupReplyChatActivity;
import com.dortavel.decoration.GroupTypeSelectActivity;
import com.dortavel.decoration.GroupWriteChatActivity;
import com.dortavel.decoration.HomeActivity;
import com.dortavel.decoration.LoginActivity;
import com.dortavel.decoration.MapActivity;
import com.dortavel.decoration.MessageActivityV2;
import com.dortavel.decoration.MyGroupActivity;
import com.dortavel.decoration.NewDecorationBarActivity;
import com.dortavel.decoration.OAuthsLoginActivity;
import com.dortavel.decoration.PagePickActivity;
import com.dortavel.decoration.PictrueCutActivity;
import com.dortavel.decoration.PreviewActivity;
import com.dortavel.decoration.PromotionsDetailsActivityV2;
import com.dortavel.decoration.PromotionsDetailsSignActivity;
import com.dortavel.decoration.PromotionsDetailsSignResultActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.ReplyGroupActivity;
import com.dortavel.decoration.DortaVelActiveActivity;
import com.dortavel.decoration.SettingAboutActivity;
import com.dortavel.decoration.SettingActivity;
import com.dortavel.decoration.SettingFeedbackActivity;
import com.dortavel.decoration.SettingMoreAppActivity;
import com.dortavel.decoration.ShareActivity;
import com.dortavel.decoration.ShareGroupActivity;
import com.dortavel.decoration.SignDialogActivity;
import com.dortavel.decoration.TalkActivity;
import com.dortavel.decoration.UpdateActivity;
import com.dortavel.decoration.UserHomePageActivity;
import com.dortavel.decoration.domain.MultiMedia;
import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.service.AccountService;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.service.EnumsService;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序UI工具包：封装UI相关的一些操作
 */
public class UIHelper {
    /**
     * One Toast is shared by every caller. It is created with the application context of the first call and
     * reused afterwards, so a new message replaces the one showing instead of queueing behind it.
     */
    private static Toast mToast;

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param msg
     */
    public static void showToastShort(Context context, String msg) {
        // Fixes the duration at LENGTH_SHORT, so it behaves exactly like makeText below.
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(Context context,int msgId) {
        // Resolves the string resource through the given context before delegating; an id that
        // names no string makes getString throw Resources.NotFoundException before anything is
        // shown.
        showToastShort(context,context.getString(msgId));
    }

    /**
     * 长时间显示Toast
     *
     * @param context
     * @param msg
     */
    public static void showToastLong(Context context, String msg) {
        // Same path as the short variant, only with LENGTH_LONG passed as the duration.
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Despite sharing a name with Toast.makeText, this returns nothing and shows the message at
     * once with the short duration.
     */
    public static void makeText(Context context, String msg)
    {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param length  显示的时间 {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void showToast(Context context, String msg, int length) {
        // Only the first call builds the Toast, and the context passed then is the one whose
        // application context it keeps; later calls ignore their context except for this null
        // check, which they still need to be non-null to reach.
        if (mToast == null) {
            // Taking the application context keeps the static field from holding on to whichever
            // Activity made the first call after that Activity is destroyed.
            mToast = Toast.makeText(context.getApplicationContext(), msg, length);
        } else {
            // Text and duration are changed in place, so a second message sent while one is still
            // visible replaces its text rather than queueing after it.
            mToast.setText(msg);
            mToast.setDuration(length);
        }
        // show() runs on every path, both for a freshly created Toast and for the reused one.
        mToast.show();
    }

    /**
     * 跳转相机保存工程
     *
     * @param context
     */
    public static void actionEnterCamera(Context context) {
        // setFlags replaces any flags on the Intent rather than adding one; NEW_TASK is what lets
        // a non-Activity context start an Activity without the framework throwing.
        Intent i = new Intent();
        i.setClass(context, CameraPhotoListActivity.class);
        /* 开启Activity */
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 跳转至计算器
     *
     * @param context
     */
    public static void actionEnterCalc(Context context) {
        // Same pattern as the camera entry: a bare explicit Intent plus NEW_TASK, with no extras.
        Intent i = new Intent();
        i.setClass(context, CalculatorActivity.class);
        /* 开启Activity */
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 跳转至账本
     *
     * @param context
     */
    public static void actionEnterAccount(Activity context) {
        // The parameter is typed Activity, so no NEW_TASK flag is set and the account screen joins
        // the caller's task.
        Intent i = new Intent();
        i.setClass(context, AccountActivity.class);
        /* 开启Activity */
        context.startActivity(i);
    }

    /**
     * 跳转至登录
     *
     * @param context
     */
    public static void actionEnterLogin(Context context) {
        // Used as a fallback by showTalkActivity, which passes an Activity here; because this
        // overload takes Context it still sets NEW_TASK.
        Intent i = new Intent();
        i.setClass(context, LoginActivity.class);
    /* 开启Activity */
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * The request code comes back in the caller's onActivityResult, letting it tell a finished
     * login apart from its other results.
     */
    public static void actionEnterLogin(Activity activity, int request) {
        Intent i = new Intent();
        i.setClass(activity, LoginActivity.class);
        /* 开启Activity */
        activity.startActivityForResult(i, request);
    }

    /**
     * 跳转至最新装修
     *
     * @param context
     */
    public static void actionEnterNewDecoration(Context context) {
        // No extras; the target screen loads its own content.
        Intent i = new Intent();
        i.setClass(context, NewDecorationBarActivity.class);
    /* 开启Activity */
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 跳转至设置
     * @param context
     */
    public static void actionEnterSetting(Context context){
        // Starts the settings screen as a new task so that it also works from a non-Activity
        // context.
        Intent i = new Intent();
        i.setClass(context, SettingActivity.class);
    /* 开启Activity */
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 显示用户首页
     *
     * @param context
     * @param userName
     * @param userFace
     * @param userId
     */
    public static void showUserHomePage(Context context, String userName, String userFace, int userId) {
        // Keys are userFace, userName and userId; the id goes in as an int, so the receiver must
        // use getIntExtra.
        final Intent intent = new Intent();
        intent.setClass(context, UserHomePageActivity.class);
        intent.putExtra("userFace", userFace);
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 跳转至我的收藏
     *
     * @param context
     * @param tabNum  默认显示选项卡
     */
    public static void actionEnterFavorites(Context context, int tabNum) {
        Intent i = new Intent();
        i.setClass(context, FavorActivity.class);
        // The tab index is passed through unchecked under selected_tab; the favourites screen
        // decides what an out-of-range value means.
        i.putExtra("selected_tab", tabNum);
        context.startActivity(i);
    }

    /**
     * 跳转到帐户信息
     *
     * @param context
     */
    public static void showAccountPersonal(Context context) {
        Intent i = new Intent();
        i.setClass(context, AccountPersonalActivity.class);
        context.startActivity(i);
    }

    /**
     * 显示Bill详情
     * @param context
     * @param entity
     */
    public static void showAccountPrint(Context context, BillEntity entity) {
        Intent intent = new Intent(context, AccountPrintActivity.class);
        // SHOW_BILL is always true here; every other value is copied from the entity, so a null
        // entity fails with NullPointerException before anything starts.
        intent.putExtra("SHOW_BILL", true);
        intent.putExtra("createTime", entity.createTime);
        intent.putExtra("startDate", entity.startDate);
        intent.putExtra("endDate", entity.endDate);
        intent.putExtra("budget", entity.budget);
        intent.putExtra("totalAmounts", entity.totalAmounts);
        intent.putExtra("billName", entity.billName);
        intent.putExtra("billId", entity.billId);
        context.startActivity(intent);
    }

    /**
     * 显示Bill详情(从网络端拿数据)
     * @param context
     * @param billId
     */
    public static void showAccountPrint(Context context,String billId){
        // Unlike the entity overload, only billId is sent, together with isNetwork set to true;
        // the fields the other overload fills in are absent.
        Intent intent = new Intent(context,AccountPrintActivity.class);
        intent.putExtra("SHOW_BILL",true);
        intent.putExtra("billId",billId);
        intent.putExtra("isNetwork",true);
        context.startActivity(intent);
    }

    /**
     * 跳转至Home页我的
     *
     * @param activity
     * @param bitmapByte
     */
    public static void actionPickPhotoBackHomeActivity(Activity activity, byte[] bitmapByte) {
        Intent intent = new Intent();
        intent.setClass(activity, HomeActivity.class);
        // The image travels as a raw byte array under bitmap, and Personal_Fragment true goes with
        // it; any Bitmap-to-bytes conversion is the caller's job.
        intent.putExtra("bitmap", bitmapByte);
        intent.putExtra("Personal_Fragment", true);
        activity.startActivity(intent);
    }

    /**
     * 跳转至浏览器(在应用内)
     *
     * @param mContext
     * @param url
     */
    public static void actionBrowserActivity(Context mContext, String url) {
        // The URL is passed as given under url, with no check for null or empty.
        Intent it = new Intent(mContext, BrowserActivity.class);
        it.putExtra("url", url);
        mContext.startActivity(it);
    }

    /**
     * 显示相册详情
     */
    public static void showAlbumDetailsActivity(final Activity context, int index, int type) {
        Intent intent = new Intent();
        intent.setClass(context, AlbumDetailsActivityV2.class);
        // index and type are passed as given; their meaning is decided by AlbumDetailsActivityV2.
        intent.putExtra("index", index);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void showAlbumDetailsFullActivity(Context context, String imgUrl) {
        Intent intent = new Intent();
        intent.setClass(context, AlbumDetailsDealFullActivityV2.class);
        // Going through a Bundle and putExtras gives the same result as putExtra here, so the
        // receiver reads imgUrl with getStringExtra.
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void showDortaVelActiveActivity(Context context) {
        Intent intent = new Intent(context, DortaVelActiveActivity.class);
        context.startActivity(intent);
    }

    public static void showBusinessActiveActivity(Context context) {
        Intent intent = new Intent(context, BusinessActiveActivity.class);
        context.startActivity(intent);
    }

    public static void showDesignerActivity(Context context, DesignerListEntity item) {
        Intent intent = new Intent(context, DesignerDetailsActivity.class);
        // Delegates using the entity's userId, userface and name, so a null item fails here with
        // NullPointerException.
        showDesignerActivity(context, item.userId, item.userface, item.name);
    }

    public static void showDesignerActivity(Context context, int userId, String userface, String name) {
        Intent intent = new Intent(context, DesignerDetailsActivity.class);
        // The key is lowercase userid, unlike userId in showUserHomePage; the designer screen must
        // read this exact spelling.
        intent.putExtra("userid", userId);
        intent.putExtra("userface", userface);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public static void showActiveDetailsActivity(Context context, int id, boolean isSignUp){
        // This overload leaves isColect out of the Intent, so the receiver sees whatever default
        // it asks getBooleanExtra for.
        Intent intent = new Intent(context, PromotionsDetailsActivityV2.class);
        intent.putExtra("id", id);
        intent.putExtra("isSignUp", isSignUp);
        context.startActivity(intent);
    }

    public static void showActiveDetailsActivity(Context context, int id, boolean isSignUp,boolean isColect){
        Intent intent = new Intent(context, PromotionsDetailsActivityV2.class);
        intent.putExtra("id", id);
        intent.putExtra("isSignUp", isSignUp);
        // The four-argument form differs only by adding isColect.
        intent.putExtra("isColect",isColect);
        context.startActivity(intent);
    }

    public static void showArticleCommentActivity(Activity context, int bbsid, int requestcodeComment) {
        Intent intent = new Intent(context, ArticleCommentActivity.class);
        intent.putExtra("bbsid", bbsid);
        // overridePendingTransition has to run right after the start call to apply; 0 as the exit
        // animation means the caller's screen does not animate.
        context.startActivityForResult(intent, requestcodeComment);
        context.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    public static void showPagePickActivity(Activity context, int requestCode, int maxPage, int currentPage) {
        Intent intent = new Intent(context, PagePickActivity.class);
        // maxPage and currentPage are forwarded unchecked; PagePickActivity returns its choice
        // through the given request code.
        intent.putExtra("maxPage", maxPage);
        intent.putExtra("currentPage", currentPage);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    public static void showRecommendApp(Context context){
        // SettingMoreAppActivity, SettingFeedbackActivity and SettingAboutActivity are each
        // started with a bare Intent and no extras.
        Intent intent = new Intent(context,SettingMoreAppActivity.class);
        context.startActivity(intent);
    }

    public static void showFeedback(Context context){
        Intent intent = new Intent(context,SettingFeedbackActivity.class);
        context.startActivity(intent);
    }

    public static void showAbout(Context context){
        Intent intent = new Intent(context,SettingAboutActivity.class);
        context.startActivity(intent);
    }

    public static void showSignUpActivity(Context context,int pkid,String name,String date){
        Intent intent = new Intent();
        intent.setClass(context, PromotionsDetailsSignActivity.class);
        // The caller's pkid is stored under the key id, which is the name the sign-up screen must
        // read.
        intent.putExtra("id",pkid);
        intent.putExtra("name",name);
        intent.putExtra("date",date);
        context.startActivity(intent);
    }

    public static void showAccountOutgoListActivity(Context context){
        // The list screen is opened with no extras; the single-item variant below adds an id.
        Intent intent = new Intent(context,AccountOutgoListActivity.class);
        context.startActivity(intent);
    }

    public static void showAccountOutgoActivity(Context context,int id){
        Intent intent = new Intent(context,AccountOutgoActivity.class);
        // The int id tells AccountOutgoActivity which record to show.
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * 显示更新检测页
     *
     * @param context
     * @param releaseNotes
     * @param trackViewUrl
     * @param mustupdate
     */
    public static void showUpdateActivity(Context context, String releaseNotes, String trackViewUrl, boolean mustupdate) {
    /* 启动显示更新提示的activity */
        Intent it = new Intent(context, UpdateActivity.class);
        // mustupdate is passed through only; whether the update screen can be dismissed is decided
        // there.
        it.putExtra("releaseNotes", releaseNotes);
        it.putExtra("trackViewUrl", trackViewUrl);
        it.putExtra("mustupdate", mustupdate);
        context.startActivity(it);
    }

    /**
     * 切图
     *
     * @param context
     * @param path
     * @param requestCode
     */
    public static void showCutImageActivity(Activity context, String path, int requestCode) {
        // Same Intent as showPictrueCutActivity further down: the image path under path, result
        // returned with the caller's request code.
        Intent intent = new Intent();
        intent.setClass(context, PictrueCutActivity.class);
        intent.putExtra("path", path);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 图片标注
     *
     * @param context
     * @param savedItemId
     * @param path
     */
    public static void showCameraAudioActivity(Context context, int savedItemId, String path) {
        Intent mintent = new Intent();
        mintent.setClass(context, CameraAudioActivity.class);
        // The key is the simple class name of MultiMedia, so renaming that class changes the key
        // the audio screen has to read.
        mintent.putExtra(MultiMedia.class.getSimpleName(), savedItemId);
        mintent.putExtra("picpath", path);
        context.startActivity(mintent);
    }

    /**
     * 照片编辑
     */
    public static void showImageChooserActivity(Activity context, int requestBendiTuku, ArrayList<String> tmplist,
                                                int flag) {
        Intent ii = new Intent(context, ChoosePictureActivity.class);
        // flag is added only when non-zero, so a 0 argument and a missing extra look the same to a
        // receiver reading with default 0.
        if (flag != 0) {
            ii.putExtra("flag", flag);
        }
        // The list is stored under infoList; ChoosePictureActivity returns its selection through
        // the given request code.
        ii.putStringArrayListExtra("infoList", tmplist);
        context.startActivityForResult(ii, requestBendiTuku);
    }

    /**
     * 选择关联群
     *
     * @param context
     * @param requestCode
     */
    public static void showGroupTypeSelectActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, GroupTypeSelectActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 群聊列表
     *
     * @param context
     * @param groupId
     */
    public static void showGroupChatListActivity(Context context, int groupId) {
        Intent intent = new Intent(context, GroupChatListActivity.class);
        intent.putExtra("groupId", groupId);
        // NEW_TASK lets callers without an Activity, such as a service or notification handler,
        // open the group chat list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 群聊详情
     *
     * @param context
     * @param chatId
     * @param chatTitle
     * @param faceUrl
     * @param groupName
     * @param groupId
     */
    public static void showGroupChatDetailsActivity(Context context, int chatId, String chatTitle, String faceUrl, String groupName, int groupId) {
        Intent intent = new Intent(context, GroupChatDetailsActivity.class);
        // Five extras are copied one-for-one; chatId and groupId are ints, the rest strings.
        intent.putExtra("chatId", chatId);
        intent.putExtra("faceUrl", faceUrl);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupId", groupId);
        intent.putExtra("chatTitle", chatTitle);
        context.startActivity(intent);
    }

    /**
     * Delegates with exportType -1, which the write screen receives under EXPORT_TYPE.
     */
    public static void actionJump2GroupNewChat(Activity activity, int groupId, String groupTitle) {
        // Only logs; the text names a different method from this one but has no effect on
        // behaviour.
        Logger.zxb(" @@@@  actionJump2ZxbWrite");
        actionJump2GroupNewChat(activity, groupId, groupTitle, -1);
    }

    public static void actionJump2GroupNewChat(Activity activity, int groupId, String groupTitle, int exportType) {
        Logger.zxb(" @@@@  actionJump2ZxbWrite");
        // TYPE 0 with request code 0 is new-chat mode; the write variant below uses 1 and 1, and
        // the reply one 2 and 2, so TYPE always matches the request code.
        Intent i = new Intent(activity, GroupWriteChatActivity.class);
        i.putExtra("TYPE", 0);
        i.putExtra("GROUP_ID", groupId);
        i.putExtra("GROUP_TITLE", groupTitle);
        i.putExtra("EXPORT_TYPE", exportType);
        activity.startActivityForResult(i, 0);

    }

    public static void actionJump2GroupWriteChat(Activity activity, int chatId, String chatTitle, String content) {
        Logger.zxb(" @@@@  actionJump2ZxbWrite");
        // TYPE 1 reuses GroupWriteChatActivity in edit mode, sending the chat id, title and
        // existing content instead of group fields.
        Intent i = new Intent(activity, GroupWriteChatActivity.class);
        i.putExtra("TYPE", 1);
        i.putExtra("CHAT_ID", chatId);
        i.putExtra("CHAT_TITLE", chatTitle);
        i.putExtra("CONTENT", content);
        activity.startActivityForResult(i, 1);
    }

    public static void actionJumo2GroupReplyChat(Activity activity, int chatId, String chatTitle, String groupTitle) {
        // The reply goes to a different activity but keeps the same numbering, TYPE 2 and request
        // code 2.
        Intent i = new Intent(activity, GroupReplyChatActivity.class);
        i.putExtra("TYPE", 2);
        i.putExtra("CHAT_ID", chatId);
        i.putExtra("CHAT_TITLE", chatTitle);
        i.putExtra("GROUP_TITLE", groupTitle);
        activity.startActivityForResult(i, 2);
    }

    /**
     * 相册
     *
     * @param activity
     * @param userId
     */
    public static void showPersonalAlbum(Activity activity, int userId) {
        Intent i = new Intent();
        i.setClass(activity, AlbumPersonalActivity.class);
        // userId goes in as an int, so the album screen must read it with getIntExtra.
        i.putExtra("userId", userId);
        activity.startActivity(i);
    }

    /**
     * 显示照片详情
     *
     * @param context
     * @param index
     * @param type
     */
    public static void showPersonalAlbumDetailsActivity(final Activity context, int index, int type) {
        Intent intent = new Intent();
        // Mirrors showAlbumDetailsActivity but targets the personal album details screen with the
        // same index and type keys.
        intent.setClass(context, AlbumPersonalDetailsActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void showGroupImportType(Activity activity, int type) {
        // The type value is used twice, as the TYPE extra and as the request code, so the result
        // handler can switch on the code alone.
        Intent i = new Intent(activity, GroupImportTypeActivity.class);
        i.putExtra("TYPE", type);
        activity.startActivityForResult(i, type);
    }

    public static void showGroupImportType(Activity activity, String fromType) {
        Intent i = new Intent(activity, GroupImportTypeActivity.class);
        // TYPE and request code are both fixed at 0, the same as calling the int overload with 0;
        // only the extra from tells them apart.
        i.putExtra("TYPE", 0);
        i.putExtra("from", fromType);
        activity.startActivityForResult(i, 0);
    }

    public static void showShareGroup(Activity activity) {
        Intent i = new Intent(activity, ShareGroupActivity.class);
        // Fixed request code 1002; the share dialog uses 1001, so one caller can handle both
        // results.
        activity.startActivityForResult(i,1002);
    }


    /**
     * 跳转至帖子详情页
     *
     * @param activity
     * @param id
     */
    public static void showArticleDetalsPage(Context activity, int id, boolean isCase) {
        // Fills in an empty style name and an empty bbsImage before delegating.
        showArticleDetalsPage(activity, id, "", isCase, "");
    }

    /**
     * 跳转至帖子详情页
     *
     * @param activity
     * @param id
     * @param bbsImage
     */
    public static void showArticleDetalsPage(Context activity, int id, String bbsImage) {
        // This overload always marks the post as a case (isCase true) and leaves the style empty.
        showArticleDetalsPage(activity, id, "", true, bbsImage);
    }

    public static void showArticleDetalsPage(Context activity, int id, String styleName, boolean isCase, String bbsImage) {
        // The styleName argument is stored under the key style, not styleName.
        Intent intent = new Intent(activity, ArticleDetailsActivityV2.class);
        intent.putExtra("id", id);
        intent.putExtra("style", styleName);
        intent.putExtra("isCase", isCase);
        intent.putExtra("bbsImage", bbsImage);
        activity.startActivity(intent);
    }

    /**
     * 回复和我相关评论页
     *
     * @param mContext
     * @param bbsId
     * @param userName
     * @param content
     * @param time
     * @param id
     */
    public static void showArticleReply(Activity mContext, int bbsId, String userName, String content, String time, int id, int requestCode) {
        // Result returns with the caller's request code, and the screen slides up from the bottom
        // with no exit animation for the caller.
        Intent intent = new Intent(mContext, ArticleDetailsReplyActivity.class);
        intent.putExtra("bbsId", bbsId);
        intent.putExtra("userName", userName);
        intent.putExtra("content", content);
        intent.putExtra("time", time);
        intent.putExtra("id", id);
        mContext.startActivityForResult(intent, requestCode);
        mContext.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    /**
     * 编辑Bill
     * @param activity
     * @param entity
     */
    public static void showAccountEditActitiy(Activity activity, BillEntity entity) {
        Intent intent = new Intent(activity, AccountEditActivity.class);
        // Uses typed Bundle puts, so the editor must read budget as double and createTime and
        // lastTime as long; the entity must be non-null.
        Bundle bundle = new Bundle();
        bundle.putString("billId", entity.billId);
        bundle.putString("billName", entity.billName);
        bundle.putDouble("budget", entity.budget);
        bundle.putLong("createTime", entity.createTime);
        bundle.putLong("lastTime", entity.lastTime);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void showMessageActivity(HomeActivity mmactivity) {
        Intent intent = new Intent(mmactivity, MessageActivityV2.class);
        mmactivity.startActivity(intent);
    }

    /**
     * 用户聊天显示
     *
     * @param mContext
     * @param talkId  对方的id
     * @param talkName 对方的名字
     */
    public static void showTalkActivity(Activity mContext, int talkId, String talkName) {
        // Three outcomes: not logged in opens login, own id shows a toast, and only a different
        // user's id opens the chat.
        if (!LoginFetcher.isLogin()) {
            actionEnterLogin(mContext);
        }
        else if (LoginFetcher.getUserId() == talkId) {
            // Chatting with yourself is refused with a toast; nothing is started.
            UIHelper.showToastShort(mContext, "不能和自己聊天");
        }
        else{
            Intent intent = new Intent(mContext, TalkActivity.class);
            intent.putExtra("talkId", talkId);
            intent.putExtra("talkName", talkName);
            mContext.startActivity(intent);
        }
    }

    /**
     * 地图显示
     * @param mContext
     * @param isShowMap 是否显示地图：true 显示地图；false 选择地图
     * @param latitude 纬度
     * @param longitude    经度
     * @param addrStr 地址
     */
    public static void showMapActivity(Activity mContext,boolean isShowMap,double latitude,double longitude,String addrStr){
        Intent mintentLocation = new Intent(mContext, MapActivity.class);
        // SHOW_MAP is always sent; true means show a known place, false means let the user pick
        // one.
        mintentLocation.putExtra("SHOW_MAP",isShowMap);
        // Show mode sends the coordinates and address and expects no result; pick mode sends none
        // of them and waits for a reply on request code 1.
        if(isShowMap){
            mintentLocation.putExtra("LATI",latitude);
            mintentLocation.putExtra("LONG",longitude);
            mintentLocation.putExtra("ADDRSTR",addrStr);
            mContext.startActivity(mintentLocation);
        }else{
            mContext.startActivityForResult(mintentLocation, 1);
        }
    }

    public static void showMapActivity(Activity mContext){
        // Picking mode; the 0.0 coordinates and empty address are never sent because the pick
        // branch ignores them.
        showMapActivity(mContext,false,0.0,0.0,"");
    }

    /**
     * 粉丝，关注显示
     *
     * @param mmactivity
     * @param userId
     * @param type
     */
    public static void showFriendActivity(Context mmactivity, int userId, int type) {
        Intent intent = new Intent(mmactivity, FriendsActivity.class);
        // type is passed unchecked; FriendsActivity decides which list it selects.
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        mmactivity.startActivity(intent);
    }

    /**
     * 报名
     * @param mmactivity
     */
    public static void showEnrollmentActivity(HomeActivity mmactivity) {
        // Typed to HomeActivity, so only that screen can open enrollment through here.
        Intent intent = new Intent(mmactivity, EnrollmentActivity.class);
        mmactivity.startActivity(intent);
    }

    /**
     * 跳转至活动报名结果
     * @param mContext
     * @param applyNo
     * @param name
     */
    public static void showEnrollmentResult(PromotionsDetailsSignActivity mContext, int applyNo, String name) {
        Intent intent = new Intent(mContext, PromotionsDetailsSignResultActivity.class);
        intent.putExtra("applyNo",applyNo);
        intent.putExtra("name",name);
        // The caller is finished right after the result screen starts, so going back from the
        // result skips the sign-up form.
        mContext.startActivity(intent);
        mContext.finish();
    }

    /**
     * 待回复群消息
     * @param mmactivity
     */
    public static void showReplyGroupActivity(HomeActivity mmactivity) {
        Intent intent = new Intent(mmactivity, ReplyGroupActivity.class);
        mmactivity.startActivity(intent);
    }

    /**
     * 我的群组
     * @param mmactivity
     */
    public static void showMyGroup(HomeActivity mmactivity) {
        Intent intent = new Intent(mmactivity, MyGroupActivity.class);
        mmactivity.startActivity(intent);
    }

    /**
     * 切换账号
     * @param mmactivity
     */
    public static void showChangeAccounts(HomeActivity mmactivity) {
        Intent intent = new Intent(mmactivity, ChangeAccountsActivity.class);
        mmactivity.startActivity(intent);
    }

    /**
     * 第三方登录
     * @param activity
     * @param OAuthServer 服务器类型
     */
    public static void showOAuthsLoginActivity(Activity activity,int OAuthServer) {
        Intent intent = new Intent(activity, OAuthsLoginActivity.class);
        intent.putExtra("OAuthServer",OAuthServer);
        // Fixed request code 3; the binding screen below uses 2, so the caller can tell the two
        // apart.
        activity.startActivityForResult(intent,3);
    }

    public static void showBindingAccountLoginActivity(Activity activity,int OAuthServer,String OpenId) {
        Intent intent = new Intent(activity, BindingAccountLoginActivity.class);
        intent.putExtra("OAuthServer",OAuthServer);
        intent.putExtra("OpenId",OpenId);
        activity.startActivityForResult(intent,2);
    }
    /**
     * 第三方登录
     * @param activity
     */
    public static void showOAuthsLoginActivity(Activity activity,String token) {
        // The token overload starts the same screen without waiting for a result.
        Intent intent = new Intent(activity, OAuthsLoginActivity.class);
        intent.putExtra("token",token);
        activity.startActivity(intent);
    }

    public static void actionShareDialog(Activity activity,String title,String url,boolean isShowImportGroup){
        // The title doubles as the content, and with no icon, image or bitmap neither optional
        // branch in the full overload runs.
        actionShareDialog(activity,title,title,url,null,null,null,isShowImportGroup);
    }

    public static void actionShareDialog(Activity activity, String title, String content, String url, String iconUrl, String imageUrl, Bitmap bmp,boolean isShowImportGroup){
        // When StringUtil.isEmpty reports the title empty, a fixed promotional title is used;
        // content gets no such default.
        if(StringUtil.isEmpty(title)){
            title = "一切装修秘籍尽在装修宝典，快来下载吧： ";
        }
        // An empty URL is likewise replaced by a fixed default share page, so the share screen
        // always receives a URL.
        if(StringUtil.isEmpty(url)){
            url = "http://app.homeguide.example/zx/index.html";
        }
        Intent it = new Intent(activity, ShareActivity.class);
        it.putExtra("title", title);
        it.putExtra("content", content);
        it.putExtra("url", url);
        it.putExtra("imageUrl",imageUrl);
        it.putExtra("isShowImportGroup",isShowImportGroup);
        // The icon URL is sent with isShareIcon true only when non-empty; otherwise both extras
        // are absent.
        if(!TextUtils.isEmpty(iconUrl)){
            it.putExtra("ShareIconUrl",iconUrl);
            it.putExtra("isShareIcon",true);
        }

        // The bitmap is not put in the Intent; it is stored on the application object, and
        // isShareBitmap tells the share screen to read it from there. Both a bitmap and a
        // non-empty imageUrl are needed.
        if(bmp!=null && !TextUtils.isEmpty(imageUrl)){
            DecorationApplication.mApp.setShareBitmap(bmp);
            it.putExtra("isShareBitmap",true);
        }

        // Fixed request code 1001 for the share result.
        activity.startActivityForResult(it, 1001);
    }

    public static void showPictureChooseAvtivity(Activity mContext,int requestcode){
        Intent intent = new Intent(mContext, ChoosePictureActivity.class);
        // Sends an empty pageName, the same as the overload below with an empty string.
        intent.putExtra("pageName", "");
        mContext.startActivityForResult(intent, requestcode);
    }

    public static void showPictureChooseAvtivity(Activity mContext,int requestcode,String pageName){
        Intent intent = new Intent(mContext, ChoosePictureActivity.class);
        intent.putExtra("pageName", pageName);
        mContext.startActivityForResult(intent, requestcode);
    }

    public static void showPictureChooseAvtivity(Activity mContext,int requestcode,int type,ArrayList<String> selected){
        Intent intent = new Intent(mContext, ChoosePictureActivity.class);
        intent.putExtra("type", type);
        // A null selection is swapped for an empty list, so the receiver always finds a list under
        // LIST.
        intent.putStringArrayListExtra("LIST", selected==null?new ArrayList<String>():selected);
        mContext.startActivityForResult(intent, requestcode);
    }

    public static void showPreviewActivity(ChoosePictureActivity mContext, List<String> tempSelected) {
        final Intent intent = new Intent(mContext, PreviewActivity.class);
        // The raw cast means the argument must really be an ArrayList; any other List type throws
        // ClassCastException here.
        intent.putStringArrayListExtra("list",(ArrayList)tempSelected);
        mContext.startActivity(intent);
    }

    public static void showPictrueCutActivity(Activity context, String path, int requestCode) {
        final Intent intent = new Intent();
        // Builds the same Intent as showCutImageActivity: path plus the caller's request code.
        intent.setClass(context,PictrueCutActivity.class);
        intent.putExtra("path", path);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动帐本数据的同步任务
     * @param context
     */
    public static void startAccountService(Context context,int type){
        // DATA_TYPE selects which account data to sync; each startService call delivers its Intent
        // to the running service's onStartCommand rather than starting a second copy.
        Intent intent = new Intent(context, AccountService.class);
        intent.putExtra("DATA_TYPE",type);
        context.startService(intent);
    }

    public static void stopAccountService(AccountService accountService){
        // Called with the service itself, so it stops its own running instance.
        Intent intent = new Intent(accountService, AccountService.class);
        accountService.stopService(intent);
    }

    /**
     * 启动枚举等信息的同步任务
     * @param context
     */
    public static void startEnumsService(Context context){
        // No extras; EnumsService starts with no parameters.
        Intent intent = new Intent(context, EnumsService.class);
        context.startService(intent);
    }

    public static void stopEnumsService(EnumsService EnumsService){
        // The parameter shadows the class name, but EnumsService.class still names the type, so
        // the Intent targets the service correctly.
        Intent intent = new Intent(EnumsService, EnumsService.class);
        EnumsService.stopService(intent);
    }

    public static void stopAccountOutgoTypeListActivity(Context context,String bigTypeName,int bigTypeValue){
        // Despite its name, this starts AccountOutgoTypeListActivity, passing the category name
        // and value.
        Intent intent = new Intent(context,AccountOutgoTypeListActivity.class);
        intent.putExtra("bigTypeValue",bigTypeValue);
        intent.putExtra("bigTypeName",bigTypeName);
        context.startActivity(intent);
    }

    /**
     * 跳转到Home
     * @param activity
     */
    @SuppressLint("NewApi")
    public static void enterMainActivity(Activity activity) {
        // Copying the caller's own launch Intent carries its action, data and extras into
        // HomeActivity; setFlags next replaces the copied flags with NEW_TASK alone.
        Intent i = new Intent(activity.getIntent()).setClass(
                activity.getBaseContext(), HomeActivity.class);
        /* 开启Activity */
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
        // The open and close animations apply to this switch, and finishing the caller removes it
        // from the back stack, so back from home does not return to it.
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        activity.finish();
    }

    /**
     * 显示广播Dialog Activity
     * @param context
     * @param msg
     */
    public static void showBroadcastDialog(Context context,String msg){
        Intent intent = new Intent(context, BroadcastDialogActivity.class);
        intent.putExtra("MESSAGE", msg);
        // NEW_TASK lets any Context show this dialog-style activity, even without a foreground
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 签到
     * @param context
     */
    public static void showSignDialogActivity(Activity context) {
        Intent intent = new Intent(context,SignDialogActivity.class);
        context.startActivity(intent);
        // Slides the sign-in dialog up from the bottom while the caller's screen stays still.
        context.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

}
