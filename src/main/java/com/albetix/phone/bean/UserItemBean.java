package com.albetix.phone.bean;

/**
 * An entry of the user's menu from the base info: its scheme says what it is, href where it leads.
 */
public class UserItemBean {
    public String name;
    public String scheme;
    public String href;

    public String getScheme() {
        return scheme;
    }

    public String getHref() {
        return href;
    }
}
