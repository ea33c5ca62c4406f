/*
 * Wraps an API reply: a status code, a message, typed main data D and typed extra data O.
 */
package com.dortavel.decoration.api.entity;

public class JsonResponseEntity<D, O> {

    /**
     * Status is 1 on success; test Status against these constants rather than against the raw
     * numbers in the field comment.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_UNKNOWN = 0;  //未知错误
    public static final int CODE_FAILED = 1000;
    public static final int CODE_SYSTEM_ERROR = 500;
    public static final int CODE_AUTHENTICATION = 401;  //授权认证失败
    public static final int CODE_HANDLED = 2;  //处理过
    public static final int CODE_LOGIN_MISS = 403;  //登录状态失效
    public static final int CODE_NOT_BIND_PHONE = 402;  //用户未绑定手机

    public int Status;//返回值代码：1 成功，2：已处理过 403：无权访问/登录状态失效， 1000 失败，500 系统错误
    public String Message;
    public D Data;
    public O Other;
}
