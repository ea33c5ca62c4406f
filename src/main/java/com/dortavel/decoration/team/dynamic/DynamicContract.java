package com.dortavel.decoration.team.dynamic;

import android.content.Context;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;

import java.util.List;

public class DynamicContract {

    /**
     * Callbacks for loading, refreshing and paging a list of group dynamics.
     */
    public interface DynamicDetailView extends MvpView {

        void showNetError();

        void showList();

        void showLoadingView();

        void finishLoading();

        void showError(String message);

        void showDynamics(List<JsonGroupDynamicEntity> dynamicEntities);

        void notifyDynamicsChanged();

        void setHasMore(boolean hasMore);

        Context getContext();

        void setDynamics(List<JsonGroupDynamicEntity> dynamicEntities);
    }

    /**
     * Extends Presenter, not MvpView: the presenter half of the group dynamic list, which loads,
     * deletes and praises dynamics and manages the local drafts shown at the top.
     */
    public interface DynamicListView extends Presenter {

        /**
         * Removes the dynamic when isDelete is true, otherwise updates its comment and praise
         * counts and praised state.
         */
        void updateDynamic(boolean isDelete, int dynamicId, int commentCount, int praiseCount, boolean isPraise);
        
        void deleteLocalDynamic(int baseId);

        void resendLocalDynamic(int baseId);

        void reloadLocalDynamics(boolean refresh);

        void togglePraise(int dynamicId, boolean isPraised);

        void insertLocalDynamics(boolean refresh);

        void markLocalDynamicsFailed();

        void requestDynamics(boolean refresh);

        void setEssenceOnly(boolean essenceOnly);

        void setGroup(int dynamicType, int groupId);

        void deleteDynamic(int dynamicId);
    }
}
