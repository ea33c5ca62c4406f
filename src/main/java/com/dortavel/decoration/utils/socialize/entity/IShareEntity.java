/*
 * Declares a Parcelable share item that exposes its share type, a message attachment, an item mask
 * and its share data.
 */
package com.dortavel.decoration.utils.socialize.entity;

import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Description:分享实体
 */

public interface IShareEntity extends Parcelable {
    @ShareEntityType
    int getType();

    MsgAttachment getAttachment();

    int getItemMask();

    ShareDataEntity getShareData();

}
