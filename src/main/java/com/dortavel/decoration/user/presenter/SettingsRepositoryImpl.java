/*
 * Builds the settings list and keeps its hints current: the app cache size, the NIM SDK storage
 * size shown on the clear-history row, and the notification state. Each hint is computed on an
 * RxJava io thread and written into the matching row. The row's index is then delivered to
 * SettingsCallback on the Android main thread. buildItems should run before the loaders, because
 * each setter finds its row by identity with a static constant and returns -1 when the row is
 * missing. Logout and version responses are parsed and passed straight to the callback.
 */
package com.dortavel.decoration.user.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.file.FileSizeFormatter;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.dao.groupfile.SettingsStore;
import com.dortavel.decoration.dao.entity.Settings;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.entity.DividerItem;
import com.dortavel.decoration.user.entity.ISettings;
import com.dortavel.decoration.user.entity.SettingsExitItem;
import com.dortavel.decoration.user.entity.SettingsMoreItem;
import com.dortavel.decoration.user.entity.SettingsNameItem;
import com.dortavel.decoration.user.entity.UpdateEntity;
import com.dortavel.decoration.user.upload.ResponseUtils;
import com.dortavel.decoration.utils.FileUtils;
import com.dortavel.decoration.utils.UserSession;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SettingsRepositoryImpl implements SettingsRepository {

    private SettingsCallback callback;
    /**
     * Shared with the callback by reference. Hint setters change rows in place and report indexes
     * into this list.
     */
    private ArrayList<ISettings> items = new ArrayList<>();

    public SettingsRepositoryImpl(SettingsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void buildItems(boolean showExit) {
        // With showExit true the order is divider 0, notification 1, divider 2, clear history 3,
        // clear cache 4, check version 5, about 6, divider 7, exit 8; without it the list ends at
        // index 6. Rows are appended without clearing, so each call adds another full set.
        addDivider();
        items.add(SettingsMoreItem.SETTINGS_NOTIFICATION);
        addDivider();
        items.add(SettingsNameItem.SETTINGS_CLEAR_HISTORY);
        items.add(SettingsNameItem.SETTINGS_CLEAR_CACHE);
        items.add(SettingsNameItem.SETTINGS_CHECK_VERSION);
        items.add(SettingsMoreItem.SETTINGS_ABOUT_WAWO);
        if (showExit) {
            addDivider();
            items.add(SettingsExitItem.SETTINGS_EXIT);
        }
        callback.onItemsLoaded(items);
    }

    private void addDivider() {
        DividerItem dividerItem = new DividerItem();
        items.add(dividerItem);
    }

    @Override
    public void loadCacheInfo(Context context) {
        // Starts three independent async jobs, so their callbacks can arrive in any order.
        loadCacheSize(context);
        loadNotificationState();
        loadNimCacheSize();
    }

    /**
     * 官方的云信缓存
     */
    private void loadNimCacheSize() {
        // The storage path is read on the calling thread, because just takes an already evaluated
        // value. Only the folder measurement in map runs on io.
        Observable.just(NIMClient.getSdkStorageDirPath())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        return computeNimCacheSize(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        callback.onNimCacheSizeLoaded(integer);
                    }
                });
    }

    /**
     * Returns the clear-history row index, or -1 before buildItems has added that row.
     */
    private int setNimCacheHint(String hint){
        for (int i = 0; i < items.size(); i++) {
            ISettings item = items.get(i);
            if(item == SettingsNameItem.SETTINGS_CLEAR_HISTORY) {
                ((SettingsNameItem) item).setHint(hint);
                Logger2.log("SettingsRepository", "聊天记录："+hint+"----position:"+i);
                return i;
            }
        }
        return -1;
    }
    /**
     * APP的缓存
     */
    private void loadCacheSize(final Context context) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // With a null context nothing is emitted, so onCacheSizeLoaded never fires.
                if(context != null){
                    emitter.onNext(computeCacheSize(context));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        callback.onCacheSizeLoaded(integer);
                    }
                });
    }

    /**
     * Returns the clear-cache row index, or -1 when that row isn't in the list.
     */
    private int setCacheHint(String hint){
        for (int i = 0; i < items.size(); i++) {
            ISettings item = items.get(i);
            if (item == SettingsNameItem.SETTINGS_CLEAR_CACHE) {
                ((SettingsNameItem) item).setHint(hint);
                Logger2.log("SettingsRepository", "缓存："+hint+"----position:"+i);
                return i;
            }
        }
        return -1;
    }

    @Override
    public void loadNotificationState() {
        // The SettingsStore is created on the calling thread. The lookup in map runs on io because
        // subscribeOn applies to the whole chain.
        Observable.just(new SettingsStore())
                .subscribeOn(Schedulers.io())
                .map(new Function<SettingsStore, Integer>() {
                    @Override
                    public Integer apply(SettingsStore store) throws Exception {
                        // Notifications count as on by default when no user is logged in, when the
                        // user ID is 0, or when no Settings row exists for that user.
                        boolean allow = true;
                        User currentUser = UserSession.getCurrentUser();
                        if (currentUser != null && currentUser.getUserId() != 0) {
                            Settings settings = store.findByUser(currentUser.getUserId());
                            if (settings != null) {
                                allow = settings.getNotification();
                            }
                        }
                        String state = allow ? "已开启" : "已关闭，去开启";
                        // The hint is written on the io thread, and only the row position crosses
                        // to the main thread.
                        return setNotificationHint(state);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        callback.onNotificationStateLoaded(integer);
                    }
                });
    }

    private int setNotificationHint(String hint){
        for (int i = 0; i < items.size(); i++) {
            ISettings item = items.get(i);
            if(item == SettingsMoreItem.SETTINGS_NOTIFICATION){
                ((SettingsMoreItem) item).setHint(hint);
                Logger2.log("SettingsRepository", "通知："+hint+"----position:"+i);
                return i;
            }
        }
        return -1;
    }

    @Override
    public void clearCache(final Context context) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The cache is cleared before measuring, so the reported size is what remains. A
                // null context yields -1, the same value a missing row gives.
                FileUtils.clearCache(context);
                emitter.onNext(context != null ? computeCacheSize(context) : -1);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        callback.onCacheCleared(integer);
                    }
                });
    }

    /**
     * Formats the byte count as readable text, stores it on the clear-cache row and returns that
     * row's index.
     */
    private int computeCacheSize(Context context) throws Exception {
        long bytes = FileUtils.getCacheSize(context);
        String fileSize = FileSizeFormatter.ByteFormatter.format(bytes);
        return setCacheHint(fileSize);
    }

    /**
     * Measures the NIM storage folder, shows the formatted size on the clear-history row and
     * returns that row's index.
     */
    private int computeNimCacheSize(String path) throws Exception {
        File file = new File(path);
        long bytes = FileUtils.getFolderSize(file);
        String fileSize = FileSizeFormatter.ByteFormatter.format(bytes);
        int position = setNimCacheHint(fileSize);
        Logger2.log("SettingsRepository", "nimHistoryCacheSizeItem--------size:"+bytes+"------sizeStr:"+fileSize+"---path:"+path);
        return position;
    }
    @Override
    public void clearNimCache(final Context context) {
        // The path is read once here and reused for both the deletion and the later measurement.
        final String sdkStorageDirPath = NIMClient.getSdkStorageDirPath();
        Logger2.log("SettingsRepository", "clearNimCache:" + sdkStorageDirPath);
        Observable.just(sdkStorageDirPath).map(new Function<String, Integer>() {
            @Override
            public Integer apply(String s) throws Exception {
                // A null context skips the deletion, but the folder is still measured and
                // reported.
                if(context != null) {
                    File file = new File(s);
                    if(file.exists()){
                        FileUtils.deleteFile(file);
                    }
                }
                return computeNimCacheSize(s);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                callback.onNimCacheCleared(integer);
            }
        });

    }

    @Override
    public void handleLogoutResponse(String json) {
        // Passes the server's Message text on.
        JsonResponseEntity response = ResponseUtils.parseResponse(json);
        callback.onLoggedOut(response.Message);
    }

    @Override
    public void checkVersion(String json) {
        Type type = new TypeToken<JsonResponseEntity<UpdateEntity, Object>>(){}.getType();
        JsonResponseEntity<UpdateEntity, Object> response = new Gson().fromJson(json, type);
        // Only a response with data reaches onUpdateChecked; otherwise no callback fires.
        if (ResponseUtils.hasData(response)) {
            callback.onUpdateChecked(response.Data);
        }
    }
}
