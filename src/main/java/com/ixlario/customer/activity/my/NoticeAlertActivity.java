/*
 * Shows one notice, whose time and text arrive as the "time" and "cotent" extras, next to a round
 * head image with a white border. onCreate reads the extras before showNotice puts them into the
 * views. The back button is the only click this screen handles.
 */
package com.ixlario.customer.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.view.tab.CircleImageView;

/**
 * 通知详情 页面
 */
public class NoticeAlertActivity extends BaseActivity implements View.OnClickListener{
	
    private String time;
    private String content;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentLayout(R.layout.activity_notice_alert);
		// This must run before showNotice. With no extras both fields stay null, and the two text
		// views show nothing.
		readExtras();
    	setupTitle();
    	showNotice();
    }

	private void readExtras() {
    	Bundle bundle = getIntent().getExtras();
    	if(bundle != null){
    		time = bundle.getString("time");
    		content = bundle.getString("cotent");
    	}
    }
	
	
	private void setupTitle() {
    	getTitleLeftImageView().setOnClickListener(this);
    	getTitleText().setText(getString(R.string.notice_alert));
    }
    
	private void showNotice(){
		TextView tvContent = (TextView)findViewById(R.id.tv_notice_content);
		CircleImageView imgHead = (CircleImageView)findViewById(R.id.img_head);
		TextView tvGtime = (TextView)findViewById(R.id.tv_notice_time);
		 
		imgHead.setBorderColor(Color.WHITE);
		imgHead.setBorderWidth(5);
		
		tvContent.setText(content);
		tvGtime.setText(time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}


}
