/*
 * Screen for editing a reply post that already exists in local storage, found by the "PostId"
 * intent extra. When that id is positive, onCreate builds the emoji parser, emoticon panel and
 * image grid, loads the post, puts its parsed text into the editor and lists its stored images.
 * The grid adapter's data-set observer then keeps the grid, the photo button and the tip in step
 * with the images. Publishing copies the editor text and current user into the post, saves it with
 * state 0, starts the comment upload and finishes. Leaving with text or images offers a dialog
 * that saves a draft with state 2 or deletes the post. The static factories insert a new post with
 * state -1 when it has no id yet.
 */
package com.dortavel.decoration.wa.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.KeyboardUtil;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.circle.richtext.CircleTextUtil;
import com.dortavel.decoration.circle.richtext.EmojiMentionFormatter;
import com.dortavel.decoration.circle.richtext.EmojiTagFormatter;
import com.dortavel.decoration.circle.widget.DraftDialog;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.dao.groupfile.PostsStore;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.PostNavigator;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wa.adapter.WaCommentImageAdapter;
import com.dortavel.decoration.widget.HeightBasedGridView;
import com.dortavel.nimim.common.util.span.EmojiTextParser;
import com.dortavel.nimim.common.util.span.rule.ScaledTextRule;
import com.dortavel.nimim.common.widget.emoji.EmoticonClickListener;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class YeWenReplyActivity extends BaseCommonActivity implements PictureConfig.OnSelectResultCallback {
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtn_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_action)
    TextView tv_action;
    @BindView(R.id.llyt_face)
    LinearLayout llyt_face;
    @BindView(R.id.llyt_pic)
    LinearLayout llyt_pic;
    @BindView(R.id.llyt_at)
    LinearLayout llyt_at;
    @BindView(R.id.fv_face)
    EmoticonPickerView fv_face;
    @BindView(R.id.iv_take_photos)
    ImageView iv_take_photos;
    @BindView(R.id.gv_images)
    HeightBasedGridView gv_images;
    @BindView(R.id.tv_img_tip)
    TextView tv_img_tip;

    /**
     * Set when an existing grid image is tapped; a result with request code 1 writes the returned
     * description into this object.
     */
    public Images selectedImage;
    private DraftDialog draftDialog;
    /**
     * Every place that shows or hides fv_face also updates this flag, so the toggle in onClick and
     * the back-key handling stay in step with the panel.
     */
    private Boolean faceVisible = false;
    /**
     * Stays 0 unless a positive "PostId" extra arrives; the parser, panel, adapter and post are
     * only set up for a positive id.
     */
    private int postId = 0;
    private Posts post = null;
    private EmojiTextParser spanParser;
    private String content = "";
    /**
     * Mentions as (user id, name) pairs, seeded from the stored detail and rebuilt from the editor
     * text before each limit check, so a mention deleted from the text frees its slot.
     */
    List<Pair<Integer, String>> atUsers = new ArrayList<>();
    /**
     * Handed to the picker as its preselection, so reopening it shows the current picks;
     * loadImages fills it from stored paths, onSelectSuccess replaces it, and the remove listener
     * drops entries by grid index.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private WaCommentImageAdapter imageAdapter;

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && faceVisible) {
                fv_face.setVisibility(View.GONE);
                faceVisible = false;
            }
        }
    };

    /**
     * Example: two images, neither with a description, gives a visible grid, a hidden photo button
     * and a visible tip; with zero images the grid and tip hide and the photo button shows.
     */
    private DataSetObserver imageObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();

            boolean flag = imageAdapter.getCount() > 0;
            // The tip stays visible only while none of the images has a description
            boolean tip = false;
            if (flag) {
                tip = true;
                for (Images image : imageAdapter.getImages()) {
                    if (!TextUtils.isEmpty(image.getDescription())) {
                        tip = false;
                        break;
                    }
                }
            }
            gv_images.setVisibility(flag ? View.VISIBLE : View.GONE);
            iv_take_photos.setVisibility(flag ? View.GONE : View.VISIBLE);
            tv_img_tip.setVisibility(tip ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            gv_images.setVisibility(View.GONE);
            tv_img_tip.setVisibility(View.GONE);
        }
    };

    /**
     * Removes the media entry at the same index as the removed grid image, so picker preselection
     * and grid keep the same order.
     */
    private WaCommentImageAdapter.OnImageRemoveListener imageRemoveListener = new WaCommentImageAdapter.OnImageRemoveListener() {
        @Override
        public void onImageRemoved(int position) {
            selectedMedia.remove(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewen_reply);
        // Transparent window background so whatever lies behind this screen shows outside its
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Binding has to come first, because initListeners and initData both touch the bound views.
        ButterKnife.bind(this);
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover a start with no positive post id, when the adapter was never created.
        if (imageAdapter != null) {
            imageAdapter.unregisterDataSetObserver(imageObserver);
        }
        if (null != fv_face) {
            fv_face.release();
        }
    }

    private void initListeners() {
        et_content.setOnFocusChangeListener(focusListener);
        // Positions at or past the image count are the add cell after the last image: with 9
        // images a limit message is shown instead of opening the picker. Tapping an image
        // remembers it and opens the description editor with its id.
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<Images> images = ((WaCommentImageAdapter) gv_images.getAdapter()).getImages();
                if (position >= images.size()) {
                    if (images.size() >= 9) {
                        Navigator.showMessage(YeWenReplyActivity.this, "最多可选9张图片");
                        return;
                    }
                    requestPermissions();
                } else {
                    if (position < images.size()) {
                        selectedImage = images.get(position);
                        Navigator.openImageDesc(YeWenReplyActivity.this, selectedImage.getId().intValue());
                    }
                }
            }
        });
    }

    /**
     * Without extras or with a non-positive id nothing is set up, leaving the adapter, parser and
     * post null.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            postId = getIntent().getIntExtra("PostId", 0);
            if (postId > 0) {
                initSpanParser();
                setupEmoticons();
                setupImageGrid();
                loadPost();
            }
        }
    }

    private void initSpanParser() {
        // One parser, with text scaled to 0.6 and mention and tag formatters, is used for the
        // loaded detail, emoji inserts and mention tags, so all three render alike.
        spanParser = new EmojiTextParser.Builder(getApplicationContext())
                .addRule(new ScaledTextRule(0.6f)).addFormatter(new EmojiMentionFormatter())
                .addFormatter(new EmojiTagFormatter(false)).build();
    }

    private void loadPost() {
        // A missing record returns early, leaving post null; otherwise the cursor goes to the end
        // of the text and atUsers is seeded so existing mentions count toward the limit.
        post = new PostsStore().findById(postId);
        if (post == null) return;
        if (!TextUtils.isEmpty(post.getDetail())) {
            et_content.setText(spanParser.parse(post.getDetail()));
            et_content.setSelection(post.getDetail().length());
            atUsers = CircleTextUtil.parseAtUsers(post.getDetail());
        }
        updateTitle(post.getType());
        loadImages();
    }

    private void loadImages() {
        // Each stored image's local path becomes a LocalMedia so the picker preselects what is
        // already attached; the notify call then runs the observer to show the grid.
        List<Images> images = new ImagesStore().listImages(postId, post.getType());
        if (images == null) return;
        for (Images image : images) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(image.getLocal_path());
            selectedMedia.add(localMedia);
        }
        imageAdapter.setImages(images);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Types 8 and 9 hide the emoticon row and show the picture and mention rows, each with its own
     * title; any other type uses the write-comment title and, when the project id is nonzero, a
     * hint quoting the quoted user's name.
     */
    private void updateTitle(int type) {
        tv_action.setVisibility(View.VISIBLE);
        tv_action.setText(R.string.publish);
        if (type == 8 || type == 9) {
            llyt_face.setVisibility(View.GONE);
            llyt_pic.setVisibility(View.VISIBLE);
            llyt_at.setVisibility(View.VISIBLE);
            et_content.setHint("输入内容");
            if (type == 8) {
                tv_title.setText("回复问问");
            } else if (type == 9) {
                tv_title.setText("评论问问回答");
            }
        } else {
            tv_title.setText(R.string.write_comment);
            if (post.getProjectId() != 0) {
                et_content.setHint("引用:" + post.getQuoteUsername());
            }
        }
    }

    private void setupEmoticons() {
        fv_face.setWithSticker(false);
        fv_face.setEmoticonListener(new EmoticonClickListener() {
            @Override
            public void onEmojiClick(String text) {
                // "/DEL" is sent to the editor as a backspace key press, so it deletes the
                // character or span before the cursor as the keyboard would.
                if (text.equals("/DEL")) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    et_content.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                } else {
                    // Other emoji text is parsed into a span and inserted at the cursor; Math.max
                    // turns a selection start of -1 into 0.
                    SpannableStringBuilder sb = spanParser.parse(text);
                    int select = Math.max(et_content.getSelectionStart(), 0);
                    et_content.getEditableText().insert(select, sb);
                }
            }

            @Override
            public void onStickerClick(String actionTitle, String filePath, String fileName) {
                SpannableStringBuilder sb = spanParser.parse(fileName);
                int select = Math.max(et_content.getSelectionStart(), 0);
                et_content.getEditableText().insert(select, sb);
            }
        });
    }

    private void setupImageGrid() {
        // The cap of 9 matches the picker's maximum and the limit checked in the grid click
        // handler.
        imageAdapter = new WaCommentImageAdapter(this, postId, 9, imageRemoveListener);
        imageAdapter.registerDataSetObserver(imageObserver);
        gv_images.setAdapter(imageAdapter);
        gv_images.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @OnClick({R.id.imgbtn_back, R.id.tv_action, R.id.et_content, R.id.llyt_at, R.id.llyt_face, R.id.iv_take_photos, R.id.llyt_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                // confirmExit returns true when it has shown the draft dialog, whose buttons
                // finish the screen; otherwise the post was already discarded and the screen
                // closes now.
                if (!confirmExit()) {
                    finish();
                }
                break;
            case R.id.tv_action:
                // Checks run in order: network first, then non-empty input; the text is trimmed
                // here, so whitespace with no images is rejected, though the saved detail is the
                // untrimmed editor text.
                if (!NetworkUtils.isConnected(this)) {
                    Navigator.showMessage(this, getText(R.string.network_not_connected).toString());
                    return;
                }
                content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content) && imageAdapter.getImages().isEmpty()) {
                    Navigator.showMessage(getApplicationContext(), "内容不能为空");
                    return;
                }
                KeyboardUtil.hideSoftInput(this);
                PostsStore postsStore = new PostsStore();
                //判断是否登陆
                if (UserSession.getCurrentUser() != null) {
                    // Made unclickable before saving so a second tap before finish cannot save the
                    // post and start the comment a second time.
                    tv_action.setClickable(false);
                    fillPostFromInput();
                    post.setState(0);
                    postsStore.save(post);
                    PostNavigator.startCommentPost(getApplicationContext(), postId);
                    finish();
                } else {
                    Navigator.openLoginDefault(this);
                }
                break;
            case R.id.llyt_face:
                // The keyboard is hidden before the panel appears, and shown again on the editor
                // when the panel closes, so the two never share the screen.
                if (!faceVisible) {
                    KeyboardUtil.hideSoftInput(this);
                    fv_face.setVisibility(View.VISIBLE);
                    faceVisible = true;
                } else {
                    fv_face.setVisibility(View.GONE);
                    faceVisible = false;
                    KeyboardUtil.showSoftInput(et_content);
                }
                break;
            case R.id.et_content:
                if (faceVisible) {
                    fv_face.setVisibility(View.GONE);
                    faceVisible = false;
                }
                break;
            case R.id.iv_take_photos:
            case R.id.llyt_pic:
                // The emoticon panel and keyboard are closed before asking for storage access to
                // open the picker.
                if (faceVisible) {
                    fv_face.setVisibility(View.GONE);
                    faceVisible = false;
                }
                KeyboardUtil.hideSoftInput(this);
                requestPermissions();
                break;
            case R.id.llyt_at:
                pickMention();
                break;
        }
    }

    /**
     * At most three mentions: the list is rebuilt from the current text, then the search screen
     * opens with request code 33406, which onActivityResult routes to handleMentionResult.
     */
    private void pickMention() {
        syncAtUsers();
        if (atUsers != null && atUsers.size() >= 3) {
            Navigator.showMessage(getApplicationContext(), "最多同时@3个人");
            return;
        }

        Navigator.openSearchAt(this, 33406);
    }

    private void syncAtUsers() {
        List<Pair<Integer, String>> users = CircleTextUtil.parseAtUsers(et_content.getText().toString());
        // Cleared and refilled in place rather than replaced, so the list object stays the same
        // one.
        atUsers.clear();
        atUsers.addAll(users);
    }

    private void requestPermissions() {
        // Both storage permissions are requested together before the picker opened in
        // onPermissionsGranted.
        checkAndRequestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Picker setup: compression with quality 50, at most 9 items, 4 columns, camera shown, no
        // crop or video preview, current picks preselected; this activity receives the result
        // through onSelectSuccess.
        FunctionOptions config = new FunctionOptions();
        config.setType(1);
        config.setCompress(true);
        config.setEnableQualityCompress(true);
        config.setEnablePixelCompress(true);
        config.setMaxSelectNum(9);
        config.setSelectMode(1);
        config.setEnablePreview(true);
        config.setShowCamera(true);
        config.setEnableCrop(false);
        config.setPreviewVideo(false);
        config.setCompressQuality(50);
        config.setImageSpanCount(4);
        config.setSelectMedia(selectedMedia);
        config.setCompressFlag(2);
        PictureConfig.init(config);
        PictureConfig.getInstance().openPhoto(YeWenReplyActivity.this, YeWenReplyActivity.this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        Navigator.checkStoragePermission(YeWenReplyActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> selectList) {
        // A null list changes nothing; otherwise the field takes the returned list as it is and
        // the adapter is rebuilt from it.
        if (selectList == null) {
            return;
        }
        this.selectedMedia = selectList;
        // The notify call runs the image observer, which updates grid, button and tip visibility.
        imageAdapter.setLocalMedia(selectedMedia, postId, post.getType());
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (faceVisible) {
                fv_face.setVisibility(View.GONE);
                faceVisible = false;
            } else {
                ret = confirmExit() || super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private boolean hasContent() {
        // Uses the untrimmed text, so whitespace alone counts as content here, unlike the publish
        // check; the text is also stored in the content field.
        content = et_content.getText().toString();
        boolean hasContent = false;
        if (content.length() > 0 || !imageAdapter.getImages().isEmpty()) {
            hasContent = true;
        }
        return hasContent;
    }

    /**
     * Returns true when the draft dialog is shown and false after the post has been discarded.
     */
    private boolean confirmExit() {
        KeyboardUtil.hideSoftInput(this);
        boolean ret = false;
        if (hasContent()) {
            showDraftDialog();
            ret = true;
        } else {
            discardPost();
        }
        return ret;
    }

    private void discardPost() {
        // Deletes the post record; when the grid holds images, this post's image records are then
        // passed to updateAll.
        new PostsStore().delete(post);
        if (!imageAdapter.getImages().isEmpty()) {
            removeImageRecords();
        }
    }

    private void removeImageRecords() {
        ImagesStore imagesStore = new ImagesStore();
        // Images are looked up by post id and post type; a null result skips the update.
        List<Images> unremovedImages = imagesStore.listImages(postId, post.getType());
        if (unremovedImages == null) return;
        imagesStore.updateAll(unremovedImages);
    }

    @Override
    protected void onUserLeaveHint() {
        if (faceVisible) {
            fv_face.setVisibility(View.GONE);
            faceVisible = false;
        }
        super.onUserLeaveHint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return before reaching super.onActivityResult.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                String imageDesc = data.getStringExtra("desc");
                // An empty description leaves the stored one unchanged; a non-empty one triggers
                // the observer, which can hide the tip.
                if (selectedImage != null && !TextUtils.isEmpty(imageDesc)) {
                    selectedImage.setDescription(imageDesc);
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case 33406:
                handleMentionResult(data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleMentionResult(Intent data) {
        if (data == null) return;
        // -1 is the default when no user was chosen. Pair equality compares both id and name, so
        // the same id with a different name counts as new.
        int userId = data.getIntExtra("UserId", -1);
        if (userId == -1) return;
        String userName = data.getStringExtra("UserName");
        Pair<Integer, String> postUser = Pair.create(userId, userName);
        if (!atUsers.contains(postUser)) {
            atUsers.add(postUser);

            int select = Math.max(et_content.getSelectionStart(), 0);
            // Example: id 42 and name "abc" give the tag "[at:42,abc]", which the parser turns
            // into a mention span inserted at the cursor.
            String actTag = String.format("[at:%s,%s]", userId, userName);
            CharSequence atParsed = spanParser.parse(actTag);
            et_content.getEditableText().insert(select, atParsed);
        }
    }

    private void saveAsDraft() {
        fillPostFromInput();
        // Drafts are saved with state 2, published posts with 0.
        post.setState(2);
        new PostsStore().save(post);
    }

    private void fillPostFromInput() {
        // Stores the whole editor text as the detail; the user id, as a string, is only
        // overwritten when someone is signed in.
        post.setDetail(et_content.getText().toString());
        User currentUser = UserSession.getCurrentUser();
        if (currentUser != null) {
            post.setUserId(String.valueOf(currentUser.getUserId()));
        }
    }

    private void showDraftDialog() {
        // Built once and reused for later exits. The positive button saves a draft only after the
        // login check passes, else the dialog stays; the negative button discards the post.
        if (draftDialog == null) {
            draftDialog = new DraftDialog()
                    .setTitleText("提示")
                    .setMessageText("是否保存到草稿箱？")
                    .setNegativeText("放弃")
                    .setPositiveText("保存")
                    .setListener(new DraftDialog.DraftDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View yes) {
                            if (UserSession.checkLogin(YeWenReplyActivity.this)) {
                                saveAsDraft();
                                draftDialog.dismiss();
                                finish();
                            }
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View no) {
                            discardPost();
                            draftDialog.dismiss();
                            finish();
                        }
                    });
        }
        draftDialog.show(getFragmentManager(), draftDialog.getClass().getSimpleName());
    }

    /**
     * Returns null, after showing a message, when inserting a new post yields -1, so callers must
     * check for null. A post with an id is passed through without writing it.
     */
    public static Intent createIntent(Context context, Posts post) {
        Intent intent = new Intent(context, YeWenReplyActivity.class);
        if (post.getId() != null) {
            intent.putExtra("PostId", post.getId().intValue());
        } else {
            PostsStore postsStore = new PostsStore();
            post.setState(-1);
            post.setCreatetime(DateUtils.getCurrentTime());
            int postId = (int) postsStore.insertReturningId(post);
            if (postId == -1) {
                Navigator.showMessage(context, "发回帖失败");
                intent = null;
            } else {
                intent.putExtra("PostId", postId);
            }
        }
        return intent;
    }

    /**
     * The circle id is stored as a string parameter alongside project id, type and current user;
     * createIntent then inserts the post if getId() is null.
     */
    public static Intent createIntentForProject(Context context, int circleId, int projectId, int type) {
        Posts post = new Posts();
        post.setParameter(String.valueOf(circleId));
        post.setProjectId(projectId);
        User currentUser = UserSession.getCurrentUser();
        post.setType(type);
        if (currentUser != null) {
            post.setUserId(String.valueOf(currentUser.getUserId()));
        }
        return createIntent(context, post);
    }
}
