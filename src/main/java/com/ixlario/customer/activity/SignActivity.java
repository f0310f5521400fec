/*
 * Sign-in screen that validates a phone number and password, then runs a chain of asynchronous
 * requests that ends in the chat SDK login. attemptLogin posts the credentials. SignLoginCallback
 * stores user_id and uss and calls loadPubInfo, and SignUserInfoCallback saves the profile and
 * calls loadEaseName. SignHuanxinCallback hands its reply to handleHuanxinLogin, which logs in to
 * chat, and SignHuanxinListener then adds the 1002 contact and welcome message and opens
 * MainActivity. The id and uss pass between steps through UserPrefs.
 */
package com.ixlario.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixlario.customer.data.resolvedata.CustomerInfoResEntity;
import com.ixlario.customer.data.resolvedata.userinfo.HuanxinUserInfoResEntity;
import com.ixlario.customer.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.KeyboardUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout titleLayout;//标题布局
	private TextView loginButton; //登录按钮
	private EditText phoneInput; //手机号码
	private EditText passwordInput; //账号密码
	private TextView registerView;//注册
	private LinearLayout retrievePasswordView;//找回密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		// bindViews must run first, because bindClickListeners dereferences every view field it
		// fills.
		bindViews();
		bindClickListeners();
	}

	private void bindViews() {
		titleLayout = (RelativeLayout)findViewById(R.id.title_activity);
		loginButton = (TextView)findViewById(R.id.sign_login_btn);
		registerView = (TextView)findViewById(R.id.sing_login_registered);
		retrievePasswordView = (LinearLayout)findViewById(R.id.retrieve_password); 
		closeButton = (ImageView) findViewById(R.id.sign_close);
		phoneInput = (EditText)findViewById(R.id.sign_phonenumber);
		passwordInput = (EditText)findViewById(R.id.sign_password);
	}

	private void bindClickListeners() {
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		retrievePasswordView.setOnClickListener(this);;
		closeButton.setOnClickListener(this);
	}
	private ImageView closeButton;
	//验证数据
	private void attemptLogin() {
		final String telphone = phoneInput.getText().toString();
		final String password = passwordInput.getText().toString();

		// Only the first failing check is toasted; for example, a nine-digit phone fails here
		// before the password is checked.
		if (!isMobileNO(telphone)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(getApplicationContext(), "密码不能低于六位", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			//加密MD5密码
			String md5Password = Md5Util.MD5(password);
			//登陆参数
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("telephone", telphone);
				jsonObject.put("password", md5Password);
				jsonObject.put("type", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The body carries one form field, param, which holds the JSON text with the MD5 hash
			// in place of the typed password.
			params.addBodyParameter("param", jsonObject.toString());
			//登陆，获取uss和userid
			ApiClient.getInstances().postRequest(params, ApiPaths.loginPath, new SignLoginCallback(this));
		}
	}

	/**
	 * The listener keeps the name and password so it can store them in UserPrefs once the SDK
	 * reports success.
	 */
	private void loginHuanxin(String name, String password) {
		EMChatManager.getInstance().login(name, password, new SignHuanxinListener(this, name, password));
	}

	/**
	 * matches needs the whole string to fit, so only exactly 11 digits starting with 1 and then 3
	 * to 9 pass. For example, 13912345678 passes and 12912345678 fails, while null or empty
	 * returns false before the regex runs.
	 */
	public static boolean isMobileNO(String mobiles) {
		boolean flag = false;
		if (TextUtils.isEmpty(mobiles)) {
			flag = false;
		} else {
			String regex = "[1][3-9]\\d{9}";
			flag = mobiles.matches(regex);
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode, so replies from the register (11) and
		// retrieve-password (12) screens are treated alike, and RESULT_OK is only logged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Log.i("TAG", "调用回传");
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens MainActivity with tab 0, as the close button does, rather than returning to
		// the previous screen.
		Bundle bundle = new Bundle();
		bundle.putInt("tab", 0);
		startActivity(MainActivity.class, bundle);
		finish();
	}

	//绑定点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_login_btn:
			KeyboardUtil.closeInput(getApplicationContext(),this);
			attemptLogin();
			break;
		case R.id.sign_close:
			Bundle bundle = new Bundle();
			bundle.putInt("tab", 0);
			startActivity(MainActivity.class, bundle);
			finish();
			break;

		case R.id.sing_login_registered:
			Intent gologinregistered = new Intent(this,RegistActivity.class);
			startActivityForResult(gologinregistered, 11);
			break;

		case R.id.retrieve_password:
			Intent goretrieve = new Intent(this,SearchPasswordActivity.class);
			startActivityForResult(goretrieve, 12);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Later steps such as loadPubInfo read these values back from UserPrefs, so this must run
	 * before them.
	 */
	void saveUserCredentials(String userId, String uss) {
		UserPrefs.setUserId(this, userId);
		UserPrefs.setUss(this, uss);
	}
	
	/**
	 * Sends the stored user id and uss as JSON in the param query field; SignUserInfoCallback
	 * handles the reply.
	 */
	final void loadPubInfo() {
		RequestParams paramsUserInfo = new RequestParams();
		String paramUserInfo = JSON.toJSONString(new UserInfoReqEntity(UserPrefs.getUserId(this), UserPrefs.getUss(this)));
		paramsUserInfo.addQueryStringParameter("param", paramUserInfo);
		ApiClient.getInstances().postRequest(paramsUserInfo, ApiPaths.getPubInfoPath, new SignUserInfoCallback(this));
		LogUtil.d("LogUtil", "param = "+paramUserInfo);
	}
	
	
	/**
	 * This overwrites the user id saved at login with the profile's info.user_id.
	 */
	void saveUserInfo(CustomerInfoResEntity customerInfo) {
		UserPrefs.setUserId(this, customerInfo.info.user_id);
		UserPrefs.setName(this, customerInfo.info.nickname);
		UserPrefs.setHeadImg(this, customerInfo.info.headimg);
		UserPrefs.setArea(this, customerInfo.info.area);
		UserPrefs.setCommunity(this, customerInfo.info.community);
		LogUtil.d("LogUtil", "log  UserInfoUtil.setName(this) = "+customerInfo.info.nickname);
		LogUtil.d("LogUtil", "log  UserInfoUtil.setCommunity(this) = "+customerInfo.info.community);
	}
	
	
	
	/**
	 * Uses the same request shape as loadPubInfo, but with the id and uss passed in; the reply
	 * goes to SignHuanxinCallback.
	 */
	final void loadEaseName(String userId, String uss) {
		RequestParams paramsUserInfo = new RequestParams();
		String paramUserInfo = JSON.toJSONString(new UserInfoReqEntity(userId,uss));
		paramsUserInfo.addQueryStringParameter("param", paramUserInfo);
		ApiClient.getInstances().postRequest(paramsUserInfo, "/udc2/easemob/getEaseName", new SignHuanxinCallback(this));
		LogUtil.d("json", "json = "+"param="+paramUserInfo);
	}
	
	
	/**
	 * Returns true only after a non-zero status made it toast, open MainActivity and finish. With
	 * status 0 it returns false, and a null result starts no chat login. SignHuanxinCallback
	 * ignores the return value.
	 */
	boolean handleHuanxinLogin(Response<String> responseInfo) {
		boolean mFinished = false;
		HuanxinUserInfoResEntity userInfo = JSON.parseObject(responseInfo.result, HuanxinUserInfoResEntity.class);
		if(userInfo.status.getStatus_code() != 0) {
			showToast(userInfo.status.getStatus_reason(), Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
			startActivity(MainActivity.class, null);
			finish();
			DialogUtil.collapseSoftInputMethod(this, passwordInput);

			mFinished = true;
		} 
		else{
			if(userInfo.result != null) {
				//					登陆环信
				LogUtil.d("json", "loginHuanXin username = "+userInfo.result.username);
				loginHuanxin(userInfo.result.username, userInfo.result.password);
			}
		}
		return mFinished;
	}
	
	
	/**
	 * Saves a local contact with username 1002, the same id sendWelcomeMessage uses, with nick and
	 * avatar taken from string resources.
	 */
	final void saveChatContact() {
		User user = new User();
		String nick = getResources().getString(R.string.chat_server);
		String avatar = getResources().getString(R.string.mjk_xiaomei);
		user.setUsername("1002");
		user.setNick(nick);
		user.setAvatar(avatar);
		new UserDao(this).saveContact(user);
	}
	
	/**
	 * An empty message does nothing. Otherwise a text message with sender and receipt both 1002 is
	 * added to that conversation and then passed to sendMessage with no callback.
	 */
	final void sendWelcomeMessage(String message) {
		if(message.length() > 0) {
			EMConversation conversation = EMChatManager.getInstance().getConversationByType("1002", EMConversation.EMConversationType.Chat);
			EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);

			// 设置消息body
			TextMessageBody txtBody = new TextMessageBody(message);
			msg.addBody(txtBody);
			msg.setReceipt("1002");
			msg.setFrom("1002");
			msg.setAttribute("nickname", getResources().getString(R.string.chat_server));
			// RECEIVE marks the message as incoming from 1002 rather than sent by the user.
			msg.direct = EMMessage.Direct.RECEIVE;
			msg.setAttribute("visitor", "{\"trueName\":\"李明\",\"qq\":\"100000\",\"phone\":\"10000000000\",\"companyName\":\"环信\",\"userNickName\":\"李明\",\"description\":\"描述信息\",\"email\":\"user@mail.example\"}");

			// 加入到会话
			conversation.addMessage(msg);
			// 发送消息
			EMChatManager.getInstance().sendMessage(msg, null);
		}
	}

}
