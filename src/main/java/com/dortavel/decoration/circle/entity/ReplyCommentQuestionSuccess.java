/*
 * Declares a class with no fields or methods.
 */
package com.dortavel.decoration.circle.entity;

public class ReplyCommentQuestionSuccess {
}
