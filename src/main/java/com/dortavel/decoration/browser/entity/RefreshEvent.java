/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.dortavel.decoration.browser.entity;

public class RefreshEvent {
}
