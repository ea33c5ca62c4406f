package com.dortavel.decoration.chat.startup;

/**
 * Exact, case-sensitive matches. A null account returns false because each literal is the receiver
 * of equals.
 */
public class SystemAccountChecker {
    public static boolean isSystemAccount(String account) {
        if ("jz_system".equals(account) ||
                "jz_active".equals(account) ||
                "jz_action".equals(account) ||
                "jz_push".equals(account)) {
            return true;
        }
        return false;
    }

    public static boolean isLocalWaAccount(String account) {
        if ("wa_local_1".equals(account) ||
                "wa_local_2".equals(account) ||
                "wa_local_3".equals(account) ||
                "wa_local_4".equals(account)) {
            return true;
        } else {
            return false;
        }
    }
}
