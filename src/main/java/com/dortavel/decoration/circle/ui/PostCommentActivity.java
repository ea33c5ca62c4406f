/*
 * Edits a locally stored post, either a new thread with a subject or a reply when the post has a
 * comment id, and then sends it or keeps it as a draft. The post row is created up front by
 * createIntent and identified by the postId extra; onCreate reloads it with its text, tags and
 * images and fills the views. Text, emoji, stickers and @mentions go into one EditText through a
 * shared emoji parser that turns tokens into spans, while images, tags, project and mentions come
 * back through other screens and onActivityResult. A 30-second timer saves a draft while the
 * screen is resumed, and leaving with content asks whether to keep the draft or delete the row.
 */
package com.dortavel.decoration.circle.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import butterknife.OnTextChanged;

import com.luck.picture.lib.model.PictureConfig;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.KeyboardUtil;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.TagEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.circle.richtext.CircleTextUtil;
import com.dortavel.decoration.circle.richtext.EmojiMentionFormatter;
import com.dortavel.decoration.circle.richtext.EmojiTagFormatter;
import com.dortavel.decoration.circle.widget.DraftDialog;
import com.dortavel.decoration.circle.widget.tagflow.TagFlowAdapter;
import com.dortavel.decoration.circle.widget.tagflow.TagFlowLayout;
import com.dortavel.decoration.circle.widget.tagflow.TagFlowParent;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.dao.groupfile.PostsStore;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.PostNavigator;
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

