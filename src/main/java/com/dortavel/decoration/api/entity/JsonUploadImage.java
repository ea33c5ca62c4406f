/*
 * Holds an image upload result (status, message, image and thumbnail URLs, and pixel size) behind
 * private fields with plain getters and setters.
 */
package com.dortavel.decoration.api.entity;

public class JsonUploadImage {
    /**
     * Private, unlike the public fields of the other entities here, so read it through
     * getStatusCode.
     */
    private int StatusCode;
    private String Message;
    private String Url;
    private String Thumb;

    /**
     * Width and Height stay 0 until set, so check them before dividing one by the other.
     */
    private int Width;
    private int Height;


    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String thumb) {
        Thumb = thumb;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }


}
