package com.albetix.phone;

import com.albetix.phone.http.HttpUtil;

/**
 * The backend's web pages; the language code is appended to each.
 */
public class HtmlConfig {
    public static final String CASH_RECORD = HttpUtil.getServer() + "/h5/cash-record?lang=";
}
