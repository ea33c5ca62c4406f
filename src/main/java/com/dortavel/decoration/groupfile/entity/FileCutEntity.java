/*
 * Carries one file segment as a length, Base64 data text and a segment MD5 string.
 */
package com.dortavel.decoration.groupfile.entity;

public class FileCutEntity {
    public int length;
    public String Base64Data;
    public String SegmentMd5;
}
