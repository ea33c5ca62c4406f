/*
 * Plain serializable holder for one media file: its id, display name, path, a treated flag and its
 * bucket id, with a getter and setter for each field. Because it implements Serializable,
 * instances can be put in an Intent or Bundle as a serializable value.
 */
package com.dortavel.library.entity;

import java.io.Serializable;

/**
 * One media file of a folder (bucket) as read from the media store.
 */
public class FileEntity implements Serializable {
    private int image_id;
    private String name;
    private String path;
    private int is_treated;
    /**
     * Id of the folder (bucket) that the file belongs to.
     */
    private int bucketId;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIs_treated() {
        return is_treated;
    }

    public void setIs_treated(int is_treated) {
        this.is_treated = is_treated;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }
}
