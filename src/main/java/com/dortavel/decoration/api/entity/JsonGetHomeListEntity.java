/*
 * Holds the home page's raw sections: one ad, plus lists of activities, daily hot items, large and
 * small case cards, and purchase items.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class JsonGetHomeListEntity {
    public ArrayList<ActivityListEntity> activityList;
    public WaAdEntity ad;
    public ArrayList<DailyBreakListEntity> dailyBreakList;
    public ArrayList<CaseBigListEntity> caseBigList;
    public ArrayList<CaseSmallListEntity> caseSmallList;
    public ArrayList<PurchaseListEntity> purchaseList;

}
