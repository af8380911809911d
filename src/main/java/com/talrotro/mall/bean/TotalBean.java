/*
 * One total row of a receipt, its name and its value both as text, shown as one row by QdAdapter.
 */
package com.talrotro.mall.bean;

public class TotalBean {
    public String name;
    public String value;
}
