/*
 * Carries a single font size value, with no behavior or range checks.
 */
package com.dortavel.decoration.circle.entity;

public class UpdateFontSizeEntity {
    public int fontSize;
}
