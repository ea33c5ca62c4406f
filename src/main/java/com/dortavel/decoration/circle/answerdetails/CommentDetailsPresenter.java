/*
 * Runs the detail screen of one comment thread: it loads a page of 20 replies, renders it to HTML
 * and pushes later updates into that page as script calls. refreshComments must come first,
 * because it sets commentId from the launching Intent or from saved preferences. Every navigation
 * method changes pageIndex, filterUserId, sortType or prevPage and then calls loadComments, whose
 * response goes through parseComments into the stored JsonComment and the view. loadRelation reads
 * that stored comment to fetch tags, related posts and the praise, collect and follow flags, plus
 * the praise state of each reply. The two praise toggles use idle flags so only one request of
 * each kind is in flight at a time.
 */
package com.dortavel.decoration.circle.answerdetails;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.baidu.mobstat.StatService;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.CommentApi;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.api.entity.CommentShareInfoEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.circle.contract.CommentPicContract;
import com.dortavel.decoration.circle.entity.CommentReplyEntity;
import com.dortavel.decoration.circle.entity.JsonComment;
import com.dortavel.decoration.circle.entity.JsonCommentRelationEntity;
import com.dortavel.decoration.circle.entity.ReplyPraiseStatueListEntity;
import com.dortavel.decoration.circle.entity.ReplyPraiseStatusEntity;
import com.dortavel.decoration.circle.entity.ShareCommentEntity;
import com.dortavel.decoration.circle.render.CommentHtmlRenderer;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentDetailsPresenter extends BasePresenter<CommentPicContract.View2> implements CommentPicContract.Presenter {

    /**
     * Starts from the Intent or preferences and is replaced by Topic.CommentId after each
     * successful load.
     */
    private int commentId = 0;
    /**
     * 0 or 1; toggleSort switches between them, and 1 also makes the renderer use gallery mode.
     */
    private int sortType = 0;
    /**
     * Taken from the server's TotalPage and kept at least 1 by parseComments.
     */
    private int totalPages = 1;
    /**
     * 1-based page number; loadComments sends (pageIndex - 1) * 20 as the offset, so page 3 asks
     * from reply 40.
     */
    private int pageIndex = 1;
    private int projectId = 0;
    /**
     * Reply passed to the renderer as a target; nextPage and previousPage clear it, and smooth
     * scrolling needs it to be 0.
     */
    private int replyId = 0;
    /**
     * Used to choose the opening page, then reset to 0 on every load after the first.
     */
    private int floor = 0;
    private int topicUserId;

    private CommentShareInfoEntity shareInfo;

    private int fromCommunityId = 0;
    /**
     * 0 is the value showAllReplies sends; any other value is passed to the server as the user
     * filter.
     */
    private int filterUserId = 0;

    /**
     * True until the first successful parse; after that, loads reset floor and may scroll
     * smoothly.
     */
    private boolean firstLoad = true;
    /**
     * Set when moving backwards (previousPage, goToLastPage) and passed to the renderer; it also
     * turns off smooth scrolling.
     */
    private boolean prevPage;
    /**
     * Praise state of the topic itself; parseCommentRelation sets it and handlePraiseResult flips
     * it.
     */
    boolean praised;
    /**
     * Filled by toggleReplyPraise for its success callback, which reads them after the request
     * returns.
     */
    boolean cancelPraise;
    private int praiseItemId;

    /**
     * Rebuilt from the image tags of each rendered page; null before the first load.
     */
    private ArrayList<CommentPic> commentPics;
    private JsonComment comment;
    private String subject;
    private boolean canReply;

    /**
     * Only one reply-praise request may be in flight; the callback sets this back to true.
     */
    private boolean praiseIdle = true;
    private boolean pendingLoad = true;
    private boolean collected = false;
    private boolean followed;

    /**
     * Scratch buffer that joinReplyIds overwrites on each call.
     */
    private String replyIds = "";
    /**
     * Guard for the topic praise request; handlePraiseResult and onError set it back to true.
     */
    private boolean likeIdle = true;
    /**
     * Local praise counter; it starts from the server value and is then changed by ±1 on each
     * toggle.
     */
    private int praiseNum = 0;

    /**
     * Stays true until a relation response arrives with status 1 and data. Until then, loadRelation
     * keeps requesting the relation.
     */
    boolean relationPending = true;

    @Override
    public void attachView(CommentPicContract.View2 view) {
        super.attachView(view);
    }

    @Override
    public void refreshComments() {
        // When the Intent has extras, the page is taken from the floor; otherwise the ids come
        // from the "COMMENT" preferences and page 1 is kept.
        Activity context = (Activity) getView().getViewContext();
        Intent intent = context.getIntent();
        if (context.getIntent().getExtras() != null) {
            projectId = intent.getExtras().getInt("projectId");
            subject = intent.getExtras().getString("subject");
            commentId = intent.getExtras().getInt("commentId");
            StatService.onEvent(context, "26", "帖子详情页", 1);

            // A floor opens the page that holds it: floors 1 to 20 are page 1, 21 to 40 page 2.
            // Floor 0 opens page 1.
            floor = intent.getExtras().getInt("floor", 0);
            replyId = intent.getExtras().getInt("ReplyId", 0);
            fromCommunityId = intent.getExtras().getInt("FromCommunityId", 0);
            pageIndex = intent.getExtras().getInt("pageIndex", 1);

            // 20 replies per page
            if (floor > 0) {
                // Example: floor 45 gives (44 / 20) + 1 = 3.
                pageIndex = (floor - 1) / 20 + 1;
            } else {
                pageIndex = 1;
            }

            prevPage = false;

            // Only this path passes true, so only a fresh open shows the loading view.
            loadComments(true);
        } else {
            SharedPreferences prefs = getView().getViewContext().getSharedPreferences("COMMENT", Activity.MODE_PRIVATE);
            commentId = prefs.getInt("CommentId", 0);
            projectId = prefs.getInt("ProjectId", 0);
            subject = prefs.getString("Subject", "");
            prevPage = false;

            loadComments(true);
        }
    }

    @Override
    public void showAllReplies() {
        pageIndex = 1;
        filterUserId = 0;
        sortType = 0;
        prevPage = false;
        loadComments(false);
    }

    @Override
    public void showAuthorReplies() {
        pageIndex = 1;
        // Limits the list to the topic author. topicUserId stays 0, the value showAllReplies uses,
        // until a load has set it.
        filterUserId = topicUserId;
        sortType = 0;
        prevPage = false;
        loadComments(false);
    }

    @Override
    public void filterByUser(int userId) {
        pageIndex = 1;
        filterUserId = userId;
        sortType = 0;
        prevPage = false;
        loadComments(false);
    }

    @Override
    public void toggleSort() {
        // Any positive value goes back to 0. The current pageIndex is kept, so the same page is
        // reloaded in the new order.
        if (sortType > 0) {
            sortType = 0;
        } else {
            sortType = 1;
        }
        prevPage = false;
        loadComments(false);
    }

    @Override
    public void reloadPage() {
        // Reloads with every current setting unchanged.
        loadComments(false);
    }

    @Override
    public void goToLastPage() {
        // Example: ReplyNum 40 with totalPages 2 asks for page 3. parseComments pulls pageIndex
        // back to totalPages if the server still reports 2.
        pageIndex = totalPages;
        // a full last page means the next reply starts a new page
        if (comment != null && comment.ReplyNum != 0 && comment.ReplyNum % 20 == 0) {
            pageIndex += 1;
        }
        prevPage = true;

        reloadPage();
    }

    @Override
    public ArrayList<CommentPic> getPicList() {
        // Null until the first page has been rendered.
        return commentPics;
    }

    @Override
    public void openPagePicker() {
        Navigator.openChangePageDialog((Activity) getView(), pageIndex, totalPages);
    }

    @Override
    public void loadRelation() {
        // The relation is fetched on page 1 or until one response has succeeded. Reply praise
        // states are requested on every call and are skipped when no comment has loaded.
        if (relationPending || pageIndex == 1) {
            loadCommentRelation(commentId);
        }
        loadReplyPraiseStatus(comment);
    }

    @Override
    public void share() {
        // Does nothing until a load has stored ShareInfo; the current collected flag is passed to
        // the share screen.
        if (shareInfo != null) {
            ShareCommentEntity shareComment = new ShareCommentEntity(shareInfo.Title,
                    shareInfo.Desc,
                    shareInfo.Link,
                    shareInfo.ImgUrl,
                    commentId,
                    projectId);
            Navigator.openShareWithMode((Activity) getView(), 17670, shareComment, collected);
        }
    }

    @Override
    public void openReply() {
        // Does nothing when the topic does not allow replies.
        if (canReply) {
            Posts post = new Posts();
            post.setCommentId(commentId);
            post.setProjectId(projectId);
            post.setUserId(UserSession.getCurrentUser().getUserId() + "");
            Navigator.openPostComment(getView().getViewContext(), post);
        }
    }

    @Override
    public void jumpToPage(String input) {
        try {
            // Every non-digit is removed first, so "page 12" gives 12 and "0" is raised to 1. An
            // empty or too-long digit string makes parseInt throw; the exception is caught and the
            // page stays the same. Numbers past the last page are clamped by parseComments.
            int val = Math.max(1, Integer.parseInt(extractDigits(input)));
            if (val == pageIndex) {
                Navigator.showMessage(getView().getViewContext(), getView().getViewContext().getText(R.string.pages_current_page).toString());
            } else {
                pageIndex = val;
                prevPage = false;
                loadComments(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextPage() {
        prevPage = false;
        // The page is incremented before the check. Example: with totalPages 3 and pageIndex 3 it
        // becomes 4, fails the check and is set back to 3 with an end-of-list message.
        pageIndex++;
        replyId = 0;
        if (pageIndex <= totalPages) {
            loadComments(false);
        } else {
            getView().finishRefresh();
            pageIndex = totalPages;
            Navigator.showMessage(getView().getViewContext(), getView().getViewContext().getText(R.string.pages_theend).toString());
        }
    }

    @Override
    public void previousPage() {
        prevPage = true;
        // From page 2 this loads page 1. From page 1 it drops to 0, is reset to 1 and shows a
        // start-of-list message without loading.
        pageIndex--;
        replyId = 0;
        if (pageIndex > 1) {
            loadComments(false);
        } else if (pageIndex == 1) {
            loadComments(false);
        } else {
            pageIndex = 1;
            getView().finishRefresh();
            Navigator.showMessage(getView().getViewContext(), getView().getViewContext().getText(R.string.pages_thebegin).toString());
        }
    }

    @Override
    public void toggleReplyPraise(int replyId, final int floorIndex, boolean praise, boolean isHotComment) {
        // Ignored while a request is pending or before any comment has loaded.
        if (praiseIdle && comment != null) {
            praiseIdle = false;
            // praise true sends action 2 and false sends 1. The success callback uses cancelPraise
            // to choose the script argument.
            cancelPraise = !praise;
            praiseItemId = replyId;
            if (comment != null) {
                ApiCallback callback = new ApiCallback() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }

                    public void onSuccess(String response) {
                        if (!isViewDetached()) {
                            praiseIdle = true;
                            JsonResponseEntity<Object, Object> result = new Gson().fromJson(response, new TypeToken<JsonResponseEntity<Object, Object>>() {
                            }.getType());
                            if (result.Status != 1) {
                                Navigator.showMessage(getView().getViewContext(), result.Message);
                            } else {
                                // PariseItem is run twice, with last argument 0 and then 1. These
                                // are the same flags applyPraiseStatus uses for regular and hot
                                // replies, so both copies of the reply are updated.
                                if (cancelPraise) {
                                    getView().runScript("javascript:PariseItem(" + praiseItemId + ",1,1,0)");
                                    getView().runScript("javascript:PariseItem(" + praiseItemId + ",1,1,1)");
                                } else {
                                    getView().runScript("javascript:PariseItem(" + praiseItemId + ",0,1,0)");
                                    getView().runScript("javascript:PariseItem(" + praiseItemId + ",0,1,1)");
                                }
                                praiseItemId = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewDetached()) {
                            praiseIdle = true;
                            Navigator.showMessage(getView().getViewContext(), e.getMessage());
                        }
                    }
                };

                // The topic id comes from the loaded comment, not from the commentId field.
                CommentApi.praiseReplyComment(comment.Topic.CommentId,
                        replyId,
                        floorIndex,
                        praise ? 2 : 1,
                        callback);
            }
        }
    }

    @Override
    public void togglePraise() {
        // A second tap while a request is pending only shows a wait message.
        if (!likeIdle) {
            Navigator.showMessage(getView().getViewContext(), "点赞中，请稍候");
        } else {
            likeIdle = false;

            ApiCallback callback = new ApiCallback() {
                @Override
                public void onNext(Object o) {
                    onSuccess((String) o);
                }

                public void onSuccess(String response) {
                    if (!isViewDetached()) {
                        handlePraiseResult(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!isViewDetached()) {
                        likeIdle = true;
                        Navigator.showMessage(getView().getViewContext(), e.getMessage());
                    }
                }
            };

            // Sends 1 to praise and 2 to withdraw, depending on the current praised flag.
            CommentApi.praiseComment(commentId, !praised ? 1 : 2, callback);
        }
    }

    @Override
    public void openQuoteReply(int position, final int type) {
        if (canReply) {
            if (!UserSession.isLoggedIn()) {
                Navigator.showMessage(getView().getViewContext(), "未登录或登录已超时");
            } else {
                Posts posts = new Posts();
                // Type -2 means position indexes HotCommentList directly. For other types,
                // position 0 quotes the topic and higher positions are floor numbers.
                if (type == -2) {
                    CommentReplyEntity comment = this.comment.HotCommentList.get(position);
                    posts.setCommentId(comment.CommentId);
                    posts.setQuoteUserid(comment.UserId + "");
                    posts.setQuoteUsername(comment.UserName);
                    posts.setQuoteContent(comment.Detail);
                    posts.setQuoteWritetime(comment.PostTime);

                } else {
                    if (position - 1 == -1) {
                        posts.setCommentId(this.comment.Topic.CommentId);
                        posts.setQuoteUserid(this.comment.Topic.UserId + "");
                        posts.setQuoteUsername(this.comment.Topic.UserName);
                        posts.setQuoteContent(this.comment.Topic.Detail);
                        posts.setQuoteWritetime(this.comment.Topic.PostTime);
                    } else {
                        // Maps a floor to its index in the page's list. Example: position 5 gives
                        // index 4, position 23 gives 2, and position 20 gives index 0, which maps
                        // to the last slot, 19.
                        int index = position % 20;

                        CommentReplyEntity comment = this.comment.CommentList.get(index > 0 ? index - 1 : 19);
                        posts.setCommentId(comment.CommentId);
                        posts.setQuoteUserid(comment.UserId + "");
                        posts.setQuoteUsername(comment.UserName);
                        posts.setQuoteContent(comment.Detail);
                        posts.setQuoteWritetime(comment.PostTime);
                    }
                }
                // type is passed on to the post screen unchanged.
                Navigator.openPostCommentWithFloor(getView().getViewContext(), posts, type);
            }
        } else {
            Navigator.showMessage(getView().getViewContext(), "此帖子已被锁定,不能评论");
        }
    }

    @Override
    public boolean isCollected() {
        return collected;
    }

    @Override
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    @Override
    public boolean isFollowed() {
        return followed;
    }

    @Override
    public int getSortType() {
        return sortType;
    }

    /**
     * Skipped when the view or its context is gone. Errors are ignored, so relationPending stays
     * true and the next loadRelation retries.
     */
    private void loadCommentRelation(int id) {
        if (getView() != null && getView().getViewContext() != null) {
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onNext(Object o) {
                    onSuccess((String) o);
                }

                public void onSuccess(String response) {
                    if (!isViewDetached()) {
                        parseCommentRelation(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // This callback has no error handling.
                    if (isViewDetached()) {

                    }
                }
            };
            CommentApi.getCommentRelation(id, callback);
        }
    }

    /**
     * loading only controls the loading view; the request is the same either way.
     */
    private void loadComments(final boolean loading) {
        if (loading) {
            getView().setLoadingState(true, LoadingView.LoadingMode.MODE_LOADING);
        }

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onNext(Object o) {
                onSuccess((String) o);
            }

            public void onSuccess(String response) {
                if (!isViewDetached()) {
                    parseComments(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // API errors show the server message. Any other error switches the view to the
                // network-error state.
                if (!isViewDetached()) {
                    getView().finishRefresh();
                    if (e instanceof ApiException) {
                        getView().showLoadError(e.getMessage());
                    } else {
                        getView().setLoadingState(true, LoadingView.LoadingMode.MODE_NET_ERROR);
                        NetworkUtils.isNetworkAvailable(getView().getViewContext());
                    }
                }
            }
        };

        CommentApi.getCommentDetail(commentId,
                filterUserId,
                (pageIndex - 1) * 20,
                sortType,
                fromCommunityId,
                callback);
    }

    /**
     * Makes up to two requests: the page's replies on any page, and the hot replies only on page
     * 1. Results are applied with the matching hot flag, and errors are ignored.
     */
    private void loadReplyPraiseStatus(JsonComment comment) {
        if (comment != null) {
            if (comment.CommentList != null && !comment.CommentList.isEmpty()) {
                ApiCallback callback = new ApiCallback() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }

                    public void onSuccess(String response) {
                        if (!isViewDetached()) {
                            applyPraiseStatus(response, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                };

                CommentApi.getReplyPraiseStatus(joinReplyIds(comment.CommentList), callback);
            }

            if (pageIndex == 1 && comment.HotCommentList != null && !comment.HotCommentList.isEmpty()) {
                ApiCallback callback = new ApiCallback() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }

                    public void onSuccess(String response) {
                        if (!isViewDetached()) {
                            applyPraiseStatus(response, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                };
                CommentApi.getReplyPraiseStatus(joinReplyIds(comment.HotCommentList), callback);
            }
        }
    }

    private void handlePraiseResult(String response) {
        // Cleared before parsing, so any response, accepted or rejected, allows the next tap.
        likeIdle = true;
        JsonResponseEntity<Object, Object> result = new Gson().fromJson(response, new TypeToken<JsonResponseEntity>() {
        }.getType());
        if (result.Status != 1) {
            Navigator.showMessage(getView().getViewContext(), result.Message);
        } else {
            // The count is updated locally instead of being fetched again. Example: praiseNum 9999
            // becomes 10000, which is shown as "9999+".
            praised = !praised;
            if (praised) {
                showPraiseCount(++praiseNum);
                getView().showPraised(praised);
                Navigator.showMessage(getView().getViewContext(), "点赞成功");
            } else {
                showPraiseCount(--praiseNum);
                getView().showPraised(praised);
                Navigator.showMessage(getView().getViewContext(), "取消点赞成功");

            }
        }
    }

    private void parseCommentRelation(String response) {
        JsonResponseEntity<JsonCommentRelationEntity, Object> result = new Gson().fromJson(response, new TypeToken<JsonResponseEntity<JsonCommentRelationEntity, Object>>() {
        }.getType());
        // Any other status leaves relationPending true and changes nothing.
        if (result.Status == 1 && result.Data != null) {
            relationPending = false;

            JsonCommentRelationEntity data = result.Data;
            String tagHtml = CommentHtmlRenderer.buildTagList(data);
            String hotGroupHtml = CommentHtmlRenderer.emptyTagListHtml(data);
            // Each fragment is escaped so it can be passed as a single-quoted JavaScript string
            // argument to insertHotHtml.
            String relateCommentHtml = CommentHtmlRenderer.buildRelateComments(data);

            //标签、小组等信息显示
            getView().runScript("javascript:insertHotHtml('" + escapeJsString(tagHtml) + "','" + escapeJsString(hotGroupHtml) + "','" + escapeJsString(relateCommentHtml) + "')");

            // Controls are enabled only after relation data has arrived.
            getView().setControlsEnabled(true);
            // Logs the three generated fragments.
            Logger2.error("devlog", "=====2017/2/16-9:46====>" +
                    "com.dortavel.circle.presenter.CommentDetailsPresenter.parseGetBbsCommentRelation" +
                    "========>帖子额外信息加载完成=tagHtml=>" + tagHtml
                    + "==hotGroupHtml=>" + hotGroupHtml
                    + "==relateCommentHtml=>" + relateCommentHtml);

            praised = result.Data.IsPraise;
            getView().showPraised(praised);
            collected = result.Data.IsCollection;
            followed = result.Data.IsFollow;

        }
    }

    private void parseComments(String response) {
        JsonResponseEntity<JsonComment, Object> result = new Gson().fromJson(response, new TypeToken<JsonResponseEntity<JsonComment, Object>>() {
        }.getType());
        // A rejected response shows the server message and the network-error view. A response with
        // no Data or no Topic shows only the error view.
        if (result.Status != 1) {
            Navigator.showMessage(getView().getViewContext(), result.Message);
            getView().setLoadingState(true, LoadingView.LoadingMode.MODE_NET_ERROR);
        } else {
            comment = result.Data;
            if (comment != null && comment.Topic != null) {
                topicUserId = comment.Topic.UserId;
                commentId = comment.Topic.CommentId;
                shareInfo = result.Data.ShareInfo;
                subject = comment.Topic.Subject;
                projectId = comment.Topic.ProjectId;

                totalPages = comment.TotalPage;
                if (totalPages < 1) {
                    totalPages = 1;
                }

                // Keeps requests for pages past the end, such as those from goToLastPage or
                // jumpToPage, on the last real page.
                if (pageIndex > totalPages) {
                    pageIndex = totalPages;
                }
                canReply = comment.Topic.IsCanReply;
                getView().setCanReply(canReply);
                praiseNum = comment.PraiseNum;
                showPraiseCount(praiseNum);
                getView().showCurrentPage(pageIndex + "/" + totalPages);
                getView().updatePageLabels(totalPages, pageIndex);

                // Smooth scrolling is only used for a forward move to page 2 or later after the
                // first load, with no target reply. Example: nextPage from page 1 to 2 gives true.
                boolean smooth = replyId == 0 && !prevPage && !firstLoad && pageIndex != 1;

                if (firstLoad) {
                    firstLoad = false;
                } else {
                    floor = 0;
                }

                boolean gallery = sortType == 1;
                String content = CommentHtmlRenderer.renderCommentDetail(getView().getViewContext(),
                        replyId,
                        comment,
                        pageIndex,
                        totalPages,
                        gallery,
                        prevPage,
                        smooth);

                // Picture list comes from the img tags in the final HTML, so it always matches the
                // page being shown.
                commentPics = CommentHtmlRenderer.toCommentPics(CommentHtmlRenderer.extractImageTags(content));
                getView().showPage(content, pageIndex + "");

            } else {
                getView().setLoadingState(true, LoadingView.LoadingMode.MODE_NET_ERROR);
            }
        }
    }

    /**
     * hotComment chooses the last PariseItem argument: 1 for hot replies, 0 for regular ones.
     */
    private void applyPraiseStatus(String response, boolean hotComment) {
        JsonResponseEntity<ReplyPraiseStatueListEntity, Object> result = new Gson().fromJson(response, new TypeToken<JsonResponseEntity<ReplyPraiseStatueListEntity, Object>>() {
        }.getType());
        if (result.Status == 1) {
            if (result.Data != null) {
                for (ReplyPraiseStatusEntity item : result.Data.List) {
                    boolean praised = item.IsPraise;
                    // Each script call is wrapped separately, so one failure does not stop the
                    // rest of the list.
                    try {
                        int num = praised ? 1 : 0;
                        int flag = hotComment ? 1 : 0;
                        getView().runScript("javascript:PariseItem(" + item.CommentId + "," + num + ",0," + flag + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Navigator.showMessage(getView().getViewContext(), result.Message);
        }
    }

    /**
     * Example: ids 7 and 9 give "7,9". An empty list gives "" because no comma is ever added; null
     * also gives "".
     */
    private String joinReplyIds(LinkedList<CommentReplyEntity> list) {
        if (list == null) {
            return "";
        } else {
            replyIds = "";
            for (CommentReplyEntity entity : list) {
                replyIds += (entity.ReplyCommentId + ",");
            }
            if (replyIds.endsWith(",")) {
                replyIds = replyIds.substring(0, replyIds.length() - 1);
            }
            return replyIds;
        }
    }

    /**
     * Escapes in a single pass so backslashes that were added are not escaped again. Line breaks,
     * including U+2028 and U+2029, are escaped because they cannot appear raw inside a JavaScript
     * string literal. Null gives "". Example: it's becomes it\'s.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private String extractDigits(String input) {
        Pattern compile = Pattern.compile("[^0-9]");
        Matcher matcher = compile.matcher(input);
        // Example: "1a2" becomes "12". An input with no digits becomes "", which makes the
        // caller's parseInt throw.
        return matcher.replaceAll("").trim();
    }

    private void showPraiseCount(int count) {
        // Any count of 10000 or more is shown as "9999+"; 9999 is shown as is.
        if ((count + 1) > 10000) {
            getView().showPraiseCount("9999+");
        } else {
            getView().showPraiseCount(count + "");
        }
    }

    private boolean isViewDetached() {
        // All callbacks check this before touching the view, because responses can arrive after
        // the screen is gone.
        return getView() == null || getView().getViewContext() == null;
    }

}
