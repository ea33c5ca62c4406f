/*
 * Builds and edits the notification switch list. loadNotifications reads the current user's
 * Settings on an io thread, or creates them with all three switches on. Back on the main thread it
 * lays out a divider and the master switch and, when notifications are on, a second divider with
 * the sound and vibration switches. toggleSwitch copies a switch's new state into the shared
 * settings field, saves it on an io thread and, for the master switch, rebuilds the list and syncs
 * NIMClient. notificationItems and settings are shared across these steps, so toggleSwitch relies
 * on an earlier load having set settings.
 */
package com.dortavel.decoration.user.presenter2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;


import com.baidu.mobstat.StatService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.dortavel.common.utils.Logger2;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.dao.groupfile.SettingsStore;
import com.dortavel.decoration.dao.entity.Settings;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.contract.NotificationContract;
import com.dortavel.decoration.user.entity.DividerItem;
import com.dortavel.decoration.user.entity.INotification;
import com.dortavel.decoration.user.entity.NotificationSwitchItem;
import com.dortavel.decoration.utils.UserSession;

import java.util.ArrayList;

/**
 * NotificationPresenter
 */

public class NotificationPresenter extends BasePresenter<NotificationContract.View2>
        implements NotificationContract.Presenter {
    /**
     * Position 0 holds the leading divider and position 1 the master switch, and removeSubItems
     * depends on that order. Items are only appended or trimmed, never reordered.
     */
    private ArrayList<INotification> notificationItems = new ArrayList<>();

    /**
     * Stays null until initSettings finds a logged-in user. It is written on the io thread and
     * read afterwards on the main thread.
     */
    private Settings settings;

    @Override
    public void loadNotifications() {
        querySettings();
    }
    //查询并构建消息通知开关

    private void querySettings() {

        // create lets the emitter complete without a value, so with no logged-in user nothing is
        // emitted and no rows are built.
        Observable.create(new ObservableOnSubscribe<Settings>() {
                    @Override
                    public void subscribe(ObservableEmitter<Settings> emitter) throws Exception {
                        // Runs on the io scheduler because of subscribeOn, which keeps the
                        // database read off the main thread.
                        initSettings();
                        Logger2.debug("NotificationPresenter", "subscribe:" + Thread.currentThread().getName());
                        if (settings != null) {
                            emitter.onNext(settings);
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Settings>() {
                    @Override
                    public void accept(Settings settings) throws Exception {
                        // The list is built in order: divider at 0, master switch at 1, then
                        // buildItems adds any sub-switches.
                        if (settings != null){
                            addDividerItem();
                            addSwitchItem(NotificationSwitchItem.NOTIFICATION_STATUS, settings.getNotification());
                            buildItems(settings);
                        }
                    }
                });
    }

    private void addDividerItem(){
        DividerItem dividerItem = new DividerItem();
        notificationItems.add(dividerItem);
    }

    /**
     * The state is set on the enum constant itself, so every user of that constant sees the same
     * open flag.
     */
    private void addSwitchItem(NotificationSwitchItem item, boolean open){
        item.setOpen(open);
        notificationItems.add(item);
    }

    private void initSettings(){
        SettingsStore store = new SettingsStore();
        User saveUser = UserSession.getCurrentUser();
        // A missing user or a user id of 0 returns early and leaves settings unchanged.
        if (saveUser == null || saveUser.getUserId() == 0){
            return;
        }
        // A stored row for this user is used when present. Otherwise defaults are built with every
        // switch on and inserted, so the next load finds them.
        settings = store.findByUser(saveUser.getUserId());
        if (settings == null){
            settings = new Settings();
            settings.setUserId(saveUser.getUserId());
            settings.setPhone(saveUser.getPhone());
            settings.setUserName(saveUser.getUserName());
            settings.setUserFace(saveUser.getUserFace());
            settings.setNotification(true);
            settings.setVibration(true);
            settings.setVoice(true);
            store.insert(settings);
        }
    }

    @Override
    public void toggleSwitch(NotificationSwitchItem item) {
        // Each case copies item.isOpen() into the matching field of the shared settings.
        switch (item){

            case NOTIFICATION_STATUS:
                settings.setNotification(item.isOpen());
                // For the master switch only, the list is rebuilt to add or trim the sub-switches,
                // and NIMClient is then synced.
                buildItems(settings);
                applyNotificationConfig(settings);
                break;
            case NOTIFICATION_SOUND:
                // Records a StatService event with a fixed id and label before storing the sound
                // state.
                StatService.onEvent(getView().getContext(), "21", "\u58f0\u97f3\u63d0\u9192");
                settings.setVoice(item.isOpen());
                break;
            case NOTIFICATION_VIBRATE:
                StatService.onEvent(getView().getContext(), "21", "\u9707\u52a8\u63d0\u9192");
                settings.setVibration(item.isOpen());
                break;

        }
        // Saves after every toggle, whichever case ran.
        saveSettings();
    }

    private void buildItems(Settings settings){
        // When on, a divider, sound and vibration are appended after the current items. When off,
        // everything past position 1 is dropped, so [divider, master, divider, sound, vibrate]
        // becomes [divider, master].
        if (settings.getNotification()){
            addSwitchItems(settings);

        }else {
            removeSubItems();
        }

        // The whole list goes to the view after each rebuild.
        getView().showNotifications(notificationItems);

    }
    private void addSwitchItems(Settings settings){
        addDividerItem();
        addSwitchItem(NotificationSwitchItem.NOTIFICATION_SOUND, settings.getVoice());
        addSwitchItem(NotificationSwitchItem.NOTIFICATION_VIBRATE, settings.getVibration());
    }
    // Keep only the leading divider and the main switch
    private void removeSubItems() {
        ArrayList<INotification> list = new ArrayList<>();
        for (int index = 0; index< notificationItems.size(); index++){
            // Keeps every position except 0 and 1. With five items, positions 2, 3 and 4 are
            // collected and then removed with removeAll.
            boolean satisfied = (index !=0 && index !=1);
            if (satisfied){
                list.add(notificationItems.get(index));
            }
        }

        if (list.size()>0){
            notificationItems.removeAll(list);
        }
    }

    private void saveSettings() {
        SettingsStore store = new SettingsStore();
        // The current settings object is written on the io scheduler, and the Boolean from update
        // is logged on the main thread.
        Observable.just(settings)
                .subscribeOn(Schedulers.io())
                .map(new Function<Settings, Boolean>() {
                    @Override
                    public Boolean apply(Settings settings) throws Exception {
                        return store.update(settings);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        Logger2.debug("NotificationPresenter", "----\u4fdd\u5b58\u662f\u5426\u6210\u529f\uff1a" + b);
                    }
                });
    }

    /**
     * Called only for the master switch. When it is off, only toggleNotification(false) runs and
     * the status bar config is left as it was.
     */
    private void applyNotificationConfig(Settings settings) {
        boolean switchOn = settings.getNotification();
        // 1. 同步通知栏消息提醒的开关状态
        NIMClient.toggleNotification(switchOn);

        // 2. 同步状态栏内容
        if (switchOn) {
            // The ring and vibrate flags come from the stored voice and vibration settings.
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            config.ring = settings.getVoice();
            config.vibrate = settings.getVibration();
            NIMClient.updateStatusBarNotificationConfig(config);
        }
    }
}
