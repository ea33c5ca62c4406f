/*
 * Holds two int values, first and second, each with get/set. Both start at 0, and no ordering
 * between them is enforced.
 */
package com.dortavel.decoration.user.bean;

public class IndexPair {
    private int first;
    private int second;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
