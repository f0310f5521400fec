/*
 * Edits the signed-in user's profile: avatar, nickname, area and community. Taps launch other
 * screens for a result. Codes 1 and 2 return a picked or camera photo, which is sent to a crop
 * step with code 3. The cropped bitmap is saved to storage and uploaded to headInfoPath. Codes 12,
 * 10 and 11 return text from InputActivity or SelectCityActivity. handleResult shows that text and
 * posts the changed field to finishInfoPath through UpdateUserInfoCallback, which gets the field
 * and value.
 */
package com.ixlario.customer.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.StoragePaths;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.photodialog.PhotoDialogHelper;
import com.ixlario.customer.data.resolvedata.ChatReqEntity;
import com.ixlario.customer.data.resolvedata.CustomerInfoReqEntity;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 编辑用户信息
 * 
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView nameText;
	private TextView cityText;
	private TextView addressText;
	/**
	 * Package-visible, unlike the text fields, so other classes in this package can reach the
	 * avatar view.
	 */
	CircleImageView headImage;
	/**
	 * Holds the last cropped avatar bitmap from request code 3.
	 */
	private Bitmap avatarBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_edit_userinfo);
		initData();
		initTitle();
		initViews();
	}

	private void initData() {

	}

	private void initTitle() {
		getTitleText().setText(getString(R.string.edit_title));
		getTitleLayout().setBackgroundColor(Color.WHITE);
		getTitleLeftImageView().setOnClickListener(this);
	}

	private void initViews() {
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.Layout_headimg);
		RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.Layout_name);
		RelativeLayout cityLayout = (RelativeLayout) findViewById(R.id.Layout_city);
		RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.Layout_address);
		
		cityText = (TextView) findViewById(R.id.txt_edit_city);
		nameText = (TextView) findViewById(R.id.txt_edit_name);
		addressText = (TextView) findViewById(R.id.txt_edit_address);

		headImage = (CircleImageView) findViewById(R.id.img_headimg);
		headImage.setBorderColor(Color.WHITE);
		// Five-unit white border drawn around the circular avatar.
		headImage.setBorderWidth(5);
		
		headLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);

		// Screen values come from the locally stored profile, not from a server request.
		cityText.setText(UserPrefs.getArea(this));
		nameText.setText(UserPrefs.getName(this));
		addressText.setText(UserPrefs.getCommunity(this));
		String headUrl = UserPrefs.getHeadImg(this);
		LogUtil.d("LogUtil", "log  headUrl = " + headUrl);
		LogUtil.d("LogUtil", "log  UserInfoUtil.getName(this) = " + UserPrefs.getName(this));
		LogUtil.d("LogUtil", "log  UserInfoUtil.getCommunity(this) = " + UserPrefs.getCommunity(this));
		// An empty or null stored URL skips the image load, so the layout's default image stays.
		if (!TextUtils.isEmpty(headUrl)) 
		    ImageLoader.getInstance().displayImage(headUrl, headImage);
	}

	
	public void sethead() {
		// Offers camera, album and cancel choices; AvatarPickListener reacts to the choice.
		PhotoDialogHelper.getInstance().showAlert(this, "拍照", "从相册选择", "取消", true,
				new AvatarPickListener(this));
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent imageReturnIntent) {
		LogUtil.d("LogUtil", "onActivityResult  resultCode = " + resultCode);
		LogUtil.d("LogUtil", "onActivityResult  requestCode = " + requestCode);
		// Any result other than RESULT_OK is dropped here, including the super call below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1://打开相册
				// Album pick: the returned content URI goes to cropping, whose result comes back
				// as code 3.
				Uri uri = imageReturnIntent.getData();
				MetaDataUtil.cropPhoto(this, uri, 3);
				break;
			case 2:
				// Camera shot: the image is read from the fixed head file path, not from the
				// returned intent, then cropped with code 3.
				Uri imgURI = Uri.fromFile(new File(StoragePaths.headFile));
				MetaDataUtil.cropPhoto(this, imgURI, 3);
				break;
			case 3:
				// The crop result carries the bitmap in the "data" extra; a null bitmap means no
				// save and no upload.
				Bundle bundle = imageReturnIntent.getExtras();
				avatarBitmap = bundle.getParcelable("data");
				if (avatarBitmap != null) {
					String filePath = MetaDataUtil.saveBitmapToSD(avatarBitmap);// 保存到SD卡
					uploadAvatar(new File(filePath));
				}
				break;
			// Codes 10, 11 and 12 are the text-entry screens started from onClick; they share one
			// handler.
			case 10:
			case 11:
			case 12:
				handleResult(requestCode, imageReturnIntent);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		}
	}

	private void handleResult(int requestCode, Intent imageReturnIntent) {
		String input = imageReturnIntent.getStringExtra("input");
		// An empty or missing "input" extra leaves both the screen and the stored profile
		// unchanged.
		if (TextUtils.isEmpty(input)) return;

		switch (requestCode) {
		case 12:
			// Only the name is written to UserPrefs at once, before the server answers; area and
			// community are shown but not stored locally here.
			nameText.setText(input);
			UserPrefs.setName(this, input);
			saveInfo(UserInfoField.NAME, input);
			break;
		case 10:
			cityText.setText(input);
			saveInfo(UserInfoField.AREA, input);
			break;
		case 11:
			addressText.setText(input);
			saveInfo(UserInfoField.COMM, input);
			break;
		}
	}
	
	/**
	 * Writes one field of the local profile, choosing the UserPrefs setter from the enum value;
	 * the same value is expected to have gone to the server.
	 */
	final void saveLocal(UserInfoField field, String input){
		switch (field) {
		case NAME:
			UserPrefs.setName(EditUserInfoActivity.this, input);
			break;
		case AREA:
			UserPrefs.setArea(EditUserInfoActivity.this, input);
			break;
		case COMM:
			UserPrefs.setCommunity(EditUserInfoActivity.this, input);
			break;
		}
	}

	/**
	 * Every request carries user_id and uss, plus only the edited field; e.g. AREA with "X" fills
	 * area and leaves nickname and community unset.
	 */
	private CustomerInfoReqEntity buildInfoEntity(UserInfoField field, String input){
		CustomerInfoReqEntity customerInfoReqEntity = new CustomerInfoReqEntity();
		customerInfoReqEntity.user_id = UserPrefs.getUserId(this);
		customerInfoReqEntity.uss = UserPrefs.getUss(this);
		
		switch (field) {
		case NAME:
			customerInfoReqEntity.nickname = input;
			break;
		case AREA:
			customerInfoReqEntity.area = input;
			break;
		case COMM:
			customerInfoReqEntity.community = input;
			break;
		}
		return customerInfoReqEntity;
	}

	private void saveInfo(UserInfoField field, final String input) {
		CustomerInfoReqEntity customerInfoReqEntity = buildInfoEntity(field, input);
		// The entity is sent as a JSON string in a single "param" body field.
		String param = JSON.toJSONString(customerInfoReqEntity);

		RequestParams params = new RequestParams();
		params.addBodyParameter("param", param);
		
		ApiClient.getInstances().postRequest(params, ApiPaths.finishInfoPath,
				new UpdateUserInfoCallback(this, field, input));
	}

	@Override
	public void onClick(View v) {
		// A new bundle and intent are built on every click, even for the back and avatar branches
		// that don't use them.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.Layout_headimg:
			sethead();
			break;
		case R.id.Layout_name:
			bundle.putString("title", getString(R.string.edit_name));
			bundle.putString("cotent", UserPrefs.getName(this));
			intent.setClass(this, InputActivity.class);
			intent.putExtras(bundle);
			// Request code 12 sends the returned text to the name branch of handleResult; 10 and
			// 11 below map to city and address the same way.
			startActivityForResult(intent, 12);
			break;
		case R.id.Layout_city:
			// The "single" flag and the current area are handed to SelectCityActivity to set up
			// its selection.
			bundle.putBoolean("single", true);
			bundle.putString("city", UserPrefs.getArea(this));
			intent.setClass(this, SelectCityActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 10);
			break;
		case R.id.Layout_address:
			bundle.putString("title", getString(R.string.edit_adderss));
			bundle.putString("cotent", UserPrefs.getCommunity(this));
			intent.setClass(this, InputActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 11);
			break;
		}
	}

	private void uploadAvatar(File file) {
		RequestParams params = buildUploadParams(file);
		ApiClient.getInstances().upload(params, ApiPaths.headInfoPath,
				new UploadAvatarCallback(this));
	}

	/**
	 * Puts the user id, uss and "0" in a ChatReqEntity, with two fields null. The JSON goes in the
	 * query string and the image file in the body.
	 */
	private RequestParams buildUploadParams(File file) {
	    RequestParams requestParams = new RequestParams();
	    ChatReqEntity reqEntity=new ChatReqEntity(UserPrefs.getUserId(this), UserPrefs.getUss(this),null,null,"0");
        requestParams.addQueryStringParameter("param", JSON.toJSONString(reqEntity));
        requestParams.addBodyParameter("file", file);
        return requestParams;
    }
	
	/**
	 * The three editable text fields; one value picks both the request field in buildInfoEntity
	 * and the UserPrefs setter in saveLocal.
	 */
	enum UserInfoField{
		NAME, AREA, COMM;
	}
}
