/*
 * Presenter for a paged list of group dynamics: it fetches pages through GroupDynamicApi, parses
 * each reply with Gson and pushes the result to the attached view, cast to
 * DynamicContract.DynamicDetailView. For a group, unsent local drafts read from GroupStore and
 * ImagesStore are built into entities and kept at the head of dynamicList, and localDynamicList
 * records how many sit there. Delete, praise and list requests each store the id or flag they need
 * in a field before the call, and the matching callback reads it back when the reply arrives.
 * setGroup must run before requestDynamics, because groupId and dynamicType feed every request.
 */
package com.dortavel.decoration.team.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.GroupDynamicApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.dao.groupfile.GroupStore;
import com.dortavel.decoration.dao.prefs.GroupDynamicPrefs;
import com.dortavel.decoration.dao.entity.Group;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.team.dynamic.DynamicContract;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;
import com.dortavel.decoration.team.entity.JsonGroupDynamicImageEntity;
import com.dortavel.decoration.team.entity.JsonGroupDynamicList;
import com.dortavel.decoration.team.entity.NewTipEvent;
import com.dortavel.decoration.utils.PostNavigator;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupDynamicListPresenter extends BasePresenter implements DynamicContract.DynamicListView {

    /**
     * Nonzero means the saved max id is keyed by this type; zero means it is keyed by groupId
     * instead.
     */
    private int dynamicType;
    /**
     * A value above zero makes a refresh prepend the local drafts for this group.
     */
    private int groupId;
    /**
     * Id of the dynamic whose praise request is in flight, read back by praiseCallback.
     */
    private int pendingDynamicId;
    private boolean essenceOnly;
    /**
     * Id captured by deleteDynamic so deleteCallback knows which entry to drop.
     */
    private int deleteDynamicId;
    /**
     * The first list request counts as a refresh until requestDynamics says otherwise.
     */
    private boolean isRefresh = true;
    private List<JsonGroupDynamicEntity> dynamicList = new ArrayList<>();
    /**
     * Reused search key: only its DynamicId is set before indexOf or remove, so those lookups
     * depend on how JsonGroupDynamicEntity defines equality.
     */
    private JsonGroupDynamicEntity lookupEntity = new JsonGroupDynamicEntity();
    /**
     * Guard so only one praise request runs at a time; every praiseCallback path clears it.
     */
    private boolean isPraising = false;
    /**
     * Offset of the last loaded page; with pageSize 10, a refresh asks for 0, the next load asks
     * for 10 and leaves this at 10, and the one after asks for 20.
     */
    private int pageOffset = 0;
    private int pageSize = 10;
    /**
     * Drafts currently at the front of dynamicList; its size tells insertLocalDynamics how many
     * head items to strip before inserting again.
     */
    private ArrayList<JsonGroupDynamicEntity> localDynamicList = new ArrayList<>();
    /**
     * Read once when the presenter is built, so a later user change is not seen here.
     */
    private User currentUser = UserSession.getCurrentUser();
    /* 动态列表回调 */
    private ApiCallback dynamicListCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object object) {
            handleResponse((String) object);
        }

        public void handleResponse(String response) {
            // A null context means the view is gone, so the reply is dropped.
            if (getContext() == null)
                return;

            Gson gson = new Gson();
            JsonResponseEntity<JsonGroupDynamicList, Object> jsonData = gson.fromJson(response,
                    new TypeToken<JsonResponseEntity<JsonGroupDynamicList, Object>>() {
                    }.getType());
            // The server's page size is taken before paging math below uses it.
            if (jsonData.Data != null)
                pageSize = jsonData.Data.PageSize;// 初始化分页数量
            ((DynamicContract.DynamicDetailView) getView()).showList();
            if (jsonData.Status == 1 && jsonData.Data != null) {
                ((DynamicContract.DynamicDetailView) getView()).finishLoading();
                // A refresh replaces the whole list, so drafts are inserted with refresh false:
                // there are no old ones in the new list to strip.
                if (isRefresh) {// 如果是刷新
                    pageOffset = 0;
                    dynamicList = jsonData.Data.List;
                    if (groupId > 0)
                        insertLocalDynamics(false);
                    else
                        localDynamicList.clear();
                } else {// 如果不是刷新
                    // Advanced only after a page lands, so a failed load-more repeats the same
                    // offset next time.
                    pageOffset += pageSize;
                    dynamicList.addAll(jsonData.Data.List);
                }
                ((DynamicContract.DynamicDetailView) getView()).setHasMore(jsonData.Data.List.size() >= pageSize);
                ((DynamicContract.DynamicDetailView) getView()).showDynamics(dynamicList);// 显示数据
                // The highest id is stored only on a non-empty refresh, so load-more pages never
                // move it.
                if (isRefresh && jsonData.Data.List != null && !jsonData.Data.List.isEmpty())
                    saveLocalDynamics(jsonData.Data.MaxGroupDynamicId);// 保存
            } else {
                Navigator.showMessage(getContext(), jsonData.Message);
            }
            // Sent after every refresh reply, successful or not.
            if (isRefresh)
                EventBus.getDefault().post(new NewTipEvent(true, false));// 通知新动态提示
        }

        @Override
        public void onError(Throwable throwable) {
            if (getContext() == null)
                return;

            ((DynamicContract.DynamicDetailView) getView()).finishLoading();
            // Server-side errors show their own message; anything else is shown as a network
            // error.
            if (throwable instanceof ApiException) {
                ((DynamicContract.DynamicDetailView) getView()).showError(throwable.getMessage());
            } else {
                ((DynamicContract.DynamicDetailView) getView()).showNetError();
            }
        }
    };

    /* 删除回调 */
    private ApiCallback deleteCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object object) {
            handleResponse((String) object);
        }

        public void handleResponse(String response) {
            if (getContext() == null)
                return;

            Gson gson = new Gson();
            JsonResponseEntity<Object, Object> jsonData = gson.fromJson(response,
                    new TypeToken<JsonResponseEntity<Object, Object>>() {
                    }.getType());
            // Only the first entry with the stored id is removed.
            if (jsonData.Status == 1) { // 删除成功，从列表移除
                for (int i = 0; i < dynamicList.size(); i++)
                    if (dynamicList.get(i).DynamicId == deleteDynamicId) {
                        dynamicList.remove(i);
                        break;
                    }
                ((DynamicContract.DynamicDetailView) getView()).setDynamics(dynamicList); // 刷新adapter队列
                // An empty list triggers a fresh request so the view can show its empty state.
                if (dynamicList == null || dynamicList.isEmpty())
                    requestDynamics(true);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (getContext() == null)
                return;

            if (throwable instanceof ApiException) {
                Navigator.showMessage(getContext(), throwable.getMessage());
            } else {
                NetworkUtils.showNetworkError(getContext());
            }
        }
    };

    /* 点赞回调 */
    private ApiCallback praiseCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object object) {
            handleResponse((String) object);
        }

        public void handleResponse(String response) {
            // Cleared first so the early return below still frees the guard.
            isPraising = false;
            if (getContext() == null)
                return;

            Gson gson = new Gson();
            JsonResponseEntity<Object, Object> jsonData = gson.fromJson(response,
                    new TypeToken<JsonResponseEntity<Object, Object>>() {
                    }.getType());
            if (jsonData.Status == 1) { // 如果点赞成功
                lookupEntity.DynamicId = pendingDynamicId;
                int position = dynamicList.indexOf(lookupEntity); // 在队列中找到该NEWS
                // The item may have left the list meanwhile, for example after a refresh, and then
                // nothing changes.
                if (position < 0)
                    return;
                JsonGroupDynamicEntity entity = dynamicList.get(position); // 获取这个News
                // The flag and count are flipped locally rather than read from the reply.
                entity.IsPraise = !entity.IsPraise; // 取赞or取消赞
                if (entity.IsPraise)
                    entity.PraiseCount += 1;
                else
                    entity.PraiseCount -= 1;
                ((DynamicContract.DynamicDetailView) getView()).notifyDynamicsChanged();
            } else {
                Navigator.showMessage(getContext(), jsonData.Message);
            }
            isPraising = false;
        }

        @Override
        public void onError(Throwable throwable) {
            // A failure only frees the guard; no message is shown.
            isPraising = false;
            if (getContext() == null)
                return;
        }
    };

    @Override
    public void attachView(MvpView mvpView) {
        // All attaches go through bindDynamicView so the callbacks and praise guard are reset.
        bindDynamicView((DynamicContract.DynamicDetailView) mvpView);
    }

    /**
     * Used across the class as a liveness check; null once the view is detached.
     */
    private Context getContext() {
        DynamicContract.DynamicDetailView view = (DynamicContract.DynamicDetailView) getView();
        return view == null ? null : view.getContext();
    }

    @Override
    public void setGroup(int dynamicType, int groupId) {
        this.dynamicType = dynamicType;
        this.groupId = groupId;
    }

    @Override
    public void reloadLocalDynamics(boolean refresh) {
        insertLocalDynamics(true);
        if (refresh)
            requestDynamics(true);
    }

    /**
     * Sets every stored draft of this user and group to state 1 and saves them back; nothing
     * happens without a user or drafts.
     */
    @Override
    public void markLocalDynamicsFailed() {

        /*
         * 将本地动态的状态都改为 1
         */
        GroupStore groupDao = new GroupStore();
        if (currentUser != null) {
            ArrayList<Group> list = (ArrayList<Group>) groupDao.listUnsorted(String.valueOf(currentUser.getUserId()), groupId);
            int count = 0;
            if (list == null || list.size() == 0) {
                return;
            } else {
                count = list.size();
            }
            for (int i = 0; i < count; i++) {
                list.get(i).setState(1);
            }
            groupDao.saveAll(list);
        }
    }

    @Override
    public void requestDynamics(boolean refresh) {
        this.isRefresh = refresh;
        // A refresh starts at 0; otherwise the next page starts one pageSize past pageOffset.
        GroupDynamicApi.getGroupDynamicList(groupId, refresh ? 0 : (pageOffset + pageSize), null, dynamicType,
                essenceOnly, dynamicListCallback);
    }

    @Override
    public void setEssenceOnly(boolean essenceOnly) {
        this.essenceOnly = essenceOnly;
        if (getContext() == null)
            return;

        // The callback is reset before the new request is sent.
        dynamicListCallback.reset();
        ((DynamicContract.DynamicDetailView) getView()).showLoadingView();
        requestDynamics(true);
    }

    /* 保存动态最大ID */
    private void saveLocalDynamics(int maxGroupDynamicId) {
        if (getContext() == null)
            return;

        // The stored value is keyed by dynamicType when it is nonzero, and by groupId otherwise.
        boolean isGroupType = dynamicType != 0;
        if (currentUser != null)
            new GroupDynamicPrefs(getContext()).setDynamicValue(isGroupType, currentUser.getUserId(),
                    isGroupType ? dynamicType : groupId, maxGroupDynamicId);
    }

    @Override
    public void deleteDynamic(int dynamicId) {
        this.deleteDynamicId = dynamicId;
        GroupDynamicApi.deleteGroupDynamic(dynamicId, deleteCallback);
    }

    @Override
    public void updateDynamic(boolean deleteOperate, int dynamicId, int commentCount, int likeCount, boolean isLiked) {
        /* 更新列表中对应的动态 */
        if (getContext() == null)
            return;

        // Local drafts carry DynamicId 0, so they never match here.
        if (dynamicId <= 0)
            return;

        /* 删除的 */
        lookupEntity.DynamicId = dynamicId;
        if (deleteOperate) {
            // Removal goes through equality with lookupEntity, so one matching entry is dropped.
            dynamicList.remove(lookupEntity);
            ((DynamicContract.DynamicDetailView) getView()).setDynamics(dynamicList);
            if (dynamicList == null || dynamicList.isEmpty())
                requestDynamics(true); //为了显示空白
            return;
        }
        int position = dynamicList.indexOf(lookupEntity);
        if (position >= 0) {
            JsonGroupDynamicEntity entity = dynamicList.get(position);
            /* 赋值 */
            entity.CommentCount = commentCount;
            entity.PraiseCount = likeCount;
            entity.IsPraise = isLiked;
            ((DynamicContract.DynamicDetailView) getView()).setDynamics(dynamicList); // 刷新adapter队列
        }
    }


    @Override
    public void togglePraise(int itemId, boolean isLiked) {
        // A tap is ignored while another praise is pending or the view is gone.
        if (getContext() == null || isPraising)
            return;

        isPraising = true;
        pendingDynamicId = itemId;
        // The current liked state picks the call: cancel if liked, praise if not.
        if (isLiked)
            GroupDynamicApi.cancelPraiseGroupDynamic(itemId, praiseCallback);
        else
            GroupDynamicApi.praiseGroupDynamic(itemId, praiseCallback);
    }

    @Override
    public void insertLocalDynamics(boolean refresh) {
        /* 先移除上次插入的本地动态，再把本地动态插到列表最前面 */
        if (refresh) {
            // Assumes the previous drafts still sit at the head of dynamicList; each remove(0)
            // drops one of them.
            int count = localDynamicList.size();
            for (int i = 0; i < count; i++) {
                dynamicList.remove(0);
            }
        }
        // Cleared even when the view is gone, so the next call strips nothing.
        localDynamicList.clear();
        if (getContext() == null)
            return;
        GroupStore groupDao = new GroupStore();
        if (currentUser != null) {
            ArrayList<Group> list = (ArrayList<Group>) groupDao.listSorted(String.valueOf(currentUser.getUserId()), groupId);
            // With no drafts the method returns without touching the view.
            if (list.size() == 0) {
                return;
            }
            int count = list.size();
            for (int i = 0; i < count; i++) {
                JsonGroupDynamicEntity entity = new JsonGroupDynamicEntity();
                Group group = list.get(i);
                entity.UserName = currentUser.getUserName();
                entity.UserFace = currentUser.getUserFace();
                // DynamicId 0 and PublishTime 0 mark the entry as local; baseId links it back to
                // its GroupStore row.
                entity.DynamicId = 0;
                entity.PublishTime = 0L;
                entity.Detail = group.getContent();
                entity.GroupId = group.getGroupId();
                // ActionType becomes 1 when the draft has a comment id above zero, else 0.
                entity.ActionType = group.getCommentId() > 0 ? 1 : 0;
                entity.LinkTitle = group.getTitle();
                entity.State = group.getState();
                entity.baseId = group.getId().intValue();
                ImagesStore imagesDao = new ImagesStore();
                List<Images> imagesList = imagesDao.listImages(group.getId().intValue(), 4);
                if (imagesList.size() > 0) {
                    for (int index = 0; index < imagesList.size(); index++) {
                        JsonGroupDynamicImageEntity imageEntity = new JsonGroupDynamicImageEntity();
                        // Image fields hold local file paths, not server URLs.
                        imageEntity.ImageUrl = imagesList.get(index).getLocal_path();
                        imageEntity.ThumbImageUrl = imagesList.get(index).getThumbpath();
                        entity.ImageList.add(imageEntity);
                    }
                    entity.IsHaveImage = true;
                } else {
                    entity.IsHaveImage = false;
                }
                localDynamicList.add(entity);
            }
            // Drafts go in front of the server items, in the order listSorted returned them.
            dynamicList.addAll(0, localDynamicList);
            ((DynamicContract.DynamicDetailView) getView()).setDynamics(dynamicList);
        }
    }

    @Override
    public void resendLocalDynamic(int baseId) {
        GroupStore groupDao = new GroupStore();
        Group group = groupDao.findById(baseId);
        if (group == null)
            return;
        // The draft's state is saved as 0 before the post screen reopens it by its row id.
        group.setState(0);
        groupDao.save(group);
        // Only the first list entry with this baseId is updated.
        for (int i = 0; i < dynamicList.size(); i++) {
            if (dynamicList.get(i).baseId == baseId) {
                dynamicList.get(i).State = 0;
                break;
            }
        }
        ((DynamicContract.DynamicDetailView) getView()).notifyDynamicsChanged();
        if (getContext() != null)
            PostNavigator.startGroupDynamicPost(getContext(), group.getId().intValue());
    }

    @Override
    public void deleteLocalDynamic(int baseId) {
        GroupStore groupDao = new GroupStore();
        // The row is deleted by key, its images are listed and passed to updateAll, and then the
        // drafts are rebuilt at the head of the list.
        groupDao.deleteByKey(Long.valueOf(baseId));
        ImagesStore imagesDao = new ImagesStore();
        List<Images> imagesLists = imagesDao.listImages(baseId, 4);
        imagesDao.updateAll(imagesLists);
        insertLocalDynamics(true);
        ((DynamicContract.DynamicDetailView) getView()).setDynamics(dynamicList);
    }

    /* 绑定视图 */
    public void bindDynamicView(DynamicContract.DynamicDetailView fragment) {
        // Callbacks are reset and the praise guard cleared, so state left from an earlier view
        // cannot block new requests.
        super.attachView(fragment);
        praiseCallback.reset();
        isPraising = false;
        deleteCallback.reset();
        dynamicListCallback.reset();
    }

}
