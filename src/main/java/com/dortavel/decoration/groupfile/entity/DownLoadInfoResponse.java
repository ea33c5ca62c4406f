/*
 * One result page of group files: the group's id, image and name, the list of DownLoadInfoEntity
 * records and a page size.
 */
package com.dortavel.decoration.groupfile.entity;

import java.util.ArrayList;

public class DownLoadInfoResponse {
    public int GroupId;

    public String GroupImage;

    public String GroupName;

    public ArrayList<DownLoadInfoEntity> List;

    public int PageSize;
}
