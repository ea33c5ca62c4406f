/*
 * Shows a grid of share and content actions for one shared item and runs the chosen one. The
 * caller passes an IShareEntity and its saved state through start. initView reads both back and
 * builds the grid from the entity's bit mask. It finishes at once when no entity arrives.
 * onItemClick maps a tapped icon to a DD share, a social share, the chat chooser, the clipboard, a
 * browser, a refresh event, a report screen or a save toggle. The save toggle goes through
 * shareCallback. Every exit passes through the overridden finish, so the caller always gets the
 * current saved flag back as the result.
 */
package com.dortavel.decoration.homepage.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.baidu.mobstat.StatService;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.WaApi;
import com.dortavel.decoration.network.error.ApiException2;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.browser.entity.RefreshEvent;
import com.dortavel.decoration.homepage.util.ShareTitles;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.utils.socialize.SocializeShare;
import com.dortavel.decoration.utils.socialize.listener.ShareListener;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseCommonActivity {

    @BindView(R.id.gv_share)
    GridView mGvShare;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private IDDShareApi ddShareApi;

    private IShareEntity shareEntity;
    /**
     * Bit flags from the entity, read once in initView. Each set bit adds one grid item.
     */
    private int shareMask;

    /**
     * 收藏状态
     */
    private boolean collected;

    /**
     * The extras "communityEntity" and "collect" are read back in initView. The entity comes
     * back through getParcelableExtra, so it has to arrive as a Parcelable.
     */
    public static void start(Activity context, int requestCode, IShareEntity shareEntity, boolean collected) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("communityEntity", shareEntity);
        intent.putExtra("collect", collected);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a share entity left sticky on the bus. The chat entry posts one before opening
        // the target chooser; sticky events are keyed by their concrete class, so it is removed
        // by the class of this screen's entity once this screen resumes.
        EventBus.getDefault().removeStickyEvent(shareEntity.getClass());
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK, including the early exit when no entity arrived. The
        // caller therefore reads "collect" instead of checking the result code.
        setResult(Activity.RESULT_OK, new Intent().putExtra("collect", collected));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the save request stops its callbacks from calling finish or the loading views
        // on a destroyed screen.
        shareCallback.cancel();
        if (shareListener != null) {
            shareListener = null;
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Only onSuccess closes the screen. After an error or a cancel the grid stays open so the user
     * can try again.
     */
    private ShareListener shareListener = new ShareListener() {
        @Override
        public void onSuccess() {
            Navigator.showMessage(getApplicationContext(), "分享成功");
            finish();
        }

        @Override
        public void onError(Exception e) {
            Navigator.showMessage(getApplicationContext(), "分享失败");
        }

        @Override
        public void onCancel() {
            Navigator.showMessage(getApplicationContext(), "分享取消");
        }
    };

    private void initView() {
        ddShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", true);

        Intent intent = getIntent();
        // The entity was stored as a Parcelable by start. A missing extra gives null and ends the
        // screen before any grid is built.
        shareEntity = intent.getParcelableExtra("communityEntity");
        if (shareEntity == null) {
            finish();
            return;
        }
        // Read before buildShareItems, which uses only this field to decide which icons to show.
        shareMask = shareEntity.getItemMask();

        collected = intent.getBooleanExtra("collect", false);

        updateTitle();
        ArrayList<Map<String, Object>> lstImageItem = buildShareItems();
        SimpleAdapter saImageItems = new SimpleAdapter(this,
                lstImageItem,// 数据来源
                R.layout.listitem_share,
                new String[]{"itemImage", "itemText"},// 键名
                new int[]{R.id.imgv_icon, R.id.tv_itemtext}// 组件ID
        );
        // The custom binder is needed because the image values are drawable ids that must go
        // through setImageResource. It also marks the save icon as selected.
        saImageItems.setViewBinder(new ImageTextViewBinder());
        mGvShare.setAdapter(saImageItems);
    }

    private void updateTitle() {
        // Only group invites change the title. Every other type keeps the layout's default text.
        switch (shareEntity.getType()) {
            case ShareEntityType.TYPE_GROUP_INVITE:
                ButterKnife.apply(mTvTitle, ViewActions.SET_TEXT, "邀请新成员");
                break;
        }
    }

    @OnClick(R.id.iv_share_cancel)
    void onClickView() {
        finish();
    }

    @OnItemClick(R.id.gv_share)
    void onItemClick(int position) {
        // Each grid item is one of the maps built in buildShareItems. Its "itemImage" drawable id
        // is the key the switch uses to pick the action.
        Map<String, Object> map = (Map<String, Object>) mGvShare.getAdapter().getItem(position);
        int itemImage = (int) map.get("itemImage");
        ShareDataEntity shareData = shareEntity.getShareData();
        // Null means no analytics label. Each analytics event below is sent only when a title
        // exists.
        String title = ShareTitles.titleFor(shareEntity);
        switch (itemImage) {
            case R.drawable.ic_dingding:
                if (ddShareApi.isDDAppInstalled()) {
                    // Share type 1 sends an image message and any other type sends a webpage card.
                    // Both pass false, so the plain sendReq is used. The image method finishes by
                    // itself, and the webpage path finishes here.
                    if (shareData.getShareType() == 1) {
                        shareImageToDing(false, shareData);
                    } else {
                        shareWebpageToDing(false, shareData);
                        finish();
                    }
                } else {
                    Navigator.showMessage(this, "请先安装钉钉客户端");
                }
                break;
            case R.drawable.ic_share_browser:
                openInBrowser(shareEntity.getShareData().getTargetUrl());
                finish();
                break;
            case R.drawable.ic_share_chat: {
                boolean sendImageMessage = true;
                // Share type 0 is text only. Any other type may need local image storage, so the
                // write-storage permission is checked first and the action is dropped with a
                // message if it is missing.
                if (shareData.getShareType() != 0) {
                    if (!PermissionRequester.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        sendImageMessage = false;
                        Navigator.showMessage(this, "没有外部储存卡访问权限");
                    }
                }
                if (sendImageMessage) {
                    if (title != null) {
                        StatService.onEvent(this, "6", "哇窝聊天(" + title + ")");
                    }
                    // If the user is not signed in, checkLogin returns false and nothing is
                    // posted, so no stale sticky event is left behind.
                    if (UserSession.checkLogin(this)) {
                        // The entity is handed to the chooser as a sticky event, not an extra. The
                        // chooser screen opened next reads it from the bus.
                        EventBus.getDefault().postSticky(shareEntity);
                        // The boolean is false only for group invites and goes to the chooser with
                        // the target id. 2 is the request code.
                        Navigator.openChooseShareTarget(this, 2,
                                shareEntity.getType() != ShareEntityType.TYPE_GROUP_INVITE,
                                shareEntity.getShareData().getTargetId());
                        finish();
                    }
                }
                break;
            }
            case R.drawable.ic_share_collect:
                if (UserSession.checkLogin(this)) {
                    // Saving needs a signed-in user. The screen then stays open until
                    // shareCallback finishes it.
                    toggleCollect();
                }
                break;
            case R.drawable.ic_share_copylink:
                if (title != null) {
                    StatService.onEvent(this, "6", "复制链接(" + title + ")");
                }
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Only the target URL goes on the clipboard, under the plain-text label "text".
                ClipData clipData = ClipData.newPlainText("text", shareEntity.getShareData().getTargetUrl());
                clipboardManager.setPrimaryClip(clipData);
                Navigator.showMessage(getApplicationContext(), "复制成功");
                finish();
                break;
            case R.drawable.ic_share_qq:
                boolean sendImageMessage = true;
                if (shareData.getShareType() != 0) {
                    if (!PermissionRequester.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        sendImageMessage = false;
                        Navigator.showMessage(this, "没有外部储存卡访问权限");
                    }
                }
                if (sendImageMessage) {
                    if (title != null) {
                        StatService.onEvent(this, "6", "QQ(" + title + ")");
                    }
                    // The same storage check as the chat entry guards this platform. The other
                    // platforms below skip that check.
                    shareToPlatform(1, shareData);
                }
                break;
            case R.drawable.ic_share_refresh:
                // The refresh is broadcast as a plain (non-sticky) event, so only subscribers
                // registered right now receive it.
                EventBus.getDefault().post(new RefreshEvent());
                finish();
                break;
            case R.drawable.ic_share_report:
                report();
                break;
            case R.drawable.ic_share_sina_weibo:
                if (title != null) {
                    StatService.onEvent(this, "6", "新浪微博(" + title + ")");
                }
                shareToPlatform(5, shareData);
                break;
            case R.drawable.ic_share_wechat_friend:
                if (title != null) {
                    StatService.onEvent(this, "6", "微信(" + title + ")");
                }
                shareToPlatform(3, shareData);
                break;
            case R.drawable.ic_share_wechat_moment:
                if (title != null) {
                    StatService.onEvent(this, "6", "朋友圈(" + title + ")");
                }
                shareToPlatform(4, shareData);
                break;
            // Any other icon id does nothing and leaves the screen open.
            default:
        }
    }

    private void report() {
        // The report screen gets the target id and the entity type, and this screen closes behind
        // it.
        Navigator.openReport(this, shareEntity.getShareData().getTargetId(), shareEntity.getType());
        finish();
    }

    private void shareToPlatform(int platformType, ShareDataEntity shareData) {
        // Share type 0 sends the title as text, 1 sends an image and 2 sends a webpage card. Any
        // other value sends nothing. For image and webpage, a bitmap already in memory is used
        // first and the image URL is used only when it is null.
        switch (shareData.getShareType()) {
            case 0:
                SocializeShare.shareText(this, platformType, shareData.getTitle(), shareListener);
                break;
            case 1:
                if (shareData.getBitmap() != null) {
                    SocializeShare.shareImage(this, platformType, shareData.getBitmap(), shareListener);
                } else {
                    SocializeShare.shareImageUrl(this, platformType, shareData.getImageUrl(), shareListener);
                }
                break;
            case 2:
                if (shareData.getBitmap() != null) {
                    SocializeShare.shareWebpage(this, platformType,
                            shareData.getTitle(),
                            shareData.getSummary(),
                            shareData.getTargetUrl(),
                            shareData.getBitmap(),
                            shareListener);
                } else {
                    SocializeShare.shareWebpageUrl(this, platformType,
                            shareData.getTitle(),
                            shareData.getSummary(),
                            shareData.getTargetUrl(),
                            shareData.getImageUrl(),
                            shareListener);
                }
                break;
        }
    }

    /**
     * 收藏
     */
    private void toggleCollect() {
        if (shareEntity != null) {
            int type = shareEntity.getType();
            switch (type) {
                case ShareEntityType.TYPE_SHARE_POST:
                case ShareEntityType.TYPE_SHARE_WENWEN:
                case ShareEntityType.TYPE_SHARE_ANSWER:
                case ShareEntityType.TYPE_SHARE_ARTICLE:
                    // The second argument is 0 when the item is already saved and 1 when it is
                    // not, so one request flips the state. Types other than these four send no
                    // request and leave the screen open.
                    WaApi.collectContent(
                            shareEntity.getShareData().getTargetId(),
                            collected ? 0 : 1,
                            type,
                            shareCallback);
                    break;
            }
        }
    }

    private void openInBrowser(String weburl) {
        Uri uri = Uri.parse(weburl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        // If no app can handle the VIEW intent, or the URL is unusable, the exception is only
        // logged. The caller still finishes the screen.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ImageTextViewBinder implements SimpleAdapter.ViewBinder {

        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {
            if (view instanceof ImageView) {
                // Image values are always Integer drawable ids put in by buildShareItems, so this
                // cast holds.
                Integer i = (Integer) data;
                ((ImageView) view).setImageResource(i);
                // Only the save icon reflects state. It is drawn as selected when the item is
                // already saved.
                if (i == R.drawable.ic_share_collect) {
                    if (collected) {
                        view.setSelected(true);
                    }
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setText((String) data);
            }
            // Returning true tells SimpleAdapter this binder handled the view, so its default
            // binding is skipped for both images and text.
            return true;
        }
    }

    private ArrayList<Map<String, Object>> buildShareItems() {

        // The grid follows the order of these checks, not the bit values. For a mask of 1059 (1024
        // + 32 + 2 + 1) the items come out as chat, the bit-2 share, the DD share and copy link. A
        // mask of 0 gives an empty grid.
        ArrayList<Map<String, Object>> lstImageItem = new ArrayList<>();
        if ((shareMask & 1) == 1) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_share_chat);
            map1.put("itemText", "哇窝聊天");
            lstImageItem.add(map1);
        }

        if ((shareMask & 2) == 2) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_share_wechat_friend);
            map1.put("itemText", "微信");
            lstImageItem.add(map1);
        }
        if ((shareMask & 4) == 4) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_share_wechat_moment);
            map1.put("itemText", "朋友圈");
            lstImageItem.add(map1);
        }
        if ((shareMask & 1024) == 1024) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_dingding);
            map1.put("itemText", "钉钉");
            lstImageItem.add(map1);
        }
        if ((shareMask & 8) == 8) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_share_qq);
            map1.put("itemText", "QQ");
            lstImageItem.add(map1);
        }
        if ((shareMask & 16) == 16) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_share_sina_weibo);
            map1.put("itemText", "新浪微博");
            lstImageItem.add(map1);

        }

        if ((shareMask & 32) == 32) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_share_copylink);
            map1.put("itemText", "复制链接");
            lstImageItem.add(map1);

        }

        if ((shareMask & 64) == 64) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_share_collect);
            map1.put("itemText", "收藏");
            lstImageItem.add(map1);

        }

        if ((shareMask & 512) == 512) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_share_browser);
            map1.put("itemText", "浏览器打开");
            lstImageItem.add(map1);

        }

        if ((shareMask & 256) == 256) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_share_refresh);
            map1.put("itemText", "刷新");
            lstImageItem.add(map1);

        }

        if ((shareMask & 128) == 128) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("itemImage", R.drawable.ic_share_report);
            map1.put("itemText", "举报");
            lstImageItem.add(map1);

        }
        return lstImageItem;
    }

    private void shareWebpageToDing(boolean toDing, ShareDataEntity shareData) {
        DDWebpageMessage webPageMessage = new DDWebpageMessage();
        webPageMessage.mUrl = shareData.getTargetUrl();
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webPageMessage;
        mediaMessage.mTitle = shareData.getTitle();
        mediaMessage.mContent = shareData.getSummary();
        mediaMessage.mThumbUrl = shareData.getImageUrl();
        SendMessageToDD.Req sendMessageToDD = new SendMessageToDD.Req();
        sendMessageToDD.mMediaMessage = mediaMessage;
        // toDing picks between the two DD send calls. The callers shown here always pass false.
        // The thumbnail goes as a URL, and this method does not close the screen.
        if (toDing) {
            ddShareApi.sendReqToDing(sendMessageToDD);
        } else {
            ddShareApi.sendReq(sendMessageToDD);
        }
    }

    private void shareImageToDing(boolean toDing, ShareDataEntity shareData) {
        // The image URL field is used as the image's path or URL. No bitmap is read on this route.
        String path = shareData.getImageUrl();
        // 初始化一个DDImageMessage并填充图片的路径
        DDImageMessage imageMessage = new DDImageMessage();
        imageMessage.mImageUrl = path;
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = imageMessage;
        SendMessageToDD.Req sendMessageToDD = new SendMessageToDD.Req();
        sendMessageToDD.mMediaMessage = mediaMessage;
        if (toDing) {
            ddShareApi.sendReqToDing(sendMessageToDD);
        } else {
            ddShareApi.sendReq(sendMessageToDD);
        }
        // Unlike the webpage variant, this method closes the screen itself after sending.
        finish();
    }

    private ApiCallback shareCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object obj) {
            // A successful save response arrives as a raw JSON string and is parsed in
            // handleResult.
            String json = (String) obj;
            handleResult(json);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        /**
         * 处理结果
         */
        public void handleResult(String json) {
            // The flag is flipped before parsing, so the new state is kept even if the message
            // cannot be shown.
            collected = !collected;
            JsonResponseEntity infoEntity = GsonProvider.getGson().fromJson(json, JsonResponseEntity.class);
            Navigator.showMessage(getApplicationContext(), infoEntity.Message);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            hideLoading();
            // Completion closes the screen, and finish passes the updated saved flag back to the
            // caller.
            finish();
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof ApiException2) {
                collected = !collected;
                Navigator.showMessage(getApplicationContext(), e.getMessage());
            } else {
                ToastUtils.showNetworkError(getApplicationContext());
            }
            hideLoading();
            finish();
        }
    };
}
