package com.ralveren.shs.utils.biz;

import com.ralveren.shsdata.types.UserGender;

/**
 * The title of a gender code (UserGender).
 */
public class SexFormatter {

    /**
     * "男" or "女"; "" for any other code.
     */
    public static String format(String sex) {
        if (UserGender.Male.equals(sex)) {
            return "男";
        }
        return UserGender.Female.equals(sex) ? "女" : "";
    }
}
