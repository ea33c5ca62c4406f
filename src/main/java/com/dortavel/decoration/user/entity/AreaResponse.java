/*
 * Wraps a generic List, so one response shape can carry any area entity type.
 */
package com.dortavel.decoration.user.entity;

import java.util.ArrayList;

public class AreaResponse<T> {

    public ArrayList<T> List;
}
