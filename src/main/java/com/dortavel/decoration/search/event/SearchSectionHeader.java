/*
 * Holds a section header's type, title and subtitle. Title and subtitle can be read back, but type
 * has only a setter, so nothing in this class reads it once it is set.
 */
package com.dortavel.decoration.search.event;

public class SearchSectionHeader {

    private int type;
    private String title;
    private String subtitle;

    public void setType(final int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
