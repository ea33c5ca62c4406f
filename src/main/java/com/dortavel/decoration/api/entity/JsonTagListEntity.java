package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class JsonTagListEntity {
    public ArrayList<TagEntity> List;
}
