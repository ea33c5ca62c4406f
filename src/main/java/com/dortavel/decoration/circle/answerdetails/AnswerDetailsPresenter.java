/*
 * Presents one answer and its paged comments in a web view, and sends praise, oppose and
 * comment-praise actions for it. attachView reads the answer, project and floor ids from the
 * launching Intent. loadFromFloor or loadAnswer then fetch details, and handleDetailsResponse
 * renders HTML through QuestionHtmlRenderer and either replaces or appends the comment list;
 * loadMore pages on by comment count. loadExtension separately fetches the collected, followed,
 * praised and opposed flags. Praise and oppose share the requestEnabled gate, and their confirmed
 * results go through setPraised and setOpposed, which keep the answerDetails counts, view labels,
 * page scripts and EventBus posts in step.
 */
package com.dortavel.decoration.circle.answerdetails;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.baidu.mobstat.StatService;
import com.dortavel.decoration.api.QuestionApi;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.api.entity.CommentShareInfoEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.circle.contract.AnswerDetailsContract;
import com.dortavel.decoration.circle.entity.AnswerDetailsCommentListEntity;
import com.dortavel.decoration.circle.entity.AnswerDetailsEntity;
import com.dortavel.decoration.circle.entity.AnswerExtentionEntity;
import com.dortavel.decoration.circle.entity.QuestionDetailsAnswerListEntity;
import com.dortavel.decoration.circle.entity.ShareAnswerEntity;
import com.dortavel.decoration.circle.entity.UpdateFontSizeEntity;
import com.dortavel.decoration.circle.render.QuestionHtmlRenderer;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class AnswerDetailsPresenter extends BasePresenter<AnswerDetailsContract.View2> implements AnswerDetailsContract.Presenter {

    /**
     * Set by each successful details response. setPraised, shareAnswer and the confirmed-action
     * branch of setOpposed dereference it, so those paths need a loaded answer.
     */
    private AnswerDetailsEntity answerDetails;
    /**
     * Floor to open at, read from the Intent; -1 means start from the top. loadAnswer resets it to
     * -1, and showComments branches on it.
     */
    int floorId;
    private int opposedAnswerId;

    /**
     * Grows page by page in handleDetailsResponse and is cleared on a first-page load. Its size
     * drives both paging and the load-more labels.
     */
    private ArrayList<AnswerDetailsCommentListEntity> comments;
    /**
     * Images extracted from each rendered HTML chunk, accumulated in the same order as the pages
     * and passed to the view with every show or update.
     */
    private ArrayList<CommentPic> commentPics;
    /**
     * Comment offset that the loaded list starts from: floorId - 1 when opened at a floor, else 0.
     * loadNextPage adds it to the comment count.
     */
    private int pageOffset = 0;
    /**
     * The field, not the loadDetails parameter of the same name, decides in handleDetailsResponse
     * whether a response replaces the page or appends to it.
     */
    private int startIndex;
    /**
     * -1 until a details response supplies QuestionId. Praise requests and openQuestion send
     * whatever value it holds at the time.
     */
    private int questionId = -1;
    private int answerId;
    int projectId;

    private boolean isPraising;
    /**
     * Current praise state of the answer. togglePraise reads it to choose between sending a cancel
     * and sending a praise.
     */
    private boolean isPraised;
    private boolean refreshEnabled = true;
    private boolean isOpposing;
    private boolean isCollected = false;
    private boolean isOpposed;
    private boolean isFollowed;
    private boolean isFromQuestionDetails;
    private boolean isCommentPraised;
    private boolean loadMoreEnabled = true;
    /**
     * Single gate shared by praise and oppose, so only one of those requests is in flight at a
     * time. It reopens on success or failure, but only while the view is still attached.
     */
    private boolean requestEnabled = true;

    /**
     * Defaults to 20 and is replaced by the server's PageSize on every details response. It is a
     * divisor in loadMore and updateLoadMoreState, so it must stay non-zero.
     */
    private int pageSize = 20;
    private int praiseCommentId;
    /**
     * Stored on each comment-praise call and read only in handleCommentPraiseResponse, where it is
     * the id passed to praiseAction. A second call before the first response overwrites it.
     */
    private int praiseCommentFloor;
    private int praiseAnswerId;
    private int praisedAnswerId;
    private int praisedAnswerFloor;
    /**
     * Index into comments for the comment-praise result. sendCommentPraise restores it from a
     * captured copy before handling the response.
     */
    private int commentPosition;


    /**
     * Lazily recreates the list so callers never get null, even though the constructor already
     * creates it.
     */
    public ArrayList<AnswerDetailsCommentListEntity> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }

    public AnswerDetailsPresenter() {
        comments = new ArrayList<>();
        commentPics = new ArrayList<>();
    }

    @Override
    public void attachView(AnswerDetailsContract.View2 view) {
        super.attachView(view);
        // The view context must be an Activity, because the ids come from its Intent; each id
        // defaults to -1 when the extra is absent.
        Intent intent = ((Activity) getView().getViewContext()).getIntent();
        answerId = intent.getIntExtra("AnswerId", -1);
        projectId = intent.getIntExtra("ProjectId", -1);
        floorId = intent.getIntExtra("floorId", -1);
        // Logs an analytics event for opening this page, with the event id and label passed as
        // shown.
        StatService.onEvent(getView().getViewContext(), "28", "问问回答详情页", 1);
        isFromQuestionDetails = intent.getBooleanExtra("isFromQuestionDetails", false);
    }

    @Override
    public void loadAnswer() {
        // Forces the top-of-answer path, so a reload after opening at a floor starts from comment
        // 0.
        floorId = -1;
        loadFromFloor();
    }

    @Override
    public void loadMore() {
        // A full last page suggests more may exist. With pageSize 20, 40 comments requests the
        // next page, while 35 stops the refresh and shows the last-page message.
        if (getComments().size() % pageSize == 0) {
            loadNextPage();
        } else {
            getView().finishRefresh();
            Navigator.showMessage(getView().getViewContext(), "已是最后一页");
        }
    }

    @Override
    public void openQuestion() {
        // When the page was opened from question details, nothing happens, since that screen is
        // presumably already behind this one. Otherwise it navigates with questionId and projectId
        // and finishes this activity.
        if (!isFromQuestionDetails) {
            Navigator.openYewenAnswerDetails(getView().getViewContext(), questionId, projectId);
            ((Activity) getView().getViewContext()).finish();
        }
    }

    @Override
    public void loadFromFloor() {
        if (floorId != -1) {
            // Floors are 1-based here: floorId 5 sets pageOffset to 4 and requests Start 4. The
            // startIndex field is left as it was.
            pageOffset = floorId - 1;
            loadDetails(floorId - 1);
        } else {
            pageOffset = 0;
            startIndex = 0;
            loadDetails(0);
        }
    }

    @Override
    public void loadExtension() {
        // Skips the request when no view or context is attached.
        if (getView() == null || getView().getViewContext() == null)
            return;

        HashMap<String, Object> args = new HashMap<>();
        args.put("AnswerId", answerId);

        // Runs independently of loadDetails, so its response may arrive before or after the
        // details; handleExtensionResponse deals with both orders.
        QuestionApi.getAnswerExtention(args, new ApiCallback() {
            @Override
            public void onApiSuccess(Object o) {
                String jsonRreturn = (String) o;
                if (!isViewDetached()) {
                    handleExtensionResponse(jsonRreturn);
                }
            }

            @Override
            public void onApiFailure(Throwable exception) {
                if (isViewDetached())
                    return;
            }
        });
    }

    /**
     * Each callback in this class checks this before touching the view, so responses that arrive
     * after detach are dropped.
     */
    private boolean isViewDetached() {
        return getView() == null || getView().getViewContext() == null;
    }

    @Override
    public void setCollected(boolean collected) {
        // Stored in isCollected, the same flag isCollected returns and shareAnswer passes on.
        isCollected = collected;
    }

    @Override
    public boolean isCollected() {
        return this.isCollected;
    }

    /**
     * Toggles praise. An existing praise is sent as a cancel, and isPraising holds the state to
     * apply on success. The argument is sent as AnswerFloor.
     */
    @Override
    public void togglePraise(int answerFloor) {
        // Ignored while any praise or oppose request is pending. The flag is reopened only by the
        // request callbacks.
        if (requestEnabled) {
            requestEnabled = false;
            if (isPraised) {
                isPraising = false;
                sendPraise(questionId, answerId, answerFloor, true);
            } else {
                isPraising = true;
                sendPraise(questionId, answerId, answerFloor, false);
            }
        }
    }

    @Override
    public void toggleCommentPraise(int position, int commentId, int answerId, int commentFloor) {
        // Out-of-range positions are ignored. Unlike togglePraise, this path does not use the
        // requestEnabled gate.
        if (getComments().size() > position) {
            commentPosition = position;
            if (getComments().get(position).IsPraised) {
                isCommentPraised = false;
                sendCommentPraise(commentId, answerId, commentFloor, true);
            } else {
                isCommentPraised = true;
                sendCommentPraise(commentId, answerId, commentFloor, false);
            }
        }
    }

    /**
     * Toggles oppose through opposeAnswer. isOpposing holds the state to apply on success, and a
     * request already in flight makes this a no-op.
     */
    @Override
    public void toggleOppose() {
        // Shares requestEnabled with togglePraise, so opposing is refused while a praise request
        // is pending, and the other way round.
        if (requestEnabled) {
            requestEnabled = false;
            if (isOpposed) {
                isOpposing = false;
                sendOppose(answerId, true);
            } else {
                isOpposing = true;
                sendOppose(answerId, false);
            }
        }
    }

    @Override
    public void shareAnswer() {
        // Needs loaded details for ShareInfo and casts the view itself to Activity. isCollected is
        // the value set through setCollected or the extension response.
        if (answerDetails != null) {
            CommentShareInfoEntity shareInfo = answerDetails.ShareInfo;
            ShareAnswerEntity shareAnswerEntity = new ShareAnswerEntity(shareInfo.Title, shareInfo.Desc, shareInfo.Link, shareInfo.ImgUrl, answerId, projectId);
            Navigator.openShareWithMode((Activity) getView(), 17678, shareAnswerEntity, isCollected);
        }
    }

    /**
     * 查看全部回复
     */
    @Override
    public void showComments() {
        // Opened at a floor, the page script is called with 1 and scrolled to the first loaded
        // comment's CommentId when comments exist; otherwise it is called with 0.
        if (floorId != -1) {
            getView().runScript("javascript:showHiddenAllAnswerLable(1)");
            if (getComments().size() > 0)
                getView().runScript(String.format("javascript:scrollToId(%1$s)", getComments().get(0).CommentId));
        } else {
            getView().runScript("javascript:showHiddenAllAnswerLable(0)");
        }
    }

    @Override
    public void openReply() {
        // Stops here when checkLogin returns false for the current activity.
        if (!UserSession.checkLogin((Activity) getView().getViewContext()))
            return;
        Navigator.openYewenReplyByIds(getView().getViewContext(), answerId, 0, 9);
    }

    @Override
    public void setFontSize(int fontSize) {
        // The size is passed into the page script as a quoted string.
        getView().runScript("javascript:FontAction('" + fontSize + "')");
        // Only when opened from question details is an UpdateFontSizeEntity posted on the default
        // EventBus, so its subscribers can apply the same size.
        if (isFromQuestionDetails){
            UpdateFontSizeEntity updateFontSizeEntity = new UpdateFontSizeEntity();
            updateFontSizeEntity.fontSize = fontSize;
            EventBus.getDefault().post(updateFontSizeEntity);
        }
    }

    /**
     * 评论回复顶
     *
     * @param commentId
     * @param answerId
     * @param action
     * @param cancel
     */
    private void sendCommentPraise(int commentId, int answerId, int action, boolean cancel) {
        // These fields hold the latest request only; an overlapping call overwrites them before
        // the first response returns.
        praiseCommentId = commentId;
        praiseAnswerId = answerId;
        praiseCommentFloor = action;

        HashMap<String, Object> args = new HashMap<>();
        args.put("CommentId", commentId);
        args.put("AnswerId", answerId);
        args.put("CommentFloor", action);
        args.put("IsCancel", cancel);
        // Captures this request's position, id and target state, so the success callback can
        // restore them when a later toggle has overwritten the shared fields in the meantime.
        final int position = commentPosition;
        final int praisedId = commentId;
        final boolean praised = !cancel;
        QuestionApi.praiseAnswerComment(args, new ApiCallback() {
            @Override
            public void onApiSuccess(Object o) {
                String jsonReturn = (String) o;
                if (!isViewDetached()) {
                    commentPosition = position;
                    praiseCommentId = praisedId;
                    isCommentPraised = praised;
                    handleCommentPraiseResponse(jsonReturn);
                }
            }

            @Override
            public void onApiFailure(Throwable throwable) {
                if (isViewDetached())
                    return;
            }
        });
    }

    /**
     * 发送顶
     *
     * @param answerId
     * @param cancel
     */
    private void sendPraise(int questionId, int answerId, int action, boolean cancel) {
        // The argument called action is the floor and is sent as AnswerFloor.
        praisedAnswerId = answerId;
        praisedAnswerFloor = action;

        HashMap<String, Object> args = new HashMap<>();
        args.put("QuestionId", questionId);
        args.put("AnswerId", answerId);
        args.put("AnswerFloor", action);
        args.put("IsCancel", cancel);

        QuestionApi.praiseAnswer(args, new ApiCallback() {
            @Override
            public void onApiSuccess(Object o) {
                String jsonRreturn = (String) o;
                if (!isViewDetached()) {
                    // The gate is reopened before parsing, so a parse problem in the handler does
                    // not leave praise and oppose locked.
                    requestEnabled = true;
                    handlePraiseResponse(jsonRreturn);
                }
            }

            @Override
            public void onApiFailure(Throwable throwable) {
                // On failure the state is left unchanged and only the gate is reopened, with no
                // message shown.
                if (!isViewDetached()) {
                    requestEnabled = true;
                }

            }
        });
    }

    /**
     * 发送反对
     *
     * @param answerId
     * @param cancel
     */
    private void sendOppose(int answerId, boolean cancel) {

        // The argument cancel is true when the answer is currently opposed, so the server is asked
        // to withdraw the oppose.
        opposedAnswerId = answerId;

        HashMap<String, Object> args = new HashMap<>();

        args.put("AnswerId", answerId);
        args.put("IsCancel", cancel);

        QuestionApi.opposeAnswer(args, new ApiCallback() {
            @Override
            public void onApiSuccess(Object o) {
                String jsonRreturn = (String) o;
                if (!isViewDetached()) {
                    requestEnabled = true;
                    handleOpposeResponse(jsonRreturn);
                }
            }

            @Override
            public void onApiFailure(Throwable throwable) {
                if (!isViewDetached()) {
                    requestEnabled = true;
                }
            }
        });
    }

    /**
     * 处理反对
     *
     * @param jsonReturn
     */
    private void handleOpposeResponse(String jsonReturn) {
        // Status 1 counts as success, and the server Message is shown in both branches.
        Gson gson = new Gson();
        JsonResponseEntity jsonResult = (JsonResponseEntity) gson.fromJson(jsonReturn, new TypeToken<JsonResponseEntity>() {
        }.getType());
        if (jsonResult.Status == 1) {
            Navigator.showMessage(getView().getViewContext(), "" + jsonResult.Message);
            // Applies the state requested in toggleOppose and adjusts OpposeCount. answerDetails
            // must already be loaded.
            setOpposed(isOpposing, true, answerDetails.OpposeCount);
        } else {
            Navigator.showMessage(getView().getViewContext(), "" + jsonResult.Message);
        }
    }

    /**
     * 处理顶
     *
     * @param jsonResponse
     */
    private void handlePraiseResponse(String jsonResponse) {
        // On success the state saved in isPraising is applied as a confirmed action, which updates
        // counts and posts the EventBus event.
        Gson gson = new Gson();
        JsonResponseEntity jsonResult = (JsonResponseEntity) gson.fromJson(jsonResponse, new TypeToken<JsonResponseEntity>() {
        }.getType());
        if (jsonResult.Status == 1) {
            Navigator.showMessage(getView().getViewContext(), "" + jsonResult.Message);
            setPraised(isPraising, true);
        } else {
            Navigator.showMessage(getView().getViewContext(), "" + jsonResult.Message);
        }
    }

    /**
     * 处理评论顶回复
     *
     * @param jsonReturn
     */
    private void handleCommentPraiseResponse(String jsonReturn) {
        // Parses the same status and message shape as the answer praise response.
        Gson gson = new Gson();
        JsonResponseEntity jsonResult = (JsonResponseEntity) gson.fromJson(jsonReturn, new TypeToken<JsonResponseEntity>() {
        }.getType());
        if (jsonResult.Status == 1) {
            Navigator.showMessage(getView().getViewContext(), "" + jsonResult.Message);
            ArrayList<AnswerDetailsCommentListEntity> commentList = getComments();
            // The stored flag is flipped rather than set from isCommentPraised; both agree when
            // the toggle read the current state.
            commentList.get(commentPosition).IsPraised = !commentList.get(commentPosition).IsPraised;
            // For example, comment 42 becoming praised runs praiseAction(42,1), and cancelling
            // runs praiseAction(42,0).
            getView().runScript(String.format("javascript:praiseAction(%1$s,%2$s)", praiseCommentId, isCommentPraised ? "1" : "0"));
        } else {
            Navigator.showMessage(getView().getViewContext(), "" + jsonResult.Message);
        }
    }

    /**
     * 加载回答详情
     *
     * @param startIndex
     */
    public void loadDetails(int startIndex) {
        // Negative starts clamp to 0; floorId 0 gives loadDetails(-1), and the request then sends
        // Start 0.
        startIndex = startIndex > 0 ? startIndex : 0;

        HashMap<String, Object> args = new HashMap<>();
        args.put("AnswerId", answerId);
        args.put("Start", startIndex);

        QuestionApi.getAnswer(args, new ApiCallback() {
            @Override
            public void onApiSuccess(Object o) {
                String jsonRreturn = (String) o;
                if (!isViewDetached()) {
                    handleDetailsResponse(jsonRreturn);
                }
            }

            @Override
            public void onApiFailure(Throwable throwable) {
                if (!isViewDetached()) {
                    // An ApiException supplies its own message to the error state; any other
                    // failure shows the error mode with an empty message.
                    if (throwable instanceof ApiException) {
                        getView().setLoadingState(throwable.getMessage(), LoadingView.LoadingMode.MODE_NET_ERROR);
                    } else {
                        getView().setLoadingState("", LoadingView.LoadingMode.MODE_NET_ERROR);
                    }
                }
            }
        });
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // For example, opened at floor 11 (pageOffset 10) with 20 comments loaded, the next
        // request uses Start 30 and the field startIndex becomes 30.
        startIndex = getComments().size();
        startIndex = pageOffset + startIndex;
        loadDetails(startIndex);
    }

    /**
     * 处理回答详情数据
     *
     * @param jsonRreturn
     */
    private void handleDetailsResponse(String jsonRreturn) {
        Gson gson = new Gson();
        JsonResponseEntity<AnswerDetailsEntity, Object> jsonResult = (JsonResponseEntity<AnswerDetailsEntity, Object>) gson.fromJson(jsonRreturn, new TypeToken<JsonResponseEntity<AnswerDetailsEntity, Object>>() {
        }.getType());

        // A response that has status 1 but no Data falls through to the error state, the same as a
        // failed status.
        if (jsonResult.Status == 1 && jsonResult.Data != null) {
            //回答实体
            answerDetails = jsonResult.Data;
            // Each page replaces pageSize, so the next divisibility checks use the server's value.
            pageSize = answerDetails.PageSize;

            questionId = answerDetails.QuestionId;

            // 形成HTML
            String html;

            // First page: the whole answer is rendered and both lists are cleared before
            // appending, so a reload replaces the old content instead of duplicating it. Later
            // pages render only the new comments.
            if (startIndex <= 0) {
                html = QuestionHtmlRenderer.renderAnswerDetail(getView().getViewContext(), answerDetails, startIndex, pageOffset);
                if (commentPics != null) {
                    commentPics.clear();
                }
                if (comments != null) {
                    comments.clear();
                }
            } else {
                html = QuestionHtmlRenderer.renderAnswerComments(getView().getViewContext(), answerDetails, startIndex, pageOffset);
            }


            // 评论列表
            ArrayList<AnswerDetailsCommentListEntity> temps = answerDetails.CommentList;
            if (temps != null) {
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                comments.addAll(temps);
            }

            // 图片列表
            ArrayList<CommentPic> pics = QuestionHtmlRenderer.toCommentPics(QuestionHtmlRenderer.extractImageTags(html));
            // Images are taken from the rendered HTML, not from the entity, so the list matches
            // what the page displays.
            if (pics != null) {
                if (commentPics == null) {
                    commentPics = new ArrayList<>();
                }
                commentPics.addAll(pics);
            }

            // A full render resets the oppose display to not opposed, using the loaded count, and
            // shows the reply label, which has no number when ReplyCount is 0 or less.
            if (startIndex <= 0) {
                getView().showAnswer(answerDetails, html, commentPics);
                setOpposed(false, false, answerDetails.OpposeCount);
                int replyCount = answerDetails.ReplyCount;
                getView().showReplyCount(replyCount <= 0 ? "回复" : String.format("回复(%1$s)", replyCount));
                updateLoadMoreState(false);
            }
            else {
                getView().updateAnswer(answerDetails, html, commentPics);
                // An empty or missing page marks the end, so the labels say last page even when
                // the count divides evenly.
                boolean isCommentEmpty = temps == null ? true : temps.size() == 0;
                updateLoadMoreState(isCommentEmpty);
            }

        } else {
            //显示出错提示
            getView().setLoadingState(jsonResult.Message, LoadingView.LoadingMode.MODE_NET_ERROR);
        }
    }

    /**
     * 更新加载更多状态
     */
    private void updateLoadMoreState(boolean isCommentEmpty) {
        // With pageSize 20 and 40 comments, currentPage is 2 and the labels offer page 3. With 0
        // or 35 comments, or after an empty page, they show the last-page text.
        int totalSize = getComments().size();
        if (totalSize % pageSize == 0 && totalSize != 0 && !isCommentEmpty) {
            int currentPage = totalSize / pageSize;
            getView().setRefreshLabels("下拉刷新", "松开刷新", "上拉加载第" + (currentPage + 1) + "页", "松开加载第" + (currentPage + 1) + "页");
        } else {
            getView().setRefreshLabels("下拉刷新", "松开刷新", "已是最后一页", "已是最后一页");
        }

    }


    /**
     * 处理扩展信息
     *
     * @param jsonRreturn
     */
    private void handleExtensionResponse(String jsonRreturn) {
        // The refresh indicator stops before parsing, whatever the response status.
        getView().finishRefresh();
        Gson gson = new Gson();
        JsonResponseEntity<AnswerExtentionEntity, Object> response = (JsonResponseEntity<AnswerExtentionEntity, Object>) gson.fromJson(
                jsonRreturn, new TypeToken<JsonResponseEntity<AnswerExtentionEntity, Object>>() {
                }.getType());
        // On success it stores the collected and followed flags, enables the bottom bar, and
        // applies reward styling when IsReward is set.
        AnswerExtentionEntity extentionEntity = response.Data;
        if (response.Status == 1 && extentionEntity != null) {
            isCollected = extentionEntity.IsCollected;
            isFollowed = extentionEntity.IsFollowed;
            getView().setBottomBarEnabled(true);
            if (extentionEntity.IsReward) {
                getView().runScript("javascript:rewardStyle()");
            }
            // setPraised needs answerDetails for AnswerId and counts, so before the details arrive
            // only the flag is stored; the oppose call passes count 0 in that case.
            if (answerDetails != null) {
                setPraised(extentionEntity.IsPraise, false);
            } else {
                isPraised = extentionEntity.IsPraise;
            }
            setOpposed(extentionEntity.IsOpposed, false, answerDetails == null ? 0 : answerDetails.OpposeCount);

        } else {
            Navigator.showMessage(getView().getViewContext(), response.Message);
        }
    }

    /**
     * The first argument is the new state. When the second is true it marks a server-confirmed
     * user action, which moves OpposeCount by one; when false it only syncs the display. For
     * example, with count 3 a confirmed oppose stores 4 and shows the label with 4. Counts of 0 or
     * less show the plain label.
     */
    public void setOpposed(boolean opposed, boolean isOpposed, int oppostCount) {
        this.isOpposed = opposed;
        if (isOpposed) {
            if (opposed) {
                oppostCount++;
            } else {
                oppostCount--;
            }
            answerDetails.OpposeCount = oppostCount;
        }

        getView().showOpposed(opposed);
        getView().showOpposeCount(oppostCount <= 0 ? "反对" : String.format("反对(%1$s)", oppostCount));
        //顶变成反对
        if (opposed && isPraised && isOpposed) {
            int praiseCount = answerDetails.PraiseCount - 1;
            isPraised = false;
            getView().showPraised(isPraised);
            getView().runScript(String.format("javascript:praiseAnswer(%1$s,%2$s,%3$s)", answerDetails.AnswerId, "0", "0"));
            answerDetails.PraiseCount = praiseCount;
            getView().showPraiseCount(praiseCount <= 0 ? "赞同" : String.format("赞同(%1$s)", praiseCount));
            QuestionDetailsAnswerListEntity questionDetailsAnswerListEntity = new QuestionDetailsAnswerListEntity();
            questionDetailsAnswerListEntity.IsPraised = false;
            EventBus.getDefault().post(questionDetailsAnswerListEntity);
        }
    }

    /**
     * Mirrors setOpposed. The second argument marks a confirmed action, which posts the praised
     * state on EventBus, moves PraiseCount by one, and passes "0" as the script's third argument;
     * a sync passes "1" and leaves the counts alone. For example, cancelling with count 5 stores
     * and shows 4.
     */
    public void setPraised(boolean praised, boolean isPraised) {

        if (isPraised) {
            QuestionDetailsAnswerListEntity questionDetailsAnswerListEntity = new QuestionDetailsAnswerListEntity();
            questionDetailsAnswerListEntity.IsPraised = praised;
            EventBus.getDefault().post(questionDetailsAnswerListEntity);
        }

        // Assigned before any view call, so togglePraise sees the new state on its next use.
        this.isPraised = praised;

        getView().showPraised(praised);
        //js赞同与否
        getView().runScript(String.format("javascript:praiseAnswer(%1$s,%2$s,%3$s)", answerDetails.AnswerId, praised ? "1" : "0", isPraised ? "0" : "1"));

        // A sync shows the stored count unchanged; only a confirmed action writes the new value
        // back.
        int praiseCount = answerDetails.PraiseCount;
        if (isPraised) {
            if (praised) {
                praiseCount++;
            } else {
                praiseCount--;
            }
            answerDetails.PraiseCount = praiseCount;
        }
        getView().showPraiseCount(praiseCount <= 0 ? "赞同" : String.format("赞同(%1$s)", praiseCount));

        //由反对变成赞同
        if (praised && isOpposed && isPraised) {
            // A confirmed praise on an opposed answer locally withdraws the oppose and decrements
            // OpposeCount. Unlike setOpposed, this posts no EventBus event.
            int oppostCount = answerDetails.OpposeCount - 1;
            answerDetails.OpposeCount = oppostCount;
            isOpposed = false;

            getView().showOpposed(isOpposed);
            getView().showOpposeCount(oppostCount <= 0 ? "反对" : String.format("反对(%1$s)", oppostCount));
        }
    }
}
