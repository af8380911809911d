/*
 * Keeps a static table of known app type codes with Chinese labels; checkType reports whether a
 * code is one of its four keys, ignoring the labels.
 */
package com.talrotro.mall.bean;

import java.util.HashMap;

public class AppType {

    private static HashMap<String, String> typeMap = new HashMap<>();

    static {
        // 0：银行卡应用
        typeMap.put("00", "银行卡应用");
        // 1：聚合扫码支付应用
        typeMap.put("01", "聚合扫码支付应用");
        // 2：银行卡+银联扫码支付应用
        typeMap.put("02", "银行卡+银联扫码支付应用");
        // 51：人脸
        typeMap.put("51", "人脸");
    }


    public static boolean checkType(String type) {


        if (typeMap.containsKey(type)) {

            return true;

        }

        return false;


    }
}
