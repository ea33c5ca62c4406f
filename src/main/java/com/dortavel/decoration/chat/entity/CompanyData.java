/*
 * Holds one page of Company entries together with the page size.
 */
package com.dortavel.decoration.chat.entity;

import java.util.List;

public class CompanyData {

    /**
     *装修公司列表
     */
    public List<Company> DecorationCompanyList;

    /**
     *每页数量
     */
    public int PageSize;
}
