package com.dortavel.decoration.api.entity;

/**
 * Bare result for calls that return no data, only ResultCode and ResultMessage.
 */
public class SimpleDataEntity {
    public int ResultCode;  //返回参数 1成功，满足ResultCode前端即可处理，2 未处理 ，ResultMessage 通用错误提示
    public String ResultMessage;
}
