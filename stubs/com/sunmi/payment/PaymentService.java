// Stand-in for the till's payment app (billing service). No payment app here: every payment fails.
package com.sunmi.payment;

import android.app.Application;

public class PaymentService {
    private static final PaymentService INSTANCE = new PaymentService();

    public interface PaymentCallback {
        void callSuccess();

        void callFail();
    }

    private PaymentService() {
    }

    public static PaymentService getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public void callPayment(String data, PaymentCallback callback) {
        callback.callFail();
    }
}
