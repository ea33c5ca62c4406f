/*
 * Reads the bundled province.json asset on an io thread, then parses it with Gson on the main
 * thread and passes the provinces to the view. No subscription is kept, so each loadProvinces call
 * runs its own independent read.
 */
package com.dortavel.decoration.user.presenter2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.user.contract.ProvinceContract;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.AreaResponse;
import com.dortavel.decoration.user.upload.AssetReader;

import java.lang.reflect.Type;
import java.util.List;

public class AreaProvincePresenter extends BasePresenter<ProvinceContract.View> implements ProvinceContract.Presenter {
    protected boolean isViewUnavailable() {
        return getView() == null || getView().getContext() == null;
    }


    @Override
    public void loadProvinces() {
        Observable.just("province.json")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String fileName) throws Exception {
                        // With no view or context an empty string is produced, and the subscriber
                        // then skips it.
                        return isViewUnavailable() ? "" : AssetReader.readAsset(getView().getContext(), fileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // An empty read ends here without parsing or any view call.
                        if (!TextUtils.isEmpty(s)) {
                            // Parsing runs inside the subscriber, after observeOn, so it happens
                            // on the main thread.
                            List<AreaProvinceEntity> provinces = parseProvinces(s);
                            // The view is checked again because it may have gone during the io
                            // read.
                            if (!isViewUnavailable() && provinces != null) {
                                getView().showProvinces(provinces);
                            }
                        }
                    }
                });
    }

    private List<AreaProvinceEntity> parseProvinces(String json) {
        Type type = new TypeToken<AreaResponse<AreaProvinceEntity>>() {
        }.getType();
        AreaResponse<AreaProvinceEntity> response = new Gson().fromJson(json, type);
        // Null stands for a missing or empty List, which the caller treats as nothing to show.
        return response.List != null && response.List.size() > 0 ? response.List : null;
    }
}
