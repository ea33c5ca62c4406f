/*
 * Holds one page of enrolled users, along with the page size and the total number of results.
 */
package com.dortavel.decoration.group.entity;

import java.util.List;

public class EnrollListEntity {

    public int PageSize;
    public int TotalCount;//结果总数量
    public List<EncrollUserListBean> List;//报名用户列表
    public boolean IsJoined;//是否参加
}
