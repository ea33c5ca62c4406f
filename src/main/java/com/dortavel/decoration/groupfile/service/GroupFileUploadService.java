/*
 * Uploads local group files to the server in chunks from a started service, using one
 * GroupFileStore record of type 2 per file as the resume point. A start intent or an
 * action_setdata_upload broadcast sets the user, group, file id and path. With a path, startUpload
 * marks the record and resumes from its saved completed size; with none, a background MD5 scan
 * first registers the files in state -1 with the server. Each reply saves progress and then
 * queryAndResumeUploads picks the next record, so the loop runs through the store rather than a
 * queue. Connectivity changes restart the loop, and each step is broadcast for the UI.
 */
package com.dortavel.decoration.groupfile.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.encrypt.Md5Util;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.decoration.api.GroupFileApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.groupfile.GroupFileStore;
import com.dortavel.decoration.groupfile.download.ChunkReader;
import com.dortavel.decoration.groupfile.entity.CreateGroupFileEntity;
import com.dortavel.decoration.groupfile.entity.CreateGroupFileResponse;
import com.dortavel.decoration.groupfile.entity.FileCutEntity;
import com.dortavel.decoration.groupfile.entity.JsonFileUpload;
import com.dortavel.decoration.groupfile.event.GroupFileStub;
import com.dortavel.decoration.groupfile.fragment.GroupFileUploadFragment;
import com.dortavel.decoration.utils.Navigator;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupFileUploadService extends Service {
    private final String tag = "GroupFileUploadService";
    private int userId;
    private int groupId;
    private int fileId;
    /**
     * Id of the file whose chunks are in flight; startUpload compares the incoming fileId against
     * it to decide whether to cancel the shared callback.
     */
    private int currentTaskId;
    private String fileName;
    private String localFilePath;
    private UploadDataReceiver uploadDataReceiver;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Rebuilt on every queryAndResumeUploads call: records in state 3 go here and state -1 records
     * go into failedFiles. Only their emptiness and the first element are used.
     */
    private ArrayList<GroupFile> uploadingFiles = new ArrayList<>();
    private ArrayList<GroupFile> failedFiles = new ArrayList<>();

    /**
     * Counts failures that carry no server status; it is reset to 0 by each start command or
     * upload broadcast, and automatic resumes stop once it passes 3.
     */
    private int retryCount = 0;

    public GroupFileUploadService() {
        super();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        connectivityReceiver = new ConnectivityReceiver();
        // Both receivers are registered here and unregistered in onDestroy; the pair must stay
        // matched, since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);
        uploadDataReceiver = new UploadDataReceiver();
        IntentFilter uploadFileFilter = new IntentFilter("action_setdata_upload");
        registerReceiver(uploadDataReceiver, uploadFileFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts the service after killing it; with no
        // extras to read, the service stops, and START_NOT_STICKY keeps it from being restarted
        // again.
        if (intent == null) {
            this.stopSelf();
            return START_NOT_STICKY;
        }
        groupId = intent.getIntExtra("groupId", 0);
        userId = intent.getIntExtra("userId", 0);
        fileId = intent.getIntExtra("fileId", 0);
        fileName = intent.getStringExtra("fileName");
        localFilePath = intent.getStringExtra("localFile");
        retryCount = 0;
        Logger.d(tag, "state:" + GroupFileUploadFragment.uploadState);
        // Without a path, the scan runs on its own thread while startUpload below only records
        // fileId as the current task; the server's reply to the scan later drives the resume.
        if (localFilePath == null || localFilePath.equals("")) {
            startMd5Scan();
        }
        startUpload();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(uploadDataReceiver);
        Logger.d(tag, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // userId stays 0 until a start command or broadcast sets it, so changes before
                // that are only logged.
                if (userId > 0) {
                    int network = NetworkUtils.getNetworkType(GroupFileUploadService.this);
                    // Returns without resuming when NetworkUtils reports type 0, or type 2, 3 or 4
                    // while mobile-network uploads are disallowed; any other type resumes the
                    // queue.
                    if (network == 0 || (network == 2 || network == 3 || network == 4) && !DecorationApplicationLike.isAllowMobileNetworkUpload) {
                        return;
                    }
                    queryAndResumeUploads();
                }
                Logger.d(tag, "网络变化了");
            }
        }
    }

    /**
     * Runs off the main thread because hashing whole files can take long.
     */
    class Md5ScanThread extends Thread {

        @Override
        public void run() {
            ArrayList<JsonFileUpload> scanned = new ArrayList<>();

            List<GroupFile> fileList = new GroupFileStore().listFiles(2, userId, groupId);
            if (fileList != null && fileList.size() > 0)
                for (int i = 0; i < fileList.size(); i++) {
                    // Picks only records in state -1 whose local file still exists; a file whose
                    // MD5 cannot be computed is skipped rather than added.
                    if (fileList.get(i).getState() == -1 && FileUtil.exists(fileList.get(i).getUrl())) {
                        JsonFileUpload uploadFile = new JsonFileUpload();
                        uploadFile.filePath = fileList.get(i).getUrl();
                        uploadFile.FileName = fileList.get(i).getFileName();
                        uploadFile.FileSize = fileList.get(i).getTotalSize();
                        try {
                            uploadFile.FileMd5 = Md5Util.getFileMd5(fileList.get(i).getUrl());
                            Logger.e("QRS", "----> 上传文件MD5： " + uploadFile.FileMd5);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        scanned.add(uploadFile);
                    }
                }
            // Published through the volatile field before the request, so createCallback can match
            // the server's reply by MD5 against this same list.
            pendingUploads = scanned;
            if (scanned.size() > 0) {
                checkFilesOnServer(scanned);
            }

        }
    }

    private void startMd5Scan() {
        Md5ScanThread thread = new Md5ScanThread();
        thread.start();

    }

    private void startUpload() {
        // Switching to another file first cancels the shared uploadCallback, so a reply for the
        // previous file's chunk is not applied to the new file's fields.
        if (fileId != currentTaskId) {
            if (uploadCallback != null) {
                uploadCallback.cancel();
            }
            Logger.d(tag, "cancle taskId:" + currentTaskId);
        }
        currentTaskId = fileId;
        if (!StringUtils.isEmpty(localFilePath)) {
            GroupFileStore store = new GroupFileStore();
            GroupFile file = store.findFile(localFilePath, userId, 2);
            if (file != null) {
                // The record takes the fragment's static uploadState; a value of 2 there makes the
                // uploadNextChunk call reached through restoreProgress skip this file.
                file.setState(GroupFileUploadFragment.uploadState);
                store.saveAndRefresh(file);
            }
            restoreProgress();
        }
    }

    /**
     * Looks the record up again and continues from its saved completed size, taking fileId from
     * the record so each chunk is sent with the id stored for that file.
     */
    private void restoreProgress() {
        GroupFileStore store = new GroupFileStore();
        GroupFile file = store.findFile(localFilePath, userId, 2);
        if (file != null) {
            fileId = file.getFileId();
            uploadNextChunk((int) file.getCompeleteSize(), (int) file.getTotalSize());
        }
    }

    private void queryAndResumeUploads() {
        // Chooses the next file: the first record in state 1 wins; otherwise the first record in
        // state 3 is started with uploadState set to 1. With neither, the service stops only when
        // no state -1 records remain; an empty or missing list leaves everything as it is.
        List<GroupFile> localList = new GroupFileStore().listFiles(2, userId, groupId);
        if (localList != null && localList.size() > 0) {
            if (!startFirstPendingFile(localList)) {
                uploadingFiles.clear();
                failedFiles.clear();
                for (int i = 0; i < localList.size(); i++) {
                    if (localList.get(i).getState() == 3) {
                        uploadingFiles.add(localList.get(i));
                    } else if (localList.get(i).getState() == -1) {
                        failedFiles.add(localList.get(i));
                    }
                }
                if (uploadingFiles != null && uploadingFiles.size() > 0) {
                    fileId = uploadingFiles.get(0).getFileId();
                    localFilePath = uploadingFiles.get(0).getUrl();
                    GroupFileUploadFragment.uploadState = 1;
                    startUpload();
                } else if (failedFiles == null || failedFiles.size() == 0) {
                    this.stopSelf();
                }
            }
        }

    }

    /**
     * Returns true after starting the first state-1 record in list order; uploadState becomes that
     * record's state, 1.
     */
    private boolean startFirstPendingFile(List<GroupFile> localList) {
        for (GroupFile file : localList) {
            if (file.getState() != 1) {
                continue;
            }
            fileId = file.getFileId();
            localFilePath = file.getUrl();
            GroupFileUploadFragment.uploadState = file.getState();

            startUpload();
            return true;
        }
        return false;
    }

    /**
     * One step of the chunk loop: reads the chunk at offset, keeps it in fields for the callback,
     * and posts it. The reply handler saves offset plus chunk length, and its
     * queryAndResumeUploads call re-enters here from that saved size.
     */
    public void uploadNextChunk(final int offset, final int totalBytes) {
        broadcastUploadState(false);
        Logger.d(tag, "上传状态：" + GroupFileUploadFragment.uploadState);
        // With uploadState 2 no chunk is sent; control goes straight to choosing another file.
        if (GroupFileUploadFragment.uploadState == 2) {//上传暂停时，处理下一个上传
            queryAndResumeUploads();
            return;
        }

        FileCutEntity entity = readChunk(localFilePath, offset);
        // readChunk returns null on any read failure; the record is then set to state 4, which
        // queryAndResumeUploads neither starts nor counts, and no next file is chosen until
        // another trigger arrives.
        if (entity == null) {
            GroupFileStore store = new GroupFileStore();
            GroupFile file = store.findFile(localFilePath, userId, 2);
            if (file != null) {
                file.setState(4);//file does not exists
                store.saveAndRefresh(file);
            }
            Navigator.showMessage(this, "文件不存在或者已损坏");
            return;
        }
        // The callback receives only the response string, so the offset, the chunk and the start
        // time are kept here for handleChunkResponse.
        this.offset = offset;
        this.currentCut = entity;
        this.startTime = System.currentTimeMillis();
        int partialSize = offset + entity.length;
        //如果大于文件总大小，说明已经完成了
        Logger.d(tag, localFilePath + "（开始）偏移量：" + partialSize + "总大小：" + totalBytes);
        // Example: with totalBytes 300000 and offset 204800, a 95200-byte chunk gives 300000, so
        // IsEnd is true; one byte fewer leaves it false.
        boolean isEnd = partialSize >= totalBytes;
        HashMap<String, Object> args = new HashMap<>();
        args.put("FileId", fileId);
        args.put("Offset", offset);
        args.put("Base64Data", entity.Base64Data);
        args.put("IsEnd", isEnd);
        args.put("SegmentMd5", entity.SegmentMd5);
        GroupFileApi.uploadGroupFile(this, args, uploadCallback);

    }


    /**
     * Written by uploadNextChunk and read by uploadCallback; they describe the chunk sent most
     * recently.
     */
    int offset;
    FileCutEntity currentCut;
    long startTime;

    //上传回调
    private ApiCallback uploadCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object o) {
            onUploadResponse((String) o);
        }

        @Override
        public void onError(Throwable throwable) {
            // ApiException code 2 is handled like reply Status 2: the record is deleted and
            // completion is reported. Any other API code sets the record to state 2 and moves on.
            if (throwable instanceof ApiException) {
                if (((ApiException) throwable).getCode() == 2) {
                    GroupFileStore store = new GroupFileStore();
                    GroupFile file = store.findFile(localFilePath, userId, 2);
                    if (file != null) {
                        store.delete(file);
                    }
                    queryAndResumeUploads();
                    Navigator.showMessage(GroupFileUploadService.this, "文件" + fileName + "上传完成");
                    broadcastUploadState(true);
                } else {
                    GroupFileStore store = new GroupFileStore();
                    GroupFile file = store.findFile(localFilePath, userId, 2);
                    if (file != null) {
                        file.setState(2);
                        store.saveAndRefresh(file);
                    }
                    queryAndResumeUploads();
                    broadcastUploadState(false);
                }
            } else {
                // Errors without an API code resume the loop up to three times. The fourth failure
                // only broadcasts, leaving the record untouched until a start command or a network
                // change.
                Logger.d(tag, "网络异常");
                retryCount++;
                if (retryCount <= 3) {//网络异常，重试3次
                    queryAndResumeUploads();
                }
                broadcastUploadState(false);
            }
        }

        public void onUploadResponse(String data) {
            // Replies that arrive before any chunk was sent are ignored.
            if (currentCut != null)
                handleChunkResponse(data, offset, currentCut, startTime);
        }
    };

    /**
     * Status 1 saves offset plus chunk length as the completed size, for example 204800 + 204800 =
     * 409600, and lets queryAndResumeUploads send the next chunk. Status 2 deletes the record as
     * finished. Status 403 only shows a message and does not resume. Any other status sets state
     * 2, which is never picked again, and resumes with another file. Every path then also
     * broadcasts false.
     */
    private void handleChunkResponse(String data, int offset, FileCutEntity cut, long startTime) {
        try {
            JsonResponseEntity<String, String> responseEntity = new Gson().fromJson(data, new TypeToken<JsonResponseEntity<String, String>>() {
            }.getType());
            GroupFileStore store = new GroupFileStore();
            if (responseEntity.Status == 1) {
                int partialSize = offset + cut.length;

                GroupFile file = store.findFile(localFilePath, userId, 2);
                if (file != null) {
                    file.setUrl(localFilePath);
                    file.setCompeleteSize(partialSize);
                    file.setThreadId(0);
                    file.setUserId(userId);
                    file.setType(2);
                    file.setUploadTimeStamp(startTime);
                    file.setTimeSize(cut.length);
                    boolean isSuccess = store.saveAndRefresh(file);
                    GroupFile fileCheck = store.findFile(localFilePath, userId, 2);
                    Logger.d(tag, isSuccess + "文件大小：" + partialSize + new Gson().toJson(fileCheck));
                }
                queryAndResumeUploads();
                broadcastUploadState(false);
            } else if (responseEntity.Status == 2) {//文件已经完成
                GroupFile file = store.findFile(localFilePath, userId, 2);
                if (file != null) {
                    store.delete(file);
                }
                queryAndResumeUploads();
                Navigator.showMessage(GroupFileUploadService.this, "文件" + fileName + "上传完成");
                broadcastUploadState(true);
            } else if (responseEntity.Status == 403) {
                Navigator.showMessage(GroupFileUploadService.this, "登录信息有误");
            } else {
                Navigator.showMessage(GroupFileUploadService.this, "文件" + fileName + "上传失败!");
                GroupFile file = store.findFile(localFilePath, userId, 2);
                if (file != null) {
                    file.setState(2);
                    store.saveAndRefresh(file);
                }
                queryAndResumeUploads();

                Logger.d(tag, "失败" + responseEntity.Message);
            }
            broadcastUploadState(false);
        } catch (Exception e) {
            e.printStackTrace();
            retryCount++;
            if (retryCount <= 3) {
                queryAndResumeUploads();
            }
            broadcastUploadState(false);
        }
    }

    /**
     * Chunk size grows with file length: 819200 bytes above 100 MiB, 512000 above 50 MiB,
     * otherwise 204800, and the last chunk is cut to what remains. Example: a 10485760-byte file
     * at position 10444800 reads 40960 bytes. Any exception yields null.
     */
    public FileCutEntity readChunk(String localFilePath, int position) {
        FileCutEntity entity = null;
        try {
            ChunkReader reader = new ChunkReader(localFilePath, 0L);
            long length = reader.length();
            int expectBytes;
            if (length > 100 * 1024 * 1024) {
                expectBytes = 400 * 1024 * 2;
            } else if (length > 50 * 1024 * 1024) {
                expectBytes = 250 * 1024 * 2;
            } else {
                expectBytes = 100 * 1024 * 2;
            }
            if (length - position < expectBytes) {
                expectBytes = (int) (length - position);
            }
            byte[] data = new byte[expectBytes];
            ChunkReader.Chunk chunk = reader.readChunk(position, expectBytes);
            reader.close();
            entity = new FileCutEntity();
            entity.length = chunk.count;
            data = chunk.data;
            // SegmentMd5 covers the raw bytes, computed before the payload is Base64-encoded
            // without line breaks and then URL-encoded.
            entity.SegmentMd5 = md5Hex(data);
            entity.Base64Data = URLEncoder.encode(new String(Base64.encode(data, Base64.NO_WRAP)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Returns the MD5 of the bytes as 32 lowercase hex characters.
     */
    public static String md5Hex(byte[] bytes) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return new String(org.apache.commons.codec.binary.Hex.encodeHex(digest.digest()));
    }

    /**
     * Lets a running service switch files by broadcast, applying the same steps as onStartCommand.
     */
    class UploadDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (intent.getAction().equals("action_setdata_upload")) {

                userId = intent.getIntExtra("userId", 0);
                groupId = intent.getIntExtra("groupId", 0);
                fileId = intent.getIntExtra("fileId", 0);
                fileName = intent.getStringExtra("fileName");
                localFilePath = intent.getStringExtra("localFile");

                Logger.d(tag, "state:" + GroupFileUploadFragment.uploadState);
                retryCount = 0;
                if (localFilePath == null || localFilePath.equals("")) {
                    startMd5Scan();
                }
                startUpload();
            }
        }
    }

    /**
     * Tells listeners of action_refresh_group_file_upload to refresh; isSucceed is true only on
     * the paths where a file finished.
     */
    private void broadcastUploadState(boolean isSucceed) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("action_refresh_group_file_upload");
        broadcastIntent.putExtra("isSucceed", isSucceed);
        sendBroadcast(broadcastIntent);
        Logger.d(tag, "sendBroadcast");
    }


    /**
     * Written by the scan thread and read in createCallback; volatile makes each new list visible
     * across threads.
     */
    private volatile ArrayList<JsonFileUpload> pendingUploads = new ArrayList<>();

    public void checkFilesOnServer(ArrayList<JsonFileUpload> files) {
        // No request is made without a group id or files, so the scanned records keep state -1.
        if (groupId == 0) return;
        if (files == null || files.size() == 0) return;
        Gson gson = new Gson();
        GroupFileApi.createGroupFile(groupId, gson.toJson(files), createCallback);
    }


    private ApiCallback createCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object obj) {
            onCreateResponse((String) obj);
        }

        public void onCreateResponse(String data) {
            // Copied once into a local so that a later scan replacing the field cannot change the
            // list mid-loop.
            ArrayList<JsonFileUpload> pendingUploads = GroupFileUploadService.this.pendingUploads;
            Gson gson = new Gson();
            try {
                JsonResponseEntity<CreateGroupFileResponse, Object> entity = gson.fromJson(data, new TypeToken<JsonResponseEntity<CreateGroupFileResponse, Object>>() {
                }.getType());
                if (entity.Data != null && entity.Data.List != null) {
                    ArrayList<CreateGroupFileEntity> fileList = entity.Data.List;
                    for (int i = 0; i < fileList.size(); i++) {
                        // FileStatus 0 resets the matching record to offset 0 and state 3, with
                        // the server's FileId, name and size, so queryAndResumeUploads will upload
                        // it.
                        if (fileList.get(i).FileStatus == 0) {

                            String filePath = "";
                            for (int j = 0; j < pendingUploads.size(); j++) {
                                // Keeps the path of the last scanned file with the same MD5, so
                                // files with identical content resolve to one path.
                                filePath = pendingUploads.get(j).FileMd5.equals(fileList.get(i).FileMd5) ? pendingUploads.get(j).filePath : filePath;

                            }
                            GroupFileStore store = new GroupFileStore();
                            GroupFile file = store.findFile(filePath, userId, 2);
                            if (file != null) {
                                file.setUserId(userId);
                                file.setThreadId(0);
                                file.setStartPos(0l);
                                file.setEndPos(0l);
                                file.setCompeleteSize(0);
                                file.setTotalSize(fileList.get(i).FileSize);
                                file.setUrl(filePath);
                                file.setType(2);
                                file.setState(3);
                                file.setFileId(fileList.get(i).FileId);
                                file.setFileName(fileList.get(i).FileName);

                                store.saveAndRefresh(file);
                            }

                        } else if (fileList.get(i).FileStatus == 1) {
                            // FileStatus 1 and -1 both delete every local record whose MD5
                            // matches; they differ only in the message, and only 1 posts the
                            // refresh event.
                            for (JsonFileUpload deleteUpload : pendingUploads) {
                                if (deleteUpload.FileMd5.equals(fileList.get(i).FileMd5)) {
                                    GroupFileStore store = new GroupFileStore();
                                    GroupFile file = store.findFile(deleteUpload.filePath, userId, 2);
                                    if (file != null) {
                                        store.deleteByKey(file.get_id());
                                    }
                                }
                            }
                            Navigator.showMessage(GroupFileUploadService.this, "文件《" + fileList.get(i).FileName + "》上传完成");
                            notifyDownloadListRefresh();

                        } else if (fileList.get(i).FileStatus == -1) {
                            for (JsonFileUpload deleteUpload : pendingUploads) {
                                if (deleteUpload.FileMd5.equals(fileList.get(i).FileMd5)) {
                                    GroupFileStore store = new GroupFileStore();
                                    GroupFile file = store.findFile(deleteUpload.filePath, userId, 2);
                                    if (file != null) {
                                        store.deleteByKey(file.get_id());
                                    }
                                }
                            }
                            Navigator.showMessage(GroupFileUploadService.this, "文件《" + fileList.get(i).FileName + "》上传失败");
                        }
                    }


                }
                // Runs after the whole list is processed, so records set to state 3 above are
                // picked up at once.
                queryAndResumeUploads();
                broadcastUploadState(false);
            } catch (Exception e) {
                e.printStackTrace();
                queryAndResumeUploads();
                broadcastUploadState(false);
            }
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };

    /**
     * Posts a GroupFileStub on the default EventBus for subscribers that refresh a file list.
     */
    private void notifyDownloadListRefresh() {
        EventBus.getDefault().post(new GroupFileStub());
        Logger.d(tag, "sendMessageToRefreshDownloadList");

    }


}
