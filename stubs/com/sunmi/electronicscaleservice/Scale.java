/*
 * One process-wide scale whose weight only changes through the put, takeOff, tare and zero calls.
 * Each change pushes the reading and flags to every connected listener, at once as moving and
 * again from the main looper as stable. connect pushes a stable reading straight away, and flags a
 * calibration error as always false.
 */
package com.sunmi.electronicscaleservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the till's electronic scale (a device) and the scale service that links it to
 * apps; not the real one. The scale is reached only where the scale service's package is
 * installed. Goods are put on and taken off in grams; net = load - zero - tare. Each change is
 * pushed to the connected listeners as a moving reading, then, once the main looper runs, as a
 * stable one, each time with the state flags.
 */
public class Scale {

    public static final String SERVICE_PACKAGE = "com.sunmi.electronicscaleservice";
    /** Most that the scale weighs, in grams. */
    public static final int CAPACITY = 15000;
    /** Zero is set only while the gross weight is within this many grams of the current zero. */
    public static final int ZERO_RANGE = 300;
    /** Nets under this many grams are too light to sell by weight. */
    public static final int LIGHT_WEIGHT = 5;

    private static final Scale instance = new Scale();

    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int load;
    private int zero;
    private int tare;
    private boolean zeroError;

    public static Scale getInstance() {
        return instance;
    }

    /**
     * Connects the listener and pushes the present reading to it; false, and no connection, where
     * the scale service isn't installed.
     */
    public synchronized boolean connect(Context context, Listener listener) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        listeners.add(listener);
        push(listener, true);
        return true;
    }

    public synchronized void disconnect(Listener listener) {
        listeners.remove(listener);
    }

    /** Goods put on the scale. */
    public void put(int grams) {
        synchronized (this) {
            load += grams;
        }
        changed();
    }

    /** Goods taken off the scale. */
    public void takeOff(int grams) {
        put(-grams);
    }

    /** Takes the present gross weight as tare, so that net is 0. */
    public void tare() {
        synchronized (this) {
            tare = load - zero;
        }
        changed();
    }

    /** Zeroes, clearing the tare, when the gross weight is near zero; else a zero error. */
    public void zero() {
        synchronized (this) {
            zeroError = Math.abs(load - zero) > ZERO_RANGE;
            if (!zeroError) {
                zero = load;
                tare = 0;
            }
        }
        changed();
    }

    private void changed() {
        pushAll(false);
        handler.post(() -> pushAll(true));
    }

    private synchronized void pushAll(boolean stable) {
        for (Listener listener : new ArrayList<>(listeners)) {
            push(listener, stable);
        }
    }

    private void push(Listener listener, boolean stable) {
        int net = load - zero - tare;
        listener.onWeight(net, tare, stable);
        listener.onStatus(net < LIGHT_WEIGHT, load - zero > CAPACITY, zeroError, false);
    }

    public interface Listener {
        void onWeight(int net, int tare, boolean stable);

        void onStatus(boolean lightWeight, boolean overload, boolean zeroError, boolean calibrationError);
    }
}
