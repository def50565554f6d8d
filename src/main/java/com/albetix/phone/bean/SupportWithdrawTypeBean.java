package com.albetix.phone.bean;

/**
 * A cash account type that withdrawals may go to.
 */
public class SupportWithdrawTypeBean {
    public int type;
    public String name;
}
