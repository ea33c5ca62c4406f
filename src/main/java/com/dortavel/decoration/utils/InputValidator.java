package com.dortavel.decoration.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types on the sign-in and phone screens.
 */
public final class InputValidator {

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** SMS / voice verification code. */
    private static final Pattern CODE = Pattern.compile("\\d{4,6}");

    public static boolean isValidPhone(CharSequence phone) {
        return phone != null && PHONE.matcher(phone.toString().trim()).matches();
    }

    public static boolean isPhoneValid(CharSequence phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidCode(CharSequence code) {
        return code != null && CODE.matcher(code.toString().trim()).matches();
    }

    public static boolean isCodeValid(CharSequence code) {
        return isValidCode(code);
    }

    /** A nickname has 2 to 16 characters and is not blank. */
    public static boolean isValidNickName(CharSequence nickName) {
        if (nickName == null) return false;
        String name = nickName.toString().trim();
        return name.length() >= 2 && name.length() <= 16;
    }

    private InputValidator() {
    }
}
