/*
 * Shows a text box, filled in from the "cotent" extra under a title taken from the "title" extra,
 * and hands the typed text back to the caller. The right title-bar button puts the text in the
 * "input" extra, sets RESULT_OK and finishes. The back button goes through onBackPressed and sets
 * no result here.
 */
package com.ixlario.customer.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;

/**
 * 文本输入 页面
 */
public class InputActivity extends BaseActivity implements View.OnClickListener{
	EditText edtInput;
	TextView tvRight;
	/** 标题*/
    private String title;
    private String cotent;
    final int maxLength = 120;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentLayout(R.layout.activity_input);
    	setContent();
    }
	
	/**
     * 给输入框添加输入监听
     */
    private void textChange(EditText idea) {
    	idea.addTextChangedListener(new InputLengthWatcher(this));
    }
	private void setContent() {
    	Bundle bundle = getIntent().getExtras();
    	if(bundle != null){
    		title = bundle.getString("title");
    		cotent = bundle.getString("cotent");
    	}
    	
    	// 设置标题布局
    	getTitleLayout().setBackgroundColor(Color.WHITE);
		// 设置标题
		getTitleText().setText(title);
		getTitleLeftImageView().setOnClickListener(this);
		// 设置标题栏右边显示
		tvRight = getTitleRightTextView();
		tvRight.setText(getString(R.string.sure));
		// The colour string is in ARGB form, so its first byte makes the red text partly
		// transparent.
		tvRight.setTextColor(Color.parseColor("#88ff0000"));
		tvRight.setOnClickListener(this);
		edtInput = (EditText)findViewById(R.id.edt_input);
		// A null or empty extra leaves the field as the layout defines it.
		if(!TextUtils.isEmpty(cotent)){
			edtInput.setText(cotent);
		}
		// The watcher is added after the prefill, so the setText call above does not reach it.
		textChange(edtInput);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_tvright:
			// The text is returned exactly as typed, even when it is empty.
			String input = edtInput.getText().toString();
			Intent it = new Intent();
			it.putExtra("input", input);
			setResult(RESULT_OK,it);
			finish();
			break;
		}
	}


}
