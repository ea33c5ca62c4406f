/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.dortavel.decoration.groupfile.event;

public class GroupFileStub {
}