public class PostCommentActivity extends BaseCommonActivity implements PictureConfig.OnSelectResultCallback {
    @BindView(R.id.llyt_title)
    LinearLayout llyt_title;
    @BindView(R.id.llyt_tag)
    LinearLayout llyt_tag;
    @BindView(R.id.tv_tag_tip)
    TextView tv_tag_tip;
    @BindView(R.id.tfly_tagflow)
    TagFlowLayout tfly_tagflow;
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtn_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_action)
    TextView tv_action;
    @BindView(R.id.iv_clean)
    ImageView iv_clean;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.llyt_post_comment_header)
    LinearLayout llyt_post_comment_header;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.iv_take_photos)
    ImageView iv_take_photos;
    @BindView(R.id.tv_img_tip)
    TextView tv_img_tip;
    @BindView(R.id.gv_images)
    HeightBasedGridView gv_images;
    @BindView(R.id.llyt_pic)
    LinearLayout llyt_pic;
    @BindView(R.id.llyt_at)
    LinearLayout llyt_at;
    @BindView(R.id.llyt_face)
    LinearLayout llyt_face;
    @BindView(R.id.fv_face)
    EmoticonPickerView fv_face;

    /**
     * Mirrors whether the emoji panel is visible; every place that shows or hides fv_face also
     * updates this flag.
     */
    private Boolean faceShown = false;
    private DraftDialog draftDialog;
    private WaCommentImageAdapter imageAdapter;
    /**
     * Row id of the post being edited; stays 0 when the intent has no usable postId, and then no
     * setup runs.
     */
    private int postId = 0;
    private Posts post = null;
    /**
     * Shared by reference with the tag flow adapter built in loadPost, so after that it must be
     * changed in place (clear/addAll), not reassigned, or the adapter keeps showing the old list.
     */
    private ArrayList<TagEntity> tags = new ArrayList<>();
    /**
     * Users already mentioned, as (userId, userName) pairs; openAtPicker counts it against the
     * limit of 3 and applyMentionResult uses it to skip duplicates.
     */
    List<Pair<Integer, String>> mentions = new ArrayList<>();
    private EmojiTextParser emojiParser;
    /**
     * Image whose description screen was opened last; a result with request code 1 writes the
     * returned text into it.
     */
    private Images currentImage;
    /**
     * Media list handed to the picker as its preselection, kept in step with the grid so reopening
     * the picker shows the earlier picks.
     */
    private List<LocalMedia> selectedImages = new ArrayList<>();

    private Handler handler = new Handler();


    /**
     * Hides the emoji panel once the content field gains focus, so the panel and the keyboard are
     * not shown together.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && faceShown) {
                fv_face.setVisibility(View.GONE);
                faceShown = false;
            }

        }
    };

    /**
     * Keeps the grid, the camera icon and the description tip in step with the adapter's contents
     * after each notifyDataSetChanged.
     */
    private DataSetObserver imageObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            boolean hasImage = imageAdapter.getCount() > 0;
            boolean hasDescription = false;
            if (hasImage) {
                for (Images img : imageAdapter.getImages()) {
                    if (!TextUtils.isEmpty(img.getDescription())) {
                        hasDescription = true;
                        break;
                    }
                }
            }
            gv_images.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            iv_take_photos.setVisibility(hasImage ? View.GONE : View.VISIBLE);
            // The tip stays while no image has a description yet
            tv_img_tip.setVisibility(hasImage && !hasDescription ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            gv_images.setVisibility(View.GONE);
            tv_img_tip.setVisibility(View.GONE);
        }
    };

    /**
     * Positions given by the adapter are assumed to match selectedImages, since both lists are
     * filled in the same order.
     */
    private WaCommentImageAdapter.OnImageRemoveListener imageDeleteListener = new WaCommentImageAdapter.OnImageRemoveListener() {
        @Override
        public void onImageRemoved(int pos) {
            selectedImages.remove(pos);
        }
    };

    /**
     * Saves a draft only when there is something to keep, then posts itself again 30 seconds
     * later, so it keeps repeating until onPause clears the handler.
     */
    private Runnable autoSaveRunnable = new Runnable() {
        @Override
        public void run() {
            if (PostCommentActivity.this.hasUnsavedContent()) {
                PostCommentActivity.this.saveAsDraft();
                Navigator.showMessage(PostCommentActivity.this, "已自动保存至草稿箱");
            }

            PostCommentActivity.this.handler.postDelayed(this, 30000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_comment);
        // A ColorDrawable of 0 is fully transparent, so nothing paints behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Binding must come before initListeners and initData, which use the injected views.
        ButterKnife.bind(this);

        initListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the auto-save cycle each time the screen comes to the front; onPause stops it, so
        // drafts are only saved while the screen is active.
        handler.postDelayed(autoSaveRunnable, 30000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback on this handler, including the
        // self-rescheduled auto-save.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // imageAdapter is only created when initData found a valid postId, hence the null check.
        if (imageAdapter != null) {
            imageAdapter.unregisterDataSetObserver(imageObserver);
        }

        if (fv_face != null) {
            fv_face.release();
        }
    }

    private void initListeners() {
        et_content.setOnFocusChangeListener(focusListener);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position at or past the image count is the add-image cell, while lower
                // positions open that image's description editor; adding is refused once 9 images
                // exist, matching the picker's maximum.
                WaCommentImageAdapter adapter = (WaCommentImageAdapter) gv_images.getAdapter();
                List<Images> list = adapter.getImages();
                if (position >= list.size()) {
                    if (list.size() >= 9) {
                        Navigator.showMessage(PostCommentActivity.this, "最多可选9张图片");
                        return;
                    }
                    requestImagePermission();
                } else if (position < list.size()) {
                    currentImage = list.get(position);
                    Navigator.openImageDesc(PostCommentActivity.this, currentImage.getId().intValue());
                }
            }
        });
    }

    private void initData() {
        if (this.getIntent().getExtras() != null) {
            postId = getIntent().getIntExtra("postId", 0);
            int rid = getIntent().getIntExtra("floor", -1);
            // Setup order matters: loadPost parses text with emojiParser and fills imageAdapter,
            // so both must exist first. The floor extra defaults to -1, which gives no reply hint.
            if (postId > 0) {
                buildEmojiParser();
                setupFacePicker();
                setupImageGrid();
                applyReplyHint(rid);
                loadPost();
            }
        }
    }

    private void buildEmojiParser() {
        // 解析自定义 emoji
        emojiParser = new EmojiTextParser.Builder(getApplicationContext())
                .addRule(new ScaledTextRule(0.6F))
                .addFormatter(new EmojiMentionFormatter())
                .addFormatter(new EmojiTagFormatter(false))
                .build();
    }

    /**
     * A post with a comment id above 0 is a reply, so the subject header is hidden and the title
     * stops opening the category picker; otherwise the title shows the project name and the
     * subject is restored. Mentions and tags are rebuilt from the stored detail text and tag ids.
     */
    private void loadPost() {
        post = (new PostsStore()).findById(postId);
        if (null != post) {
            if (!TextUtils.isEmpty(post.getDetail())) {
                et_content.setText(emojiParser.parse(post.getDetail()));
                // Places the cursor after the stored text, measured on the raw detail string.
                et_content.setSelection(post.getDetail().length());
                mentions = CircleTextUtil.parseAtUsers(post.getDetail());
            }
            if (!TextUtils.isEmpty(post.getTagIds())) {
                tags = CircleTextUtil.parseTags(post.getTagIds());
            }
            if (post.getCommentId() > 0) {
                llyt_post_comment_header.setVisibility(View.GONE);
                tv_action.setText("回帖");
                tv_title.setText(R.string.write_comment);
                tv_title.setClickable(false);
                tv_title.setCompoundDrawables(null, null, null, null);
                et_content.requestFocus();
            } else {
                et_title.requestFocus();
                tv_title.setText(post.getProjectName());
                iv_clean.setVisibility(TextUtils.isEmpty(post.getSubject()) ? View.GONE : View.VISIBLE);
                et_title.setText(post.getSubject());
                et_title.setSelection(et_title.getText().length());
            }
            loadImages();

            tfly_tagflow.setAdapter(new TagFlowAdapter<TagEntity>(tags) {
                @Override
                public View getView(TagFlowParent parent, int position, TagEntity s) {
                    TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag, parent, false);
                    tv.setText(s.TagName);
                    return tv;
                }
            });

            refreshTags();
        }
    }

    private void loadImages() {
        ImagesStore imgStore = new ImagesStore();
        // Every stored image is mirrored as a LocalMedia with the same local path, so the picker
        // opens with them already selected.
        List<Images> images = imgStore.listImages(postId, 0);
        if (images != null) {
            for (Images image : images) {
                LocalMedia media = new LocalMedia();
                media.setPath(image.getLocal_path());
                selectedImages.add(media);
            }

            imageAdapter.setImages(images);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * notifyDataChanged is enough because the adapter reads the same tags list that callers have
     * already changed in place.
     */
    private void refreshTags() {
        tv_tag_tip.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
        tfly_tagflow.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        tfly_tagflow.getAdapter().notifyDataChanged();
    }

    /**
     * A positive rid quotes that floor, for example rid 5 gives the hint "引用第5楼"; -2 quotes the
     * hot comment; any other value, such as the default -1, leaves the layout's hint.
     */
    private void applyReplyHint(int rid) {
        String text = "";
        if (rid > 0) {
            text = "引用第" + rid + "楼";
        } else if (rid == -2) {
            text = "引用热评";
        }

        if (!TextUtils.isEmpty(text)) {
            et_content.setHint(text);
        }
    }

    private void setupFacePicker() {
        fv_face.setWithSticker(true);
        fv_face.setEmoticonClickListener(new EmoticonClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                // "/DEL" is the delete key of the panel; sending a real KEYCODE_DEL key event lets
                // the EditText remove the character or span before the cursor as a hardware
                // backspace would.
                if (emoji.equals("/DEL")) {
                    KeyEvent keyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    et_content.onKeyDown(KeyEvent.KEYCODE_DEL, keyDownEvent);
                } else {
                    SpannableStringBuilder emojiChars = emojiParser.parse(emoji);
                    int selectIndex = et_content.getSelectionStart();
                    // getSelectionStart returns -1 when the field has no cursor, so the value is
                    // clamped to 0 and the emoji goes to the start.
                    selectIndex = Math.max(selectIndex, 0);
                    Editable editable = et_content.getEditableText();
                    editable.insert(selectIndex, emojiChars);
                }
            }

            @Override
            public void onStickerClick(String groupId, String emojiId, String emojiCode) {
                // Stickers are inserted as their code string, which the parser turns into a span
                // just like an emoji.
                SpannableStringBuilder emojiChars = emojiParser.parse(emojiCode);
                int selectIndex = et_content.getSelectionStart();
                selectIndex = Math.max(selectIndex, 0);
                Editable editable = et_content.getEditableText();
                editable.insert(selectIndex, emojiChars);
            }
        });
    }

    private void setupImageGrid() {
        // The 9 passed here matches the 9-image limit enforced by the grid click and the picker
        // options.
        imageAdapter = new WaCommentImageAdapter(this, postId, 9, imageDeleteListener);
        imageAdapter.registerDataSetObserver(imageObserver);
        gv_images.setAdapter(imageAdapter);
        // A transparent selector removes the pressed highlight from grid cells.
        gv_images.setSelector(new ColorDrawable(0));
    }

    @OnTextChanged(value = {R.id.et_title}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        iv_clean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.imgbtn_back, R.id.tv_title, R.id.llyt_pic, R.id.iv_take_photos, R.id.tv_action, R.id.et_content, R.id.llyt_at, R.id.iv_clean, R.id.llyt_tag, R.id.llyt_face})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                if (!tryDraftOnExit()) {
                    finish();
                }
                break;
            case R.id.tv_title:
                // Opens the project picker; its result comes back under the same request code and
                // is handled by applyProjectResult.
                Navigator.openCommunityCategory(PostCommentActivity.this, true, 26495);
                break;
            case R.id.llyt_pic:
            case R.id.iv_take_photos:
                if (faceShown) {
                    fv_face.setVisibility(View.GONE);
                    faceShown = false;
                }
                KeyboardUtil.hideKeyboard(PostCommentActivity.this);
                requestImagePermission();
                break;
            case R.id.tv_action:
                if (!NetworkUtils.isNetworkAvailable(PostCommentActivity.this)) {
                    Navigator.showMessage(PostCommentActivity.this, getText(R.string.network_not_connected).toString());
                    break;
                }
                // Checks run in order and the first failure only shows a message: network, a
                // subject for new threads, then text or at least one image, then login.
                if (post.getCommentId() < 1 && et_title.getText().toString().trim().length() < 1) {
                    Navigator.showMessage(PostCommentActivity.this, "标题不能为空");
                    break;
                }

                if (TextUtils.isEmpty(et_content.getText().toString().trim()) && imageAdapter.getImages().isEmpty()) {
                    Navigator.showMessage(getApplicationContext(), "内容不能为空");
                    break;
                }

                KeyboardUtil.hideKeyboard(PostCommentActivity.this);
                PostsStore store = new PostsStore();
                if (UserSession.getCurrentUser() == null) {
                    Navigator.openLoginDefault(PostCommentActivity.this);
                    return;
                }

                // Disabling the button stops a second tap from saving and starting the upload
                // again before finish runs.
                tv_action.setClickable(false);
                fillPostFromViews();
                // State 0 marks the row as sent, as against the draft state 2 written by
                // saveAsDraft.
                post.setState(0);
                store.save(post);
                PostNavigator.startCommentPost(getApplicationContext(), postId);
                finish();
                break;
            case R.id.et_content:
            case R.id.et_title:
                if (faceShown) {
                    fv_face.setVisibility(View.GONE);
                    faceShown = false;
                }
                break;
            case R.id.llyt_at:
                openAtPicker();
                break;
            case R.id.iv_clean:
                et_title.setText("");
                break;
            case R.id.llyt_tag:
                // Passes the current tags and the post's project, with a limit of 5; the chosen
                // list returns to applyTagResult.
                Navigator.openSelectTagForResult(this, post.getProjectId(), 5, tags, 31614);
                break;
            case R.id.llyt_face:
                // Toggles the emoji panel: showing it hides the keyboard first, and hiding it
                // brings the keyboard back on the content field.
                if (!faceShown) {
                    KeyboardUtil.hideKeyboard(this);
                    fv_face.setVisibility(View.VISIBLE);
                    faceShown = true;
                } else {
                    fv_face.setVisibility(View.GONE);
                    faceShown = false;
                    KeyboardUtil.showKeyboard(et_content);
                }
                break;
            default:
                break;
        }
    }

    private void openAtPicker() {
        // Mentions are parsed again from the current text first, so mentions the user has deleted
        // no longer count toward the limit of 3.
        updateMentions();
        if (mentions != null && mentions.size() >= 3) {
            Navigator.showMessage(getApplicationContext(), "最多同时@3个人");
            return;
        }

        Navigator.openSearchAt(this, 33406);
    }

    private void updateMentions() {
        String text = et_content.getText().toString();
        List<Pair<Integer, String>> mentions = CircleTextUtil.parseAtUsers(text);
        this.mentions.clear();
        this.mentions.addAll(mentions);
    }

    /**
     * 权限处理
     */
    private void requestImagePermission() {
        String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Opening the picker happens in onPermissionsGranted, so it only appears after both
        // storage permissions are granted.
        checkAndRequestPermissions(permission);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // On denial this hands over to the navigator's storage-permission check instead of opening
        // the picker.
        Navigator.checkStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        com.luck.picture.lib.model.FunctionOptions model = new com.luck.picture.lib.model.FunctionOptions();
        model.setType(1);
        model.setCompress(true);
        model.setEnableQualityCompress(true);
        model.setEnablePixelCompress(true);
        model.setMaxSelectNum(9);
        model.setSelectMode(1);
        model.setEnablePreview(true);
        model.setShowCamera(true);
        model.setEnableCrop(false);
        model.setPreviewVideo(false);
        model.setCompressQuality(50);
        model.setImageSpanCount(4);
        // Preselecting selectedImages makes the picker start with the images already in the grid.
        model.setSelectMedia(selectedImages);
        model.setCompressFlag(2);
        PictureConfig.init(model);
        PictureConfig.getInstance().openPhoto(this, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> result) {
        // The result replaces the whole list rather than adding to it, since the picker was given
        // the earlier selection; the adapter is rebuilt from it for this post.
        selectedImages = result;
        if (selectedImages != null) {
            imageAdapter.setLocalMedia(selectedImages, postId, 0);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the emoji panel; otherwise tryDraftOnExit either shows the draft
        // dialog and consumes the key, or discards the row and lets the default handling close the
        // screen.
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (faceShown) {
                fv_face.setVisibility(View.GONE);
                faceShown = false;
            } else {
                handled = tryDraftOnExit() || super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Any title text, any content text or any image counts, even whitespace alone.
     */
    private boolean hasUnsavedContent() {
        String title = et_title.getText().toString();
        String content = et_content.getText().toString();
        return (title.length() > 0 || content.length() > 0 || !imageAdapter.getImages().isEmpty());
    }

    /**
     * Returns true when the dialog is shown, meaning the caller must not finish; with nothing to
     * keep, the post row is deleted at once and the caller finishes.
     */
    private boolean tryDraftOnExit() {
        KeyboardUtil.hideKeyboard(PostCommentActivity.this);
        boolean draftShown = hasUnsavedContent();
        if (draftShown) {
            showDraftDialog();
        } else {
            discardPost();
        }

        return draftShown;
    }

    private void discardPost() {
        PostsStore store = new PostsStore();
        store.delete(post);

        if (!imageAdapter.getImages().isEmpty()) {
            deleteCachedImages();
        }
    }

    private void deleteCachedImages() {
        ImagesStore store = new ImagesStore();
        // Works on the images stored for this post, read again from the store rather than from the
        // adapter.
        List<Images> images = store.listImages(postId, 0);
        if (images != null) {
            store.updateAll(images);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Leaving through the home button also closes the emoji panel.
        if (faceShown) {
            fv_face.setVisibility(View.GONE);
            faceShown = false;
        }

        super.onUserLeaveHint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is routed by its request code; results that are not RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String desc = data.getStringExtra("desc");
                if (currentImage != null && !TextUtils.isEmpty(desc)) {
                    currentImage.setDescription(desc);
                    imageAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 31614) {
                applyTagResult(data);
            } else if (requestCode == 26495) {
                applyProjectResult(data);
            } else if (requestCode == 33406) {
                applyMentionResult(data);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void applyTagResult(Intent data) {
        // Clearing first means a null intent or a missing "result" list leaves the post with no
        // tags.
        tags.clear();
        if (data != null) {
            ArrayList<TagEntity> result = data.getParcelableArrayListExtra("result");
            if (result != null) {
                tags.addAll(result);
            }
        }

        refreshTags();
    }

    private void applyProjectResult(Intent data) {
        if (data != null) {
            // The project id arrives as a decimal string and is parsed here.
            int projectId = Integer.parseInt(data.getStringExtra("projectID"));
            String projectName = data.getStringExtra("projectName");

            // 如果变更项目，清空标签
            if (post.getProjectId() != projectId) {
                tags.clear();
                refreshTags();
            }

            post.setProjectId(projectId);
            post.setProjectName(projectName);
            tv_title.setText(projectName);
        }
    }

    private void applyMentionResult(Intent data) {
        if (data != null) {
            int userId = data.getIntExtra("UserId", -1);
            if (userId != -1) {
                String userName = data.getStringExtra("UserName");
                Pair<Integer, String> mentionedUserPair = Pair.create(userId, userName);
                // Pair compares both the id and the name, so the same user with another name would
                // be added again.
                if (!mentions.contains(mentionedUserPair)) {
                    mentions.add(mentionedUserPair);
                    int selectIndex = et_content.getSelectionStart();
                    selectIndex = Math.max(selectIndex, 0);
                    // Builds the token the parser turns into a mention span, for example userId 42
                    // with name "abc" gives "[at:42,abc]".
                    String text = String.format("[at:%s,%s]", userId, userName);
                    et_content.getEditableText().insert(selectIndex, emojiParser.parse(text));
                }
            }
        }
    }

    /**
     * Writes the current views into the row and saves it with state 2, used both by the draft
     * dialog and by the auto-save timer.
     */
    private void saveAsDraft() {
        fillPostFromViews();

        post.setState(2);
        new PostsStore().save(post);
    }

    private void fillPostFromViews() {
        // Only new threads, with commentId 0, carry a subject; an empty tag list clears the stored
        // tag ids.
        if (post.getCommentId() == 0) {
            post.setSubject(et_title.getText().toString());
        }
        post.setDetail(et_content.getText().toString());
        if (!tags.isEmpty()) {
            post.setTagIds(CircleTextUtil.formatTags(tags));
        } else {
            post.setTagIds(null);
        }

        // The user id is stored as a string; without a logged-in user the earlier value stays.
        User user = UserSession.getCurrentUser();
        if (user != null)
            post.setUserId("" + user.getUserId());
    }

    private void showDraftDialog() {
        // The dialog is built once and reused on later exits.
        if (draftDialog == null) {
            draftDialog = new DraftDialog()
                    .setTitle("提示")
                    .setMessage("是否保存到草稿箱？")
                    .setNegativeText("放弃")
                    .setPositiveText("保存")
                    .setOnDialogClickListener(new DraftDialog.DraftDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            // Only saves and closes when the login check passes; otherwise the
                            // dialog stays open.
                            if (UserSession.checkLogin(PostCommentActivity.this)) {
                                saveAsDraft();
                                draftDialog.dismiss();
                                finish();
                            }
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            // Discarding deletes the post row and handles its cached images before
                            // closing.
                            discardPost();
                            draftDialog.dismiss();
                            finish();
                        }
                    });
        }
        draftDialog.show(getFragmentManager(), draftDialog.getClass().getSimpleName());
    }

    /**
     * A post that already has an id is reopened with only its postId, so no reply hint is passed.
     * A new post is inserted first with state -1, type 0 and the current time; when the insert
     * returns -1 the method shows a message and returns null, which callers must check.
     */
    public static Intent createIntent(Context context, Posts post, int rid) {
        Intent intent = new Intent(context, PostCommentActivity.class);
        User user = UserSession.getCurrentUser();
        if (user != null) {
            post.setUserId("" + user.getUserId());
        }

        if (post.getId() != null) {
            intent.putExtra("postId", post.getId().intValue());
            return intent;
        }

        PostsStore store = new PostsStore();
        post.setState(-1);
        post.setType(0);
        post.setCreatetime(DateUtils.getCurrentTime());
        int postId = (int) store.insertReturningId(post);
        if (postId == -1) {
            Navigator.showMessage(context, "发回帖失败");
            intent = null;
        } else {
            intent.putExtra("postId", postId);
            intent.putExtra("floor", rid);
        }
        return intent;
    }

    /**
     * Uses -1 as the floor, which gives no reply hint.
     */
    public static Intent createIntent(Context context, Posts post) {
        return createIntent(context, post, -1);
    }
}
