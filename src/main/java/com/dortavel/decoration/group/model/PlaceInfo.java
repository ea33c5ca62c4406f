/*
 * Mutable bean describing a place by name, an integer level, and a latitude and longitude as
 * doubles, each with a plain getter and setter. No setter checks its range, so any value is stored
 * as given, and fields left unset stay null or zero.
 */
package com.dortavel.decoration.group.model;

public class PlaceInfo
{
    private String name;
    private int level;
    private double latitude;
    private double longitude;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }
}
