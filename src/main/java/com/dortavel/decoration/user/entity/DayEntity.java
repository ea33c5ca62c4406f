/*
 * Pairs a day number of the month with its sign-in state.
 */
package com.dortavel.decoration.user.entity;

/**
 * 用于每月签到天数的数据结构
 */

public class DayEntity {
    public int num;
    public int state;

    public DayEntity(int num, int state) {
        this.num = num;
        this.state = state;
    }
}
