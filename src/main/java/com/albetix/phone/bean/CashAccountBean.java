package com.albetix.phone.bean;

/**
 * A cash account of the user (type 3 is a bank card).
 */
public class CashAccountBean {
    public String id;
    public int type;
    public String bankName;
    public String account;
    public String userName;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccount() {
        return account;
    }

    public String getUserName() {
        return userName;
    }
}
