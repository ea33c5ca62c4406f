package com.dortavel.decoration.wa.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.baidu.mobstat.StatService;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.WaApi;
import com.dortavel.decoration.api.entity.ArticleReplyEntity;
import com.dortavel.decoration.api.entity.ArticleTopicEntity;
import com.dortavel.decoration.api.entity.CommentPic;
import com.dortavel.decoration.api.entity.CommentShareInfoEntity;
import com.dortavel.decoration.api.entity.JsonArticle;
import com.dortavel.decoration.api.entity.JsonArticleRelationEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wa.contract.WaCommentContract;
import com.dortavel.decoration.wa.entity.ShareArticleEntity;
import com.dortavel.decoration.web.template.ArticleHtmlRenderer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticlePresenter extends BasePresenter<WaCommentContract.CommentView> implements WaCommentContract.CommentPresenter {

    private int articleId = 0;
    private int floor = 0;
    private int replyId = 0;
    private int pageIndex = 1;
    private int totalPage = 1;
    private int praiseNum = 0;
    private int displayMode = 0;
    private String subject = "";
    private CommentShareInfoEntity shareInfo;
    private JsonArticle article;
    private ArrayList<CommentPic> commentPics;
    private boolean loadable = true;
    private boolean canPraise = true;
    private boolean canReply;
    private boolean paging;
    private boolean firstLoad = true;
    private boolean praised;
    private boolean collected = false;
    private boolean canPraiseItem = true;
    boolean isPraise;
    private int pendingPraiseIndex;

    @Override
    public void attachView(WaCommentContract.CommentView view) {
        super.attachView(view);
    }

    @Override
    public void loadArticle() {
        Activity activity = (Activity) getView().getContext();
        Intent intent = activity.getIntent();
        if (activity.getIntent().getExtras() != null) {
            articleId = intent.getExtras().getInt("articleId");
            StatService.onEvent(getView().getContext(),"25","文章详情页", 1);
            floor = intent.getExtras().getInt("floor", 0);
            replyId = intent.getExtras().getInt("ReplyId", 0);
            pageIndex = intent.getExtras().getInt("pageIndex", 1);
            if (floor > 0) {
                pageIndex = (floor - 1) / 20 + 1;
            } else {
                pageIndex = 1;
            }
            paging = false;
            loadArticlePage(true);
        } else {
            SharedPreferences sharedPreferences = getView().getContext().getSharedPreferences("ARTICLE", Context.MODE_WORLD_READABLE);
            articleId = sharedPreferences.getInt("articleId", 0);
            subject = sharedPreferences.getString("Subject", "");
            paging = false;
            loadArticlePage(true);
        }
    }

    @Override
    public void loadRelated() {
        if (getView() != null && getView().getContext() != null) {
            if (loadable || pageIndex == 1) {
                loadRelation(articleId);
            }
        }
    }

    @Override
    public void reload() {
        loadArticlePage(false);
    }

    @Override
    public void goToLastPage() {
        pageIndex = totalPage;
        if (article != null && article.ReplyNum != 0 && article.ReplyNum % 20 == 0) {
            pageIndex++;
        }
        paging = true;
        reload();
    }

    @Override
    public void loadPreviousPage() {
        paging = true;
        pageIndex--;
        replyId = 0;
        if (pageIndex > 1) {
            loadArticlePage(false);
        } else if (pageIndex == 1) {
            loadArticlePage(false);
        } else {
            pageIndex = 1;
            getView().onRefreshComplete();
            Navigator.showMessage(getView().getContext(), getView().getContext().getText(R.string.pages_thebegin).toString());
        }
    }

    @Override
    public void loadNextPage() {
        paging = false;
        pageIndex++;
        replyId = 0;
        if (pageIndex <= totalPage) {
            loadArticlePage(false);
        } else {
            getView().onRefreshComplete();
            pageIndex = totalPage;
            Navigator.showMessage(getView().getContext(), getView().getContext().getText(R.string.pages_theend).toString());
        }
    }

    @Override
    public void goToPage(String pageText) {
        try {
            int page = Integer.parseInt(extractPageNumber(pageText));
            if (page == pageIndex) {
                Navigator.showMessage(getView().getContext(), getView().getContext().getText(R.string.pages_current_page).toString());
            } else {
                pageIndex = page;
                paging = false;
                loadArticlePage(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void togglePraise() {
        if (!UserSession.isLoggedIn()) {
            Navigator.openLoginDefault(getView().getContext());
            return;
        }
        if (!canPraise) {
            Navigator.showMessage(getView().getContext(), "点赞中，请稍候");
        } else {
            canPraise = false;
            int state = praised ? 2 : 1;
            WaApi.praiseArticle(articleId, state, new ApiCallback() {

                @Override
                public void onResponse(Object data) {
                    String json = (String) data;
                    if (isViewDetached()) return;
                    canPraise = true;
                    Type type = new TypeToken<JsonResponseEntity>() {
                    }.getType();
                    JsonResponseEntity entity = new Gson().fromJson(json, type);
                    if (entity.Status != 1) {
                        Navigator.showMessage(getView().getContext(), entity.Message);
                    } else {
                        praised = !praised;
                        getView().setPraised(praised);
                        if (praised) {
                            praiseNum = praiseNum + 1;
                            showPraiseCount(praiseNum);
                            Navigator.showMessage(getView().getContext(), "点赞成功");
                        } else {
                            praiseNum = praiseNum - 1;
                            showPraiseCount(praiseNum);
                            Navigator.showMessage(getView().getContext(), "取消点赞成功");
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (isViewDetached()) return;
                    canPraise = true;
                    Navigator.showMessage(getView().getContext(), throwable.getMessage());
                }
            });
        }
    }

    @Override
    public void toggleReplyPraise(int index, final int floorId, boolean praised, boolean hotFloor) {
        if (canPraiseItem) {
            canPraiseItem = false;
            this.isPraise = !praised;
            pendingPraiseIndex = index;
            if (article != null) {
                int state = praised ? 2 : 1;
                WaApi.praiseComment(article.Topic.CommentId, index, floorId, state, new ApiCallback() {

                    @Override
                    public void onResponse(Object data){
                        String json = (String) data;
                        if (isViewDetached()) return;
                        canPraiseItem = true;
                        Type type = new TypeToken<JsonResponseEntity>() {
                        }.getType();
                        JsonResponseEntity entity = new Gson().fromJson(json, type);
                        if (entity.Status != 1) {
                            Navigator.showMessage(getView().getContext(), entity.Message);
                        } else {
                            if (ArticlePresenter.this.isPraise) {
                                getView().loadUrl("javascript:PariseItem(" + pendingPraiseIndex + ",1,1,0)");
                                getView().loadUrl("javascript:PariseItem(" + pendingPraiseIndex + ",1,1,1)");
                            } else {
                                getView().loadUrl("javascript:PariseItem(" + pendingPraiseIndex + ",0,1,0)");
                                getView().loadUrl("javascript:PariseItem(" + pendingPraiseIndex + ",0,1,1)");
                            }
                            pendingPraiseIndex = 0;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewDetached()) return;
                        canPraiseItem = true;
                        Navigator.showMessage(getView().getContext(), throwable.getMessage());
                    }
                });
            }
        }
    }

    @Override
    public void openPageDialog() {
        Navigator.openChangePageDialog((Activity) getView(), pageIndex, totalPage);
    }

    @Override
    public void replyToFloor(int floor, int index) {
        if (!canReply) {
            Navigator.showMessage(getView().getContext(), "此帖子已被锁定,不能评论");
        } else {
            User user = UserSession.getCurrentUser();
            if (user == null) {
                Navigator.openLoginDefault((Activity) getView());
            } else {
                ArticleReplyEntity itemEntity;
                if (index == -2) {
                    itemEntity = article.HotCommentList.get(floor);
                } else {
                    int listPosition = floor % 20 > 0 ? (floor % 20) - 1 : 19;
                    itemEntity = article.CommentList.get(listPosition);
                }
                Posts posts = new Posts();
                posts.setQuoteUserid(String.valueOf(itemEntity.UserId));
                posts.setQuoteUsername(itemEntity.UserName);
                posts.setQuoteContent(itemEntity.Detail);
                posts.setQuoteWritetime(itemEntity.PostTime);
                posts.setProjectId(itemEntity.ReplyCommentId);
                posts.setCommentId(articleId);
                posts.setUserId(String.valueOf(user.getUserId()));
                posts.setType(10);
                Navigator.openYewenReply(getView().getContext(), posts);
            }
        }
    }

    @Override
    public ArrayList<CommentPic> getImages() {
        return commentPics;
    }

    @Override
    public void replyToArticle() {
        if (!UserSession.isLoggedIn()) {
            Navigator.openLoginDefault(getView().getContext());
        } else if (!canReply) {
            Navigator.showMessage(getView().getContext(), "此帖子已被锁定,不能评论");
        } else {
            User user = UserSession.getCurrentUser();
            if (user == null) {
                Navigator.openLoginDefault((Activity) getView());
            } else {
                Posts posts = new Posts();
                posts.setCommentId(articleId);
                posts.setProjectId(0);
                posts.setUserId(String.valueOf(user.getUserId()));
                posts.setType(10);
                Navigator.openYewenReply(getView().getContext(), posts);
            }
        }
    }


    @Override
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    @Override
    public boolean isCollected() {
        return collected;
    }

    @Override
    public void share() {
        Navigator.openShareWithMode((Activity) getView(), 17329, new ShareArticleEntity(shareInfo, articleId), collected);
    }

    private void loadRelation(int articleId) {
        WaApi.getArticleRelation(articleId, new ApiCallback() {
            @Override
            public void onResponse(Object data){
                String json = (String) data;
                if (isViewDetached()) return;
                Type type = new TypeToken<JsonResponseEntity<JsonArticleRelationEntity, Object>>() {
                }.getType();
                JsonResponseEntity<JsonArticleRelationEntity, Object> entity = new Gson().fromJson(json, type);
                if (entity.Status == 1) {
                    loadable = false;
                    JsonArticleRelationEntity relation = entity.Data;
                    String tagHtml = ArticleHtmlRenderer.buildTagsHtml(relation);
                    String recommendHtml = ArticleHtmlRenderer.buildRelatedHtml(relation);
                    getView().loadUrl("javascript:insertHotHtml('" + escapeJsString(tagHtml) + "','" + escapeJsString(recommendHtml) + "')");
                    getView().loadUrl("javascript:scrollLocation()");
                    getView().setEnabled(true);
                    praised = relation.IsPraise;
                    getView().setPraised(praised);
                    collected = relation.IsCollection;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewDetached()) return;
            }
        });
    }

    private void loadArticlePage(boolean force) {
        if (force) {
            getView().showLoadingState();
        }
        WaApi.getWaDetail(articleId, (pageIndex - 1) * 20, new ApiCallback() {

            @Override
            public void onResponse(Object data){
                String json = (String) data;
                if (isViewDetached()) return;
                getView().showContent();
                Type type = new TypeToken<JsonResponseEntity<JsonArticle, Object>>() {
                }.getType();
                JsonResponseEntity<JsonArticle, Object> entity = new Gson().fromJson(json, type);
                if (entity.Status == 1000) {
                    Navigator.showMessage(getView().getContext(), entity.Message + "");
                    getView().showMessage(entity.Message);
                } else if (entity.Status != 1) {
                    Navigator.showMessage(getView().getContext(), entity.Message + "");
                    getView().showMessage(entity.Message);
                } else {
                    article = entity.Data;
                    if (article != null && article.Topic != null) {
                        ArticleTopicEntity topic = article.Topic;
                        articleId = topic.CommentId;
                        shareInfo = article.ShareInfo;
                        subject = topic.Subject;
                        totalPage = article.TotalPage;
                        if (totalPage < 1) {
                            totalPage = 1;
                        }
                        if (pageIndex > totalPage) {
                            pageIndex = totalPage;
                        }
                        canReply = topic.IsCanReply;
                        praiseNum = article.PraiseNum;
                        showPraiseCount(praiseNum);
                        getView().showPageNumber(pageIndex + "/" + totalPage);
                        updatePullLabels();
                        if (firstLoad) {
                            getView().showVideo(topic.Flag == 2 && topic.VideoUrl != null && !topic.VideoUrl.trim().isEmpty(), topic.VideoUrl, topic.Size, topic.Time, topic.BackImageUrl);
                        }
                        boolean enableScroll = replyId == 0 && !paging && !firstLoad && pageIndex != 1;
                        if (firstLoad) {
                            firstLoad = false;
                        } else {
                            floor = 0;
                        }
                        String html = ArticleHtmlRenderer.renderArticleDetail(getView().getContext(), replyId, article, pageIndex, totalPage, displayMode == 1, paging, enableScroll);
                        List<String> imgUrlList = ArticleHtmlRenderer.extractImageTags(html);
                        commentPics = ArticleHtmlRenderer.toCommentPics(imgUrlList);
                        getView().showPage(html, pageIndex + "");
                    } else {
                        getView().showMessage("数据异常,请重试.");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewDetached()) return;
                if (throwable instanceof ApiException) {
                    getView().showMessage(throwable.getMessage());
                } else {
                    NetworkUtils.checkNetwork(getView().getContext());
                    getView().showNetworkError();
                }
                getView().onRefreshComplete();
            }
        });
    }

    private void updatePullLabels() {
        Context context = getView().getContext();

        String lastPage = context.getString(R.string.pull_last_page);

        String pullRefresh = context.getString(R.string.pull_down_pull_refresh);
        String releaseRefresh = context.getString(R.string.pull_release_refresh);

        String pullRefreshPage = context.getString(R.string.pull_down_pull_refresh_page);
        String topPullRefreshPage = context.getString(R.string.pull_topPullRefreshPage);
        String releaseRefreshPage = context.getString(R.string.pull_releaseRefreshPage);
        String top = "";
        String bottom = "";
        if (totalPage == 1) {
            bottom = lastPage;
            top = releaseRefresh;
            releaseRefresh = lastPage;
        } else if (pageIndex == totalPage) {
            pullRefresh = pullRefreshPage.replace("*", (pageIndex - 1) + "");
            top = releaseRefreshPage.replace("*", (pageIndex - 1) + "");
            releaseRefresh = lastPage;
            bottom = lastPage;
        } else if (pageIndex == 1) {
            bottom = topPullRefreshPage.replace("*", (pageIndex + 1) + "");
            top = releaseRefresh;
            releaseRefresh = releaseRefreshPage.replace("*", (pageIndex + 1) + "");
        } else if (pageIndex > 1) {
            pullRefresh = pullRefreshPage.replace("*", (pageIndex - 1) + "");
            top = releaseRefreshPage.replace("*", (pageIndex - 1) + "");
            bottom = topPullRefreshPage.replace("*", (pageIndex + 1) + "");
            releaseRefresh = releaseRefreshPage.replace("*", (pageIndex + 1) + "");
        } else {
            top = releaseRefresh;
        }
        getView().setPullLabels(pullRefresh, top, bottom, releaseRefresh);
    }

    private void showPraiseCount(int praiseNum) {
        if (praiseNum + 1 > 10000) {
            getView().setPraiseCount("9999+");
        } else {
            getView().setPraiseCount(String.valueOf(praiseNum));
        }
    }

    private String extractPageNumber(String text) {
        String pageNum;
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(text);
        pageNum = matcher.replaceAll("").trim();
        return pageNum;
    }

    private boolean isViewDetached() {
        return getView() == null || getView().getContext() == null;
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\u0027"); break;
                case '"': sb.append("\\u0022"); break;
                case '%': sb.append("\\u0025"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }
}
