/*
 * Mutable bean holding a title, a count and a position, each with a plain getter and setter. The
 * title starts null and both ints start at zero until their setters run.
 */
package com.dortavel.decoration.group.model;

public class GroupItem
{
    private String title;
    private int count;
    private int position;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
