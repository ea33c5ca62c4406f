/*
 * Holds one page of Supervisor entries together with the page size.
 */
package com.dortavel.decoration.chat.entity;

import java.util.List;

public class SupervisorData {

    public int PageSize;

    public List<Supervisor> SupervisorList;

}
