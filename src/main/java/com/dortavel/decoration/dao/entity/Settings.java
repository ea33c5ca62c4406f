/*
 * Plain mutable record holding three on/off flags together with a user's id, name, phone and face
 * string; it stores values without checking them.
 */
package com.dortavel.decoration.dao.entity;

/**
 * Per-user notification settings.
 */
public class Settings {

    /**
     * A primitive long, unlike the boxed Long ids of the other entities, so it can never be null
     * and is 0 after the no-argument constructor.
     */
    private long id;
    private int userId;
    /**
     * All three flags default to false with the no-argument constructor, and their getters use get
     * rather than is.
     */
    private boolean notification;
    private boolean voice;
    private boolean vibration;
    /**
     * userName, phone and userFace are copied here alongside the flags; nothing keeps them in step
     * with other records.
     */
    private String userName;
    private String phone;
    private String userFace;

    public Settings() {
    }

    public Settings(long id, int userId, boolean notification, boolean voice, boolean vibration, String userName, String phone, String userFace) {
        this.id = id;
        this.userId = userId;
        this.notification = notification;
        this.voice = voice;
        this.vibration = vibration;
        this.userName = userName;
        this.phone = phone;
        this.userFace = userFace;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean getNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public boolean getVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public boolean getVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }
}
