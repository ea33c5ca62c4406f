package com.dortavel.decoration.chat.startup;

import android.content.Context;
import android.os.Handler;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.dao.groupfile.MessageSyncStore;
import com.dortavel.decoration.dao.entity.MessageSync;
import com.dortavel.nimim.login.ImAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Works through stored sync records for the current IM account, pulling older history 100 messages
 * per request. Callbacks and recursion share syncIndex and currentSync, so only one chain should
 * run per instance.
 */
public class MessageSyncUtil {

    private String imAccount = "";//im用户账号

    private int syncIndex = 0;

    private ArrayList<MessageSync> pendingSyncs = new ArrayList<>();//待同步的列表

    private ArrayList<String> startUuids = new ArrayList<>();//用于查询第一条消息的uuid

    private MessageSync currentSync;

    private Handler handler;

    private Context context;

    public MessageSyncUtil(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        imAccount = ImAccountManager.getInstance().getAccount();
    }

    /**
     * Reloads records from the store on every call. When none remain for the account, message 1
     * goes to the handler, if there is one.
     */
    public void startSync() {
        loadPendingSyncs();//加载所有的待同步存根
        if (pendingSyncs == null || pendingSyncs.isEmpty()) {//没有待同步的消息
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        } else {
            syncNext();
        }
    }

    private void syncNext() {
        // At the end of a pass, finished records have been deleted. Reloading picks up records
        // inserted during the pass, and the chain ends when a reload finds none.
        if (syncIndex >= pendingSyncs.size()) {
            syncIndex = 0;
            pendingSyncs.clear();
            startSync();
            return;
        }
        Logger2.log("SyncMessageUtil", "启动同步");
        final MessageSync sync = pendingSyncs.get(syncIndex);
        // A null entry is skipped without touching the store.
        if (sync == null) {
            Logger2.log("SyncMessageUtil", "对象不存在，进入下一个对象");
            syncIndex++;
            syncNext();
            return;
        }

        //判断信息创建时间是否超过三天
        int dayCount = Integer.parseInt(DateUtils.daysBetween(DateUtils.formatDate(Long.parseLong(sync.getCreateTime())), DateUtils.formatDate(System.currentTimeMillis())));
        // createTime holds epoch millis as a string; a non-numeric value makes parseLong throw.
        // Records more than 3 calendar days old are deleted unsynced, e.g. created on day 1 and
        // checked on day 5 gives 4 > 3.
        if (dayCount > 3) {
            Logger2.log("SyncMessageUtil", "过期，进入下个对象");
            finishSync(sync.getId());
            return;
        }

        //判断同步数量是否超过限制，超过限制则从数据库删除
        if (sync.getSyncCount() >= 1000) {
            Logger2.log("SyncMessageUtil","同步数量超过伐值，进入下个对象");
            finishSync(sync.getId());
            return;
        }
        // Only records at most 3 days old with fewer than 1000 synced messages reach here.
        currentSync = sync;
        fetchMessages();
    }

