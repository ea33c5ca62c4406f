/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.dortavel.decoration.wa.state;

public class Placeholder {
}
