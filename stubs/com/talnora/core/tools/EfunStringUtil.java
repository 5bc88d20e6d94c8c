/* Stand-in for the publisher's core library string tool: MD5 in hex and the checks of an email address and an account name. */
package com.talnora.core.tools;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class EfunStringUtil {

    private static final Pattern EMAIL = Pattern
            .compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    /** A letter, then letters, digits or underscores: 6 to 16 characters in all. */
    private static final Pattern LOGIN_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{5,15}");

    /** MD5 of the UTF-8 bytes of text, in hex; upperCase picks the case of the letters. */
    public static String toMd5(String text, boolean upperCase) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(text.getBytes(Charset.forName("UTF-8")))) {
            hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static boolean email(String address) {
        return EMAIL.matcher(address).matches();
    }

    public static boolean loginName(String name) {
        return LOGIN_NAME.matcher(name).matches();
    }
}
