package com.dortavel.decoration.chat.event;

import com.dortavel.decoration.chat.message.BaseAttachment;

/**
 * action is 1–3 from the pass button and 4–5 from refuse.
 */
public class MsgActionEvent {

    public String uuid;

    public int action;

    public BaseAttachment attachment;
}
