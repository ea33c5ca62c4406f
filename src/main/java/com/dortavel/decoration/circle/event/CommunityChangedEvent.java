/*
 * Event carrying a circle id and whether it is now followed. Both fields are filled through
 * setters and default to 0 and false.
 */
package com.dortavel.decoration.circle.event;

/**
 * 关注/取消关注某个圈子
 */
public class CommunityChangedEvent {
    private int communityId;
    private boolean collected;

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
