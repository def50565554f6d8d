/*
 * Formats a string resource with arguments through the static application instance.
 */
package com.albetix.phone.utils;

import com.albetix.phone.MyApplicationAssistant;

public class WordUtil {

    public static String getString(int res, Object... args) {
        return MyApplicationAssistant.sInstance.getString(res, args);
    }
}
