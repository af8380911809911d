/*
 * Holds one banner image URL, filled by Gson from banner JSON.
 */
package com.talrotro.mall.bean;

public class BannerBean {
    public String imageUrl;
}
