/*
 * Wraps the hot search keywords as a single list of strings.
 */
package com.dortavel.decoration.api.entity;

import java.util.List;

public class HotKeywordSearchEntity {
    public List<String> List;
}
