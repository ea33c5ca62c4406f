/*
 * Wraps per-comment praise states, one ReplyPraiseStatusEntity per comment.
 */
package com.dortavel.decoration.circle.entity;

import java.util.ArrayList;

public class ReplyPraiseStatueListEntity {
    public ArrayList<ReplyPraiseStatusEntity> List;
}
