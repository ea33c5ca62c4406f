/*
 * Drives a question-details screen: it loads a question and its answers page by page through
 * QuestionApi, parses each JSON reply with Gson, renders HTML through QuestionHtmlRenderer and
 * hands the result to the view, often as JavaScript calls into the page. loadQuestion reads the
 * ids from the launching Intent and then calls reload, so it must run before any paging.
 * handleDetails uses the shared pageStart field to choose between a full first-page render and
 * appending a later page. Praise toggles for the question and for answers each allow one request
 * at a time, change local state first and roll it back on failure. finishWithResult returns the
 * praise and answer-count state to the calling screen.
 */
package com.dortavel.decoration.circle.answerdetails;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.api.QuestionApi;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.api.entity.CommentShareInfoEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.circle.contract.QuestionDetailsContract;
import com.dortavel.decoration.circle.entity.PraiseUserListEntity;
import com.dortavel.decoration.circle.entity.QuestionDetailsAnswerListEntity;
import com.dortavel.decoration.circle.entity.QuestionDetailsEntity;
import com.dortavel.decoration.circle.entity.QuestionDetailsTagListEntity;
import com.dortavel.decoration.circle.entity.QuestionExtentionEntity;
import com.dortavel.decoration.circle.entity.ShareQuestionEntity;
import com.dortavel.decoration.circle.render.QuestionHtmlRenderer;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问问详情
 */
public class QuestionDetailsPresenter extends BasePresenter<QuestionDetailsContract.View2> implements QuestionDetailsContract.Presenter {

    /**
     * praised is the question's praise state as the screen shows it, and togglePraise changes it
     * before the server answers. pendingPraise holds the state an in-flight answer praise will set
     * once it succeeds.
     */
    private boolean followed,praised,praisedEvent=false,pendingPraise;
    /**
     * pageStart is the answer offset of the last requested page, and 0 means a first-page load.
     * answerPosition, answerFloor and pendingAnswerId describe the answer praise request in
     * flight.
     */
    private int questionId,projectId,fromCommunityId,pageStart,answerCount,praiseCount,answerFloor,answerPosition,pendingAnswerId;
    /**
     * Holds the last parsed details, or null after a failed load, because handleDetails stores
     * Data before checking Status.
     */
    private QuestionDetailsEntity questionDetails;
    private ArrayList<QuestionDetailsAnswerListEntity> answers = new ArrayList<>();
    /**
     * Collects the images pulled from each rendered HTML chunk, and appends to them on later
     * pages. It is cleared on a first-page load.
     */
    private ArrayList<CommentPic> pics = new ArrayList<>();
    private boolean enabled = true;
    private boolean collected = false;
    private boolean loadable = true;
    private int orderType = 0; // 排序类型
    private boolean sortPending = false; // 是否需要待排序 状态
    /**
     * Starts at 20 and is replaced by each response's PageSize. loadMore and updateLoadMoreText
     * divide by it.
     */
    private int pageSize = 20;
    private ArrayList<PraiseUserListEntity> praiseUsers;
    private boolean questionPraiseIdle = true; // 问题点赞是否空闲
    private boolean praiseIdle=true; // 回答点赞是否空闲

    public ArrayList<PraiseUserListEntity> getPraiseUsers() {
        return praiseUsers;
    }

