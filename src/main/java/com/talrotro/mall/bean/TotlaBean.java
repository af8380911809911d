package com.talrotro.mall.bean;

public class TotlaBean {
    public String name;
    public String value;
}
