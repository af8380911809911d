package com.talrotro.mall.bean;

/**
 * Options of a payment Request; the app sets none.
 */
public class Config {
}
