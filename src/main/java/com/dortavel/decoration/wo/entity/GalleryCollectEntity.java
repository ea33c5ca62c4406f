/*
 * Holds the outcome of collecting a gallery: its id, result code and message.
 */
package com.dortavel.decoration.wo.entity;

/**
 * 收藏图集实体
 */
public class GalleryCollectEntity {
    public int PhotoId;//图集Id
    public int ResultCode;//操作结果
    public String ResultMessage;
}
