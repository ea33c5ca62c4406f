/*
 * Builds account items from parallel budget lists held in the shared ThemeSetting.sSetting object,
 * one item per index from 0 up to ThemeSetting.accountSum. The constructor captures that setting
 * reference and creates the one result list. Each call to getAccountList clears and refills that
 * same list, so every caller gets the same object back and an earlier result changes when the
 * method runs again.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;

import com.dortavel.decoration.domain.AccountItem;
import com.dortavel.decoration.domain.ThemeSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 账目清单
 * 
 */
public class AccountListFetcher {

    public static String FILE_PATH = "ACCOUNT_PRINTF.png";
    public ThemeSetting sSetting;
    private List<AccountItem> mAccountList = null;
    private OutgoListFetcher mOutgoListFetcher = null;

    public AccountListFetcher(Context mContext) {
        mOutgoListFetcher = new OutgoListFetcher(mContext);
        sSetting = ThemeSetting.sSetting;
        mAccountList = new ArrayList<AccountItem>();
    }

    /**
     * Reads all four setting lists with the same index i, so each must hold at least accountSum
     * entries; a shorter or null list throws, the catch prints it, and the items built before the
     * failure are returned.
     */
    public List<AccountItem> getAccountList() {
        mAccountList.clear();
        int accountNum = getAccountSum();
        List<Float> mBudgetAmountsList = sSetting.mBudgetAmountsList;
        List<Calendar> mBudgetDateList = sSetting.mBudgetDateList;
        List<String> mAccountIDList = sSetting.mAccountIDList;
        List<String> mAccountNameList = sSetting.mAccountNameList;
        try {
            for (int i = 0; i < accountNum; i++) {
                String accountId = "'" + mAccountIDList.get(i) + "'";
                // The start date is stored as epoch milliseconds in text, so a calendar at 1000 ms
                // becomes "1000".
                String outgoPeriodDate = mBudgetDateList.get(i).getTimeInMillis() + "";// 账目科目开始日期和结束日期，支出明细查表用
                AccountItem mAccountItem = new AccountItem();
                // The item id is the loop index, not the account id set below.
                mAccountItem.setId(i);
                mAccountItem.setAccountName(mAccountNameList.get(i));
                mAccountItem.setBudget(mBudgetAmountsList.get(i));
                mAccountItem.setOutgoPeriodDate(outgoPeriodDate);
                mAccountItem.setAccountId(mAccountIDList.get(i));
                mAccountList.add(mAccountItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAccountList;
    }

    public int getAccountSum() {
        return ThemeSetting.accountSum;
    }
}
