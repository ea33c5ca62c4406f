package com.dortavel.decoration.entity;

import java.util.List;

/**
 * Wrapper holding a list of DortaVelActiveEntity promotions, null until set.
 */
public class FavorSZPromotionEntity {
    public List<DortaVelActiveEntity> list;
}
