/*
 * Wraps a single int count with get/set; unset, it reads 0.
 */
package com.dortavel.decoration.user.bean;

public class CountBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
