/*
 * Mutable record of one download: source url, local file name, path and directory, byte counts,
 * and progress as a whole percent. setCurrentBytes recomputes progress from the stored totalBytes,
 * so the total must be set first or progress stays 0. The download code sets the total right after
 * the length request, before any current count.
 */
package com.dortavel.decoration.utils.download;

/**
 * 下载文件信息
 */
public class DownloadInfo {

    private String url;

    private String fileName;

    private String filePath;
    private String dirPath;

    private long currentBytes;
    /**
     * Set to -1 by the download code when the length request fails or reports no usable length.
     */
    private long totalBytes;

    private int progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }


    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
        // 每次更新，都重新计算进度
        computeProgress();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public int getProgress() {
        return progress;
    }

    private void computeProgress() {
        // Whole percent, e.g. 512 of 2048 bytes gives 25. An unknown (-1) or zero totalBytes
        // gives 0.
        progress = totalBytes > 0 ? (int) ((float) currentBytes / totalBytes * 100F) : 0;
    }

}
