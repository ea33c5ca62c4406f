/*
 * Mutable holder for one boolean flag, which starts as false.
 */
package com.dortavel.decoration.wa.state;

public class FlagState {
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
