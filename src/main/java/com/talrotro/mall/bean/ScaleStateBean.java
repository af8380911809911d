/*
 * Carries four independent flags about a scale's state: light weight, overload, zero-clearing
 * error and calibration error. The constructor sets all four at once. Each flag is also a public
 * field with a matching getter and setter, so reads and writes through either path see the same
 * value. No flag's value depends on another's.
 */
package com.talrotro.mall.bean;

public class ScaleStateBean {

    public boolean isLightWeight;//小于5g
    public boolean overload;//秤体重量过载
    public boolean clearZeroErr;//清零异常
    public boolean calibrationErr;//标定异常

    public ScaleStateBean(boolean isLightWeight, boolean overload, boolean clearZeroErr, boolean calibrationErr) {
        this.isLightWeight = isLightWeight;
        this.overload = overload;
        this.clearZeroErr = clearZeroErr;
        this.calibrationErr = calibrationErr;
    }

    public boolean isLightWeight() {
        return isLightWeight;
    }

    public void setLightWeight(boolean lightWeight) {
        isLightWeight = lightWeight;
    }

    public boolean isOverload() {
        return overload;
    }

    public void setOverload(boolean overload) {
        this.overload = overload;
    }

    public boolean isClearZeroErr() {
        return clearZeroErr;
    }

    public void setClearZeroErr(boolean clearZeroErr) {
        this.clearZeroErr = clearZeroErr;
    }

    public boolean isCalibrationErr() {
        return calibrationErr;
    }

    public void setCalibrationErr(boolean calibrationErr) {
        this.calibrationErr = calibrationErr;
    }
}
