/*
 * Wraps the list of top-level group types, each holding its own sub-types.
 */
package com.dortavel.decoration.group.entity;

import java.util.ArrayList;

public class JsonGroupTypeListEntity {

    public ArrayList<JsonGroupParentTypeEntity> List;

}
