/*
 * Generic wrapper that holds a list of T items and a page size.
 */
package com.dortavel.decoration.chat.entity;

import java.util.List;

public class InteractionList<T> {

    public List<T> List;

    public int Pagesize;
}
