// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): a billing service, so no payment is
// made here. pay() answers unpaid (resultStatus 6001) unless a test's own call to setPaid(true)
// makes it answer paid (9000) for an order that names its trade number.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments are answered as paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Runs off the main thread, as the SDK's pay does; returns the result text. */
    public String pay(String payInfo) {
        boolean ok = paid && payInfo.contains("out_trade_no=\"") && payInfo.contains("total_fee=\"");
        return "resultStatus={" + (ok ? "9000" : "6001") + "};memo={" + (ok ? "" : "unpaid") + "};result={}";
    }
}
