package com.dortavel.decoration.entity;

import java.util.ArrayList;

public class UploadChatImageEntity {
    /**
     * Gson binds by field name, so renaming these capitalized fields changes which keys fill them.
     */
    public int StatusCode; // 200;
    public ArrayList<String> List;

    // "Format": 图片分解数组
    // 1:小图([0,70])
    // 2:中图([0,360])
    // 3:大图([0,860])
    // 4:首页图([0,200])
    // 5:原图([0])
    // "Origin" : 原图地址
}
