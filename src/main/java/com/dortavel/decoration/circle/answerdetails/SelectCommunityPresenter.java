/*
 * Drives a community picker: a nearby point-of-interest search fills the list when the screen
 * opens, and typed keywords start a paged community search after a one-second pause. Keystrokes go
 * to onKeywordChanged, which posts searchRunnable on a Handler; the runnable copies the view's
 * keyword into searchKeyword and calls search, whose callback sends results, messages and errors
 * back to the view. searchKeyword is shared state: search reads it, while searchRunnable and
 * syncKeyword write it. Attaching a view drops any pending delayed search and asks the model to
 * clear its cache.
 */
package com.dortavel.decoration.circle.answerdetails;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ModelPresenter;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.circle.contract.SelectCommunityContract;
import com.dortavel.decoration.circle.entity.SelectCommunityEntity;
import com.dortavel.decoration.circle.model.SelectCommunityModelImpl;

import java.util.ArrayList;
import java.util.List;

public class SelectCommunityPresenter extends ModelPresenter implements SelectCommunityContract.Presenter {
    /**
     * Starts empty, so search() returns at once until searchRunnable or syncKeyword copies the
     * view's text in.
     */
    private String searchKeyword = "";
    /**
     * The no-argument constructor ties this to the looper of the thread that builds the presenter;
     * it is used only to delay searchRunnable.
     */
    private Handler handler = new Handler();

    @Override
    public BaseModel provideModel() {
        return createModel();
    }

    @Override
    public void attachView(MvpView view) {
        // Views passed here must implement View2, because any other MvpView throws
        // ClassCastException at this cast.
        bindSelectView((SelectCommunityContract.View2) view);
    }

    public SelectCommunityContract.Model createModel() {
        return new SelectCommunityModelImpl();
    }

    public void bindSelectView(SelectCommunityContract.View2 view){
        super.attachView(view);
        // Dropping queued callbacks stops a search that was scheduled before this attach from
        // firing afterwards.
        handler.removeCallbacksAndMessages(null);
        ((SelectCommunityContract.Model) getModel()).clearCache();
    }

    /**
     * Initialises location with the view's context, gives poiSearchListener to the model, and only
     * then starts the nearby search with an empty first text and a fixed category string; its
     * results arrive in onPoiResult.
     */
    @Override
    public void loadNearby() {
        ((SelectCommunityContract.Model) getModel()).initLocation(((SelectCommunityContract.View2) getView()).getViewContext());
        ((SelectCommunityContract.Model) getModel()).searchPoi(poiSearchListener);
        ((SelectCommunityContract.Model) getModel()).searchNearby(((SelectCommunityContract.View2) getView()).getViewContext(), "", "小区");
    }

    @Override
    public void search(final boolean refresh, int page) {
        // An empty stored keyword ends the call before any request is made, and the progress
        // indicator is hidden if a view is attached.
        if(TextUtils.isEmpty(searchKeyword)){
            if(getView() != null) {
                ((SelectCommunityContract.View2) getView()).hideProgress();
            }
            return;
        }
        ((SelectCommunityContract.Model) getModel()).searchCommunities(((SelectCommunityContract.View2) getView()).getViewContext(), searchKeyword, page, new SelectCommunityContract.Model.LoadCallback() {
            @Override
            public void onLoaded(ArrayList<SelectCommunityEntity> listEntity, boolean canLoadMore) {
                // The list goes to showCommunities even when it is null; showCommunitiesPage runs
                // only when both the list and the view are non-null, and it gets the refresh flag
                // captured from search.
                SelectCommunityContract.View2 view = (SelectCommunityContract.View2) getView();
                if (view != null) {
                    view.showCommunities(listEntity);
                }
                if (listEntity == null || view == null) {
                    return;
                }
                ((SelectCommunityContract.View2) getView()).showCommunitiesPage(listEntity, refresh, canLoadMore);
            }

            @Override
            public void onMessage(String msg) {
                SelectCommunityContract.View2 view = (SelectCommunityContract.View2) getView();
                if (view != null) {
                    view.showMessage(msg);
                    view.hideProgress();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure, NetworkUtils handles the error with the view's context, and the
                // progress indicator ends hidden.
                SelectCommunityContract.View2 view = (SelectCommunityContract.View2) getView();
                if (view != null) {
                    NetworkUtils.handleError(view.getViewContext());
                    view.showProgress();
                    view.hideProgress();
                }
            }
        });
    }


    @Override
    public void showEmptyState() {
        ((SelectCommunityContract.View2) getView()).showEmptyState();
    }

    private SelectCommunityContract.Model.PoiCallback poiSearchListener = new SelectCommunityContract.Model.PoiCallback() {
        @Override
        public void onPoiResult(PoiResult poiResult) {
            // A null result or a detached view discards the result without touching the list.
            SelectCommunityContract.View2 view = (SelectCommunityContract.View2) getView();
            if (poiResult == null || view == null) {
                return;
            }
            List<SelectCommunityEntity> listCommunitys = new ArrayList<>();
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            if (allPoi != null) {
                for (PoiInfo poiInfo : allPoi) {
                    SelectCommunityEntity entity = new SelectCommunityEntity();
                    entity.Lat = poiInfo.location.latitude;
                    entity.Lng = poiInfo.location.longitude;
                    entity.ProjectName = poiInfo.name;
                    // City and address are joined with no separator, and string concatenation
                    // writes a null part as the text null, so a null city with address A gives
                    // nullA.
                    entity.ProjectAddress = poiInfo.city + poiInfo.address;
                    listCommunitys.add(entity);
                }
            }
            // 添加不显示位置的小区
            SelectCommunityEntity entity = new SelectCommunityEntity();
            entity.ProjectName = "不显示位置";
            // The fixed-name entry has no coordinates or address and goes in at index 0, ahead of
            // every result, so the view gets at least this one entry even when getAllPoi returns
            // null.
            listCommunitys.add(0,entity);
            view.appendCommunities(listCommunitys, false);

        }

        @Override
        public void onPoiDetail(PoiDetailResult poiDetailResult) {

        }
    };

    @Override
    public void onKeywordChanged(String keyword) {
        // Each change cancels the pending search, so a search runs only once the keyword has
        // stayed unchanged for 1000 ms; typing at 0, 400 and 900 ms schedules a single search at
        // 1900 ms. An empty keyword only cancels.
        handler.removeCallbacksAndMessages(null);
        if(!StringUtils.isEmpty(keyword)) {
            handler.postDelayed(searchRunnable, 1000);
        }
    }

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            SelectCommunityContract.View2 view = (SelectCommunityContract.View2) getView();
            if (view == null) {
                return;
            }
            // The keyword is read again from the view at run time instead of being taken from
            // onKeywordChanged, and search(true, 0) asks for the first page as a refresh.
            searchKeyword = view.getKeyword();
            search(true, 0);
        }
    };

    @Override
    public void syncKeyword() {
        // Copies the view's current text into searchKeyword with no delay, so a following search
        // call uses it; getView() must be non-null here.
        searchKeyword = ((SelectCommunityContract.View2) getView()).getKeyword();
    }
}