    public void setPraiseUsers(ArrayList<PraiseUserListEntity> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    public ArrayList<QuestionDetailsAnswerListEntity> getAnswers() {
        // Recreates the list if it was set to null, so callers can index into it without a null
        // check.
        if (answers == null) {
            answers = new ArrayList<>();
        }
        return answers;
    }

    /**
     * 按条件排序
     */
    @Override
    public void sortBy(int orderType) {
        this.orderType = orderType;
        // handleExtension reads and clears this flag to scroll the page once the sorted list has
        // loaded.
        sortPending = true;
        reload();
    }

    @Override
    public void reload() {
        pageStart = 0;
        // A start of 0 makes handleDetails render the whole question again and clear the stored
        // answers and pictures.
        loadAnswers(pageStart);
    }

    @Override
    public void loadQuestion() {
        Activity activity = (Activity) getView().getViewContext();
        Intent intent = activity.getIntent();
        // Without extras the ids keep their earlier values, which are 0 on first use. With extras,
        // a missing id defaults to -1.
        if (intent.getExtras() != null) {
            questionId = intent.getIntExtra("QuestionId", -1);
            projectId = intent.getIntExtra("ProjectId", -1);
            fromCommunityId = intent.getIntExtra("FromCommunityId", 0);

            StatService.onEvent(getView().getViewContext(),"27","问问详情页",1);
        }
        reload();
    }

    @Override
    public void loadMore() {
        // A count that is a whole multiple of pageSize means the last page may have been full. For
        // example, with pageSize 20 and 40 answers the next request starts at 40, while 35 answers
        // means the list is complete. With 0 answers the request starts at 0, so it is handled as
        // a first-page load.
        if (getAnswers().size() % pageSize == 0)
            loadAnswers(pageStart = getAnswers().size());
        else{
            getView().finishRefresh();
            Navigator.showMessage(getView().getViewContext(),"已是最后一页");
        }
    }

    @Override
    public void loadExtension() {
        // Each callback checks again, because the screen may close while the request is running.
        if(isViewDetached())
            return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("QuestionId", questionId);
        QuestionApi.getQuestionExtention(params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                if(isViewDetached())
                    return;
                handleExtension(model);
            }

            @Override
            public void onError(Throwable t) {
                if(isViewDetached())
                    return;
            }
        });
    }

    @Override
    public boolean isCollected() {
        return collected;
    }

    @Override
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * 赞一下
     */
    @Override
    public void togglePraise() {
        // 点赞 进行网络请求
        if (getView().getViewContext() == null || !UserSession.checkLogin((Activity) getView().getViewContext()))
            return;
        // questionPraiseIdle allows only one question-praise request at a time. It is set back to
        // true in the request callbacks.
        if (!questionPraiseIdle)
            return;
        questionPraiseIdle = false;

        // The request's cancel flag is the state before the toggle, and praised already holds the
        // new state. onError, or a non-1 Status in handlePraiseResult, flips it back.
        if (praised) {
            praised = false;
            requestPraise(true);
        } else {
            praised = true;
            requestPraise(false);
        }
    }

    /**
     * 回答点赞
     * @param position
     */
    @Override
    public void toggleAnswerPraise(int position,int answerId,int answerFloor) {
        // Only one answer praise may run at a time. praiseIdle becomes true again in the request
        // callbacks, or right away when position is out of range.
        if(!praiseIdle)
            return;
        praiseIdle=false;
        answerPosition=position;
        if(getAnswers().size() >position){
            // The cached IsPraised chooses the direction: a praised answer sends a cancel, and
            // pendingPraise records the state to apply on success.
            if(getAnswers().get(position).IsPraised){
                pendingPraise=false;
                requestAnswerPraise(answerId,answerFloor,true);
            }else {
                pendingPraise=true;
                requestAnswerPraise(answerId,answerFloor,false);
            }
        }else{
            praiseIdle=true;
        }

    }

    @Override
    public void toggleLike(int position,boolean liked){
        ArrayList<QuestionDetailsAnswerListEntity> answerList=getAnswers();
        if(answerList == null || answerList.size() <= position)
            return;
        // IsPraised is always flipped. liked only chooses the "1" or "0" argument passed to the
        // page's praiseAction script.
        getAnswers().get(position).IsPraised=!answerList.get(position).IsPraised;
        getView().runScript(String.format("javascript:praiseAction(%1$s,%2$s)", answerList.get(position).AnswerId, liked ? "1" : "0"));

    }

    /**
     * 分享问题
     */
    @Override
    public void shareQuestion() {
        // Does nothing until a details load has succeeded. Sharing uses the server's ShareInfo
        // together with the current ids.
        if (questionDetails != null) {
            CommentShareInfoEntity commentShareInfoEntity = questionDetails.ShareInfo;
            ShareQuestionEntity shareQuestionEntity = new ShareQuestionEntity(
                    commentShareInfoEntity.Title,
                    commentShareInfoEntity.Desc,
                    commentShareInfoEntity.Link,
                    commentShareInfoEntity.ImgUrl,
                    questionId,
                    projectId);
            Navigator.openShareWithMode((Activity) getView(), 17679, shareQuestionEntity, collected);
        }
    }

    @Override
    public void finishWithResult() {
        // The extras let the calling screen update its row: the answer count from the last details
        // load, whether any question-praise request was sent, and the final praised state.
        Intent intent = new Intent();
        intent.putExtra("result_question_id", questionId);
        intent.putExtra("result_answer_count", answerCount);
        intent.putExtra("result_is_praised_event", praisedEvent);
        intent.putExtra("result_is_praised", praised);
        ((Activity) getView().getViewContext()).setResult(20161118, intent);
        ((Activity) getView().getViewContext()).finish();
    }

    @Override
    public void openReply() {
        // Opens the reply screen only when the login check passes.
        if (UserSession.checkLogin((Activity) getView().getViewContext())) {
            Navigator.openYewenReplyByIds(getView().getViewContext(), questionId, projectId, 8);
        }
    }

    @Override
    public void openInvite() {
        Navigator.openSearchInviteForQuestion(getView().getViewContext(), questionId);
    }

    @Override
    public void openPraiseUsers() {
        // Passes the locally kept praiseCount, which includes changes from praise toggles made on
        // this screen.
        Navigator.openRewardAndPraise(getView().getViewContext(), questionId, 1,praiseCount);
    }

    @Override
    public void openAnswer(int answerId) {
        Navigator.openYewenAnswerDetailsWithFlag(getView().getViewContext(), answerId, projectId, true);
    }


    /**
     * Each page request carries the current orderType and fromCommunityId, so after sortBy every
     * page comes back in the new order. The reply goes to handleDetails.
     */
    private void loadAnswers(int start) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("QuestionId", questionId);
        params.put("Start", start);
        params.put("FromCommunityId", fromCommunityId);
        params.put("OrderType", orderType);
        QuestionApi.getQuestion(params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                if(isViewDetached())
                    return;
                handleDetails(model, false);
            }

            @Override
            public void onError(Throwable t) {
                if(isViewDetached())
                    return;

                // ApiException messages are shown to the user, and any other error shows the
                // network-error state with empty text.
                if (t instanceof ApiException) {
                    getView().setLoadingState(t.getMessage(), LoadingView.LoadingMode.MODE_NET_ERROR);
                } else {
                    getView().setLoadingState("", LoadingView.LoadingMode.MODE_NET_ERROR);
                }
            }
        });
    }

    /**
     * 回答点赞
     * @param position 回答楼层
     * @param cancel
     */
    private void requestAnswerPraise(int answerId,int position, boolean cancel) {
        // The second argument is the answer's floor number, sent as AnswerFloor, and not the list
        // index.
        pendingAnswerId = answerId;
        answerFloor=position;
        HashMap<String, Object> params = new HashMap<>();
        params.put("QuestionId", questionId);
        params.put("AnswerId", answerId);
        params.put("AnswerFloor", position);
        params.put("IsCancel", cancel);
        QuestionApi.praiseAnswer(params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                if(isViewDetached())
                    return;
                // The idle flag is reset before the result is parsed, so a Status other than 1
                // still frees the toggle.
                praiseIdle=true;
                handleAnswerPraiseResult(model);
            }

            @Override
            public void onError(Throwable t) {
                if(isViewDetached())
                    return;
                praiseIdle=true;
            }
        });
    }

    /**
     * @param cancel 问题点赞
     */
    private void requestPraise(boolean cancel) {
        // Stays true once any question-praise request has been sent. finishWithResult reports it
        // back to the calling screen.
        praisedEvent=true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("QuestionId", questionId);
        params.put("IsCancel", cancel);
        QuestionApi.praiseQuestion(params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                if(isViewDetached())
                    return;
                questionPraiseIdle = true;
                handlePraiseResult(model);
            }

            @Override
            public void onError(Throwable t) {
                if(isViewDetached())
                    return;
                questionPraiseIdle = true;
                // Undoes the optimistic flip made in togglePraise.
                praised = !praised;
            }
        });
    }

    private void handleExtension(String json) {
        getView().finishRefresh();
        Gson gson = new Gson();
        JsonResponseEntity<QuestionExtentionEntity, Object> jsonResponseEntity = gson.fromJson(json, new TypeToken<JsonResponseEntity<QuestionExtentionEntity, Object>>() {
        }.getType());
        // On a Status other than 1 nothing is applied, so the collected, followed and praised
        // flags keep their previous values.
        if (jsonResponseEntity.Status != 1) {
            getView().setLoadingState("获取问问拓展详情异常", LoadingView.LoadingMode.MODE_NET_ERROR);
            return;
        }

        QuestionExtentionEntity questionExtentionEntity = jsonResponseEntity.Data;
        // tag 标签组装
        String str="";
        if (questionExtentionEntity.TagList != null) {
            StringBuilder sb = new StringBuilder("");
            for (QuestionDetailsTagListEntity hot : questionExtentionEntity.TagList) {
                // Tag names are HTML-encoded before being put into link markup. All links are
                // joined into one string, which is then escaped to fit a single-quoted JavaScript
                // argument.
                String tagName = hot.TagName == null ? null : TextUtils.htmlEncode(hot.TagName);
                sb.append(QuestionHtmlRenderer.buildTagLink(hot.TagId, tagName,hot.TagType));
            }
            str = sb.toString();
        }
        // The server's flags replace the local ones, including praised, which togglePraise toggles.
        collected=questionExtentionEntity.IsCollected;
        followed=questionExtentionEntity.IsFollowed;
        praised=questionExtentionEntity.IsPraised;

        // The reward styling is only ever turned on here and is never cleared.
        if(questionExtentionEntity.IsReward)
            getView().runScript("javascript:rewardStyle()");

        // tag list
        getView().runScript(String.format("javascript:updateTagContent('%1$s')", escapeJsString(str)));
        // The bottom bar is enabled only after the extension reply has set the collected and
        // praised flags it depends on.
        getView().setBottomBarEnabled(true);
        // 点赞点亮 并更新点赞数 ， 加载更新列表
        updatePraiseState(questionExtentionEntity.IsPraised,false);

        // 排序
        if (sortPending) {
            // Cleared on first use, so only a sort started by sortBy triggers sortPositioning.
            sortPending = false;
            getView().runScript("javascript:sortPositioning()");
        }
        // The current sort order is always pushed so the page label matches, whether or not a sort
        // was pending.
        getView().runScript(String.format("javascript:answersSortText(%1$s)", this.orderType));
    }


    /**
     * 更新点赞状态篇
     */
    public void updatePraiseState(boolean isZan, boolean isAction) {
        // With isAction true the count moves by one in the direction of isZan. For example, 5
        // becomes 6 on a new praise and 4 on a cancel. With isAction false it only shows the
        // stored count.
        getView().showPraised(isZan);
        if (isAction) {
            if (isZan)
                praiseCount++;
            else
                praiseCount--;
        }
        getView().showPraiseCount(praiseCount);
        // 点亮量被设置
        ArrayList<PraiseUserListEntity> praiseUserLists=getPraiseUsers(); // 获取赞用户列表
        String result= QuestionHtmlRenderer.buildPraiseScript(getView().getViewContext(),isAction,isZan,praiseCount,praiseUserLists);
        getView().runScript(result);
        setPraiseUsers(praiseUserLists);
    }

    private void handlePraiseResult(String json) {
        Gson gson=new Gson();
        JsonResponseEntity jsonResponseEntity = gson.fromJson(json, new TypeToken<JsonResponseEntity>() {}.getType());
        // praised already holds the new state from togglePraise, so passing it with isAction true
        // adds or removes exactly one praise. On failure the toggle is rolled back and the server
        // message is shown.
        if (jsonResponseEntity.Status == 1) {
             Navigator.showMessage(getView().getViewContext(),""+jsonResponseEntity.Message);
             updatePraiseState(praised,true);
        } else {
            praised = !praised;
            Navigator.showMessage(getView().getViewContext(),""+jsonResponseEntity.Message);
        }
    }

    private void handleAnswerPraiseResult(String json) {
        Gson gson=new Gson();
        JsonResponseEntity jsonResponseEntity = gson.fromJson(json, new TypeToken<JsonResponseEntity>() {}.getType());
        // The answer's state and the page are only changed after the server confirms.
        // answerPosition and pendingPraise were saved when the request was sent.
        if (jsonResponseEntity.Status == 1) {
            Navigator.showMessage(getView().getViewContext(),""+jsonResponseEntity.Message);
            toggleLike(answerPosition,pendingPraise);
        } else {
            Navigator.showMessage(getView().getViewContext(),""+jsonResponseEntity.Message);
        }
    }

    /**
     * 解析 json
     *
     * @param json
     */
    private void handleDetails(String json, boolean needClear) {
        getView().finishRefresh();
        Gson gson = new Gson();
        JsonResponseEntity<QuestionDetailsEntity, Object> jsonResponseEntity = gson.fromJson(json, new TypeToken<JsonResponseEntity<QuestionDetailsEntity, Object>>() {
        }.getType());
        questionDetails = jsonResponseEntity.Data;
        // Data is stored before this check, so a failed response also sets questionDetails to
        // null. That makes shareQuestion do nothing until a good load.
        if (jsonResponseEntity.Status != 1 || questionDetails==null) {
            getView().setLoadingState(jsonResponseEntity.Message, LoadingView.LoadingMode.MODE_NET_ERROR);
            return;
        }
        // Server values replace the page size and both counts on every page, so later divisions
        // use the server's page size.
        pageSize=questionDetails.PageSize;
        String content = "";
        answerCount=questionDetails.AnswerCount;
        praiseCount=questionDetails.PraiseCount;
        // The first page renders the whole question, and the cleared lists are then rebuilt only
        // from this response. Later pages render only the new answers and append to the lists kept
        // so far.
        if (pageStart <= 0) {
            content = QuestionHtmlRenderer.renderQuestionDetail(getView().getViewContext(), questionDetails,pageStart);
            if (pics != null)
                pics.clear();
            if (answers != null)
                answers.clear();
        } else {
            content = QuestionHtmlRenderer.renderAnswerList(getView().getViewContext(), questionDetails,pageStart);
        }
        ArrayList<QuestionDetailsAnswerListEntity> moreAnswerList = questionDetails.AnswerList;
        if (answers == null)
            answers = new ArrayList<>();
        if (moreAnswerList != null) {
            answers.addAll(moreAnswerList);
        }

        // Images are taken from this response's rendered HTML only, so earlier pages' images are
        // kept and the new ones are added after them.
        ArrayList<CommentPic> imageList = QuestionHtmlRenderer.toCommentPics(QuestionHtmlRenderer.extractImageTags(content));
        if (imageList != null) {
            if (pics == null)
                pics = new ArrayList<>();
            pics.addAll(imageList);
        }
        // 刷新页面
        if (pageStart <= 0) {
            // The server's ProjectId is used only when the Intent did not supply a positive one.
            if(projectId <= 0)
                projectId= questionDetails.ProjectId;
            getView().showQuestion(questionDetails, content, pics);
            getView().showPraiseCount(questionDetails.PraiseCount);
            updateLoadMoreText(false);
        } else {
            getView().updateQuestion(questionDetails, content, pics);
            // An empty later page sets the last-page labels even if the count is a multiple of
            // pageSize. For example, 40 answers followed by an empty page would otherwise offer
            // page 3.
            final int size = moreAnswerList != null ? moreAnswerList.size() : 0;
            updateLoadMoreText(size == 0);
        }
        // Each response replaces the praise-user list that updatePraiseState passes to the
        // renderer.
        praiseUsers=questionDetails.PraiseUserList; // 设置点赞用户列表
    }

    private boolean isViewDetached(){
        // Callbacks treat a missing view or a missing context as a closed screen and drop their
        // results.
        return getView() == null || getView().getViewContext() == null;
    }

    /**
     * Makes text fit inside a single-quoted JavaScript string literal, so that a tag containing a
     * quote, like a'b, becomes a\'b. Null becomes an empty string.
     */
    private static String escapeJsString(String value) {
        if (value == null)
            return "";
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 break string literals in older JavaScript engines, so they are
                // written as escapes.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 更新上拉加载提示文字
     */
    private void updateLoadMoreText(boolean isFullAnswerList) {
        int  size = getAnswers().size();
        // The next-page label appears only when the list is non-empty, ends on a full page and the
        // last response was not empty. For example, with pageSize 20 and 40 answers the label
        // reads page 3, while 35 or 0 answers show the last-page text.
        if (size % pageSize == 0&&size!=0&&!isFullAnswerList) {
            int page = size / pageSize;
            getView().setRefreshLabels("下拉刷新", "松开刷新", "上拉加载第" + (page + 1) + "页", "松开加载第" + (page + 1) + "页");
        } else {
            getView().setRefreshLabels("下拉刷新", "松开刷新","已是最后一页", "已是最后一页");
        }
    }
}
