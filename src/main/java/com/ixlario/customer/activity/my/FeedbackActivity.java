/*
 * Lets the user type and send feedback. The title text comes from the starting intent's "title"
 * extra. A confirm text button on the right of the title bar checks that the input is not empty.
 * The text is then posted to /udc2/feedback/add as JSON in the "param" query field, and
 * FeedbackCallback handles the reply.
 */
package com.ixlario.customer.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.data.resolvedata.FeedBackReqEntity;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private TextView rightButton;
	private String title;
	private EditText contentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_feedback);
		readIntent();
		initTitle();
		initViews();
	}

	private void readIntent() {
		Intent intent = getIntent();
		// With no extras, title stays null and the title bar gets no text.
		if (intent.getExtras() != null) {
			title = intent.getStringExtra("title");
		}
	}

	private void initTitle() {
		getTitleLayout().setBackgroundColor(Color.WHITE);
		getTitleText().setText(title);
		getTitleLeftImageView().setOnClickListener(this);

		rightButton = getTitleRightTextView();
		rightButton.setText(getString(R.string.sure));
		// The color string is ARGB: alpha 0x88 over pure red, so the button shows as
		// half-transparent red.
		rightButton.setTextColor(Color.parseColor("#88ff0000"));
		rightButton.setOnClickListener(this);
	}

	private void initViews() {
		contentInput = (EditText) findViewById(R.id.edt_input);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_tvright:
			submit();
			break;
		}

	}

	private void submit() {
		// TextUtils.isEmpty checks only length, so input of just spaces passes and is sent.
		if (TextUtils.isEmpty(contentInput.getText().toString())) {
			showToast(getString(R.string.input_empty), Toast.LENGTH_SHORT);
		} else {
			postFeedback();
		}
	}

	private void postFeedback() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("param", buildFeedbackJson());
		ApiClient.getInstances().postRequest(params, "/udc2/feedback/add",
				new FeedbackCallback(this));
	}
	
	private String buildFeedbackJson(){
		FeedBackReqEntity feedBackReqEntity = new FeedBackReqEntity();
		feedBackReqEntity.user_id = UserPrefs.getUserId(this);
		feedBackReqEntity.uss = UserPrefs.getUss(this);
		// The title field is always sent as an empty string and status as "0"; only the typed
		// content varies.
		feedBackReqEntity.title = "";
		feedBackReqEntity.content = contentInput.getText().toString();
		feedBackReqEntity.status = "0";
		return JSON.toJSONString(feedBackReqEntity);
	}
	
}
