/*
 * Runs the registration screen's 60-second resend timer. Each second it decrements
 * RegistActivity.countdown and sends message 2, which RegistHandler writes into the timer text.
 */
package com.ixlario.customer.activity;

class RegistCountdownTask implements Runnable {
    final RegistActivity activity;

    RegistCountdownTask(RegistActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            for (int i = 0; i < 60; i++) {
                Thread.sleep(1000L);
                this.activity.countdown--;
                this.activity.handler.sendEmptyMessage(2);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
