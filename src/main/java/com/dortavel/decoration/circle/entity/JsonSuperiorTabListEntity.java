/*
 * Wraps a list of SuperiorTabListEntity entries under the field List.
 */
package com.dortavel.decoration.circle.entity;

import java.util.ArrayList;

public class JsonSuperiorTabListEntity {
    public ArrayList<SuperiorTabListEntity> List;
}
