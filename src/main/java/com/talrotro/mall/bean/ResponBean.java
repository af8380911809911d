/*
 * Carries a reply's code, msg and data as public strings; the getDeviceInfo test reads code (200
 * or 400) and data from the JSON the page receives.
 */
package com.talrotro.mall.bean;

/**
 * Answer of a bridge handler, sent to the page as JSON.
 */
public class ResponBean {
    public String code;
    public String msg;
    public String data;

    public ResponBean(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
