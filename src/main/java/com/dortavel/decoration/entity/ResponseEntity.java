package com.dortavel.decoration.entity;

/**
 * 响应实体
 * 
 */
public class ResponseEntity{

    /**
     * msg : 记录已存在
     * status : 0
     */

    public String msg;
    /**
     * A status of 0 comes with msg explaining why, e.g. a record that already exists.
     */
    public int status;
}
