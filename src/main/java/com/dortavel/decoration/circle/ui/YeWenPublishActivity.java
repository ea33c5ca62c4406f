/*
 * Lets a signed-in user compose a question post with a title, body text, up to nine images, tags,
 * a location and an invited answerer. The form is backed by a local Posts record: createIntent
 * inserts or reuses that record and passes its id, then onCreate binds the views and loadDraft
 * fills the form from the record and its images. While the screen is resumed, a self-rescheduling
 * task saves a non-empty form as a draft every 30 seconds. Leaving asks whether to save or
 * discard, and publishing writes the record with a different state before handing its id to
 * PostNavigator. Typing in the title starts a debounced server search whose results fill the
 * title's drop-down.
 */
package com.dortavel.decoration.circle.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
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
import com.dortavel.decoration.api.QuestionApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.TagEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.circle.adapter.SearchQuestionAdapter;
import com.dortavel.decoration.circle.entity.JsonSearchQuestionListEntity;
import com.dortavel.decoration.circle.entity.SearchQuestionEntity;
import com.dortavel.decoration.circle.entity.SelectCommunityEntity;
import com.dortavel.decoration.circle.entity.YeWenPostExInfo;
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
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.PostNavigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wa.adapter.WaCommentImageAdapter;
import com.dortavel.decoration.widget.HeightBasedGridView;
import com.dortavel.nimim.common.util.span.EmojiTextParser;
import com.dortavel.nimim.common.widget.emoji.EmoticonClickListener;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.yalantis.ucrop.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the picker's result callback so the photo picker opened in onPermissionsGranted
 * reports its selection back through onSelectSuccess.
 */
