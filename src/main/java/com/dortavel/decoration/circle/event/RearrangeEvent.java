/*
 * Event that wraps the community whose tick changed. The reference is final and set once by the
 * constructor.
 */
package com.dortavel.decoration.circle.event;

import com.dortavel.decoration.circle.entity.CommunityListEntity;

/**
 * 圈子列表中勾选/取消勾选某个圈子
 */
public class RearrangeEvent {
    public final CommunityListEntity community;

    public RearrangeEvent(CommunityListEntity community) {
        this.community = community;
    }
}
