/*
 * Loads the cities of one province from the bundled city.json asset. The file is read and parsed
 * on an io thread and split into one emission per city. Each city is filtered by ProId, and the
 * ones that pass are collected into the shared cities list on the main thread. The whole list goes
 * to the view only when the stream completes. A new loadCities call disposes the previous
 * subscription and clears the list before it starts.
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
import com.dortavel.decoration.user.contract.CityContract;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaResponse;
import com.dortavel.decoration.user.upload.AssetReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AreaCityPresenter extends BasePresenter<CityContract.View> implements CityContract.Presenter {
    /**
     * The same list object is handed to showCities and cleared by the next load, so the view and
     * this presenter share it.
     */
    private List<AreaCityEntity> cities = new ArrayList<>();

    /**
     * Set in onSubscribe and holds the latest load so that a newer call can cancel it.
     */
    private Disposable loadDisposable;

    protected boolean isViewUnavailable() {
        return getView() == null || getView().getContext() == null;
    }

    @Override
    public void loadCities(final int provinceId) {
        // Disposing first stops an older load from adding its cities into the list that is cleared
        // just below.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        cities.clear();
        Observable.just("city.json")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String fileName) throws Exception {
                        // With no view or context the asset is not read, and an empty string goes
                        // on to parsing.
                        return isViewUnavailable() ? "" : AssetReader.readAsset(getView().getContext(), fileName);
                    }
                })
                .flatMap(new Function<String, Observable<AreaCityEntity>>() {
                    @Override
                    public Observable<AreaCityEntity> apply(String s) throws Exception {
                        return Observable.fromIterable(parseCities(s));
                    }
                })
                .filter(new Predicate<AreaCityEntity>() {
                    @Override
                    public boolean test(AreaCityEntity entity) throws Exception {
                        // Only cities of the requested province pass, so with provinceId 11 a city
                        // whose ProId is 12 is dropped.
                        return entity.ProId == provinceId;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        addCity((AreaCityEntity) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        loadDisposable = disposable;
                    }

                    public void addCity(AreaCityEntity city) {
                        cities.add(city);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Called once after every matching city has been added, and if none
                        // matched the view gets an empty list.
                        if (!isViewUnavailable()) {
                            getView().showCities(cities);
                        }
                    }
                });
    }

    /**
     * A null or empty List in the parsed response yields an empty result.
     */
    private List<AreaCityEntity> parseCities(String json) {
        Type type = new TypeToken<AreaResponse<AreaCityEntity>>() {
        }.getType();
        AreaResponse<AreaCityEntity> response = new Gson().fromJson(json, type);
        ArrayList<AreaCityEntity> cities = new ArrayList<>();
        if (response.List != null && response.List.size() > 0) {
            cities.addAll(response.List);
        }
        return cities;
    }
}
