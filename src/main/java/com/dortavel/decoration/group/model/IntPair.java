/*
 * Mutable holder of two int values. A value written through one setter comes back from the getter
 * with the same name, and both values start at zero.
 */
package com.dortavel.decoration.group.model;

public class IntPair
{
    private int first;
    private int second;

    public int getSecond()
    {
        return this.first;
    }

    public void setSecond(int second)
    {
        this.first = second;
    }

    public int getFirst()
    {
        return this.second;
    }

    public void setFirst(int first)
    {
        this.second = first;
    }
}
