/*
 * Declares an empty class that defines no fields or methods.
 */
package com.talrotro.mall.bean;

public class BannerList {
}
