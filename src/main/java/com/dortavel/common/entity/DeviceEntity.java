package com.dortavel.common.entity;

/** Identity values of this device; each is "" when the system gives none. */
public class DeviceEntity {
    public String imei = "";
    public String mac = "";
    public String serial = "";
}
