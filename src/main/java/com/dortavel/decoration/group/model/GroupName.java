/*
 * Mutable bean holding one name string, which stays null until setName runs.
 */
package com.dortavel.decoration.group.model;

public class GroupName
{
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
