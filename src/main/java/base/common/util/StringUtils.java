package base.common.util;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static Boolean isPhoneNumber(String text) {
        return text != null && PHONE_NUMBER.matcher(text).matches();
    }
}
