package com.talrotro.mall.bean;

/**
 * Result that the payment app broadcasts in the "response" extra; the app reads none of its
 * fields, so Gson only checks that it is a JSON object.
 */
public class PaymentResponse {
}
