package com.dortavel.decoration.chat.event;

/**
 * The message tab was tapped twice.
 */
public class DoubleClickEvent {
}
