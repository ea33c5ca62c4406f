/*
 * Mutable draft of a post or reply that has not been sent yet, carrying its text, quoted content,
 * owner, project and tags alongside a type code and a send state. The int constants name the type
 * and state values, and the two marker annotations tag the declarations that should hold them.
 * Every field starts with a non-null default, so a draft made with the no-argument constructor can
 * be filled in piecemeal through setters, while the full constructor copies each argument as
 * given, nulls included.
 */
package com.dortavel.decoration.dao.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 草稿实体类
 */
public class Posts
{
    /**
     * Type codes run from 0 to 10 in steps of one; type is a plain int, so nothing here rejects a
     * value outside this list.
     */
    public static final int TYPE_NORMAL = 0;//普通发帖类型
    public static final int TYPE_LEASE = 1;//房产出租
    public static final int TYPE_SALE = 2;//房产出售
    public static final int TYPE_EXCHANGE = 3;//报名参加
    public static final int TYPE_GROUP_DYNAMIC = 4;//小区动态
    public static final int TYPE_GROUP_DETAIL_PIC = 5;//小区图纸
    public static final int TYPE_GROUP_ACTIVITY_POSTER = 6;//小区活动帖
    public static final int TYPE_YE_WEN = 7;//业闻
    public static final int TYPE_YE_WEN_REPLY = 8;//业闻回复
    public static final int TYPE_YE_WEN_ANSWER_REPLY = 9;//业闻回答的回复
    public static final int TYPE_ARTICLE_REPLY = 10;//文章回复

    /**
     * State codes; STATE_EDIT is negative and sits outside the 0, 1, 2 range described on the
     * state field.
     */
    public static final int STATE_EDIT = -1;
    public static final int STATE_UNSENT = 0;//编辑未发送
    public static final int STATE_SENT_FAILED = 1;//发送失败
    public static final int STATE_SENT_DRAFT = 2;//编辑已成草稿

    /**
     * Source-retention marker with no members: the compiler discards it, so it only documents
     * intent at the annotated declarations and checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PostType {
    }

    /**
     * Same kind of source-only marker, meant for state codes; it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PostState {
    }

    /**
     * Boxed Long, null until assigned through the setter or the full constructor.
     */
    private Long id;
    private int commentId = 0;
    private String subject = "";
    private String detail = "";
    private int option = 0;
    private int projectId = 0;
    private String quoteContent = "";
    /**
     * User ids are kept as strings, with "0" as the default instead of an empty string.
     */
    private String quoteUserid = "0";
    private String quoteUsername = "";
    private String quoteWritetime = "";
    private String createtime = "";
    /**
     * New drafts start in state 0, STATE_UNSENT.
     */
    private int state = 0;//0待发送 1发送失败 2保存到草稿
    private String userId = "0";
    private String parameter = "";
    /**
     * Defaults to TYPE_NORMAL (0).
     */
    private @PostType int type = TYPE_NORMAL;
    private String projectName = "";
    /**
     * Tag ids are held together in a single string rather than a list.
     */
    private String tagIds = "";

    public Posts() { }

    /**
     * Copies all seventeen arguments in order with no defaulting, so passing null for a string
     * field replaces its empty-string default with null.
     */
    public Posts(final Long id,
                 final int commentId,
                 final String subject,
                 final String detail,
                 final int option,
                 final int projectId,
                 final String quoteContent,
                 final String quoteUserid,
                 final String quoteUsername,
                 final String quoteWritetime,
                 final String createtime,
                 final int state,
                 final String userId,
                 final String parameter,
                 final int type,
                 final String projectName,
                 final String tagIds) {
        this.id = id;
        this.commentId = commentId;
        this.subject = subject;
        this.detail = detail;
        this.option = option;
        this.projectId = projectId;
        this.quoteContent = quoteContent;
        this.quoteUserid = quoteUserid;
        this.quoteUsername = quoteUsername;
        this.quoteWritetime = quoteWritetime;
        this.createtime = createtime;
        this.state = state;
        this.userId = userId;
        this.parameter = parameter;
        this.type = type;
        this.projectName = projectName;
        this.tagIds = tagIds;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCommentId() {
        return this.commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getOption() {
        return this.option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getProjectId() {
        return this.projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getQuoteContent() {
        return this.quoteContent;
    }

    public void setQuoteContent(String quoteContent) {
        this.quoteContent = quoteContent;
    }

    public String getQuoteUserid() {
        return this.quoteUserid;
    }

    public void setQuoteUserid(String quoteUserid) {
        this.quoteUserid = quoteUserid;
    }

    public String getQuoteUsername() {
        return this.quoteUsername;
    }

    public void setQuoteUsername(String quoteUsername) {
        this.quoteUsername = quoteUsername;
    }

    public String getQuoteWritetime() {
        return this.quoteWritetime;
    }

    public void setQuoteWritetime(String quoteWritetime) {
        this.quoteWritetime = quoteWritetime;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public @PostType int getType() {
        return type;
    }

    public void setType(@PostType int type) {
        this.type = type;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }
}
