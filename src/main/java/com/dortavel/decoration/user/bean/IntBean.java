/*
 * Wraps a single int value with get/set; unset, it reads as 0.
 */
package com.dortavel.decoration.user.bean;

/**
 * 值
 */
public class IntBean {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
