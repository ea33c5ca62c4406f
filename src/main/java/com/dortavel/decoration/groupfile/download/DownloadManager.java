/*
 * Keeps the download tasks for the current user and group, rebuilt from the file store, and runs
 * them on a fixed pool of five threads. Callers address a task by its id, the file id as a string,
 * to start, stop or remove it. One shared callback is attached to every task under the key
 * "public". Each task reports its own removal through taskListener, which drops it from the list.
 * The constructor calls init, which creates the executor that every task receives, so init runs
 * before any other method.
 */
package com.dortavel.decoration.groupfile.download;

import android.content.Context;

import com.dortavel.common.utils.Logger2;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.groupfile.GroupFileStore;
import com.dortavel.decoration.groupfile.ui.GroupFileDownloadListActivity;
import com.dortavel.decoration.utils.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 类说明：下载任务管理器
 */
public class DownloadManager {

    private final  String TAG = "DownLoadManager";
    /**所有任务*/
    private ArrayList<DownloadTask> tasks =  new ArrayList<DownloadTask>();
    private ThreadPoolExecutor executor;
    /**业务方回调*/
    private DownloadCallback listener;
    /*上下文*/
    private Context context;
    /**允许同时下载最大线程数 */
    private final int maxTasks = 5;
    /**
     * Shared by every task that recoverData builds. init creates it before calling recoverData, so
     * tasks never receive null here.
     */
    private DownloadTask.TaskListener taskListener = null;
    /**
     * Passed to each new task, and setBreakpointSupported also switches it on for tasks that
     * already exist.
     */
    private boolean breakpointSupported = false;

    public DownloadManager(Context context) {
        this.context = context;
        this.init();
    }
    /**
     * 功能：初始化线程池并恢复任务列表
     */
    public void  init(){
        Logger2.log(TAG,"init");
        // 初始化线程池
        executor = new ThreadPoolExecutor(maxTasks, maxTasks, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(2000));
        taskListener = new DownloadTask.TaskListener(){
            @Override
            public void onTaskRemoved(String tagId) {
                // Only the first task with a matching id is removed, and the loop breaks right
                // after remove, so the shifted indices and the stale count are never used.
                int count = tasks.size();
                for (int i = 0; i < count; i++) {
                    DownloadTask task = tasks.get(i);
                    if(task.getTaskId().equals(tagId)) {
                        tasks.remove(task);
                        break;
                    }
                }
            }

        };
        // 恢复数据
        recoverData(context,true);
    }
    /**
     * 功能：数据恢复
     */
    private void recoverData(Context context,boolean stopTasks) {
        Logger2.log(TAG,"recoverData");
        // The old tasks are stopped before the list is replaced, or kept when still listed, so none
        // keeps running without a reference. The new list comes from the store for the current
        // user (0 when nobody is signed in) and the list screen's groupId.
        if(stopTasks) this.stopAllTasks();
        ArrayList<DownloadTask> oldTasks = tasks;
        tasks = new ArrayList<DownloadTask>();
        List<GroupFile> listEty =  new GroupFileStore().listFiles(
                1,UserSession.getCurrentUser() == null ? 0 : UserSession.getCurrentUser().getUserId(),
                GroupFileDownloadListActivity.groupId);

        if(listEty.size()>0){
            int count = listEty.size();
            for (int i = 0; i < count; i++) {
                GroupFile file = listEty.get(i);
                // A task is reused only when tasks are not being stopped and an old task has this
                // file's id, so a running download keeps its task object.
                DownloadTask kept = stopTasks ? null : findTask(oldTasks, String.valueOf(file.getFileId()));
                if(kept != null){
                    tasks.add(kept);
                    continue;
                }
                // A new task gets the current breakpoint setting, the shared task listener and the
                // "public" callback, which is still null if setAllTaskListener has not been
                // called.
                DownloadTask dTask = new DownloadTask(context,file,executor,breakpointSupported,false);
                dTask.setTaskListener(taskListener);
                dTask.setListener("public", listener);
                tasks.add(dTask);
            }
        }
        if(!stopTasks){
            // A kept task is the same object in both lists, so contains finds it. Only tasks whose
            // file is gone from the store are stopped.
            for (DownloadTask old : oldTasks) {
                if(!tasks.contains(old)) old.stop(false);
            }
        }
    }

    /**
     * Linear search that returns the first task with the given id, or null.
     */
    private DownloadTask findTask(List<DownloadTask> list, String taskId) {
        for (DownloadTask task : list) {
            if(task.getTaskId().equals(taskId)) return task;
        }
        return null;
    }

