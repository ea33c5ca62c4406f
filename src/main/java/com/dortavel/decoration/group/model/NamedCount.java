/*
 * Mutable bean pairing a name with an integer count. The name starts null and the count starts at
 * zero until their setters run.
 */
package com.dortavel.decoration.group.model;

public class NamedCount
{
    private String name;
    private int count;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
