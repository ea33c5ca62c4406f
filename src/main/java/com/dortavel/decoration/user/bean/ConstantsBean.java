/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.dortavel.decoration.user.bean;

public class ConstantsBean {

}
