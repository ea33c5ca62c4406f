/*
 * Shows one group dynamic with its paged comment list and lets the user post a comment or a reply.
 * onCreate binds the views, initView wires the listeners and a Handler, and initData reads the
 * "dynamicId" extra, sets up the adapter and starts loadDetail. The detail callback stores the
 * parsed entity and posts message 0. The handler for that message passes the entity to the
 * adapter, swaps the loading view for the list and only then requests comments. pageOffset,
 * pageSize, replyCommentId and dynamicEntity are shared by the scroll listener, the three
 * callbacks and the send button. After a successful post the list reloads from offset 0 and a
 * broadcast carries the updated counts.
 */
package com.dortavel.decoration.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupDynamicApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.team.adapter.GroupDynamicDetailAdapter;
import com.dortavel.decoration.team.entity.JsonGroupDynamicCommentEntity;
import com.dortavel.decoration.team.entity.JsonGroupDynamicCommentList;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;
import com.dortavel.nimim.common.widget.emoji.EmoticonClickListener;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.nimim.common.widget.emoji.EmojiUtils;

public class GroupDynamicDetailActivity extends BaseCommonActivity {

    private final String TAG = GroupDynamicDetailActivity.class.getSimpleName();
    @BindView(R.id.iv_ith_back)
    ImageView iv_ith_back;
    @BindView(R.id.tv_ith_title)
    TextView tv_ith_title;
    @BindView(R.id.pro_view)
    LoadingView pro_view;
    @BindView(R.id.xrcv_group_dynamic_comment)
    MRecyclerView xrcv_group_dynamic_comment;

    @BindView(R.id.et_chat_content)
    EditText et_chat_content;
    @BindView(R.id.imgbtn_face)
    ImageButton imgbtn_face;
    @BindView(R.id.bt_send)
    Button bt_send;

    @BindView(R.id.fv_face)
    EmoticonPickerView fv_face;


    /**
     * Whether the emoticon picker is visible. The face button, the send button and a tap on the
     * text field each read and reset it together with the face icon, so all three paths must keep
     * the flag, the picker visibility and the icon in step.
     */
    private Boolean isFaceShown = false;
    private InputMethodManager inputMethodManager = null;

