/*
 * Plain data holder for a case's cover image and link.
 */
package com.dortavel.decoration.chat.entity;

public class CaseData {

    /**
     *案例封面图
     */
    public String Cover;

    /**
     *案例链接
     */
    public String Link;

}
