/*
 * Holds one reading as plain ints: net and pnet as passed through from the scale callback, and
 * statu as ScalePresenter.STATU_STABLE or STATU_MOVING.
 */
package com.talrotro.mall.bean;

/**
 * One scale reading: net weight, tare weight and the stable status, sent to the page as JSON.
 */
public class ScaleResultBean {
    public int net;
    public int pnet;
    public int statu;

    public ScaleResultBean(int net, int pnet, int statu) {
        this.net = net;
        this.pnet = pnet;
        this.statu = statu;
    }
}
