package com.talrotro.mall.bean;

public class Request {

    /**
     * Boxed Long, so an unset amount stays null rather than 0.
     */
    public Long amount;//M
    public Config config;
    public String orderId;//M
    public String misId;//C
    public String orderType;//C
    public String oriMisId;//C
    public String oriOrderId;//C
    public String transType;//M
    public String orderInfo;//M
    public String platformId;//C
    public String oriPlatformId;//C
    public String oriReferenceNum;//C
    public String oriVoucherNum;//C
    /**
     * Boxed, so unset paging values stay null rather than 0.
     */
    public Integer page;
    public Integer pageSize;
    public String oriAuthNum;
    public String oriTransDate;// 日期，格式为4位月+2位日，例如0720代表7月20号
    public String appId;
    public String appType;// App类型 M
    public String payCode;// 付款码 M
    public String date;//M
    @Deprecated
    public String printTicket;

}