    /**
     * The anchor is looked up locally by the record's start uuid. If it is not found, the record
     * is dropped.
     */
    private void fetchMessages() {
        startUuids.clear();
        startUuids.add(currentSync.getStartMsgUuid());

        Logger2.log("SyncMessageUtil","获取消息：" + currentSync.getStartMsgUuid());
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(startUuids);//查询出第一条消息
        if (messages == null || messages.isEmpty()  ) {
            Logger2.log("SyncMessageUtil","拿不到消息，则不处理本次同步");
            finishSync(currentSync.getId());
            return;
        }
        IMMessage anchor = messages.get(0);
        // endTime stays 0 when the stored value is not a number, the same as a record written with
        // no older message. The pull is then bounded only by its 100-message page size.
        long endTime = 0;
        try {
            endTime = Long.parseLong(currentSync.getEndMsgTime());
        } catch (NumberFormatException e) {

        }

        RequestCallback<List<IMMessage>> callback = new RequestCallback<List<IMMessage>>() {

            @Override
            public void onSuccess(List<IMMessage> messages) {
                // Each page moves the start uuid and time to the last message returned, so the
                // next fetch anchors there. Counts run 0, 100, 200 and so on; the tenth full page
                // reaches 1000 and ends the record, and so does any page shorter than 100.
                if (messages != null && !messages.isEmpty()) {
                    Logger2.log("SyncMessageUtil", "本次消息数量：" + messages.size());
                    int currentMsgCount = currentSync.getSyncCount();
                    int newCount = messages.size() + currentMsgCount;
                    currentSync.setSyncCount(newCount);//设置最新数量
                    currentSync.setStartMsgUuid(messages.get(messages.size() - 1).getUuid());
                    currentSync.setStartMsgTime(String.valueOf(messages.get(messages.size() - 1).getTime()));
                    // Progress is saved before the next page, so the stored record reflects the
                    // last page pulled.
                    if (messages.size() >= 100 && newCount < 1000) {
                        Logger2.log("SyncMessageUtil", "需要继续拉取数据");
                        saveSync(currentSync);
                        fetchMessages();
                    } else {//拉取的数据小于100或总数达到1000，则本次同步结束
                        Logger2.log("SyncMessageUtil", "不需要继续拉取数据");
                        finishSync(currentSync.getId());
                    }
                } else {//拉取不到数据也结束同步
                    finishSync(currentSync.getId());

                }
            }

            // Failure does not call finishSync or syncNext, so the chain stops and the record
            // stays stored for the next startSync.
            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        };

        // Pulls at most 100 messages older than the anchor. The true flag asks the SDK to keep
        // them locally.
        if (endTime == 0) {
            NIMClient.getService(MsgService.class).pullMessageHistory(anchor, 100, true).setCallback(callback);
        } else {
            // With an end time, the pull goes from the anchor toward older messages, stopping at
            // endTime.
            NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, endTime, 100, QueryDirectionEnum.QUERY_OLD, true).setCallback(callback);
        }
    }

    //获取数据库所有待同步的存根列表
    private void loadPendingSyncs() {
        MessageSyncStore store = new MessageSyncStore();
        pendingSyncs.clear();
        List<MessageSync> list = store.findByKey(imAccount);
        if (list != null && !list.isEmpty()) {
            pendingSyncs.addAll(list);
        }
    }

    private void removeSync(long id) {
        MessageSyncStore store = new MessageSyncStore();
        store.deleteById(id);
    }

    private void saveSync(MessageSync sync) {
        MessageSyncStore store = new MessageSyncStore();
        store.save(sync);
    }

    /**
     * The record is deleted before moving on, so the reload after the pass does not see it again.
     */
    private void finishSync(long id) {
        removeSync(id);
        currentSync = null;
        syncIndex++;
        syncNext();
    }

    /**
     * Queries the one local message just older than the given one. Its time becomes endMsgTime,
     * the lower bound for later pulls, or 0 when there is none. If the query fails, no record is
     * stored.
     */
    public static void recordSync(final IMMessage message) {
        Logger2.log("SyncMessageUtil", "将需要同步的消息保存到数据库");
        NIMClient.getService(MsgService.class).queryMessageListEx(message, QueryDirectionEnum.QUERY_OLD, 1, true).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                MessageSync sync = new MessageSync();
                sync.setImAccount(ImAccountManager.getInstance().getAccount());
                sync.setStartMsgUuid(message.getUuid());
                sync.setStartMsgTime(String.valueOf(message.getTime()));
                sync.setSyncCount(0);
                sync.setCreateTime(String.valueOf(System.currentTimeMillis()));
                if (messages != null && !messages.isEmpty()) {
                    Logger2.log("SyncMessageUtil", "存在数据");
                    sync.setEndMsgTime(String.valueOf(messages.get(0).getTime()));
                } else {
                    Logger2.log("SyncMessageUtil", "不存在数据");
                    sync.setEndMsgTime(String.valueOf(0));
                }
                MessageSyncStore store = new MessageSyncStore();
                store.insert(sync);

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }
}
