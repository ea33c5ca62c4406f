/*
 * Pairs a link with its display text, as one entry of TokenEntity.ReportList.
 */
package com.dortavel.decoration.api.entity;

public class TokenReportListEntity {
    public String Url;
    public String Text;
}
