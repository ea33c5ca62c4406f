/*
 * Loads the counties of one city from the bundled county.json asset. Reading and Gson parsing run
 * on an io thread, and each county is emitted separately and kept only if its CityId matches. The
 * counties that are kept are added to the counties field on the main thread, and the full list is
 * shown on completion. Each new call cancels the earlier subscription and empties the list first.
 */
package com.dortavel.decoration.user.presenter2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.user.contract.CountyContract;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaResponse;
import com.dortavel.decoration.user.upload.AssetReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AreaCountyPresenter extends BasePresenter<CountyContract.View> implements CountyContract.Presenter {
    /**
     * Reused across loads and passed to showCounties as is, so the next load clears the very list
     * the view was given.
     */
    private List<AreaCountyEntity> counties = new ArrayList<>();

    /**
     * Captured in onSubscribe so that the next loadCounties can dispose it.
     */
    private Disposable countyDisposable;

    protected boolean isViewUnavailable() {
        return getView() == null || getView().getContext() == null;
    }

    @Override
    public void loadCounties(final int cityId) {
        // Disposing before clearing keeps counties from an older request out of the new result.
        if (countyDisposable != null) {
            countyDisposable.dispose();
        }
        counties.clear();
        Observable.just("county.json")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String fileName) throws Exception {
                        // With no view or no context, an empty string is parsed instead of the
                        // file.
                        return isViewUnavailable() ? "" : AssetReader.readAsset(getView().getContext(), fileName);
                    }
                })
                .flatMap(new Function<String, Observable<AreaCountyEntity>>() {
                    @Override
                    public Observable<AreaCountyEntity> apply(String s) throws Exception {
                        return Observable.fromIterable(parseCounties(s));
                    }
                })
                .filter(new Predicate<AreaCountyEntity>() {
                    @Override
                    public boolean test(AreaCountyEntity entity) throws Exception {
                        // With cityId 7, only entities whose CityId is 7 are kept.
                        return entity.CityId == cityId;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        // Runs on the main thread because of observeOn, so the list is only
                        // written there.
                        addCounty((AreaCountyEntity) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        countyDisposable = disposable;
                    }

                    public void addCounty(AreaCountyEntity county) {
                        counties.add(county);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // The list is shown once, after the last county, and no match gives an
                        // empty list.
                        if (!isViewUnavailable()) {
                            getView().showCounties(counties);
                        }
                    }
                });
    }

    /**
     * Copies the parsed List into a new list, or returns an empty one when List is missing or
     * empty.
     */
    private List<AreaCountyEntity> parseCounties(String json) {
        Type type = new TypeToken<AreaResponse<AreaCountyEntity>>() {
        }.getType();
        AreaResponse<AreaCountyEntity> response = new Gson().fromJson(json, type);
        ArrayList<AreaCountyEntity> counties = new ArrayList<>();
        if (response.List != null && response.List.size() > 0) {
            counties.addAll(response.List);
        }
        return counties;
    }
}
