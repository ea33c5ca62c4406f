/*
 * A top-level group type with its icon, id and name, and the sub-types listed under it.
 */
package com.dortavel.decoration.group.entity;

import java.util.ArrayList;

/**
 *@desc Group父类型
 */

public class JsonGroupParentTypeEntity {
    public ArrayList<JsonGroupChildTypeEntity> ChildTypeList;
    public String TypeIcon;
    public int TypeId;
    public String TypeName;
}
