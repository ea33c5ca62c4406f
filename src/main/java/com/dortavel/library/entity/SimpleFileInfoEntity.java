/*
 * Holds one browser row: path, name, type, size, creation time and a checked flag. The first
 * constructor takes the type from the caller. The second derives the type from the path with
 * FileUtils.getFileType and also records the size. Only the size, creation time and checked flag
 * can change later.
 */
package com.dortavel.library.entity;

import com.dortavel.library.file.FileUtils;
import com.dortavel.library.file.FileUtils.FileType;

import java.io.File;

/**
 * A file or folder row of the file browser.
 */
public class SimpleFileInfoEntity {
    private String path;
    private String name;
    private FileType fileType;
    /**
     * Stays 0 unless it is set by the size constructor or setFileSize.
     */
    private long fileSize;
    /**
     * 0 until setCreateTime is called.
     */
    private long createTime;
    private boolean checked;

    public SimpleFileInfoEntity(String path, FileType fileType) {
        this.path = path;
        // getName takes the last path segment without touching the file system: "/sdcard/a/b.pdf"
        // gives "b.pdf".
        this.name = new File(path).getName();
        this.fileType = fileType;
    }

    /**
     * A file: its type follows the extension.
     */
    public SimpleFileInfoEntity(String path, long fileSize) {
        this(path, FileUtils.getFileType(path));
        this.fileSize = fileSize;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public FileType getFileType() {
        return fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
