/*
 * Describes one advert: two image paths, the target Url, its active date range, Remain, a skip
 * flag and a last update time.
 */
package com.dortavel.decoration.api.entity;

public class WaAdEntity {
    public int AdId;
    public String ImagePath;
    public String Url;
    public long BeginDate;
    public long EndDate;
    public int Remain;
    public boolean IsSkip;
    public long LastUpdateDate;
    public String ImagePath2;
}
