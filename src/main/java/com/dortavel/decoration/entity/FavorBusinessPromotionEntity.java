/*
 * Wrapper for a list of BusinessActiveEntity, null until assigned.
 */
package com.dortavel.decoration.entity;

import java.util.List;

public class FavorBusinessPromotionEntity {
    public List<BusinessActiveEntity> list;
}
