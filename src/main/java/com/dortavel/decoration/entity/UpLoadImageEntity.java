/*
 * Image upload reply: a status code and the stored image's relative URL.
 */
package com.dortavel.decoration.entity;

public class UpLoadImageEntity {

    public int status; // 200;
    public String url; //"url":"upload/avatar/10000284.jpg"

}
