package com.albetix.phone.bean;

/**
 * The signed-in user from the base info; coin is in tenths of the balance unit.
 */
public class UserBean {
    public String id;
    public String token;
    public String userNiceName;
    public String coin;

    public String getUserNiceName() {
        return userNiceName;
    }

    public String getCoin() {
        return coin;
    }
}
