/*
 * Runs the first step of password recovery. The user enters a phone number, requests a
 * verification code, then submits the phone and code with the title's next button. Both requests
 * send a JSON object as a body parameter named "param" through ApiClient, and their responses go
 * to callbacks that receive this activity. After a code is requested, startCountdown disables the
 * get-code button and starts a background task from 60. The countdown task and the handler both
 * receive this activity and can reach the package-visible countdown and timeCodeText fields.
 */
package com.ixlario.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.http.RequestParams;
import com.ixlario.customer.R;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面
 */

public class SearchPasswordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleBar;//标题
    private ImageView backButton;//返回
    private TextView titleText;//标题
    private TextView rightText;//右侧文本
    private ImageView rightImage;//右侧图片
    private LinearLayout getCodeButton;//获取验证码
    private EditText phoneInput;//电话输入
    private EditText codeInput;//验证码输入编辑框
    TextView timeCodeText;//计时文本
    /**
     * Seconds left in the current countdown; startCountdown sets it to 60.
     */
    int countdown;
    Handler handler = new PasswordCountdownHandler(this);

    private void initTitle() {
        titleText.setText("找回密码");
        rightText.setText("下一步");
        int mainColor = getResources().getColor(R.color.mjk_color);
        rightText.setTextColor(mainColor);
        titleBar.setBackgroundColor(Color.WHITE);
    }

    final void bindListeners() {
        getCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    private void findViews() {
        titleBar = (RelativeLayout) findViewById(R.id.title_activity);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.title_tvright);
        rightImage = (ImageView) findViewById(R.id.title_imgright);
        getCodeButton = (LinearLayout) findViewById(R.id.seaword_getcode);
        phoneInput = (EditText) findViewById(R.id.seaword_phonenumber);
        codeInput = (EditText) findViewById(R.id.seaword_code);
        timeCodeText = (TextView) findViewById(R.id.seaword_timecode);
    }

    private void requestCode() {
        String phone = phoneInput.getText().toString();
        // An invalid number only shows a toast, and no request is sent.
        if (SignActivity.isMobileNO(phone)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("telephone", phone);
                jsonObject.put("type", "1");
            } catch (JSONException e) {
                // If a put fails, the stack trace is printed and the request still goes out with
                // whatever keys were already added.
                e.printStackTrace();
            }
            RequestParams parmas = new RequestParams();
            parmas.addBodyParameter("param", jsonObject.toString());
            ApiClient.getInstances().postRequest(parmas, ApiPaths.findPwdCodePath, new VerifyCodeCallback(this));

        } else {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }

    }

    final void startCountdown() {
        countdown = 60;
        // Removing the listener stops repeated taps from asking for more codes; the listener is
        // not restored in this method.
        getCodeButton.setOnClickListener(null);
        Toast.makeText(getApplicationContext(), "发送验证码", Toast.LENGTH_SHORT).show();
        // The counting runs on its own thread so the UI thread is not blocked.
        new Thread(new PasswordCountdownTask(this)).start();
    }

    public void checkcode() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        if (SignActivity.isMobileNO(phone)) {
            // The code must be exactly four characters: "123" or "12345" only trigger the format
            // toast.
            if (code.length() == 4) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("telephone", phone);
                    jsonObject.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestParams parmas = new RequestParams();
                parmas.addBodyParameter("param", jsonObject.toString());
                // VerifyPhoneCallback receives the checked phone number as well as the activity.
                ApiClient.getInstances().postRequest(parmas, ApiPaths.checkCodePath,
                        new VerifyPhoneCallback(this, phone));
            } else {
                Toast.makeText(getApplicationContext(), "验证码格式不对", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "手机号码不正确", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tvright:
                checkcode();
                break;
            case R.id.title_back:
                // Back returns RESULT_OK with an intent aimed at SignActivity, then closes this
                // screen.
                setResult(RESULT_OK, new Intent(this, SignActivity.class));
                finish();
                break;
            case R.id.seaword_getcode:
                requestCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before the listeners and the title text are applied.
        setContentLayout(R.layout.activity_seatchpassword);
        findViews();
        bindListeners();
        initTitle();
    }

}
