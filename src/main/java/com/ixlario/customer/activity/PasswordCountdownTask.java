package com.ixlario.customer.activity;

class PasswordCountdownTask implements Runnable
{
	final SearchPasswordActivity activity;
	
	PasswordCountdownTask(SearchPasswordActivity paramSearchPasswordActivity)
	{
		this.activity = paramSearchPasswordActivity;
	}
	
	public void run()
	{
		// One of sixty one-second ticks on the main looper. Each decrement is sent to the handler
		// as what 2, and the next tick is posted.
		SearchPasswordActivity localSearchPasswordActivity = this.activity;
		localSearchPasswordActivity.countdown = (-1 + localSearchPasswordActivity.countdown);
		this.activity.handler.sendEmptyMessage(2);
		if (localSearchPasswordActivity.countdown > 0) {
			this.activity.handler.postDelayed(this, 1000L);
		}
	}
	
}
