/*
 * Builds an Alipay order string from the goods name, trade number and price, plus partner and
 * seller ids read from manifest meta-data. It signs that string with RsaSigner, using a key that
 * is also read from meta-data, and passes the result to the Alipay SDK's PayTask on a new thread.
 * The result string is posted back to the main looper, where onPayResult either calls the listener
 * or shows a toast. The listener is read only at that point, so it may be set after pay() is
 * called.
 */
package com.ixlario.customer.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixlario.customer.util.MetaDataUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付：拼订单信息、用商户私钥签名、交给支付宝 SDK。
 * 商户号、收款账号和私钥是商户自己的，在清单的 meta-data 里配置。
 * 结果在主线程回来：支付成功（9000）时通知 PayResultListener，否则提示未完成。
 */
public class AlipayPay {

    public interface PayResultListener {
        void result();
    }

    private final Activity activity;
    private PayResultListener payResultListener;

    public AlipayPay(Activity activity) {
        this.activity = activity;
    }

    public void setPayResultListener(PayResultListener listener) {
        this.payResultListener = listener;
    }

    /** 异步支付，所以监听可以在调用之后再设置 */
    public void pay(String goodsName, String tradeNo, String price) {
        // Each value is wrapped in double quotes and joined with &, and the goods name fills both
        // subject and body; missing meta-data keys come in as empty strings through meta().
        String orderInfo = "partner=\"" + meta("alipay_partner") + "\"&seller_id=\"" + meta("alipay_seller")
                + "\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + goodsName + "\"&body=\"" + goodsName
                + "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
        // The signature covers exactly this orderInfo text and may be null, which the next step
        // turns into an empty string.
        String sign = RsaSigner.sign(orderInfo, meta("alipay_rsa_private"));
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is not
            // expected to run.
            sign = URLEncoder.encode(sign == null ? "" : sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The signature and sign_type are appended after the signed text, so they are not part of
        // what was signed.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        // The handler is bound to the main looper whatever thread calls pay(), so the result
        // always comes back on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(payInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the main thread, so the toast and the listener may touch
                        // views.
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(String result) {
        // A plain substring test: a reply such as resultStatus={9000};memo={} calls the listener,
        // and every other status shows the toast.
        if (result.contains("resultStatus={9000}")) {
            if (payResultListener != null) {
                payResultListener.result();
            }
        } else {
            Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps an absent value to "" so the order string never contains the text null.
     */
    private String meta(String key) {
        String value = MetaDataUtil.getMetaValue(activity, key);
        return value == null ? "" : value;
    }
}
