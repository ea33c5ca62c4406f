/*
 * Holds a hint text through a plain getter and setter; the hint is null until set.
 */
package com.dortavel.decoration.search.event;

public class SearchHint {
    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
