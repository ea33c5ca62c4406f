package com.dortavel.decoration.user.entity;

/**
 * The face row on the personal info screen.
 */
public enum MeInfoFaceItem implements IMeInfo {

    ME_INFO_FACE {

        @Override
        public String getTitle() { return "头像"; }
    };

    /**
     * Kept on the shared enum instance, like the hints of MeInfoMoreItem.
     */
    private String faceUrl;

    public String getFaceUrl() { return faceUrl; }

    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }

    public abstract String getTitle();
}
