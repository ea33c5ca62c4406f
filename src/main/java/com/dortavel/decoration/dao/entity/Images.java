/*
 * Plain mutable record linking an image to a post by post_id, holding its description and several
 * path strings; it does no checking or conversion.
 */
package com.dortavel.decoration.dao.entity;

/**
 * An image attached to a post (type = the post type), with its local path and its server url once uploaded.
 */
public class Images {

    /**
     * The only boxed number, so it can be null; the other ints default to 0.
     */
    private Long id;
    /**
     * Field and accessor names use underscores (getPost_id, getLocal_path, getServer_url), which
     * any calling code has to match.
     */
    private int post_id;
    private int type;
    private String description;
    /**
     * local_path, option_path, thumbpath and server_url are independent strings; setting one never
     * fills the others.
     */
    private String local_path;
    private String option_path;
    private String thumbpath;
    /**
     * Starts null with the no-argument constructor and changes only through setServer_url or the
     * full constructor.
     */
    private String server_url;

    public Images() {
    }

    public Images(Long id, int post_id, int type, String description, String local_path, String option_path, String thumbpath, String server_url) {
        this.id = id;
        this.post_id = post_id;
        this.type = type;
        this.description = description;
        this.local_path = local_path;
        this.option_path = option_path;
        this.thumbpath = thumbpath;
        this.server_url = server_url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getOption_path() {
        return option_path;
    }

    public void setOption_path(String option_path) {
        this.option_path = option_path;
    }

    public String getThumbpath() {
        return thumbpath;
    }

    public void setThumbpath(String thumbpath) {
        this.thumbpath = thumbpath;
    }

    public String getServer_url() {
        return server_url;
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }
}