    /**
     * 功能：是否支持断点续传
     */
    public void setBreakpointSupported(boolean support) {
        Logger2.log(TAG,"setSupportBreakpoint");
        // Only a change from off to on reaches existing tasks. Turning support off affects only
        // tasks created later.
        if(breakpointSupported==false&&support){
            int count = tasks.size();
            for (int i = 0; i < count; i++) {
                tasks.get(i).setBreakpointSupported(true);
            }
        }
        this.breakpointSupported=support;
    }
    /**
     * 功能：添加下载任务
     */
    public int addTask(GroupFile task) {
        Logger2.log(TAG,"addTask");
        // Status 1 means the id is not in the list and no finished file exists at its path. The
        // codes 0 and -1 are returned without creating a task.
        int status=checkTaskStatus(task.getFileId(),task.getFileName(),task.getUrl());
        if(status==1){
            // The copy keeps setType(1) from changing the caller's entity.
            GroupFile copy = new GroupFile();
            copy.set_id(task.get_id());
            copy.setUserId(task.getUserId());
            copy.setCompeleteSize(task.getCompeleteSize());
            copy.setTotalSize(task.getTotalSize());
            copy.setFileId(task.getFileId());
            copy.setFileName(task.getFileName());
            copy.setUrl(task.getUrl());
            copy.setGroupId(task.getGroupId());
            copy.setState(task.getState());

            copy.setUserName(task.getUserName());
            copy.setUploadTime(task.getUploadTime());
            copy.setUserId(task.getUserId());
            copy.setType(1);

            // The new task is neither kept in tasks nor given listeners here, so the list picks it
            // up only on a later recoverData reload.
            new DownloadTask(context,copy,executor,breakpointSupported,true);
        }
        return status;
    }
    /**
     * 功能：检查任务状态（0 已在任务列表，-1 文件已存在，1 可添加）
     */
    private int checkTaskStatus(int fileId,String fileName, String jsonData) {
        int fileState=1;
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            DownloadTask task = tasks.get(i);
            // A listed id takes priority and returns 0 even when the finished file is already on
            // disk.
            if(task.getTaskId().equals(String.valueOf(fileId))) {
                fileState=0;
                return fileState;
            }
        }
        // Without a url the final download path is checked, e.g. (42, "docs/a.pdf") gives dir +
        // "/42a.pdf". With a url the same final download path is checked.
        if(jsonData==null){
            File downFile =  new File(FilePaths.getFilePath(fileId, fileName));
            if(downFile.exists()){
                fileState=-1;
                return fileState;
            }

        }else{
            File downFile =  new File(FilePaths.getFilePath(fileId, fileName));
            if(downFile.exists()){
                // 已存在
                fileState=-1;
                return fileState;
            }
        }
        return fileState;
    }
    /**
     * 功能：删除下载任务
     */
    public void removeTask(String taskId) {
        int count = tasks.size();
        // cancel runs before the task leaves the list, and the loop stops at the first match, so
        // remove never shifts an index that is still to be visited.
        for (int i = 0; i < count; i++) {
            DownloadTask task = tasks.get(i);
            if(task.getTaskId().equals(taskId)) {
                task.cancel();
                tasks.remove(task);
                break;
            }
        }
    }
    /**
     * 功能：任务管理器中是否存在正在工作的任务
     */
    public boolean hasRunningTask() {
        // Becomes true as soon as any task reports that it is running. An empty list gives false.
        boolean running=false;
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            if(tasks.get(i).isRunning()) {
                running=true;
                break;
            }
        }
        return running;
    }
    /**
     * 功能：更新数据
     */
    public ArrayList<GroupFile> getAllTask() {
        Logger2.log(TAG,"getAllTask");
        ArrayList<GroupFile> al = new ArrayList<GroupFile>();
        // Reloading keeps the tasks still listed, so running ones go on. The caller receives
        // copies, so editing them never changes the entities held by the tasks.
        recoverData(context,false);
        for (DownloadTask downloadTask : tasks) {
            GroupFile task = downloadTask.getGroupFile();
            GroupFile copy = new GroupFile();
            copy.set_id(task.get_id());
            copy.setUserId(task.getUserId());
            copy.setCompeleteSize(task.getCompeleteSize());
            copy.setTotalSize(task.getTotalSize());
            copy.setFileId(task.getFileId());
            copy.setFileName(task.getFileName());
            copy.setUrl(task.getUrl());
            copy.setGroupId(task.getGroupId());
            copy.setState(task.getState());

            copy.setUserName(task.getUserName());
            copy.setUploadTime(task.getUploadTime());
            copy.setUserId(task.getUserId());
            // Unlike addTask, this copy keeps the stored type instead of setting 1.
            copy.setType(task.getType());
            al.add(copy);
        }
        return al;
    }
    /**
     * 功能：启动指定任务
     */
    public void startTask(String taskId,boolean dataRecover) {
        // With dataRecover, every task is stopped and rebuilt from the store first, so the task
        // that starts is a fresh object.
        if(dataRecover){
            recoverData(context,true);
        }
        Logger2.log(TAG,"startTask");
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            DownloadTask task = tasks.get(i);
            if(task.getTaskId().equals(taskId)) {
                task.start();
                Logger2.log(TAG,"startTask:" + taskId);
                break;
            }
        }
    }
    /**
     * 功能：暂停正在下载的任务
     */
    public void stopTask(String taskId) {
        Logger2.log(TAG,"stopTask"+tasks.size());
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            DownloadTask task = tasks.get(i);
            if(task.getTaskId().equals(taskId)) {
                task.stop(true);
                Logger2.log(TAG,"stopTask:"+taskId);
                break;
            }
        }
    }
    /**
     * 功能：暂停所有下载任务
     */
    public void stopAllTasks() {
        Logger2.log(TAG,"stopAllTask"+tasks.size());
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            // Calls stop(false) on each task. The list is not changed here.
            tasks.get(i).stop(false);
        }
    }
    /**
     * 功能：任务列表的监听事件
     */
    public void setAllTaskListener(DownloadCallback listener) {
        Logger2.log(TAG,"setAllTaskListener");
        // Stored so that tasks built later by recoverData get the same callback.
        this.listener=listener;
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            tasks.get(i).setListener("public", listener);
        }
    }
    /**
     * Detaches the "public" callback from the current tasks only. The listener field keeps its
     * value, so the next reload attaches it again.
     */
    public void removeAllTaskListeners(){
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
           tasks.get(i).removeListener("public");
        }
    }
}
