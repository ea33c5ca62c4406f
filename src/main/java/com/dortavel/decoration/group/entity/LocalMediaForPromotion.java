/*
 * Extends the uCrop LocalMedia item with Width and Height fields.
 */
package com.dortavel.decoration.group.entity;

import com.yalantis.ucrop.entity.LocalMedia;

public class LocalMediaForPromotion extends LocalMedia {
    public int Width;
    public int Height;
}
