/*
 * Second step of password recovery. It sets a new password for the phone number passed in the
 * "telephone" extra and holds the steps that follow. submitNewPassword sends the MD5 of the new
 * password to findPwdPath with a SetPasswordResultCallback. loginWithNewPassword, fetchEaseName,
 * fetchPublicInfo and loginEasemob each post a request or log in, and hand the answer to a
 * callback or listener that holds this activity. fetchPublicInfo reads the user id and uss back
 * from UserPrefs, so saveUserCredentials must run before it.
 */
package com.ixlario.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.Response;
import com.base.util.Md5Util;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.ixlario.customer.R;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.data.resolvedata.CustomerInfoResEntity;
import com.ixlario.customer.data.resolvedata.userinfo.HuanxinUserInfoResEntity;
import com.ixlario.customer.data.resolvedata.userinfo.UserInfoReqEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**设置新密码界面*/
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleBar;//标题
    private ImageView backButton;//返回
    private TextView titleText;//标题
    private TextView rightText;//右侧文本
    private ImageView rightImage;//右侧图片
    /**
     * Phone number from the launching intent. It is null if the extra is missing, and it is sent
     * unchanged in both the reset and login requests.
     */
    private String telephone;
    EditText passwordInput;

    /**
     * Copies the user id, nickname, head image, area and community from result.info into
     * UserPrefs; result.info must be non-null.
     */
    void saveUserInfo(CustomerInfoResEntity result) {
        UserPrefs.setUserId(this, result.info.user_id);
        UserPrefs.setName(this, result.info.nickname);
        UserPrefs.setHeadImg(this, result.info.headimg);
        UserPrefs.setArea(this, result.info.area);
        UserPrefs.setCommunity(this, result.info.community);
        LogUtil.d("LogUtil", "log  UserInfoUtil.setName(this) = " + result.info.nickname);
        LogUtil.d("LogUtil", "log  UserInfoUtil.setCommunity(this) = " + result.info.community);
    }

    /**
     * fetchPublicInfo reads these two values back from UserPrefs, so this must run first.
     */
    void saveUserCredentials(String userId, String uss) {
        UserPrefs.setUserId(this, userId);
        UserPrefs.setUss(this, uss);
    }

    final void sendWelcomeMessage(String content) {
        // Empty content does nothing. Otherwise the text is stored as a message from "1002" in
        // that chat conversation, with the chat_server string as its nickname attribute.
        if (content.length() > 0) {
            EMConversation conversation = EMChatManager.getInstance().getConversationByType(
                    "1002", EMConversation.EMConversationType.Chat);
            EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
            msg.addBody(new TextMessageBody(content));
            msg.setReceipt("1002");
            msg.setFrom("1002");
            msg.setAttribute("nickname", getResources().getString(
                    R.string.chat_server));
            // Setting the direction to RECEIVE marks the message as incoming even though it is
            // built locally.
            msg.direct = EMMessage.Direct.RECEIVE;
            conversation.addMessage(msg);
            // 通知sdk 收到msg
            EMChatManager.getInstance().sendMessage(msg, null);
        }
    }

    /**
     * Saves "1002" as a local contact, with the chat_server string as its nick and the mjk_xiaomei
     * string as its avatar.
     */
    final void saveServerContact() {
        User user = new User();
        String serverName = getResources().getString(R.string.chat_server);
        user.setUsername("1002");
        user.setNick(serverName);
        // 设置头像
        user.setAvatar(getResources().getString(R.string.mjk_xiaomei));
        UserDao dao = new UserDao(this);
        dao.saveContact(user);
    }

    boolean handleHuanxinInfo(Response<String> response) {
        boolean error;
        HuanxinUserInfoResEntity hriResult = JSON.parseObject(response.result,
                HuanxinUserInfoResEntity.class);
        // Any non-zero status code counts as failure: the server's reason is shown, the progress
        // dialog is dismissed, MainActivity is opened, this screen finishes, and the method
        // returns true.
        if (hriResult.status.getStatus_code() != 0) {
            showToast(hriResult.status.getStatus_reason(), Toast.LENGTH_SHORT);
            DialogUtil.dismissProgressDialog();
            startActivity(MainActivity.class, null);
            finish();
            DialogUtil.collapseSoftInputMethod(this, passwordInput);
            error = true;
        } else {
            error = false;
            // With status 0 but no result, nothing is logged in and false is still returned.
            if (hriResult.result != null) {
                loginEasemob(hriResult.result.username, hriResult.result.password);
            }
        }
        return error;
    }

    private void loginEasemob(String username, String password) {
        EMChatManager
                .getInstance()
                .login(username, password, new SetPasswordHuanxinListener(this, username, password));
    }

    final void fetchPublicInfo() {
        RequestParams params = new RequestParams();
        // Uses the user id and uss stored in UserPrefs, not values passed in.
        String param = JSON.toJSONString(new UserInfoReqEntity(UserPrefs.getUserId(this), UserPrefs
                .getUss(this)));
        params.addQueryStringParameter("param", param);
        ApiClient.getInstances().postRequest(params, ApiPaths.getPubInfoPath, new SetPasswordUserInfoCallback(this));
        LogUtil.d("LogUtil", "param = " + param);
    }

    final void fetchEaseName(String userId, String uss) {
        RequestParams params = new RequestParams();
        String param = JSON.toJSONString(new UserInfoReqEntity(userId, uss));
        params.addQueryStringParameter("param", param);
        // Like fetchPublicInfo, this sends "param" as a query parameter, whereas the login and
        // reset requests send it in the body.
        ApiClient.getInstances().postRequest(params, "/udc2/easemob/getEaseName", new SetPasswordHuanxinCallback(this));
        LogUtil.d("json", "json = param=" + param);
    }

    final void loginWithNewPassword(String newPassword) {
        // The server receives only the MD5 hash; type "1" is sent along with the telephone.
        String md5Password = Md5Util.MD5(newPassword);
        RequestParams parmas = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("telephone", telephone);
            jsonObject.put("password", md5Password);
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parmas.addBodyParameter("param", jsonObject.toString());
        ApiClient.getInstances().postRequest(parmas, ApiPaths.loginPath, new SetPasswordLoginCallback(this));

    }

    private void initTitle() {
        titleText.setText("设置新密码");
        rightText.setText("确定");
        int mainColor = getResources().getColor(R.color.mjk_color);
        rightText.setTextColor(mainColor);
        titleBar.setBackgroundColor(Color.WHITE);
    }

    private void bindListeners() {
        rightText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void findViews() {
        passwordInput = (EditText) findViewById(R.id.setpassword_password);
        titleBar = (RelativeLayout) findViewById(R.id.title_activity);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.title_tvright);
        rightImage = (ImageView) findViewById(R.id.title_imgright);
    }

    private void submitNewPassword() {
        // The user id comes from getSharedPre, with "user_id" passed as both arguments.
        String userId = getSharedPre("user_id", "user_id");
        String newPassword = passwordInput.getText().toString();
        // An empty password is ignored silently, with no toast and no request.
        if (newPassword.length() != 0) {
            String md5Password = Md5Util.MD5(newPassword);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", userId);
                jsonObject.put("telephone", telephone);
                jsonObject.put("new_pwd", md5Password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            RequestParams parmas = new RequestParams();
            parmas.addBodyParameter("param", json);
            ApiClient.getInstances().postRequest(parmas, ApiPaths.findPwdPath,
                    new SetPasswordResultCallback(this, newPassword));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Back returns RESULT_OK with an intent aimed at SearchPasswordActivity, then
                // finishes.
                setResult(RESULT_OK, new Intent(this, SearchPasswordActivity.class));
                finish();
                break;
            case R.id.title_tvright:
               submitNewPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setpassword);
        // Read before the views are set up, so telephone is in place before any request can be
        // made.
        telephone = getIntent().getStringExtra("telephone");
        findViews();
        bindListeners();
        initTitle();
    }

}
