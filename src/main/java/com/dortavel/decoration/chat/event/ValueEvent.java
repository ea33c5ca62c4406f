package com.dortavel.decoration.chat.event;

/**
 * Holds one int set at construction; the field stays public.
 */
public class ValueEvent {

    public int value;

    public ValueEvent(int value) {
        this.value = value;
    }

}
