/*
 * Holds one account book's fields for the expense screens, with a budget that is a nullable Float
 * defaulting to 0 and an amount spent that is a primitive float.
 */
package com.dortavel.decoration.domain;

/**
 * One account book of the expense screens: its id and name, budget, amount spent and the period
 * its expenses are counted in.
 */
public class AccountItem {
    private int id;
    private String accountId;
    private String accountName;
    /**
     * Boxed Float starting at 0f, so getBudget returns 0 until set. After setBudget(null) it
     * returns null, and unboxing that would throw.
     */
    private Float budget = 0f;
    /**
     * Primitive, so it defaults to 0 and can never be null.
     */
    private float amounts;
    private String outgoPeriodDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Float getBudget() {
        return budget;
    }

    public void setBudget(Float budget) {
        this.budget = budget;
    }

    public float getAmounts() {
        return amounts;
    }

    public void setAmounts(float amounts) {
        this.amounts = amounts;
    }

    public String getOutgoPeriodDate() {
        return outgoPeriodDate;
    }

    public void setOutgoPeriodDate(String outgoPeriodDate) {
        this.outgoPeriodDate = outgoPeriodDate;
    }
}
