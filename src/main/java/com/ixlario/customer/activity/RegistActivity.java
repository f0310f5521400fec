/*
 * Registers a new account by phone number, SMS code and password. Requesting a code checks the
 * phone with SignActivity.isMobileNO, disables the code button, sets countdown to 60, starts
 * RegistCountdownTask on a new thread and posts the number to getCodePath. Confirming checks the
 * phone and a minimum password length of six, hashes the password with MD5 and posts it with the
 * code to regPath. Replies go to SmsCodeCallback and RegistResponseCallback. rightText,
 * timeCodeText, sendCodeLabel, countdown and handler are package-private, so helper classes in
 * this package can reach them.
 */
package com.ixlario.customer.activity;

import android.app.Activity;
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
import com.base.util.Md5Util;
import com.ixlario.customer.R;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.KeyboardUtil;
import com.ixlario.customer.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleText;
    TextView rightText;
    private ImageView rightImage;
    private LinearLayout codeLayout;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    TextView timeCodeText;
    /**
     * Default label for the code button, assigned in setupTexts.
     */
    String sendCodeLabel;
    /**
     * Remaining countdown value, reset to 60 each time a valid code request is made.
     */
    int countdown;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.activity_regist);
        findViews();
        bindListeners();
        setupTexts();
    }
    
    private void findViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.title_tvright);
        rightImage = (ImageView) findViewById(R.id.title_imgright);
        
        codeLayout = (LinearLayout) findViewById(R.id.regist_verification_code);
        phoneEdit = (EditText) findViewById(R.id.regist_phonenumber);
        codeEdit = (EditText) findViewById(R.id.regist_code);
        passwordEdit = (EditText) findViewById(R.id.regist_password);
        timeCodeText = (TextView) findViewById(R.id.regist_timecode);
    }
    
    private void setupTexts() {
        titleText.setText("注册");
        titleLayout.setBackgroundColor(Color.WHITE);
        rightText.setText("确定");
        sendCodeLabel = "获取短信验证码";
        // The confirm text starts in a translucent red; TextColorWatcher, attached to the phone
        // field in bindListeners, is given this activity.
        rightText.setTextColor(Color.parseColor("#88ff0000"));
    }
    
    final void bindListeners() {
        codeLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextColorWatcher(this));
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            // Back returns RESULT_OK with an intent naming SignActivity, then closes this screen.
            setResult(Activity.RESULT_OK, new Intent(RegistActivity.this, SignActivity.class));
            finish();
            break;
        
        case R.id.title_tvright:
            KeyboardUtil.closeInput(getApplicationContext(), this);
            submitRegister();
            break;
        
        case R.id.regist_verification_code:
            sendVerificationCode();
            break;
        }
    }
    
    private void sendVerificationCode() {
        String phoneNum = phoneEdit.getText().toString();
        if (SignActivity.isMobileNO(phoneNum)) {
            // 开始倒计时，期间不可再次点击
            countdown = 60;
            // Removing the click listener is what blocks repeat requests; the code button stays
            // inert until a listener is set on it again.
            codeLayout.setOnClickListener(null);
            Toast.makeText(getApplicationContext(), "发送短信验证码", Toast.LENGTH_SHORT).show();
            new Thread(new RegistCountdownTask(this)).start();
            // 获取验证码
            RequestParams params = new RequestParams();
            // The number is concatenated without quotes, giving {"telephone":<digits>}, so it
            // reaches the server as a JSON number rather than a string.
            params.addBodyParameter("param", "{\"telephone\":" + phoneNum + "}");
            ApiClient.getInstances().postRequest(params, ApiPaths.getCodePath,
                    new SmsCodeCallback(this));
        } else {
            Toast.makeText(getApplicationContext(), "手机号错误，请输入正确手机号",
                    Toast.LENGTH_SHORT).show();
        }
        
    }
    
    private void submitRegister() {
        String phoneNum = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString();
        
        if (!SignActivity.isMobileNO(phoneNum)) {
            Toast.makeText(getApplicationContext(), "手机号错误，请输入正确手机号",
                    Toast.LENGTH_SHORT).show();
            
        } else if (password == null || password.length() < 6) {
            Toast.makeText(getApplicationContext(), "请输入6位以上字母或数字",
                    Toast.LENGTH_SHORT).show();
            
        } else {
            // Only the MD5 hash of the password is sent; flag 0 and the SMS code, possibly empty,
            // go in the same JSON body field "param".
            String md5pwd = Md5Util.MD5(password);
            // 将数据进行打包，采用post请求
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("telephone", phoneNum);
                jsonObject.put("password", md5pwd);
                jsonObject.put("flag", 0);
                jsonObject.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            RequestParams params = new RequestParams();
            params.addBodyParameter("param", json);
            
            // RegistResponseCallback is given the phone number along with this activity.
            ApiClient.getInstances().postRequest(params, ApiPaths.regPath,
                    new RegistResponseCallback(this, phoneNum));
            
        }
    }
    
    
    final void goToPerfectData() {
        // Calling finish after starting the profile screen removes registration from the back
        // stack.
        startActivity(PerfectdataActivity.class, null);
        finish();
    }
    
    
    /**
     * Created with the activity instance, before onCreate runs, and given this activity.
     */
    Handler handler = new RegistHandler(this);
    
    /**
     * Persists the user id, uss and phone number; PerfectdataActivity later reads the id and uss
     * back from UserPrefs.
     */
    void saveLoginInfo(String userId, String uss, String phoneNum) {
        UserPrefs.setUserId(RegistActivity.this, userId);
        UserPrefs.setUss(RegistActivity.this, uss);
        UserPrefs.setPhone(RegistActivity.this, phoneNum);
    }

}
