package com.dortavel.decoration.chat.event;

/**
 * Has no fields, so only its type tells a receiver anything.
 */
public class EmptyPayload {
}
