/*
 * Wraps the PromotionListBean of a promotion being deleted, passed in through the constructor.
 */
package com.dortavel.decoration.group.entity;

public class DeletePromotion {
    public DeletePromotion(PromotionListBean bean){
        this.bean = bean;
    }
    public PromotionListBean bean;
}
