/*
 * Category node with code, name and an initially empty child list; toString returns only the name.
 */
package com.dortavel.decoration.entity;

import java.util.ArrayList;

/**
 * 创建群类别
 * 
 */
public class NewGroupTypeEntity {


    public int type;
    public String name;

    public ArrayList<NewGroupTypeEntity> subType = new ArrayList<NewGroupTypeEntity>();

    @Override
    public String toString() {
        return name;
    }

}
