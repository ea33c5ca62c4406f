/*
 * Generic reply envelope pairing a typed list payload with status, message and count.
 */
package com.dortavel.decoration.entity;

public class JsonResponse<T> {
    public T list;

    public int status;
    public String msg;
    public int count;
}
