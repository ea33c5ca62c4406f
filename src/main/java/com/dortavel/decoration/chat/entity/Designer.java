/*
 * Plain data holder for a designer: id, name, avatar, offer range, work count and a list of
 * CaseData items.
 */
package com.dortavel.decoration.chat.entity;

import java.util.List;

public class  Designer {
    /**
     *设计师id
     */
    public int UserId;
    /**
     *设计师名称
     */
    public String UserName;
    /**
     *设计师头像
     */
    public String UserFace;
    /**
     *报价范围
     */
    public String Offer;
    /**
     *个人作品数量
     */
    public int CaseCount;

    /**
     *案例列表
     */
    public List<CaseData> CaseList;
}
