package com.ixlario.customer.activity.welcome;

import com.ixlario.customer.activity.MainActivity;

/**
 * Waits 2000 ms off the UI thread, then, unless this screen has already been left, opens the main
 * screen on later launches or the welcome pages on the first.
 */
class SplashRunnable implements Runnable {

    final IndexActivity activity;

    SplashRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            // A login callback that already left this screen, or a recreation that started a new
            // timer, has opened the next screen.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (activity.started) {
                activity.startActivity(MainActivity.class, null);
                activity.finish();
            } else {
                // The flag is committed before leaving, so the welcome pages appear only once.
                activity.editor.putBoolean("start", true);
                activity.editor.commit();
                activity.startActivity(WelcomeActivity.class, null);
                activity.finish();
            }
        } catch (InterruptedException e) {
            // An interrupted sleep skips the navigation and leaves the splash screen open.
            e.printStackTrace();
        }
    }
}
