/*
 * Holds one small sample-room card as plain public fields.
 */
package com.dortavel.decoration.api.entity;

public class CaseSmallListEntity {
    public int DataId;
    public String Title;
    public String ImageUrl;
    public int CaseType;  // 1：空间  2: 风格
    public String CaseStyleTag;
    public String CaseAreaTag;
    public int CasePlaceType;  // 1：3dmax   2：实景图

    /**
     * Sets only title, image, type and tags, so DataId and CasePlaceType keep their default of 0;
     * imageUrl comes last here, unlike the field order.
     */
    public CaseSmallListEntity(String title, int caseType, String caseStyleTag, String caseAreaTag, String imageUrl) {
        Title=title;
        ImageUrl=imageUrl;
        CaseType=caseType;
        CaseStyleTag=caseStyleTag;
        CaseAreaTag=caseAreaTag;
    }
}
