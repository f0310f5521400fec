/*
 * Ticks once a second, 60 times, decrementing the activity's countdown and sending message 2 to
 * its handler; a countdown that starts at 60 ends at 0.
 */
package com.ixlario.customer.activity;

class PasswordCountdownTask implements Runnable
{
	final SearchPasswordActivity activity;
	
	PasswordCountdownTask(SearchPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	public void run()
	{
		try
		{
			for (int i = 0; i < 60; i++) {
				Thread.sleep(1000L);
				this.activity.countdown--;
				this.activity.handler.sendEmptyMessage(2);
			}
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
