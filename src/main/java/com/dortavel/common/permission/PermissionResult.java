/*
 * Serializable holder for a permission request's answer, copied from the given map so later
 * changes to that map do not reach it.
 */
package com.dortavel.common.permission;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Outcome of a permission request: permission name to Integer (0 granted, -1 denied). */
public class PermissionResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<String, Object> results = new HashMap<>();

    public PermissionResult(Map<String, Object> results) {
        if (results != null) this.results.putAll(results);
    }

    /**
     * Both getters return the same live inner map, so an edit through either shows in the other.
     */
    public Map<String, Object> getResultMap() {
        return results;
    }

    public Map<String, Object> getResults() {
        return results;
    }
}
