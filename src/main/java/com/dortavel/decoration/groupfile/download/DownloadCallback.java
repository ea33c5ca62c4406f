/*
 * Receives lifecycle events of a download task for a GroupFile: added, updated, completed, failed
 * and cancelled. The update and failure events also carry an isResume flag.
 */
package com.dortavel.decoration.groupfile.download;

import com.dortavel.decoration.dao.entity.GroupFile;

public interface DownloadCallback {
    public void onTaskAdded(GroupFile fileEntity);
    void onTaskUpdated(GroupFile groupFile, boolean isResume);
    public void onTaskCompleted(GroupFile fileEntity);
    void onTaskFailed(GroupFile groupFile, boolean isResume);
    void onTaskCancelled(GroupFile groupFile);
}
