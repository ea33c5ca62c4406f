/*
 * Carries whether posting a promotion succeeded, as set by the constructor.
 */
package com.dortavel.decoration.group.entity;

public class PostPromotionSuccess {
    public PostPromotionSuccess(boolean success){
        this.success = success;
    }
    public boolean success;
}
