/*
 * Shows countdown ticks (message 2) from PasswordCountdownTask in the password-reset screen's
 * timer text.
 */
package com.ixlario.customer.activity;

import android.os.Handler;
import android.os.Message;

class PasswordCountdownHandler extends Handler
{
	final SearchPasswordActivity activity;
	
	PasswordCountdownHandler(SearchPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			this.activity.timeCodeText.setText(this.activity.countdown + "");
			// At 0 the number is replaced by the request-code label, and the listeners are bound
			// again.
			if (this.activity.countdown == 0) {
				this.activity.timeCodeText.setText("获取短信验证码");
				this.activity.bindListeners();
			}
		}

	}
	
}
