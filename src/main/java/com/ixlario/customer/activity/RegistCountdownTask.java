package com.ixlario.customer.activity;

class RegistCountdownTask implements Runnable {
    final RegistActivity activity;

    RegistCountdownTask(RegistActivity paramRegistActivity) {
        this.activity = paramRegistActivity;
    }

    /**
     * One of sixty one-second ticks on the main looper, each decrementing countdown, sending what 2
     * and posting the next. Starting from 60, the last tick shows 0.
     */
    public void run() {
        RegistActivity localRegistActivity = this.activity;
        localRegistActivity.countdown = (-1 + localRegistActivity.countdown);
        this.activity.handler.sendEmptyMessage(2);
        if (localRegistActivity.countdown > 0) {
            this.activity.handler.postDelayed(this, 1000L);
        }
    }
}