    private int dynamicId;
    private JsonGroupDynamicEntity dynamicEntity;
    private GroupDynamicDetailAdapter commentAdapter;
    /**
     * Item offset sent with each comment request. 0 makes the response replace the list; any other
     * value appends to it.
     */
    private int pageOffset = 0;
    /**
     * Step for load more. It starts at 20 and is replaced by the PageSize the server returns with
     * each successful page.
     */
    private int pageSize = 20;
    /**
     * Stays true until the first successful comment page. Until then a retry of loadDetail shows
     * the spinner; afterwards the list stays visible.
     */
    private boolean isFirstLoad = true;
    /**
     * -1 means a top-level comment. It is set when a comment is tapped, sent with the next post,
     * and reset to -1 only after a successful post.
     */
    private int replyCommentId = -1;
    private User currentUser;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_dynamic_detail);
        // Must run after setContentView and before initView, because every @BindView field is null
        // until the bind.
        ButterKnife.bind(this);
        // Read once here. The comment click handler compares its user name with the tapped
        // comment's author.
        currentUser = UserSession.getCurrentUser();
        initView();
        initData();
    }


    private void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        iv_ith_back.setOnClickListener(clickListener);
        pro_view.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                // The retry button reloads the detail rather than just the comments, because
                // comments are only requested once a detail has arrived.
                loadDetail(dynamicId);
            }
        });
        xrcv_group_dynamic_comment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh goes back to offset 0, so the response replaces the list.
                pageOffset = 0;
                loadComments(dynamicId);
            }

            @Override
            public void onLoadMore() {
                // The offset is advanced before the request, for example 0, 20, 40 with pageSize
                // 20. commentsCallback.onError steps it back if the request fails.
                pageOffset += pageSize;
                loadComments(dynamicId);
            }
        });

        imgbtn_face.setOnClickListener(clickListener);
        bt_send.setOnClickListener(clickListener);
        et_chat_content.setOnClickListener(clickListener);
        et_chat_content.addTextChangedListener(inputWatcher);

        fv_face.setWithSticker(false);
        fv_face.setEmoticonListener(new EmoticonClickListener() {

            @Override
            public void onEmojiSelected(String content) {
                // The picker reports "/DEL" for its delete key. That string removes an emoji from
                // the field instead of inserting text.
                if (content.equals("/DEL")) {
                    EmojiUtils.deleteEmoji(et_chat_content);
                } else {
                    EmojiUtils.insertEmoji(GroupDynamicDetailActivity.this, et_chat_content, content, 1);
                }
            }

            @Override
            public void onStickerSelected(String content, String filter, String emojiTag) {
            }
        });


        // message 0: the dynamic's detail has been loaded
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Only message 0 is handled; any other value is ignored.
                switch (msg.what) {
                    case 0:
                        commentAdapter.setDynamic(dynamicEntity);
                        pro_view.setVisibility(View.GONE);
                        xrcv_group_dynamic_comment.setVisibility(View.VISIBLE);
                        // This is the only place comments are first requested, after the detail
                        // has been stored. The request uses the current pageOffset.
                        loadComments(dynamicId);
                        break;
                }
            }
        };
    }


    private void initData() {
        tv_ith_title.setText("动态详情");
        // Gives dynamicEntity a non-null value until the detail response replaces it.
        dynamicEntity = new JsonGroupDynamicEntity();
        if (getIntent() != null) {
            // If the extra is missing, the id defaults to 0.
            dynamicId = getIntent().getIntExtra("dynamicId", 0);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            xrcv_group_dynamic_comment.setLayoutManager(linearLayoutManager);
            commentAdapter = new GroupDynamicDetailAdapter();
            commentAdapter.setCommentClickListener(new GroupDynamicDetailAdapter.GroupDynamicCommentClickListener() {
                @Override
                public void onCommentClick(View view, JsonGroupDynamicCommentEntity commentEntity) {
                    // Tapping a comment makes the next post a reply to that comment.
                    replyCommentId = commentEntity.CommentId;
                    // On your own comment the hint is blanked instead of showing "回复:" plus the
                    // name. replyCommentId is set in both cases.
                    if (!currentUser.getUserName().equals(commentEntity.UserName)) {
                        et_chat_content.setHint("回复:" + commentEntity.UserName);
                    } else {
                        et_chat_content.setHint("");
                    }
                    et_chat_content.requestFocus();
                    // Clears any draft so the reply starts empty.
                    et_chat_content.setText("");
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            });
            xrcv_group_dynamic_comment.setAdapter(commentAdapter);
            loadDetail(dynamicId);
        }
    }

    private void loadDetail(int dynamicId) {
        // Before the first successful comment page, the list is hidden behind the loading view.
        // Afterwards the list stays shown during the reload.
        if (isFirstLoad) {
            xrcv_group_dynamic_comment.setVisibility(View.GONE);
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setMode(LoadingView.LoadingMode.MODE_LOADING);
        } else {
            xrcv_group_dynamic_comment.setVisibility(View.VISIBLE);
            pro_view.setVisibility(View.GONE);
        }
        GroupDynamicApi.getGroupDynamicDetail(dynamicId, detailCallback);
    }

    private void loadComments(int dynamicId) {
        // Reads the pageOffset field rather than taking an offset, so callers must set pageOffset
        // before calling.
        GroupDynamicApi.getGroupDynamicCommentList(dynamicId, pageOffset, commentsCallback);
    }

    /**
     * Ends both the refresh and the load-more indicators, because the callback cannot tell which
     * one started the request.
     */
    private void finishRefresh() {
        xrcv_group_dynamic_comment.refreshComplete();
        xrcv_group_dynamic_comment.loadMoreComplete();
    }


    private ApiCallback detailCallback = new ApiCallback() {
        @Override
        public void onResult(Object result) {
            handleResponse((String) result);
        }

        public void handleResponse(String result) {
            Gson gson = new Gson();
            // Status is not checked; whatever Data holds becomes dynamicEntity.
            JsonResponseEntity<JsonGroupDynamicEntity, Object> entity = gson.fromJson(result, new TypeToken<JsonResponseEntity<JsonGroupDynamicEntity, Object>>() {
            }.getType());
            dynamicEntity = entity.Data;
            // The UI update runs in the Handler built in initView rather than directly in this
            // callback.
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onError(Throwable ex) {
            // Leaves the loading view in network-error mode. Its button calls loadDetail again.
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            if (ex instanceof ApiException) {
                pro_view.showLoadError(ex.getMessage(), false);
            } else {
                NetworkUtils.showNetworkError(getApplicationContext());
            }
        }
    };

    private ApiCallback commentsCallback = new ApiCallback() {
        @Override
        public void onResult(Object result) {
            handleResponse((String) result);
        }

        public void handleResponse(String result) {
            // Called first, so the indicators stop even when Status is not 1.
            finishRefresh();
            Gson gson = new Gson();
            JsonResponseEntity<JsonGroupDynamicCommentList, Object> entity = gson.fromJson(result, new TypeToken<JsonResponseEntity<JsonGroupDynamicCommentList, Object>>() {
            }.getType());
            if (entity.Status == 1) {
                isFirstLoad = false;
                // Example: if the server returns PageSize 10, the next load more moves the offset
                // by 10, and a page with fewer than 10 items ends paging.
                pageSize = entity.Data.PageSize;
                // Keeps the local comment count equal to the server total. sendRefreshBroadcast
                // later sends this count.
                dynamicEntity.CommentCount = entity.Data.TotalCount;
                if (pageOffset == 0) {
                    commentAdapter.setComments(entity.Data.List);
                } else {
                    commentAdapter.appendComments(entity.Data.List);
                }
                // Example: with pageSize 20, a page of 7 items sets no-more, while a full page of
                // 20 keeps load more enabled.
                if (entity.Data.List.size() < pageSize) {
                    xrcv_group_dynamic_comment.setNoMore(true);
                } else {
                    xrcv_group_dynamic_comment.setLoadingMoreEnabled(true);
                }
            } else {
                Navigator.showMessage(getApplicationContext(), entity.Message);
            }
        }

        @Override
        public void onError(Throwable ex) {
            finishRefresh();
            // Rolls back the advance made by onLoadMore, for example 40 back to 20. The max keeps
            // a failed refresh at 0 from dropping to -20.
            pageOffset = Math.max(0, pageOffset - pageSize);
            Navigator.showMessage(getApplicationContext(), ex.getMessage());
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send button is shown only when the text has at least one non-whitespace
            // character.
            if (s.toString().trim().length() > 0) {
                bt_send.setVisibility(View.VISIBLE);
            } else {
                bt_send.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ith_back:
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    finish();
                    break;
                case R.id.bt_send:
                    // Posting goes ahead only when UserSession.checkLogin returns true.
                    if (UserSession.checkLogin(GroupDynamicDetailActivity.this)) {
                        String content = et_chat_content.getText().toString();
                        if (content.length() == 0) {
                            Navigator.showMessage(GroupDynamicDetailActivity.this, "请输入文字");
                            break;
                        }
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        if (isFaceShown) {
                            imgbtn_face.setImageResource(R.drawable.ic_chat_face);
                            fv_face.setVisibility(View.GONE);
                            isFaceShown = false;
                        }
                        // Stays disabled until sendCallback's result or error path re-enables it,
                        // so repeated taps cannot start a second post meanwhile.
                        bt_send.setEnabled(false);
                        et_chat_content.setHint("");
                        sendComment(content);
                    }
                    break;
                case R.id.imgbtn_face:
                    // Toggles between the picker and the keyboard. The icon shows what the next
                    // tap will switch to.
                    if (!isFaceShown) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        fv_face.setVisibility(View.VISIBLE);
                        isFaceShown = true;
                        imgbtn_face.setImageResource(R.drawable.ic_keybroad);
                    } else {
                        et_chat_content.setFocusable(true);
                        et_chat_content.setFocusableInTouchMode(true);
                        et_chat_content.requestFocus();

                        imgbtn_face.setImageResource(R.drawable.ic_chat_face);
                        fv_face.setVisibility(View.GONE);
                        isFaceShown = false;
                        //设置弹出软键盘
                        inputMethodManager.showSoftInput(et_chat_content, 2);
                    }
                    break;
                case R.id.et_chat_content:
                    // Tapping the field closes the picker, so the picker and the keyboard are not
                    // both open.
                    if (isFaceShown) {
                        fv_face.setVisibility(View.GONE);
                        imgbtn_face.setImageResource(R.drawable.ic_chat_face);
                        isFaceShown = false;
                    }
                    break;
            }
        }
    };

    private void sendComment(String content) {
        // A replyCommentId of -1 sends a top-level comment; any other value sends a reply to that
        // comment.
        GroupDynamicApi.commentGroupDynamic(dynamicId, content, replyCommentId, sendCallback);
    }

    private ApiCallback sendCallback = new ApiCallback() {
        @Override
        public void onResult(Object result) {
            handleResponse((String) result);
        }

        public void handleResponse(String result) {
            Gson gson = new Gson();
            // Parsed without type arguments, because only Status and Message are read.
            JsonResponseEntity entity = gson.fromJson(result, new TypeToken<JsonResponseEntity>() {
            }.getType());
            if (entity.Status == 1) {
                Navigator.showMessage(GroupDynamicDetailActivity.this, entity.Message);
                // Bumps the count locally. The comment load started below then overwrites it with
                // TotalCount.
                dynamicEntity.CommentCount++;
                commentAdapter.setDynamic(dynamicEntity);
                et_chat_content.setText("");
                et_chat_content.setHint("写评论");
                // Reloads from the first page so the new comment shows, and clears the reply
                // target.
                pageOffset = 0;
                replyCommentId = -1;
                loadComments(dynamicId);
                sendRefreshBroadcast();
            } else {
                Navigator.showMessage(GroupDynamicDetailActivity.this, entity.Message);
            }
            // Re-enabled in both branches so the user can post again.
            bt_send.setEnabled(true);
        }

        @Override
        public void onError(Throwable ex) {
            bt_send.setEnabled(true);
            if (ex instanceof ApiException) {
                Navigator.showMessage(GroupDynamicDetailActivity.this, ex.getMessage());
            } else {
                NetworkUtils.showNetworkError(getApplicationContext());
            }
        }
    };

    private void sendRefreshBroadcast() {
        // Broadcasts the action "action_group_dynamic_detail" with the dynamic's id, praise flag
        // and counts, so any registered receiver can update its copy.
        Intent refreshIntent = new Intent();
        refreshIntent.setAction("action_group_dynamic_detail");
        refreshIntent.putExtra("DynamicId", dynamicEntity.DynamicId);
        refreshIntent.putExtra("IsPraise", dynamicEntity.IsPraise);
        refreshIntent.putExtra("CommentCount", dynamicEntity.CommentCount);
        refreshIntent.putExtra("PraiseCount", dynamicEntity.PraiseCount);
        sendBroadcast(refreshIntent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (et_chat_content != null && inputWatcher != null)
            et_chat_content.removeTextChangedListener(inputWatcher);
        // All three request callbacks are cancelled when the activity is destroyed.
        commentsCallback.cancel();
        sendCallback.cancel();
        detailCallback.cancel();
    }
}