public class YeWenPublishActivity extends BaseCommonActivity implements PictureConfig.OnSelectResultCallback {
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtn_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_action)
    TextView tv_action;
    @BindView(R.id.gv_images)
    HeightBasedGridView gv_images;
    @BindView(R.id.tv_img_tip)
    TextView tv_img_tip;
    @BindView(R.id.iv_take_photos)
    ImageView iv_take_photos;
    @BindView(R.id.fv_face)
    EmoticonPickerView fv_face;
    @BindView(R.id.iv_clean)
    ImageView iv_clean;
    @BindView(R.id.tfly_tagflow)
    TagFlowLayout tfly_tagflow;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.llyt_post_yewen_header)
    LinearLayout llyt_post_yewen_header;
    @BindView(R.id.llyt_title)
    LinearLayout llyt_title;

    /**
     * Cached in onCreate before initData runs, because setupTitleInput and createHintSpan convert
     * dp and sp sizes with it.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Mirrors whether fv_face is shown. Every branch that hides the picker also clears this flag,
     * so the two stay in step.
     */
    private Boolean faceVisible = false;
    /**
     * Comes from the intent and defaults to 0. It keys both the Posts record and its images, which
     * are listed with the extra value 7.
     */
    private int postId = 0;
    /**
     * Stays null until loadDraft finds the record. Publishing, fillPostFromForm and discardPost
     * all dereference it, so they rely on that lookup having succeeded.
     */
    private Posts post = null;
    private String title = "";
    private String content = "";
    private ArrayList<TagEntity> tags = new ArrayList<>();

    private WaCommentImageAdapter imageAdapter;
    private Images selectedImage;
    /**
     * Holds mentioned users as (user id, name) pairs. openAtPicker rebuilds it from the body text,
     * and handleAtResult uses it to skip duplicates.
     */
    List<Pair<Integer, String>> atUsers = new ArrayList<>();
    /**
     * Holds the picker's selection and is fed back into the options so already chosen images open
     * as selected. Its order matches the adapter's images, so removals can use the same index.
     */
    private List<LocalMedia> localMedia = new ArrayList<>();

    private EmojiTextParser emojiParser;

    /**
     * Search debouncing and auto-save use separate handlers because each is cleared with
     * removeCallbacksAndMessages(null); sharing one handler would let either clear cancel the
     * other's work.
     */
    private Handler searchHandler = new Handler();
    private Handler autoSaveHandler = new Handler();

    private DraftDialog draftDialog;

    /**
     * Stores the invited user as (name, id). The value (null, 0) means no invite, and
     * fillPostFromForm writes an invite only when the name is non-empty and the id is non-zero.
     */
    Pair<String, Integer> inviteUser = Pair.create(null, 0);
    /**
     * Holds the project id and name plus latitude and longitude. It is filled from the intent,
     * then from the stored draft, then from a location result.
     */
    SelectCommunityEntity community = new SelectCommunityEntity();

    /**
     * A non-zero value, passed in through createIntent, locks the location row (see
     * isLocationEditable).
     */
    private int projectId;

    /**
     * An anonymous TypeToken subclass keeps the nested generic type at runtime, so Gson can build
     * the typed response in handleSearchResponse.
     */
    private Type searchType = new com.google.gson.reflect.TypeToken<JsonResponseEntity<JsonSearchQuestionListEntity, Object>>() {
    }.getType();

    /**
     * A single callback is reused by every title search and cancelled in onDestroy. On failure, an
     * ApiException shows its own message; any other error shows the generic network error.
     */
    private ApiCallback searchCallback = new ApiCallback<String>() {
        @Override
        public void onSuccess(String response) {
            handleSearchResponse(response);
        }

        @Override
        public void onFailure(Throwable e) {
            if (e instanceof ApiException) {
                Navigator.showMessage(YeWenPublishActivity.this, e.getMessage());
            } else {
                NetworkUtils.showNetworkError(YeWenPublishActivity.this);
            }
        }
    };

    @BindView(R.id.actv_title)
    AutoCompleteTextView actv_title;

    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.llyt_pic)
    LinearLayout llyt_pic;

    @BindView(R.id.llyt_invite)
    LinearLayout llyt_invite;

    @BindView(R.id.llyt_location)
    LinearLayout llyt_location;

    @BindView(R.id.llyt_tag)
    LinearLayout llyt_tag;

    @BindView(R.id.llyt_at)
    LinearLayout llyt_at;

    @BindView(R.id.llyt_face)
    LinearLayout llyt_face;

    @BindView(R.id.tv_tag_tip)
    TextView tv_tag_tip;

    @BindView(R.id.tv_invite_notice)
    TextView tv_invite_notice;

    @BindView(R.id.tv_invite_username)
    TextView tv_invite_username;

    @BindView(R.id.tv_location_notice)
    TextView tv_location_notice;

    @OnClick({R.id.imgbtn_back, R.id.iv_clean, R.id.llyt_pic, R.id.iv_take_photos, R.id.tv_action,
            R.id.et_content, R.id.actv_title, R.id.llyt_at, R.id.llyt_tag, R.id.llyt_location, R.id.llyt_invite, R.id.llyt_face})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back: {
                // handleExit returns true when it has shown the draft dialog; the dialog's buttons
                // then finish the activity, so finish runs here only for an empty form.
                if (!handleExit()) {
                    finish();
                }
                break;
            }
            case R.id.llyt_pic: {
                // Closes the emoji picker and the keyboard before the permission request, which
                // leads on to the photo picker.
                if (faceVisible) {
                    fv_face.setVisibility(View.GONE);
                    faceVisible = false;
                }
                KeyboardUtil.hideKeyboard(this);
                requestStoragePermission();
                break;
            }
            case R.id.iv_take_photos: {//照片
                if (faceVisible) {
                    fv_face.setVisibility(View.GONE);
                    faceVisible = false;
                }
                KeyboardUtil.hideKeyboard(this);
                requestStoragePermission();
                break;
            }
            case R.id.tv_action: {//发布
                // Checks the network before any validation, so nothing is saved while offline.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    Navigator.showMessage(this, getText(R.string.network_not_connected).toString());
                    return;
                }

                // The title is required only when the post's comment id is below 1. Otherwise this
                // branch is skipped, although fillPostFromForm still copies the title field.
                if (post.getCommentId() < 1) {
                    title = actv_title.getText().toString().trim();
                    post.setSubject(title);
                    if (title.length() < 1) {
                        Navigator.showMessage(this, "标题不能为空");
                        return;
                    }
                }

                content = et_content.getText().toString().trim();
                // Either trimmed text or at least one image is enough. For example, an empty body
                // with two images passes, but whitespace-only text with no images shows the
                // empty-content message.
                if (!TextUtils.isEmpty(content) || !imageAdapter.getImages().isEmpty()) {
                    KeyboardUtil.hideKeyboard(this);
                    PostsStore postsStore = new PostsStore();
                    User user = UserSession.getCurrentUser();
                    if (user == null) {
                        Navigator.openLoginDefault(this);
                    } else {
                        // Disabling the button first keeps a second tap from saving the post again
                        // before finish takes effect.
                        tv_action.setClickable(false);
                        fillPostFromForm();
                        // The publish path stores state 0 after copying the form, while saveDraft
                        // stores 2. The record is saved before its id is handed to
                        // startCommentPost.
                        post.setState(0);
                        postsStore.save(post);
                        PostNavigator.startCommentPost(getApplicationContext(), postId);
                        finish();
                    }
                } else {
                    Navigator.showMessage(getApplicationContext(), "内容不能为空");
                }
                break;
            }
            // Tapping either text field closes the emoji picker, so the picker and the keyboard
            // are not shown together.
            case R.id.et_content:
            case R.id.actv_title: {
                if (faceVisible) {
                    fv_face.setVisibility(View.GONE);
                    faceVisible = false;
                }
                break;
            }
            case R.id.llyt_at: {
                openAtPicker();
                break;
            }
            case R.id.iv_clean: {//清空标题
                actv_title.setText("");
                break;
            }
            case R.id.llyt_tag: {
                // The current tags are passed along for preselection; the chosen list comes back
                // through onActivityResult under REQUEST_CODE_SELECT_TAG.
                Navigator.openSelectTagWithRequest(this, 1, tags, REQUEST_CODE_SELECT_TAG);
                break;
            }
            case R.id.llyt_location: {
                // The location can be changed only when no project id came with the intent.
                if (isLocationEditable()) {
                    openLocationPicker();
                } else {
                    Navigator.showMessage(getApplicationContext(), "默认当前位置不可修改");
                }
                break;
            }
            case R.id.llyt_invite: {
                openInviteUser();
                break;
            }
            case R.id.llyt_face: {//表情
                // Toggles the picker: opening it hides the keyboard, and closing it returns the
                // keyboard to the body field.
                if (!faceVisible) {
                    KeyboardUtil.hideKeyboard(this);
                    fv_face.setVisibility(View.VISIBLE);
                    faceVisible = true;
                } else {
                    fv_face.setVisibility(View.GONE);
                    faceVisible = false;
                    KeyboardUtil.showKeyboard(et_content);
                }
                break;
            }
        }
    }

    /**
     * These request codes, together with the two declared further down, are matched in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_FRIENDS = 33406;
    private static final int REQUEST_INVITE = 36992;
    private static final int REQUEST_CODE_LOCATION = 300;

    private void openAtPicker() {
        // Re-parses the body first, so mentions the user has deleted no longer count. For example,
        // text holding two mention tokens gives size 2 and the search opens; a third token
        // triggers the limit message.
        updateAtUsers();
        if (atUsers != null && atUsers.size() >= 3) {
            Navigator.showMessage(getApplicationContext(), "最多同时@3个人");
        } else {
            Navigator.openSearchAt(this, REQUEST_CODE_FRIENDS);
        }
    }

    private void updateAtUsers() {
        String text = et_content.getText().toString();
        List<Pair<Integer, String>> data = CircleTextUtil.parseAtUsers(text);
        atUsers.clear();
        atUsers.addAll(data);
    }

    private void openLocationPicker() {
        YeWenPublishLocationActivity.start(this, null);
    }

    private boolean isLocationEditable() {
        return projectId == 0;
    }

    private void openInviteUser() {
        Navigator.openSearchInvite(this, REQUEST_INVITE);
    }

    /**
     * The base class's checkAndRequestPermissions reports back through onPermissionsGranted or
     * onPermissionsDenied.
     */
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        checkAndRequestPermissions(perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // After a denial, Navigator.checkStoragePermission is called with the write-storage
        // permission.
        Navigator.checkStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // 配置并打开相册，已选中的图片一并传入
        com.luck.picture.lib.model.FunctionOptions options = new com.luck.picture.lib.model.FunctionOptions();
        options.setType(1);
        options.setCompress(true);
        options.setEnableQualityCompress(true);
        options.setEnablePixelCompress(true);
        options.setMaxSelectNum(9);
        options.setSelectMode(1);
        options.setEnablePreview(true);
        options.setShowCamera(true);
        options.setEnableCrop(false);
        options.setPreviewVideo(false);
        options.setCompressQuality(50);
        options.setImageSpanCount(4);
        options.setSelectMedia(localMedia);
        options.setCompressFlag(2);
        // PictureConfig is a singleton, so init must run with these options before getInstance
        // opens the picker.
        PictureConfig.init(options);
        PictureConfig.getInstance().openPhoto(this, this);
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> selectedMedia) {
        // The whole selection replaces the old one, and the adapter rebuilds its items from it
        // under the same postId and type value that loadImages uses.
        localMedia = selectedMedia;
        if (localMedia != null) {
            imageAdapter.setLocalMedia(localMedia, postId, 7);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-save runs only between onResume and onPause. Because stopAutoSave clears every
        // callback on its handler, repeated resume and pause cycles never stack extra tasks.
        startAutoSave();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAutoSave();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search handler is not cleared here; only the shared callback is cancelled.
        searchCallback.cancel();
        if (imageAdapter != null) {
            // imageAdapter is checked for null before the observer is unregistered.
            imageAdapter.unregisterDataSetObserver(imageObserver);
        }
        if (fv_face != null) {
            fv_face.release();
        }
    }

    private void startAutoSave() {
        // Schedules the first run 30 000 ms from now; autoSaveTask keeps the cycle going by
        // posting itself again.
        autoSaveHandler.postDelayed(autoSaveTask, 30 * 1000);
    }

    private void stopAutoSave() {
        // Passing null removes every pending message, including the self-reposting auto-save task.
        autoSaveHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewen_publish);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        displayMetrics = getResources().getDisplayMetrics();

        // Binding has to come before bindListeners and initData, because both use the injected
        // views.
        ButterKnife.bind(this);

        bindListeners();
        initData();
    }

    private void bindListeners() {
        et_content.setOnFocusChangeListener(focusListener);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View layout, int position, long id) {
                // Positions past the last image belong to the add cell. With 3 images, positions 0
                // to 2 open the description screen and position 3 opens the picker; once 9 images
                // are present, the add position shows the limit message.
                List<Images> images = ((WaCommentImageAdapter) gv_images.getAdapter()).getImages();
                if (position >= images.size()) {
                    if (images.size() >= 9) {//图片上限
                        Navigator.showMessage(YeWenPublishActivity.this, "最多可选9张图片");
                    } else {
                        requestStoragePermission();
                    }
                } else if (position < images.size()) {
                    // The tapped image is remembered so a description returned under
                    // REQUEST_CODE_PHOTO_DESC can be written onto it.
                    selectedImage = images.get(position);
                    Navigator.openImageDesc(YeWenPublishActivity.this, selectedImage.getId().intValue());
                }
            }
        });
    }

    private void initData() {
        tv_title.setText("问问");
        tv_action.setText("发布");

        // The emoji button is hidden here, so fv_face can be opened only through this row's click
        // handler, which the hidden row no longer reaches.
        llyt_face.setVisibility(View.GONE);
        tv_title.setCompoundDrawables(null, null, null, null);

        Intent intent = getIntent();
        postId = intent.getIntExtra("postId", 0);
        projectId = intent.getIntExtra("projectId", 0);

        // The project from the intent is only a first value; loadDraft then overwrites ProjectId
        // and ProjectName with those stored on the post.
        if (projectId != 0) {
            community.ProjectId = projectId;
            community.ProjectName = intent.getStringExtra("projectName");
        }

        // The parser must exist before loadDraft parses the stored body and before the emoticon
        // listener inserts anything.
        initEmoticonParser();

        setupTitleInput();
        setupContentHint();
        setupEmoticonPicker();
        setupImageGrid();
        // loadDraft runs last because it needs the parser and the image adapter created just
        // above.
        loadDraft();
    }

    private void initEmoticonParser() {
        emojiParser = new EmojiTextParser.Builder(getApplicationContext())
                .addFormatter(new EmojiMentionFormatter())
                .addFormatter(new EmojiTagFormatter(false))
                .build();
    }

    private void loadDraft() {
        // If no record matches postId, the form stays empty and post remains null.
        post = new PostsStore().findById(postId);
        if (post != null) {

            if (!TextUtils.isEmpty(post.getDetail())) {
                // Parsing turns stored mention tokens and emoji codes into spans; the cursor is
                // then placed at the raw text's length.
                et_content.setText(emojiParser.parse(post.getDetail()));
                et_content.setSelection(post.getDetail().length());
                // Replaces the list object itself, so atUsers now refers to the parsed result.
                atUsers = CircleTextUtil.parseAtUsers(post.getDetail());
            }

            if (!TextUtils.isEmpty(post.getTagIds())) {
                tags = CircleTextUtil.parseTags(post.getTagIds());
            }

            if (!TextUtils.isEmpty(post.getParameter())) {
                // The parameter JSON holds the invite and the coordinates that fillPostFromForm
                // wrote with saveToJsonString.
                YeWenPostExInfo postEx = YeWenPostExInfo.createFromJsonString(post.getParameter());

                if (postEx != null) {
                    inviteUser = Pair.create(postEx.InviteUserName, postEx.InviteUserId);
                    community.Lat = postEx.Lat;
                    community.Lng = postEx.Lng;

                    tv_invite_username.setText(postEx.InviteUserName);
                }
            }

            loadImages();

            iv_clean.setVisibility(TextUtils.isEmpty(post.getSubject()) ? View.GONE : View.VISIBLE);
            actv_title.setText(post.getSubject());
            actv_title.setSelection(actv_title.getText().length());

            tv_location.setText(post.getProjectName());

            // Overrides the project values taken from the intent in initData with those stored on
            // the post.
            community.ProjectId = post.getProjectId();
            community.ProjectName = post.getProjectName();

            // The adapter wraps the tags list object itself, so later changes must mutate that
            // same list in place, as handleTagResult does, for notifyDataChanged to show them.
            tfly_tagflow.setAdapter(new TagFlowAdapter<TagEntity>(tags) {
                @Override
                public View getView(TagFlowParent parent, int position, TagEntity tag) {
                    TextView v = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag, parent, false);
                    v.setText(tag.TagName);
                    return v;
                }
            });
            refreshTagFlow();
        }
    }

    private void loadImages() {
        // Each stored image's local path becomes a LocalMedia entry, so the picker preselects them
        // and localMedia stays index-aligned with the adapter.
        List<Images> images = new ImagesStore().listImages(postId, 7);
        if (images != null) {
            for (Images image : images) {
                LocalMedia media = new LocalMedia();
                media.setPath(image.getLocal_path());
                localMedia.add(media);
            }
            imageAdapter.setImages(images);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void refreshTagFlow() {
        // Exactly one of the hint text and the tag flow is visible, depending on whether any tags
        // are selected.
        tv_tag_tip.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
        tfly_tagflow.setVisibility(!tags.isEmpty() ? View.VISIBLE : View.GONE);
        tfly_tagflow.getAdapter().notifyDataChanged();
    }

    private void setupTitleInput() {
        // 261dp and 16dp are converted to pixels. The horizontal offset screenWidth minus
        // dropDownWidth right-aligns the list: at density 3 on a 1080px screen the width is 783
        // and the offset is 297.
        int dashboardWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 261, displayMetrics));
        int dashboardVerticalOffset = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics));
        int screenWidth = displayMetrics.widthPixels;
        actv_title.setDropDownWidth(dashboardWidth);
        actv_title.setDropDownVerticalOffset(dashboardVerticalOffset);
        actv_title.setDropDownHorizontalOffset(screenWidth - dashboardWidth); // right justify
        Drawable drawable = getResources().getDrawable(R.drawable.bg_drop_down_ye_wen);
        actv_title.setDropDownBackgroundDrawable(drawable);
        String hint = "问题  写下你的问题以问号结尾  (限24个字符)";
        // The span runs from the first space to the end, so only the leading word keeps the
        // field's own text size and the rest is drawn at 12sp.
        SpannableString sp = createHintSpan(hint, hint.indexOf(" "), hint.length(), 12);
        actv_title.setHint(sp);
        actv_title.setAdapter(new SearchQuestionAdapter());
        actv_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a suggestion puts back the title typed before completion and opens that
                // question's details, instead of keeping the suggestion text in the field.
                SearchQuestionEntity e = (SearchQuestionEntity) actv_title.getAdapter().getItem(position);
                actv_title.setText(titleBeforeChange);
                actv_title.setSelection(titleBeforeChange.length());
                Navigator.openYewenAnswerDetails(YeWenPublishActivity.this, e.Id, e.ProjectId);
            }
        });
    }

    private SpannableString createHintSpan(String text, int firstMask, int lastMask, int textSize) {
        // Converts sp to pixels with the cached metrics, because AbsoluteSizeSpan built with a
        // single int takes a pixel size.
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics));
        SpannableString sp = new SpannableString(text);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size);
        sp.setSpan(ass, firstMask, lastMask, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    private void setupContentHint() {
        String hint = "请详细描述你的问题";
        et_content.setHint(hint);
    }

    private void setupEmoticonPicker() {
        fv_face.setWithSticker(true);
        fv_face.setEmoticonListener(new EmoticonClickListener() {
            @Override
            public void onEmojiClick(String emojiCode) {
                // The delete code is replayed as a backspace key event on the body field. Any
                // other code is parsed to a span and inserted at the caret, with Math.max turning
                // a selection start of -1 into 0.
                if (emojiCode.equals("/DEL")) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    et_content.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    SpannableStringBuilder emoji = emojiParser.parse(emojiCode);
                    int index = Math.max(et_content.getSelectionStart(), 0);
                    et_content.getEditableText().insert(index, emoji);
                }
            }

            @Override
            public void onStickerClick(String name, String category, String code) {
                SpannableStringBuilder emoji = emojiParser.parse(code);
                int index = Math.max(et_content.getSelectionStart(), 0);
                et_content.getEditableText().insert(index, emoji);
            }
        });
    }

    private void setupImageGrid() {
        // Registering the observer before setAdapter means the first data change already updates
        // the grid, the add button and the tip visibility.
        imageAdapter = new WaCommentImageAdapter(this, postId, 9, imageDeleteListener);
        imageAdapter.registerDataSetObserver(imageObserver);
        gv_images.setAdapter(imageAdapter);
        gv_images.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Holds the title as it was just before the drop-down replaced it, for the suggestion click
     * listener to restore.
     */
    private String titleBeforeChange;

    @OnTextChanged(value = R.id.actv_title, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    void onBeforeTitleChanged(CharSequence s) {
        // isPerformingCompletion is true only while a suggestion is being written into the field,
        // so ordinary typing never overwrites the saved value.
        if (actv_title.isPerformingCompletion()) {
            titleBeforeChange = s.toString();
        }
    }

    @OnTextChanged(value = R.id.actv_title, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTitleChanged(CharSequence s) {
        iv_clean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

        title = s.toString();
        // Once the text reaches the filter threshold, each change drops the pending search and
        // schedules a new one 1000 ms later. For example, typing three characters within a second
        // sends only the last keyword.
        if (actv_title.enoughToFilter()) {
            final String keyword = s.toString();
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchQuestions(keyword);
                }
            }, 1000);
        }
    }

    private void searchQuestions(String keyword) {
        QuestionApi.searchQuestion(keyword, searchCallback);
    }

    private void handleSearchResponse(String formattedResponse) {
        JsonResponseEntity<JsonSearchQuestionListEntity, Object> response = GsonProvider.getGson().fromJson(formattedResponse, searchType);
        SearchQuestionAdapter adapter = (SearchQuestionAdapter) actv_title.getAdapter();
        // Clears the adapter before loading the new list parsed from response.Data.List.
        adapter.setItems(null);
        adapter.setItems(response.Data.List);
    }

    private DataSetObserver imageObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // descEmpty becomes true only when at least one image exists and none has a
            // description. For example, with two images where one has a description, the tip stays
            // hidden.
            boolean hasImages = imageAdapter.getCount() > 0;
            // 所有图片都没有描述时显示提示
            boolean descEmpty = false;
            if (hasImages) {
                descEmpty = true;
                for (Images img : imageAdapter.getImages()) {
                    if (!TextUtils.isEmpty(img.getDescription())) {
                        descEmpty = false;
                        break;
                    }
                }
            }

            gv_images.setVisibility(hasImages ? View.VISIBLE : View.GONE);
            // The large take-photo button and the grid swap places, so the button appears only
            // when there are no images.
            iv_take_photos.setVisibility(hasImages ? View.GONE : View.VISIBLE);

            tv_img_tip.setVisibility(descEmpty ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            gv_images.setVisibility(View.GONE);
            tv_img_tip.setVisibility(View.GONE);
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Giving the body focus closes the emoji picker so the keyboard can take its place.
            if (hasFocus) {
                if (faceVisible) {
                    fv_face.setVisibility(View.GONE);
                    faceVisible = false;
                }
            }
        }
    };

    private static final int REQUEST_CODE_PHOTO_DESC = 1;
    private static final int REQUEST_CODE_SELECT_TAG = 31614;

    /**
     * Removes the matching index from localMedia so the next picker opening preselects only the
     * images still in the grid.
     */
    private WaCommentImageAdapter.OnImageRemoveListener imageDeleteListener = new WaCommentImageAdapter.OnImageRemoveListener() {
        @Override
        public void onImageRemoved(int position) {
            // 删除导致的选择结果更新
            localMedia.remove(position);
        }
    };

    // 每30秒自动保存，当页面有内容的时候
    private Runnable autoSaveTask = new Runnable() {
        @Override
        public void run() {
            // Saves and shows the toast only when hasUnsavedContent finds a title, body text or
            // images.
            if (hasUnsavedContent()) {
                saveDraft();
                Navigator.showMessage(YeWenPublishActivity.this, "已自动保存至草稿箱");
            }
            // Reschedules itself unconditionally, forming a 30-second loop that only stopAutoSave
            // breaks.
            autoSaveHandler.postDelayed(this, 30 * 1000);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open picker. Otherwise handleExit runs: with content it shows the
        // dialog and the key is consumed; with an empty form the post is discarded and the default
        // back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (faceVisible) {
                fv_face.setVisibility(View.GONE);
                faceVisible = false;
            } else {
                if (!handleExit() && !super.onKeyDown(keyCode, event)) {
                    return false;
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean hasUnsavedContent() {
        // Also refreshes the title and content fields as a side effect. The text is not trimmed,
        // so a title of a single space counts as unsaved content.
        title = actv_title.getText().toString();
        content = et_content.getText().toString();
        return (title != null && title.length() > 0) || (content != null && content.length() > 0) || !imageAdapter.getImages().isEmpty();
    }

    private boolean handleExit() {
        KeyboardUtil.hideKeyboard(this);
        // Returning true tells callers that exit now waits on the dialog; false means the record
        // was already deleted and the caller may finish.
        if (hasUnsavedContent()) {
            showDraftDialog();
            return true;
        } else {
            discardPost();
            return false;
        }
    }

    private void discardPost() {
        // Auto-save is stopped before the delete so the timer cannot save the post again
        // afterwards.
        stopAutoSave();
        PostsStore postsStore = new PostsStore();
        postsStore.delete(post);
        if (!imageAdapter.getImages().isEmpty()) {
            deleteImages();
        }
    }

    private void deleteImages() {
        ImagesStore imagesStore = new ImagesStore();
        List<Images> imagesList = imagesStore.listImages(postId, 7);
        if (imagesList != null) {
            imagesStore.updateAll(imagesList);
        }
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
        // Only RESULT_OK results are handled, and super.onActivityResult is reached only in that
        // branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PHOTO_DESC) {
                String desc = data.getStringExtra("desc");
                // An empty description is ignored. Notifying the adapter makes the observer
                // recompute whether the description tip shows.
                if (selectedImage != null && !TextUtils.isEmpty(desc)) {
                    selectedImage.setDescription(desc);
                    imageAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_SELECT_TAG) {
                handleTagResult(data);
            } else if(requestCode == REQUEST_CODE_LOCATION && resultCode == RESULT_OK) {
                handleLocationResult(data);
            } else if(requestCode == REQUEST_INVITE && resultCode == RESULT_OK) {
                handleInviteResult(data);
            } else if(requestCode == REQUEST_CODE_FRIENDS) {
                handleAtResult(data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleInviteResult(Intent data) {
        if(data != null) {
            // -1 is the default used when no user id was returned, and it leaves the current
            // invite unchanged.
            int userId = data.getIntExtra("UserId", -1);
            if(userId != -1) {
                String userName = data.getStringExtra("UserName");
                inviteUser = Pair.create(userName, userId);
                tv_invite_username.setText(userName);
            }
        }
    }

    private void handleAtResult(Intent data) {
        if (data != null) {
            int userId = data.getIntExtra("UserId", -1);
            if (userId != -1) {
                String username = data.getStringExtra("UserName");
                Pair<Integer, String> p = Pair.create(userId, username);
                // Pair equality compares both id and name, so the same user is mentioned only
                // once. A new mention is inserted at the caret as a token such as [at:12,abc] and
                // then parsed into a span.
                if (!atUsers.contains(p)) {
                    atUsers.add(p);
                    int index = Math.max(et_content.getSelectionStart(), 0);
                    String emoji = String.format("[at:%s,%s]", userId, username);
                    et_content.getEditableText().insert(index, emojiParser.parse(emoji));
                }
            }
        }
    }

    private void handleLocationResult(Intent data) {
        if(data != null) {
            // The returned entity replaces community entirely, coordinates included. The label is
            // set before the check, so choosing the fixed no-location entry keeps its text on
            // screen while the stored id becomes 0 and the name becomes empty.
            community = data.getParcelableExtra("result");
            tv_location.setText(community.ProjectName);
            if("不显示位置".equals(community.ProjectName)) {
                community.ProjectName = "";
                community.ProjectId = 0;
            }
        }
    }

    private void handleTagResult(Intent data) {
        // The list is cleared even when data or the result list is null, which leaves no tags
        // selected. It is changed in place so the tag flow adapter sees the change.
        tags.clear();
        if(data != null) {
            ArrayList<TagEntity> betterTags  = data.getParcelableArrayListExtra("result");
            if(betterTags != null) {
                tags.addAll(betterTags);
            }
        }
        refreshTagFlow();
    }

    private void saveDraft() {
        PostsStore postsStore = new PostsStore();
        fillPostFromForm();
        // Draft saves store state 2, while publishing stores 0.
        post.setState(2);
        postsStore.save(post);
    }

    private void fillPostFromForm() {
        // Copies the untrimmed text, unlike the publish branch, which trims the title before
        // checking it.
        post.setSubject(actv_title.getText().toString());
        post.setDetail(et_content.getText().toString());
        // An empty tag list is stored as null rather than as a formatted empty value.
        if(!tags.isEmpty()) {
            post.setTagIds(CircleTextUtil.formatTags(tags));
        } else {
            post.setTagIds(null);
        }
        YeWenPostExInfo ex = new YeWenPostExInfo();
        // 邀请回答
        String userName = inviteUser.first;
        int userId = inviteUser.second;
        // The invite is written only when a name and a non-zero id are both present; otherwise the
        // extra info is saved without one.
        if(!TextUtils.isEmpty(userName) && userId != 0) {
            ex.InviteUserId = userId;
            ex.InviteUserName = userName;
        }
        // 位置
        ex.Lat = community.Lat;
        ex.Lng = community.Lng;
        post.setProjectId(community.ProjectId);
        post.setProjectName(community.ProjectName);
        User user = UserSession.getCurrentUser();
        if (user != null) {
            post.setUserId(user.getUserId() + "");
        }
        // The JSON written here is the text that loadDraft reads back with createFromJsonString.
        post.setParameter(YeWenPostExInfo.saveToJsonString(ex));
    }

    private void showDraftDialog() {
        // The dialog is built once and reused on later exits; its listeners act on this activity.
        if (draftDialog == null) {
            draftDialog = new DraftDialog()
                    .setTitle("提示")
                    .setMessage("是否保存到草稿箱？")
                    .setNegativeText("放弃")
                    .setPositiveText("保存")
                    .setOnButtonClickListener(new DraftDialog.DraftDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            // Saving requires a login. If checkLogin fails, the dialog stays open
                            // and the activity keeps running.
                            if (UserSession.checkLogin(YeWenPublishActivity.this)) {
                                saveDraft();
                                draftDialog.dismiss();
                                finish();
                            }
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            // Discarding deletes the record and its images before closing the
                            // dialog and the activity.
                            discardPost();
                            draftDialog.dismiss();
                            finish();
                        }
                    });
        }
        draftDialog.show(getFragmentManager(), draftDialog.getClass().getSimpleName());
    }

    /**
     * Returns null on failure, so callers must check it. An existing post id is reused. Otherwise
     * a new record is inserted with state -1, type 7, the given project and the current time, and
     * its returned id is passed on. An insert result of -1 shows a failure message, while an
     * exception yields null with only a stack trace.
     */
    public static Intent createIntent(Context context, Posts post, String projectName, int projectId) {

        Intent intent = new Intent(context, YeWenPublishActivity.class);
        intent.putExtra("projectName", projectName);
        intent.putExtra("projectId", projectId);

        int postId;
        if (post.getId() != null) {
            postId = post.getId().intValue();
            intent.putExtra("postId", postId);
        } else {
            try {
                PostsStore postsStore = new PostsStore();
                // 创建草稿
                User user = UserSession.getCurrentUser();
                if(user != null) {
                    post.setUserId(user.getUserId() + "");
                }
                post.setState(-1);
                post.setType(7);
                post.setProjectId(projectId);
                post.setProjectName(projectName);
                post.setCreatetime(DateUtils.getCurrentTime());
                postId = (int) postsStore.insertReturningId(post);
                if (postId != -1) {
                    intent.putExtra("postId", postId);
                } else {
                    intent = null;
                    Navigator.showMessage(context, "发布问问失败");
                }
            } catch (Exception e) {
                intent = null;
                e.printStackTrace();
            }
        }

        return intent;
    }
}
