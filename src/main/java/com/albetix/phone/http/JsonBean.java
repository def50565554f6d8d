package com.albetix.phone.http;

/**
 * A backend answer: {"code":0,"msg":"","info":[...]}, each info entry as JSON text.
 */
public class JsonBean {
    public int code;
    public String msg;
    public String[] info = new String[0];
}
