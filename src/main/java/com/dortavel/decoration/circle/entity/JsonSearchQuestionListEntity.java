/*
 * Wraps question search results as a list of SearchQuestionEntity.
 */
package com.dortavel.decoration.circle.entity;

import java.util.ArrayList;

/**
 * Description: 问题搜索
 *
 */
public class JsonSearchQuestionListEntity {
    public ArrayList<SearchQuestionEntity> List;
}
