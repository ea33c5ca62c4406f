package com.dortavel.decoration;

/**
 * 个人图库详情
 */
public class AlbumPersonalDetailsActivity extends AlbumDetailsActivityV2 {

}
