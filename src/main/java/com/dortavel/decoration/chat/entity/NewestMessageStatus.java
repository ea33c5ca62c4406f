/*
 * Holds two counters, AtCount and PraiseCount; the no-arg constructor leaves both at zero.
 */
package com.dortavel.decoration.chat.entity;

public class NewestMessageStatus {


    public NewestMessageStatus() {
    }

    public NewestMessageStatus(int atCount, int praiseCount) {
        this.AtCount = atCount;
        this.PraiseCount = praiseCount;
    }

    public int AtCount;

    public int PraiseCount;
}
