/*
 * Holds the highest known dynamic id and the highest known activity id.
 */
package com.dortavel.decoration.team.entity;

public class TeamContentMaxId {
    public int MaxDynamicId;
    public int MaxActivityId;
}
