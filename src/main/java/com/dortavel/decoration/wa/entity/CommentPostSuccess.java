/*
 * Declares an empty class; instances hold no state and expose no behaviour.
 */
package com.dortavel.decoration.wa.entity;

public class CommentPostSuccess {
}
