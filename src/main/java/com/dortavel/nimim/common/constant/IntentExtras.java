package com.dortavel.nimim.common.constant;

/**
 * Intent and argument keys of the chat screens. The EXTRA_ names are the same keys as the short
 * ones, so either side may use either name.
 */
public class IntentExtras {
    public static final String ACCOUNT = "account";
    public static final String EXTRA_ACCOUNT = ACCOUNT;
    public static final String SESSION_TYPE = "sessionType";
    public static final String EXTRA_SESSION_TYPE = SESSION_TYPE;
    public static final String SESSION_ID = "sessionId";
}
