package com.dortavel.decoration.entity;

import java.util.List;

/**
 * Holds both DortaVelActiveEntity promotions and business promotions in separate lists.
 */
public class FavorPromotionEntity {
    public List<DortaVelActiveEntity> promotions;
    public List<BusinessActiveEntity> businessPromotion;
}
