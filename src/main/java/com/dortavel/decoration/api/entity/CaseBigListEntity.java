/*
 * Holds one large sample-room card: id, title, image, case type, style and area tags, and place
 * type.
 */
package com.dortavel.decoration.api.entity;

public class CaseBigListEntity {
    public int DataId;
    public String Title;
    public String ImageUrl;
    public int CaseType;  // 1：空间  2: 风格
    public String CaseStyleTag;
    public String CaseAreaTag;
    public int CasePlaceType;  // 1：3dmax   2：实景图
}
