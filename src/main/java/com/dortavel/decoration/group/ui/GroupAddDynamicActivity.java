/*
 * Runs the screen for writing a group post, which saves a draft Group row as soon as it opens.
 * createDraft inserts that row with state -1 and ties the image adapter to its id. The user types
 * text, adds emoticons from a toggle panel that takes turns with the soft keyboard, and picks up
 * to 9 images once storage permission is granted. Publishing saves the row with state 0, hands its
 * id to PostNavigator and closes the screen. Leaving deletes the draft, plus its stored images
 * (owner type 4) if the user confirms the dialog.
 */
package com.dortavel.decoration.group.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.entity.Group;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.GroupStore;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.PostNavigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wa.adapter.WaCommentImageAdapter;
import com.dortavel.decoration.widget.HeightBasedGridView;
import com.dortavel.nimim.common.widget.emoji.EmoticonClickListener;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.nimim.common.widget.emoji.EmojiUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to the picture picker as the result callback, so chosen images come back through
 * onSelectSuccess.
 */
public class GroupAddDynamicActivity extends BaseCommonActivity implements PictureConfig.OnSelectResultCallback {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_action)
    TextView tv_action;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.gv_images)
    HeightBasedGridView gv_images;
    @BindView(R.id.llyt_face)
    LinearLayout llyt_face;
    @BindView(R.id.tv_comment_title)
    TextView tv_comment_title;
    @BindView(R.id.llyt_comment)
    LinearLayout llyt_comment;
    @BindView(R.id.llyt_pic)
    LinearLayout llyt_pic;
    @BindView(R.id.fv_face)
    EmoticonPickerView fv_face;
    @BindView(R.id.iv_take_photos)
    ImageView iv_take_photos;

    //表情按钮点击状态
    private Boolean showFace = false;
    //输入法管理器
    private InputMethodManager inputMethodManager = null;
    //群Id
    private int groupId = 0;
    //评论Id
    private int commentId = 0;
    //评论标题
    private String commentTitle = "";
    //草稿Id
    private int draftId;
    //内容
    private String content = "";
    /**
     * Holds the draft row. It is reloaded by id after the insert, saved with state 0 on publish
     * and deleted by discardDraft.
     */
    private Group group = null;
    //图片数据源
    private List<LocalMedia> selectedImages = new ArrayList<>();
    /**
     * Created only in createDraft, with the draft id and a limit of 9. It stays null if
     * createDraft returns early or throws.
     */
    private WaCommentImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add_dynamic);
        // Binding must come first, because initViews and initData use the bound view fields.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher from the field before the reference is dropped.
        et_content.removeTextChangedListener(textWatcher);
        textWatcher = null;
        if (imageAdapter != null) {
            imageAdapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        et_content.setOnFocusChangeListener(focusListener);
        et_content.addTextChangedListener(textWatcher);
        fv_face.setWithSticker(false);
        fv_face.show(new EmoticonClickListener() {
            @Override
            public void onEmojiSelected(String emoticonPath) {
                // The picker reports its delete key as the path "/DEL"; any other path is inserted
                // as text.
                if (emoticonPath.equals("/DEL")) {
                    EmojiUtils.deleteEmoticon(et_content);
                } else {
                    // getSelectionStart can be -1 when there is no cursor, so the value is clamped
                    // to 0 and the insert then goes at the start.
                    int curPosition = Math.max(et_content.getSelectionStart(), 0);
                    et_content.getEditableText().insert(curPosition, emoticonPath);
                }
            }

            @Override
            public void onStickerSelected(String category, String name, String path) {

            }
        });
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell opens the picker, and only while fewer than 9 images are
                // held. With 9 images, taps on the grid do nothing here.
                if (imageAdapter.getImages().size() < 9 && position == imageAdapter.getCount() - 1) {
                    pickImages();
                    if (showFace) {
                        fv_face.setVisibility(View.GONE);
                        showFace = false;
                    }
                    inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);  //隐藏软键盘
                }
            }
        });
    }

    private void initData() {
        tv_action.setText("发布");
        tv_action.setVisibility(View.VISIBLE);
        tv_title.setText("发群动态");

        // Without extras, groupId and commentId stay 0 and the screen opens in plain post mode.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            commentId = getIntent().getIntExtra("CommentId", 0);
            commentTitle = getIntent().getStringExtra("CommentTitle");
            // A nonzero commentId switches to comment mode: the picture row is hidden and the
            // comment block shows the passed title, which may be null if the extra is absent.
            if (commentId != 0) {
                llyt_pic.setVisibility(View.GONE);
                llyt_comment.setVisibility(View.VISIBLE);
                tv_comment_title.setText(commentTitle);
            }
        }
        // Runs last, after the extras have set groupId, which the draft row stores.
        createDraft();
    }

    /**
     * With no logged-in user, the login screen opens, this screen closes, and neither the row nor
     * the image adapter is created.
     */
    private void createDraft() {
        group = new Group();
        group.setGroupId(groupId);
        group.setType(1);
        group.setCreatetime(String.valueOf(System.currentTimeMillis()));
        User user = UserSession.getCurrentUser();
        if (user == null) {
            Navigator.openLoginDefault(this);
            finish();
            return;
        }
        group.setUserId(String.valueOf(user.getUserId()));
        // Sentinel value: the insert reports failure as -1, which shows the "发布失败！" message and
        // closes the screen.
        draftId = -1;
        try {
            GroupStore groupStore = new GroupStore();
            // State -1 marks the row as an unsent draft; the publish branch of onClick changes it
            // to 0.
            group.setState(-1);
            group.setCreatetime(DateUtils.getCurrentTime());
            draftId = (int) groupStore.insertReturningId(group);
            if (draftId == -1) {
                Navigator.showMessage(this, "发布失败！");
                finish();
                return;
            }
            // Re-read from the store so the object carries the stored id, which publish later
            // passes as group.getId().
            group = new GroupStore().findById(draftId);
            // The adapter keys its images to draftId. The removal listener keeps selectedImages in
            // step with the adapter.
            imageAdapter = new WaCommentImageAdapter(this, draftId, 9, removeImageListener);
            imageAdapter.registerDataSetObserver(dataSetObserver);
            gv_images.setAdapter(imageAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_action, R.id.et_content, R.id.llyt_pic, R.id.llyt_face, R.id.iv_take_photos})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                confirmExit();
                break;
            case R.id.tv_action:
                // The network check runs before anything is read or saved, so an offline tap
                // changes nothing.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    Navigator.showMessage(GroupAddDynamicActivity.this, getText(R.string.network_not_connected).toString());
                    return;
                }
                this.content = et_content.getText().toString().trim();
                // Blocks publishing only when the trimmed text is empty, there are no images and
                // there is no comment id. In comment mode an empty post is allowed.
                if (StringUtils.isEmpty(this.content) && imageAdapter.getImages().isEmpty() && commentId == 0) {
                    Navigator.showMessage(this, "内容不能为空");
                    return;
                }
                // Disabled before saving, so a second tap cannot publish the same row twice before
                // finish takes effect.
                tv_action.setClickable(false);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);  //隐藏软键盘
                group.setContent(this.content);

                GroupStore groupStore = new GroupStore();
                group.setState(0);
                // Comment id and title are copied into the row only in comment mode.
                if (commentId > 0) {
                    group.setCommentId(commentId);
                    group.setTitle(commentTitle);
                }
                groupStore.save(group);
                // The upload is started by row id, so save must come first for the state 0 and
                // content to be stored.
                PostNavigator.startGroupDynamicPost(this, group.getId().intValue());
                finish();
                break;
            case R.id.llyt_pic:
            // Both the picture row and the camera icon close the emoticon panel and the keyboard
            // before opening the picker.
            case R.id.iv_take_photos:
                if (showFace) {
                    fv_face.setVisibility(View.GONE);
                    showFace = false;
                }
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);  //隐藏软键盘
                pickImages();
                break;
            // Tapping the field while it already has focus does not fire focusListener, so the
            // panel is closed here as well.
            case R.id.et_content:
                if (showFace) {
                    fv_face.setVisibility(View.GONE);
                    showFace = false;
                }
                break;
            case R.id.llyt_face:
                // The panel and the keyboard take turns: opening the panel hides the keyboard, and
                // closing it forces the keyboard back up.
                if (!showFace) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);  //隐藏软键盘
                    fv_face.setVisibility(View.VISIBLE);
                    showFace = true;
                } else {
                    fv_face.setVisibility(View.GONE);
                    showFace = false;
                    inputMethodManager.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);  //显示软键盘
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            // Back and Home first close an open emoticon panel; otherwise they go to confirmExit.
            // The key counts as handled in both cases.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                if (showFace) {
                    fv_face.setVisibility(View.GONE);
                    showFace = false;
                } else {
                    confirmExit();
                }
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /**
     * Unlike publishing, the text is not trimmed here. For example, text of only spaces is not
     * empty, so it shows the dialog instead of silently discarding.
     */
    private void confirmExit() {
        this.content = et_content.getText().toString();
        if (StringUtils.isEmpty(content) && imageAdapter.getImages().isEmpty()) {
            discardDraft();
            return;
        }
        new android.app.AlertDialog.Builder(this).setTitle("提示").setMessage("是否放弃此动态？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Stored image rows for the draft are deleted before the draft itself, and
                        // only when the adapter still holds images.
                        if (!imageAdapter.getImages().isEmpty()) {
                            ImagesStore imagesStore = new ImagesStore();
                            // Owner type 4 and draftId match the values used when images are added
                            // in onSelectSuccess(List).
                            List<Images> imagess = imagesStore.listImages(draftId, 4);
                            if (imagess != null) {
                                for (Images i : imagess) imagesStore.delete(i);
                            }
                        }
                        discardDraft();
                        dialog.dismiss();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Deletes the draft row and closes. It is reached directly for an empty post, or after the
     * user confirms leaving.
     */
    private void discardDraft() {
        new GroupStore().delete(group);
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        // Closes the emoticon panel when the user leaves the screen, so it is not left open on
        // return.
        if (showFace) {
            fv_face.setVisibility(View.GONE);
            showFace = false;
        }
        super.onUserLeaveHint();
    }

    //拾取图片
    private void pickImages() {
        // The result is expected in onPermissionsGranted or onPermissionsDenied below; the picker
        // opens only from the granted path.
        checkAndRequestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // When permission is refused, storage permission handling is passed to Navigator.
        Navigator.checkStoragePermission(GroupAddDynamicActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        //配置并打开图片选择器
        FunctionOptions options = new FunctionOptions();
        options.setType(1);
        options.setCompress(true);
        options.setEnableQualityCompress(true);
        options.setEnablePixelCompress(true);
        // The picker limit of 9 matches the adapter limit and the check in the grid click
        // listener.
        options.setMaxSelectNum(9);
        options.setSelectMode(1);
        options.setEnablePreview(true);
        options.setShowCamera(true);
        options.setEnableCrop(false);
        options.setPreviewVideo(false);
        // Picked images are compressed, with quality set to 50 out of 100.
        options.setCompressQuality(50);
        options.setImageSpanCount(4);
        // The current selection is preselected, so reopening the picker edits the existing set
        // rather than starting empty.
        options.setSelectMedia(selectedImages);
        options.setCompressFlag(2);
        // init must run before getInstance().openPhoto, which reads these options. The result
        // arrives in onSelectSuccess.
        PictureConfig.init(options);
        PictureConfig.getInstance().openPhoto(this, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> dataList) {
        // The picker returns the whole selection, so the list is replaced, not appended. It is
        // stored under draftId with owner type 4, the same key confirmExit uses to delete.
        this.selectedImages = dataList;
        if (selectedImages != null) {
            //添加图片
            imageAdapter.setLocalMedia(selectedImages, draftId, 4);
            imageAdapter.notifyDataSetChanged();
        }
    }

    //图片删除监听
    private WaCommentImageAdapter.OnImageRemoveListener removeImageListener = new WaCommentImageAdapter.OnImageRemoveListener() {
        @Override
        public void onImageRemoved(int position) {
            // Removing by the same position keeps selectedImages aligned with the adapter, so the
            // next picker opens with only the remaining images.
            GroupAddDynamicActivity.this.selectedImages.remove(position);
        }
    };

    //输入框内容监听，粘贴时识别表情
    private TextWatcher textWatcher = new TextWatcher() {
        // start and length describe the last large insertion; changes counts such insertions
        // between resets.
        int start = 0;
        int length = 0;
        int changes = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // More than 7 characters added in one change counts as a paste. For example, typing
            // one character gives count 1 and is ignored, while pasting 20 characters gives count
            // 20.
            if (count > 7) {
                //一次新增超过7个字符视为粘贴
                changes++;
                this.start = start;
                this.length = count;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A pending paste (length > 0) is handled by reading the whole text, clearing the
            // field and writing the text back through EmojiUtils.replaceEmoticons. Resetting start
            // and length afterwards keeps ordinary typing from being rewritten.
            if (length > 0 && changes < 2) {
                String text = et_content.getText().toString();
                s.clear();
                EmojiUtils.replaceEmoticons(getApplicationContext(), et_content, text, 0);
                start = 0;
                length = 0;
            }
            // Once changes reaches 2, the rewrite is skipped and the counter goes back to 0.
            if (changes >= 2) {
                changes = 0;
            }
        }
    };

    //输入框获取输入状态监听
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus while the panel is open closes the panel, so the keyboard and the
            // panel do not show together.
            if (hasFocus && showFace) {
                fv_face.setVisibility(View.GONE);
                showFace = false;
            }
        }
    };

    //图片列表数据监听，列表为空时隐藏
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Grid and camera icon take turns: with 0 items the grid is hidden and the camera icon
            // shown, and with 1 or more the reverse.
            boolean shown = imageAdapter.getCount() > 0;
            gv_images.setVisibility(shown ? View.VISIBLE : View.GONE);
            iv_take_photos.setVisibility(shown ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // Invalidation hides the grid only and leaves the camera icon as it was.
            gv_images.setVisibility(View.GONE);
        }
    };
}
