package com.dortavel.decoration.user.entity;

/**
 * 上传成功后返回的图片全地址 实体类
 */
public class ImageUrlEntity {

    /*---图片全地址---*/
    public String Url;
}
