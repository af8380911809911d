/*
 * Wraps the shared Scale instance. The constructor connects with this object as listener and
 * immediately reports through isScaleCanUse what connect returned. Readings and status changes are
 * then forwarded to the callback as they arrive, zero and tare go straight to the scale, and
 * onDestroy disconnects this listener. The stable flag of a reading becomes the int statu used in
 * ScaleResultBean.
 */
package com.talrotro.mall.utils;

import android.content.Context;

import com.sunmi.electronicscaleservice.Scale;

/**
 * Link to the till's scale: connects when created and passes on its readings and state.
 */
public class ScalePresenter implements Scale.Listener {

    /** statu of a reading that has settled. */
    public static final int STATU_STABLE = 1;
    /** statu of a reading that still moves. */
    public static final int STATU_MOVING = 0;

    private final ScalePresenterCallback callback;

    public ScalePresenter(Context context, ScalePresenterCallback callback) {
        this.callback = callback;
        // isScaleCanUse runs during construction, so the callback must be ready to receive it
        // before the presenter exists.
        callback.isScaleCanUse(Scale.getInstance().connect(context, this));
    }

    public void zero() {
        Scale.getInstance().zero();
    }

    public void tare() {
        Scale.getInstance().tare();
    }

    public void onDestroy() {
        Scale.getInstance().disconnect(this);
    }

    @Override
    public void onWeight(int net, int tare, boolean stable) {
        // The tare weight is passed on as pnet. Example: net 1250, tare 100 and stable true give
        // getData(1250, 100, 1).
        callback.getData(net, tare, stable ? STATU_STABLE : STATU_MOVING);
    }

    @Override
    public void onStatus(boolean lightWeight, boolean overload, boolean zeroError, boolean calibrationError) {
        callback.getStatus(lightWeight, overload, zeroError, calibrationError);
    }

    public interface ScalePresenterCallback {
        void getData(int net, int pnet, int statu);

        void getStatus(boolean isLightWeight, boolean overload, boolean clearZeroErr, boolean calibrationErr);

        void isScaleCanUse(boolean isCan);
    }
}
